/*
 * Receives one callback per change carrying a float value and an int index.
 */
package sensor.listeners;

public interface SingleValueListener {
    void onValueChanged(float value0, int index);
}
