/*
 * Counts down from durationMs in one-second ticks on TimerBase's main-thread handler, writing
 * mm:ss into the shared label. durationMs must be set before start(); start() shows the first
 * value and posts run(), which reposts itself until zero or until stop() hides the label and
 * cancels.
 */
package app.camera.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class CountdownTimer extends TimerBase implements Runnable {
	public int durationMs;

	public CountdownTimer(TextView label) {
		super(label);
	}

	@Override
	public final void start() {
		this.running = true;
		int durationMs = this.durationMs;
		// Integer division drops a partial second, e.g. 90500 ms gives 90 seconds and the label
		// "01:30".
		this.seconds = (long) (durationMs / 1000);
		TextView label = this.label;
		// -1 is opaque white, which undoes the red a previous run may have left.
		label.setTextColor(-1);
		label.setText(String.format(Locale.ENGLISH, "%02d:%02d", 
				TimeUnit.MILLISECONDS.toMinutes(durationMs), 
				TimeUnit.MILLISECONDS.toSeconds(durationMs) - 
				TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(durationMs))));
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
		this.seconds -= 1L;
		// After the decrement, 90 becomes 89, so 89000 ms formats as "01:29".
		int ms = (int) this.seconds * 1000;
		String s = String.format(Locale.ENGLISH, "%02d:%02d", 
				TimeUnit.MILLISECONDS.toMinutes(ms), 
				TimeUnit.MILLISECONDS.toSeconds(ms) - 
				TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(ms)));
		
		this.label.setText(s);
		// Highlight the last ten seconds
		if(this.seconds < 10L) {
			this.label.setTextColor(Color.RED);
		}
		// stop() clears the flag and removes any tick already posted, so the chain ends.
		if (this.running && this.seconds > 0L) {
			this.handler.postDelayed(this, 1000L);
		}
	}
}
