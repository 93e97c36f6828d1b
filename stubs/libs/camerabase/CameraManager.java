// Stand-in for SandriosCamera (com.sandrios:sandriosCamera, a JCenter/JitPack library not served here),
// a camera SDK whose internal classes R8 renamed and app.binding.MultiStateBinding names:
// the camera manager, Camera1Manager or Camera2Manager.
package camerabase;

public interface CameraManager {
}
