// Stand-in for PanoramaGL's PLView (the panorama view and its touch and sensor handling) under the
// R8 name the code uses (scene.render.GLRenderer). A plain stand-in of the engine: there is no
// OpenGL surface; the panorama's image is shown flat in contentView, touches are tracked as the
// screen reads them, and the sensors are only registered.
package scene.render;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import touch.PanaromaVector;

public class GLRenderer implements SensorEventListener {
    public final Activity context;
    public final SensorManager sensorManager;
    public RelativeLayout contentView;
    public GestureDetector gestureDetector;
    public PanaromaVector touchVector;
    public ArrayList<Object> primaryItems;
    public ArrayList<Object> secondaryItems;
    public int[] locationBuffer;
    public boolean scrollingEnabled;
    public boolean inertiaEnabled;
    /** A blank panorama until the screen sets one, as the engine's view starts with. */
    public PanaromaScene panaroma = new PanaromaScene();
    public Surface renderSurface;
    public GestureState gestureState;
    public PanaromaDisposable overlay;
    public boolean isInitialized;
    public boolean isLocked;
    public boolean isPinching;
    public boolean isScrolling;
    public float minDistance;
    public PanaromaVector startPoint;
    public PanaromaVector endPoint;
    private boolean animating;
    private ImageView imageView;

    public GLRenderer(Activity context) {
        this.context = context;
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void initializeValues() {
        renderSurface = new Surface();
        gestureState = new GestureState();
        startPoint = new PanaromaVector();
        endPoint = new PanaromaVector();
        minDistance = 10.0f;
        isInitialized = true;
    }

    /** Shows the panorama: its first texture's image fills contentView. */
    public void setPanaroma(PanaromaScene scene) {
        this.panaroma = scene;
        if (contentView == null) {
            return;
        }
        PanaromaTexture texture = scene.textures[0];
        context.runOnUiThread(() -> {
            if (imageView == null) {
                imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                contentView.addView(imageView, new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            }
            imageView.setImageBitmap(texture != null && texture.isLoaded() ? texture.source.bitmap : null);
        });
        startAnimation();
    }

    public void startAnimation() {
        animating = true;
    }

    public void stopAnimation() {
        animating = false;
    }

    public boolean isAnimating() {
        return false;
    }

    /** The event's pointers (up to max) as points. */
    public List<PanaromaVector> getTouches(MotionEvent event, int max) {
        List<PanaromaVector> touches = new ArrayList<>();
        for (int i = 0; i < event.getPointerCount() && i < max; i++) {
            touches.add(new PanaromaVector(event.getX(i), event.getY(i)));
        }
        return touches;
    }

    public void beginTouches(List<PanaromaVector> touches) {
        if (isValidTouches(touches)) {
            PanaromaVector location = getLocation(touches);
            startPoint.set(location);
            endPoint.set(location);
            isScrolling = scrollingEnabled;
        }
    }

    public boolean isValidTouches(List<PanaromaVector> touches) {
        return touches != null && !touches.isEmpty();
    }

    /** No default action is bound to a touch phase here, so the screen's own handling runs. */
    public boolean executeDefaultAction(List<PanaromaVector> touches, int phase) {
        return false;
    }

    public PanaromaVector getLocation(List<PanaromaVector> touches) {
        return touches.get(0);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (animating && panaroma != null && event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            panaroma.camera.lookAt(this, -event.values[1], event.values[0], false, false, false);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /** The drawing surface. */
    public static class Surface implements PanaromaDisposable {
        @Override
        public void release() {
        }
    }

    /** Whether touches move the panorama. */
    public static class GestureState implements PanaromaDisposable {
        public boolean enabled = true;

        @Override
        public void release() {
            enabled = false;
        }
    }
}
