package com.eltavik.ecomm.callback;

import com.google.android.libraries.places.api.model.AutocompletePrediction;

/**
 * The place picked in the shop's location search.
 */
public interface ShopLocationListCallback {
    void onLocationCall(AutocompletePrediction prediction);
}
