// Stand-in for SandriosCamera (com.sandrios:sandriosCamera, a JCenter/JitPack library not served here),
// a camera SDK whose internal classes R8 renamed and app.binding.MultiStateBinding names:
// the task a Camera2Manager runs on its background handler; kind 0 opens the manager's current camera
// for the listener (no camera2 device here, so the listener hears onCameraOpenError).
package cameraimpl;

import listener.CameraStateListener;

public final class CameraRunnable implements Runnable {
    public final Camera2Manager manager;
    public final CameraStateListener listener;
    public final int kind;

    public CameraRunnable(Camera2Manager manager, CameraStateListener listener, int kind) {
        this.manager = manager;
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public void run() {
        manager.openListener = listener;
        listener.onCameraOpenError();
    }
}
