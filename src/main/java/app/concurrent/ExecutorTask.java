/*
 * Wraps a Runnable, with mode choosing how it runs. TaskExecutor.enqueue uses mode 0, which runs
 * the task, logs any throwable at SEVERE and rethrows it. Either way, it decrements
 * TaskExecutor.taskCount under the class lock. When the count reaches 0 the single-thread executor
 * is shut down and the statics are cleared, so the next enqueue builds a fresh executor. Other
 * modes lower the thread priority to 10 and run the task.
 */
package app.concurrent;

import java.util.logging.Level;

public final class ExecutorTask implements Runnable {
    public final Runnable task;
    public final int mode;

    public ExecutorTask(Runnable task, int mode) {
        this.mode = mode;
        this.task = task;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                try {
                    task.run();
                } catch (Throwable throwable) {
                    try {
                        TaskExecutor.logger.log(Level.SEVERE, "Task threw exception", throwable);
                        throw throwable;
                    } finally {
                        // This decrement runs before the rethrow leaves the method, so a throwing
                        // task never reaches the second decrement below.
                        synchronized (TaskExecutor.class) {
                            int remaining = TaskExecutor.taskCount - 1;
                            TaskExecutor.taskCount = remaining;
                            // For example, two queued tasks give a count of 2. The first to finish
                            // drops it to 1, and the second drops it to 0 and triggers the
                            // shutdown.
                            if (remaining == 0) {
                                TaskExecutor.executor.shutdown();
                                TaskExecutor.executor = null;
                                TaskExecutor.mainThread = null;
                            }
                        }
                    }
                }
                // Reached only when the task returned normally, so each task decrements the count
                // exactly once.
                synchronized (TaskExecutor.class) {
                    int remaining = TaskExecutor.taskCount - 1;
                    TaskExecutor.taskCount = remaining;
                    if (remaining == 0) {
                        TaskExecutor.executor.shutdown();
                        TaskExecutor.executor = null;
                        TaskExecutor.mainThread = null;
                    }
                }
                return;
            default:
                // 10 is Android's background thread priority value.
                android.os.Process.setThreadPriority(10);
                task.run();
                return;
        }
    }
}
