/*
 * Base for one-shot tasks that TaskExecutor runs now or after delayMs.
 */
package app.concurrent2;

import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ScheduledTask implements Runnable {
	public long delayMs;
	public boolean scheduled;
	public Future future;

	public final AtomicBoolean started = new AtomicBoolean();

	public abstract void execute();

	@Override
	public final void run() {
		// A task runs at most once
		if (this.started.getAndSet(true)) {
			return;
		}
		try {
			// Clears this thread's current-task slot before the subclass runs.
			TaskExecutor.currentTask.set(null);
			execute();
		} finally {
			cleanup();
		}
	}
	
	public final void cleanup() {
		// No cleanup needed
	}
}
