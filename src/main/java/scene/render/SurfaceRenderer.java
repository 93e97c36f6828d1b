/*
 * Callbacks for receiving a GL handle and for starting rendering.
 */
package scene.render;

import javax.microedition.khronos.opengles.GL10;

public interface SurfaceRenderer {
    void onGlReady(GL10 gl10);

    void start();
}
