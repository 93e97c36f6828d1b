/*
 * Runs ScheduledTask objects on one shared scheduled thread pool. schedule() marks the task and
 * sends it either with a delay or for immediate running.
 */
package app.concurrent2;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public abstract class TaskExecutor {
	
	public static final ScheduledExecutorService pool;
	public static final ScheduledExecutorService executor;
	
	public static final ArrayList tasks;
	public static final ThreadLocal currentTask;
	
	static {
		// Twice the processor count, e.g. 4 cores give 8 threads.
		pool = Executors.newScheduledThreadPool(Runtime.getRuntime().availableProcessors() * 2);
		executor = pool;
		tasks = new ArrayList();
		currentTask = new ThreadLocal();
	}
	
	public static synchronized void schedule(ScheduledTask task) {
		// Throws NullPointerException for a null task before any state changes.
		task.getClass();
		task.scheduled = true;
		long delay = task.delayMs;
		ScheduledExecutorService executor = TaskExecutor.executor;
		// A positive delay, e.g. 500, runs the task after 500 ms; zero or negative submits it
		// right away.
		if (delay > 0L) {
			boolean digit = executor != null;
			if (!digit) {
				throw new IllegalArgumentException("The executor set does not support scheduling");
			}
			executor.schedule(task, delay, TimeUnit.MILLISECONDS);
		} else if (executor != null) {
			executor.submit(task);
		} else {
			executor.execute(task);
		}
	}
}
