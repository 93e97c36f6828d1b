package com.dravemex.models;

import net.sharewire.googlemapsclustering.LocationItem;

import java.util.ArrayList;

/**
 * The ads to show on the map: one LocationItem per ad with a location, and the total count of
 * matching ads (the server's text).
 */
public class LocationAds {
    private String countOfProducts;
    private ArrayList<LocationItem> locationItems = new ArrayList<>();

    public String getCountOfProducts() {
        return countOfProducts;
    }

    public void setCountOfProducts(String countOfProducts) {
        this.countOfProducts = countOfProducts;
    }

    public ArrayList<LocationItem> getLocationItems() {
        return locationItems;
    }

    public void setLocationItems(ArrayList<LocationItem> locationItems) {
        this.locationItems = locationItems;
    }
}
