// Stand-in for PanoramaGL's PLSphericalPanorama under the R8 name the code uses
// (scene.render.PanaromaScene): a panorama with its texture slots and its camera. A plain stand-in:
// the camera keeps the view (pitch, yaw, field of view, sensitivity) and nothing is drawn.
package scene.render;

public class PanaromaScene implements PanaromaDisposable {
    public final PanaromaTexture[] textures = new PanaromaTexture[1];
    public final Camera camera = new Camera();

    /** The camera back at its start view. */
    public void reset() {
        camera.reset();
    }

    /** Frees the textures. */
    public void clear() {
        synchronized (textures) {
            for (int i = 0; i < textures.length; i++) {
                if (textures[i] != null) {
                    textures[i].recycle();
                    textures[i] = null;
                }
            }
        }
    }

    @Override
    public void release() {
        clear();
    }

    /** Smallest and largest value of a range (the field of view's). */
    public static class Range {
        public float min;
        public float max;

        public Range(float min, float max) {
            this.min = min;
            this.max = max;
        }
    }

    public static class Rotation {
        public float pitch;
        public float yaw;
    }

    /** Where the panorama is looked at from: its rotation and field of view. */
    public static class Camera {
        public boolean enabled = true;
        public final Rotation rotation = new Rotation();
        public final Range fovRange = new Range(30.0f, 90.0f);
        public float fov = 90.0f;
        public float sensitivity = 30.0f;
        public float scaledSensitivity = 30.0f;

        public void reset() {
            rotation.pitch = 0.0f;
            rotation.yaw = 0.0f;
            fov = fovRange.max;
        }

        /** Turns the view to pitch (-90..90) and yaw; false when the camera is off. */
        public boolean lookAt(Object sender, float pitch, float yaw, boolean animated, boolean notify, boolean locked) {
            if (!enabled) {
                return false;
            }
            rotation.pitch = Math.max(-90.0f, Math.min(90.0f, pitch));
            rotation.yaw = yaw % 360.0f;
            return true;
        }

        /** Sets the field of view, kept in fovRange; false when the camera is off. */
        public boolean setFov(Object sender, float fov, boolean animated, boolean notify, boolean locked) {
            if (!enabled) {
                return false;
            }
            this.fov = Math.max(fovRange.min, Math.min(fovRange.max, fov));
            return true;
        }
    }
}
