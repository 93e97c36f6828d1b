/*
 * Writes a recording's current size into the control panel's text view. RecordingSizeObserver
 * creates it when the file grows and posts it through panel.h.
 */
package app.camera.ui;

public final class FileSizeUpdater implements Runnable {
	
	public final RecordingSizeObserver observer;
	public final long sizeMb;
	
	public FileSizeUpdater(RecordingSizeObserver observer, long sizeMb) {
		this.observer = observer;
		this.sizeMb = sizeMb;
	}

	@Override
	public final void run() {
		RecordingSizeObserver observer = this.observer;
		// With sizeMb 3 and panel.r 52428800, the text becomes "3Mb / 50Mb"; r is divided by
		// 1048576 to match.
		observer.panel.h.setText((sizeMb + "Mb / " + observer.panel.r / 1048576L) + "Mb");
	}
}
