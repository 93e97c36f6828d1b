/*
 * Renderer whose drawing only clears the color buffer to opaque black; it is marked clear-only and
 * its config starts inactive.
 */
package scene.render;

import app.geometry.EmptyValue;

import javax.microedition.khronos.opengles.GL10;

public final class ClearScene extends PanaromaRenderer {
    public EmptyValue state;

    public ClearScene() {
        this.clearOnly = true;
        this.config.active = false;
    }

    @Override
    public final void reset() {
        super.reset();
        this.state = new EmptyValue();
    }

    @Override
    public final void finalize() {
        this.state = null;
        super.finalize();
    }

    @Override
    public final void onDraw(GL10 gl10) {
        // This throws NullPointerException when reset has not yet created state.
        this.state.getClass();
        gl10.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        // GL_COLOR_BUFFER_BIT
        gl10.glClear(16384);
    }
}
