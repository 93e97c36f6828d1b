// Stand-in for SandriosCamera (com.sandrios:sandriosCamera, a JCenter/JitPack library not served here),
// a camera SDK whose internal classes R8 renamed and app.binding.MultiStateBinding names:
// hears that a camera closed.
package listener;

public interface ErrorSignal {
    void onCameraClosed(Object closedCameraId);
}
