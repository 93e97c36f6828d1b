package com.eltavik.ecomm.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The basket: its own resource (totals, currency), the resources it includes (products,
 * addresses, services, coupons) and the links to change them.
 */
public class AppCartDetailModel implements Serializable {
    @SerializedName("data")
    private Data dataSelf;
    @SerializedName("included")
    private ArrayList<IncludedSelf> includedSelf = new ArrayList<>();
    @SerializedName("links")
    private Links links;

    public Data getDataSelf() {
        return dataSelf;
    }

    public ArrayList<IncludedSelf> getIncludedSelf() {
        return includedSelf;
    }

    public Links getLinks() {
        return links;
    }
}
