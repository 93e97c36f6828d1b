/*
 * Base for a drawable camera-like object that holds translation and rotation bounds, per-axis
 * enable flags, translation, rotation and zoom, and applies them as GL transforms. render wraps
 * beginRender, onDraw and endRender, and sets the shared rendering flag while they run.
 * refreshSafely watches that flag so refresh never overlaps a render in progress. All fields start
 * null or false until reset runs, so render draws nothing before it.
 */
package scene.render;

import app.geometry.PanaromaBounds;
import app.geometry.Point3;
import app.geometry.Vector3;
import app.media2.MediaBase;

import logging.AppLogger;

import javax.microedition.khronos.opengles.GL10;

public abstract class BaseCamera extends MediaBase implements CameraHost {
    public PanaromaBounds xRange;
    public PanaromaBounds yRange;
    public PanaromaBounds zRange;
    public PanaromaBounds xRotationRange;
    public PanaromaBounds yRotationRange;
    public PanaromaBounds zRotationRange;
    public PanaromaBounds clampRange;

    public boolean translateXEnabled;

    public boolean translateYEnabled;

    public boolean translateZEnabled;

    public boolean rotateXEnabled;

    public boolean rotateYEnabled;

    public boolean rotateZEnabled;

    public boolean inverted;

    public boolean flipped;

    public Vector3 translation;

    public Point3 rotation;

    public float baseZoom;

    public float zoom;

    public boolean ready;

    public volatile boolean enabled;

    public volatile boolean rendering;

    @Override
    public void reset() {
        xRange = PanaromaBounds.create(-1000000.0f, Float.MAX_VALUE);
        yRange = PanaromaBounds.create(-1000000.0f, Float.MAX_VALUE);
        zRange = PanaromaBounds.create(-1000000.0f, Float.MAX_VALUE);
        // Pitch is bounded to plus or minus 90 degrees, while the other two rotation axes span a
        // full turn of plus or minus 180.
        xRotationRange = PanaromaBounds.create(-90.0f, 90.0f);
        yRotationRange = PanaromaBounds.create(-180.0f, 180.0f);
        zRotationRange = PanaromaBounds.create(-180.0f, 180.0f);
        // normalizeAngle overwrites both ends of clampRange on every call, so this starting value
        // is never used for clamping.
        clampRange = PanaromaBounds.create(0.0f, 0.0f);
        translateZEnabled = true;
        translateYEnabled = true;
        translateXEnabled = true;
        rotateZEnabled = true;
        rotateYEnabled = true;
        rotateXEnabled = true;
        inverted = false;
        // With flipped true, applyTranslation swaps the y and z components and applyRotation swaps
        // the axes used for the y and z angles.
        flipped = true;
        translation = new Vector3(0.0f, 0.0f, 0.0f);
        rotation = new Point3(0.0f, 0.0f, 0.0f);
        zoom = 1.0f;
        baseZoom = 1.0f;
        // ready and enabled both default to false, so render returns false until this point is
        // reached.
        ready = true;
        enabled = true;
        rendering = false;
    }

