/*
 * Counts elapsed time as mm:ss in the shared label, ticking once a second on TimerBase's
 * main-thread handler. start() resets both counters and posts run(); run() reposts itself while
 * running, and stop() hides the label and cancels.
 */
package app.camera.ui;

import android.view.View;
import android.widget.TextView;

import java.util.Locale;

public final class StopwatchTimer extends TimerBase implements Runnable {
	
	public StopwatchTimer(TextView label) {
		super(label);
	}

	@Override
	public final void start() {
		this.running = true;
		// Both counters restart, so a second start() counts again from 00:00.
		this.minutes = 0L;
		this.seconds = 0L;
		TextView label = this.label;
		label.setText(String.format(Locale.ENGLISH, "%02d:%02d", this.minutes, this.seconds));
		label.setVisibility(View.VISIBLE);
		this.handler.postDelayed(this, 1000L);
	}

	@Override
	public final void stop() {
		this.label.setVisibility(View.INVISIBLE);
		this.running = false;
		this.handler.removeCallbacks(this);
	}

	@Override
	public final void run() {
		this.seconds += 1L;
		// Seconds roll over into minutes: after 00:59 the label reads 01:00. Minutes have no upper
		// limit.
		if (this.seconds == 60L) {
			this.seconds = 0L;
			this.minutes += 1L;
		}
		this.label.setText(String.format(Locale.ENGLISH, "%02d:%02d", this.minutes, this.seconds));
		// stop() cancels an already posted tick, so no count follows it.
		if (this.running) {
			this.handler.postDelayed(this, 1000L);
		}
	}
}
