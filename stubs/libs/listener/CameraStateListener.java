// Stand-in for SandriosCamera (com.sandrios:sandriosCamera, a JCenter/JitPack library not served here),
// a camera SDK whose internal classes R8 renamed and app.binding.MultiStateBinding names:
// hears whether a camera opened, with its preview size and the surface callback that starts the preview.
package listener;

import cameraimpl.PreviewSurfaceCallback;
import size.PreviewSize;

public interface CameraStateListener {
    void onCameraOpened(Object openedCameraId, PreviewSize previewSize, PreviewSurfaceCallback surfaceCallback);

    void onCameraOpenError();
}