    @Override
    public void finalize() {
        // This override declares no checked exceptions, so a Throwable from the superclass
        // finalize is rethrown unchecked through sneakyThrow.
        try {
            translation = null;
            clampRange = null;
            zRange = null;
            yRange = null;
            xRange = null;
            rotation = null;
            zRotationRange = null;
            yRotationRange = null;
            xRotationRange = null;
            super.finalize();
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Waits for a render in progress to finish before refreshing.
    public final void refreshSafely() {
        // The caller's enabled state is saved so it can be restored; clearing enabled first makes
        // new render calls return false while the loop waits.
        boolean flag = enabled;
        if (flag) {
            enabled = false;
        }
        // Busy-waits until a render on another thread clears rendering, which render does on both
        // success and failure.
        while (rendering) {
            Thread.yield();
        }
        refresh();
        if (flag) {
            enabled = true;
        }
    }

    /**
     * Wraps an angle into a 360-degree window, then clamps it to the negated bounds held in
     * clampRange as [-max, -min]. For bounds [-90, 90] the clamp range is [-90, 90]; 200 wraps to
     * -160 and is then clamped to -90.
     */
    public final float normalizeAngle(float f, PanaromaBounds panaromaBounds) {
        PanaromaBounds panaromaBounds1 = clampRange;
        float f1 = -panaromaBounds.max;
        float f2 = -panaromaBounds.min;
        panaromaBounds1.min = f1;
        panaromaBounds1.max = f2;
        // A negative lower clamp bound selects the signed window (-180, 180]; otherwise the window
        // is [0, 360). For bounds [-360, 0], -30 becomes 330.
        if (f1 < 0.0f) {
            for (; f <= -180f; f = f + 360f) {
            }
            for (; f > 180f; f -= 360f) {
            }
        } else {
            for (; f < 0.0f; f += 360f) {
            }
            for (; f >= 360f; f -= 360f) {
            }
        }
        return Math.max(f1, Math.min(f, f2));
    }

    /**
     * Returns true only when it drew. On any Throwable it logs the error and clears rendering, so
     * refreshSafely cannot spin forever.
     */
    public final boolean render(GL10 gl10, PanaromaGestureState panaromaGestureState) {
        try {
            if (enabled && ready) {
                rendering = true;
                beginRender(gl10, panaromaGestureState);
                onDraw(gl10);
                endRender(gl10, panaromaGestureState);
                rendering = false;
                return true;
            }
            return false;
        } catch (Throwable th) {
            rendering = false;
            AppLogger.instance.log(th);
            return false;
        }
    }

    /**
     * Applies the x, then y, then z angles, each only when its axis is enabled. Angles are negated
     * unless inverted is set. With flipped false, the y angle turns about GL z and the z angle
     * about GL y.
     */
    public final void applyRotation(GL10 gl10) {
        Point3 vec3f = rotation;
        boolean z = flipped;
        boolean z2 = inverted;
        float f3 = z ? 1f : 0.0f;
        float f4 = z ? 0.0f : 1f;
        if (rotateXEnabled) {
            float f5 = vec3f.x;
            gl10.glRotatef(!z2 ? -f5 : f5, 1.0f, 0.0f, 0.0f);
        }
        if (rotateYEnabled) {
            float f6 = vec3f.y;
            gl10.glRotatef(!z2 ? -f6 : f6, 0.0f, f3, f4);
        }
        if (rotateZEnabled) {
            float f7 = vec3f.z;
            gl10.glRotatef(!z2 ? -f7 : f7, 0.0f, f4, f3);
        }
    }

    /**
     * With flipped true, the z component goes to GL y and the y component to GL z. A disabled axis
     * translates by 0.
     */
    public final void applyTranslation(GL10 gl10) {
        boolean z2 = flipped;
        Vector3 vec3f = translation;
        float f = z2 ? vec3f.z : vec3f.y;
        float f1 = z2 ? vec3f.y : vec3f.z;
        gl10.glTranslatef(translateXEnabled ? vec3f.x : 0.0f, !translateYEnabled ? 0.0f : f, !translateZEnabled ? 0.0f : f1);
    }

    public abstract void onDraw(GL10 gl10);

    /**
     * refreshSafely calls this only after any render in progress has finished.
     */
    public abstract void refresh();

    /**
     * render calls this before onDraw and endRender after it, passing the same gesture state to
     * both.
     */
    public abstract void beginRender(GL10 gl10, PanaromaGestureState panaromaGestureState);

    public abstract void endRender(GL10 gl10, PanaromaGestureState panaromaGestureState);

    // Rethrows a checked throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable propagates unchanged; the
        // RuntimeException return type exists only so callers can write throw.
        throw (T) thrown;
    }
}
