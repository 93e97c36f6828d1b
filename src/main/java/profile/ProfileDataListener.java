package profile;

/**
 * Receives the local file of an image that was downloaded for sharing.
 */
public interface ProfileDataListener {
    /**
     * The path of the saved file, or null when the download failed.
     */
    void onPathsReady(String filesPaths);
}
