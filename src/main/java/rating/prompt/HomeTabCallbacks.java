package rating.prompt;

/**
 * Implemented by the home screen, which hosts the share prompt. The prompt keeps its host under
 * this type and casts it back to the home screen to share.
 */
public interface HomeTabCallbacks {
    /**
     * Returns to the first tab, as the add-ad flow does before it starts.
     */
    void resetAdForm();

    /**
     * Shows the user's ads again.
     */
    void refreshContent();
}
