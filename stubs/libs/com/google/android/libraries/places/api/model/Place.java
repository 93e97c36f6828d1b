// Stand-in for the Places SDK 4.x API (com.google.android.libraries.places:places; only 6.x is served,
// which has no Places.initialize and needs Java 21): a plain client for a remote place search. It
// knows no places, so autocomplete answers an empty list and fetchPlace fails with NOT_FOUND.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

public final class Place {
    public enum Field { ID, LAT_LNG, ADDRESS_COMPONENTS }

    private final String id;
    private final LatLng location;
    private final AddressComponents addressComponents;

    public Place(String id, LatLng location, AddressComponents addressComponents) {
        this.id = id;
        this.location = location;
        this.addressComponents = addressComponents;
    }

    public String getId() {
        return id;
    }

    public LatLng getLocation() {
        return location;
    }

    public AddressComponents getAddressComponents() {
        return addressComponents;
    }
}
