// Stand-in for SandriosCamera (com.sandrios:sandriosCamera, a JCenter/JitPack library not served here),
// a camera SDK whose internal classes R8 renamed and app.binding.MultiStateBinding names:
// the callback a manager hands over with an opened camera: a SurfaceHolder.Callback (Camera1Manager)
// or a TextureView.SurfaceTextureListener (Camera2Manager) that starts the preview on the surface.
package cameraimpl;

public interface PreviewSurfaceCallback {
}
