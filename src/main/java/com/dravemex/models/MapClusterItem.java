/*
 * A marker for the clustering library's ClusterItem on Google Maps. The location is fixed at
 * construction and read through getLatitude and getLongitude. Price and locationItem are extra
 * data carried with each marker.
 */
package com.dravemex.models;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;

import net.sharewire.googlemapsclustering.LocationItem;

public class MapClusterItem implements net.sharewire.googlemapsclustering.ClusterItem {
    /**
     * Final and non-null. The one-argument constructor leaves price and locationItem null.
     */
    @NonNull
    private final LatLng location;
    private String price;
    private LocationItem locationItem;

    public MapClusterItem(@NonNull LatLng location) {
        this.location = location;
    }
    public double getLatitude() {
        return location.latitude;
    }

    public LocationItem getLocationItem() {
        return locationItem;
    }

    public double getLongitude() {
        return location.longitude;
    }

    @Nullable
    public String getPrice() {
        return price;
    }

    /**
     * getSnippet and getTitle always return null, so these items supply no title or snippet text.
     */
    @Nullable
    public String getSnippet() {
        return null;
    }

    @Nullable
    public String getTitle() {
        return null;
    }

    public MapClusterItem(@NonNull LatLng location,String price,LocationItem locationItem) {
        this.location = location;
        this.price = price;
        this.locationItem = locationItem;
    }
}
