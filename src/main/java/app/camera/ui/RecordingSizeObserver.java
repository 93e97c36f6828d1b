package app.camera.ui;

import android.os.FileObserver;

import com.desmond.sandriosCamera.ui.view.CameraControlPanel;

import java.io.File;

/**
 * Rereads the file length on every event for the watched path, whatever the event type.
 */
public final class RecordingSizeObserver extends FileObserver {
	public final CameraControlPanel panel;
	public final File file;
	public long lastSizeMb = 0L;

	public RecordingSizeObserver(CameraControlPanel panel, String path, File file) {
		super(path);
		this.panel = panel;
		this.file = file;
	}
	

	@Override
	public final void onEvent(int event, String path) {
		// Integer division truncates, so 1572864 bytes counts as 1.
		long sizeMb = this.file.length() / 1048576L;
		// Only refresh the label once the file has grown by at least one megabyte
		if (sizeMb - this.lastSizeMb >= 1L) {
			this.lastSizeMb = sizeMb;
			// FileObserver delivers events on a background thread, so the label change is posted
			// through h.
			this.panel.h.post(new FileSizeUpdater(this, sizeMb));
		}
	}
}
