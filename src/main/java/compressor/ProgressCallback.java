package compressor;

/**
 * Hears a file being copied or downloaded to storage (a picked video before its upload): start,
 * progress in percent, then either the file's size and path once it is complete, or the failure
 * message.
 */
public interface ProgressCallback {
    void onStart();

    void onProgress(float progress);

    void onChunk(long size, String filePath);

    void onFailure(String message);
}
