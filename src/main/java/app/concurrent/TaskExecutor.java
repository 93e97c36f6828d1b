/*
 * Holds the static state of a lazily created single-thread executor and the thread type it runs
 * on. enqueue counts each task and creates the executor when none exists, both under the class
 * lock. It then submits the task wrapped in an ExecutorTask, whose completion decrements the count
 * and tears the executor down at zero. runOnMainThread runs the task inline when called from
 * mainThread and queues it otherwise.
 */
package app.concurrent;

import threading.TaskThreadFactory;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Logger;

public final class TaskExecutor extends Thread {
    public static final Logger logger = Logger.getLogger(TaskExecutor.class.getName());
    public static final TaskThreadFactory threadFactory = new TaskThreadFactory(2);
    public static ExecutorService executor;
    /**
     * Compared with the current thread in runOnMainThread; ExecutorTask resets it to null when the
     * task count reaches 0.
     */
    public static TaskExecutor mainThread;
    public static int taskCount = 0;

    public TaskExecutor(Runnable runnable) {
        super(runnable);
    }

    public static void runOnMainThread(Runnable runnable) {
        if (Thread.currentThread() == mainThread) {
            runnable.run();
        } else {
            enqueue(runnable);
        }
    }

    public static void enqueue(Runnable runnable) {
        Executor executor2;
        synchronized (TaskExecutor.class) {
            // The count rises before the executor is read. A task finishing at the same moment
            // therefore cannot bring the count to 0 and shut down the executor this call is about
            // to use.
            taskCount++;
            if (executor == null) {
                executor = Executors.newSingleThreadExecutor(threadFactory);
            }
            executor2 = executor;
        }
        // The local copy is used outside the lock because ExecutorTask may set the static field to
        // null at any time.
        executor2.execute(new ExecutorTask(runnable, 0));
    }
}
