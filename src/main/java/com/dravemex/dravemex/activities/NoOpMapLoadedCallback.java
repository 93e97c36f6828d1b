/*
 * Passed where the map needs an on-loaded callback; it does nothing when the map finishes loading.
 */
package com.dravemex.dravemex.activities;

import com.google.android.gms.maps.GoogleMap;

/**
 * Map-loaded callback that does nothing.
 */
public final class NoOpMapLoadedCallback implements GoogleMap.OnMapLoadedCallback {
    public NoOpMapLoadedCallback() {
    }

    @Override
    public void onMapLoaded() {
        // no-op
    }
}
