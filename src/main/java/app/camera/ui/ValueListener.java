/*
 * Receives a single integer value.
 */
package app.camera.ui;

public interface ValueListener {
	void onValue(int value);
}
