package app.clustering;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.huawei.hms.maps.model.Marker;

/**
 * Removes a marker from the map when its move ends, if it was moving only to disappear into
 * another cluster.
 */
public final class MarkerAnimationListener extends AnimatorListenerAdapter {
    public final Marker marker;
    public final boolean hideMarker;

    /**
     * The first number is the variant tag the callers pass; there is only one variant.
     */
    public MarkerAnimationListener(int kind, Marker marker, boolean hideMarker) {
        this.marker = marker;
        this.hideMarker = hideMarker;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (hideMarker) {
            marker.remove();
        }
    }
}
