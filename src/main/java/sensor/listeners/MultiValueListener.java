/*
 * Receives each stage of a change, started, updated, ended or cancelled, as a float value with an
 * int index.
 */
package sensor.listeners;

public interface MultiValueListener {

    void onChangeStarted(float value0, int index);
    void onChangeUpdated(float value0,  int index);
    void onChangeEnded(float value0, int index);
    void onChangeCancelled(float value0, int index);
}
