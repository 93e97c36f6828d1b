/*
 * Common state for the camera timers: a label, a running flag, counters, and a handler that posts
 * their ticks.
 */
package app.camera.ui;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public abstract class TimerBase {
	/**
	 * Bound to the main looper so every tick runs on the UI thread and may touch the label.
	 */
	public final Handler handler = new Handler(Looper.getMainLooper());
	public final TextView label;
	public boolean running = false;
	public long seconds = 0L;
	public long minutes = 0L;

	public TimerBase(TextView label) {
		this.label = label;
	}

	public abstract void start();
	public abstract void stop();
}
