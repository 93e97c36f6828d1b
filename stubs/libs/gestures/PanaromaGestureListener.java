// Stand-in for PanoramaGL's gesture listener under the R8 name the code uses
// (gestures.PanaromaGestureListener): a double tap brings the panorama's view back to its start.
package gestures;

import android.view.GestureDetector;
import android.view.MotionEvent;

import scene.render.GLRenderer;

public class PanaromaGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final GLRenderer renderer;
    public final int kind;

    public PanaromaGestureListener(GLRenderer renderer, int kind) {
        this.renderer = renderer;
        this.kind = kind;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (renderer.panaroma == null) {
            return false;
        }
        renderer.panaroma.camera.reset();
        return true;
    }
}
