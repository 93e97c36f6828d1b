// Stand-in for SandriosCamera (com.sandrios:sandriosCamera, a JCenter/JitPack library not served here),
// a camera SDK whose internal classes R8 renamed and app.binding.MultiStateBinding names:
// hears that the camera is ready for the next capture.
package listener;

public interface ActivityResultHandler {
    void onCameraReady();
}
