// Stand-in for SandriosCamera (com.sandrios:sandriosCamera, a JCenter/JitPack library not served here),
// a camera SDK whose internal classes R8 renamed and app.binding.MultiStateBinding names:
// the manager over the camera2 API. This stand-in has no camera2 device: it counts none, and opening
// one (CameraRunnable on the background handler) tells the listener onCameraOpenError.
package cameraimpl;

import android.os.Handler;
import android.os.Looper;

import camerabase.CameraManager;
import listener.CameraStateListener;

public final class Camera2Manager implements CameraManager {
    public int numberOfCameras;
    public int flashMode;
    public String currentCameraId;
    public CameraStateListener openListener;
    public Handler backgroundHandler = new Handler(Looper.getMainLooper());

    public void setFlashMode(int mode) {
        flashMode = mode;
    }
}
