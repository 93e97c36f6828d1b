/*
 * Renderer that draws a textured sphere through a GLUquadric, using the full texture when it has
 * an id and the preview otherwise. Once the full texture is usable, the preview is recycled and
 * its slot cleared. beginRender rotates the view by -90 degrees about x and then 180 degrees about
 * y; endRender reverses both before calling the superclass, so the rotations apply only to this
 * scene's drawing.
 */
package scene.render;

import com.panoramagl.opengl.GLUES;
import com.panoramagl.opengl.GLUquadric;

import javax.microedition.khronos.opengles.GL10;

public final class SphereScene extends PanaromaRenderer {
    public GLUquadric quadric;

    public int slices;

    public int stacks;

    public SphereScene() {
    }

    @Override
    public final void reset() {
        super.reset();
        // Reading the field initializes GLUES.
        float[] table = GLUES.b;
        GLUquadric gluquadric = new GLUquadric();
        gluquadric.d = 100012;
        gluquadric.b = 1;
        gluquadric.a = 100000;
        gluquadric.c = 100020;
        this.quadric = gluquadric;
        // slices sets the division count for preview drawing and stacks for full drawing; both
        // start at 50.
        this.slices = 50;
        this.stacks = 50;
    }

    @Override
    public final void finalize() {
        if (this.quadric != null) {
            float[] table = GLUES.b;
            this.quadric = null;
        }
        super.finalize();
    }

    @Override
    public final void beginRender(GL10 gl10, PanaromaGestureState panaromaGestureState) {
        super.beginRender(gl10, panaromaGestureState);
        gl10.glRotatef(-90.0f, 1.0f, 0.0f, 0.0f);
        gl10.glRotatef(180.0f, 0.0f, 1.0f, 0.0f);
    }

    @Override
    public final void endRender(GL10 gl10, PanaromaGestureState panaromaGestureState) {
        // Reverse order matters: undoing the y rotation before the x rotation returns the matrix
        // to its state before beginRender's rotations.
        gl10.glRotatef(-180.0f, 0.0f, 1.0f, 0.0f);
        gl10.glRotatef(90.0f, 1.0f, 0.0f, 0.0f);
        super.endRender(gl10, panaromaGestureState);
    }

    @Override
    public final void onDraw(GL10 gl10) {
        SceneTexture preview = previewTextures[0];
        SceneTexture full = textures[0];
        int useFull;
        // A texture counts as usable only when getTextureId returns nonzero; if neither texture is
        // usable, the method returns before enabling texturing.
        if (full != null && full.getTextureId(gl10) != 0) {
            useFull = 1;
        } else {
            useFull = 0;
        }
        if (useFull == 0 && (preview == null || preview.getTextureId(gl10) == 0)) {
            return;
        }
        // GL_TEXTURE_2D
        gl10.glEnable(3553);
        int divisions;
        if (useFull != 0) {
            divisions = this.stacks;
            gl10.glBindTexture(3553, full.getTextureId(gl10));
            if (preview != null) {
                // The full texture is ready, so the preview is no longer needed.
                SceneTexture[] previews = previewTextures;
                SceneTexture current = previews[0];
                if (current != null) {
                    // Recycling and clearing happen under a lock on the array, so the slot is not
                    // changed midway by code that also locks it.
                    synchronized (previews) {
                        if (current.isLoaded()) {
                            current.recycle();
                        }
                        previews[0] = null;
                    }
                }
            }
        } else {
            divisions = this.slices;
            gl10.glBindTexture(3553, preview.getTextureId(gl10));
        }
        // The same divisions value is passed for both count arguments.
        GLUES.b(gl10, this.quadric, divisions, divisions);
        gl10.glDisable(3553);
    }
}
