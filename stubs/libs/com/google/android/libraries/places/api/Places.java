// Stand-in for the Places SDK 4.x API (com.google.android.libraries.places:places; only 6.x is served,
// which has no Places.initialize and needs Java 21): a plain client for a remote place search. It
// knows no places, so autocomplete answers an empty list and fetchPlace fails with NOT_FOUND.
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.libraries.places.api.net.PlacesClient;

public final class Places {
    private static String apiKey;

    private Places() {
    }

    public static void initialize(Context context, String key) {
        if (key == null || key.isEmpty()) throw new IllegalArgumentException("API key must not be null or empty");
        apiKey = key;
    }

    public static boolean isInitialized() {
        return apiKey != null;
    }

    public static PlacesClient createClient(Context context) {
        if (!isInitialized()) throw new IllegalStateException("Places must be initialized first.");
        return new PlacesClient();
    }
}
