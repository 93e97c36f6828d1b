// Stand-in for the Places SDK 4.x API (com.google.android.libraries.places:places; only 6.x is served,
// which has no Places.initialize and needs Java 21): a plain client for a remote place search. It
// knows no places, so autocomplete answers an empty list and fetchPlace fails with NOT_FOUND.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

public final class RectangularBounds implements LocationBias {
    private final LatLng southwest;
    private final LatLng northeast;

    private RectangularBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public static RectangularBounds newInstance(LatLng southwest, LatLng northeast) {
        return new RectangularBounds(southwest, northeast);
    }

    public LatLng getSouthwest() {
        return southwest;
    }

    public LatLng getNortheast() {
        return northeast;
    }
}
