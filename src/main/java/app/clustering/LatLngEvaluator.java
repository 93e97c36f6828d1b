package app.clustering;

import android.animation.TypeEvaluator;

import com.huawei.hms.maps.model.LatLng;

/**
 * Moves a marker in a straight line between two map points as the animation runs.
 */
public final class LatLngEvaluator implements TypeEvaluator<LatLng> {

    /**
     * The number is the variant tag the callers pass; there is only one variant.
     */
    public LatLngEvaluator(int kind) {
    }

    @Override
    public LatLng evaluate(float fraction, LatLng start, LatLng end) {
        double latitude = start.latitude + (end.latitude - start.latitude) * fraction;
        double longitude = start.longitude + (end.longitude - start.longitude) * fraction;
        return new LatLng(latitude, longitude);
    }
}
