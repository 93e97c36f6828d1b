package app.pin;

/**
 * Receives the entered text when a pin animation ends.
 */
public interface TextResultCallback {
    /**
     * @param charSequence the current text of the pin field
     */
    void onTextReady(CharSequence charSequence);
}
