// Stand-in for SandriosCamera (com.sandrios:sandriosCamera, a JCenter/JitPack library not served here),
// a camera SDK whose internal classes R8 renamed and app.binding.MultiStateBinding names:
// the manager over android.hardware.Camera. It opens the camera asked for and hands the listener the
// preview size and a surface callback that shows the preview; where no camera opens (none on this
// device) the listener hears onCameraOpenError.
package cameraimpl;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import camerabase.CameraManager;
import listener.CameraStateListener;
import size.PreviewSize;

import java.io.IOException;

public final class Camera1Manager implements CameraManager {
    public int numberOfCameras = Camera.getNumberOfCameras();
    public int flashMode;
    public Camera camera;

    public void openCamera(Integer cameraId, CameraStateListener listener) {
        try {
            camera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            listener.onCameraOpenError();
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        listener.onCameraOpened(cameraId, new PreviewSize(size.width, size.height), new SurfaceCallback(camera));
    }

    public void setFlashMode(int mode) {
        flashMode = mode;
    }

    static final class SurfaceCallback implements PreviewSurfaceCallback, SurfaceHolder.Callback {
        final Camera camera;

        SurfaceCallback(Camera camera) {
            this.camera = camera;
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            try {
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            } catch (IOException e) {
                camera.release();
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            camera.stopPreview();
        }
    }
}
