/*
 * Turns record-button clicks into start, pause or resume calls on the button's listener, based on
 * the button's c value, and ignores repeated clicks.
 */
package app.camera.ui;

import android.view.View;

import com.desmond.sandriosCamera.ui.view.RecordButton;

public final class RecordClickListener implements View.OnClickListener {
	public final RecordButton button;
	public long lastClickTime;

	public RecordClickListener(RecordButton button) {
		this.button = button;
		this.lastClickTime = 0L;
	}

	@Override
	public final void onClick(View view) {
		// Ignore clicks that come within a second of the previous one
		if (System.currentTimeMillis() - this.lastClickTime < 1000L) {
			return;
		}
		this.lastClickTime = System.currentTimeMillis();
		RecordButton button = this.button;
		// c equal to 0 reports start without changing c; 1 becomes 2 and reports pause; 2 becomes
		// 1 and reports resume; other values report nothing.
		int digit = button.c;
		int i =0;
		if (i == digit) {
			RecordListener listener = button.i;
			if (listener != null) {
				listener.onRecordStart();
			}
		} else if (1 == digit) {
			button.c = 2;
			RecordListener listener = button.i;
			if (listener != null) {
				listener.onRecordPause();
			}
		} else if (2 == digit) {
			button.c = 1;
			RecordListener listener = button.i;
			if (listener != null) {
				listener.onRecordResume();
			}
		}
		i = RecordButton.j;
		// Runs after every accepted click, whichever branch was taken.
		button.a();
	}
}
