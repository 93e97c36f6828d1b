/*
 * A GLSurfaceView subclass that only passes the context to its parent.
 */
package scene.render;

import android.content.Context;
import android.opengl.GLSurfaceView;

public final class SceneView extends GLSurfaceView {
    public SceneView(Context context) {
        super(context);
    }
}
