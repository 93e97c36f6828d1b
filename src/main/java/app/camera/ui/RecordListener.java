/*
 * Receives record start, pause and resume events from RecordClickListener.
 */
package app.camera.ui;

public interface RecordListener {
	void onRecordStart();
	void onRecordPause();
	void onRecordResume();
}
