package com.eltavik.ecomm.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The order created from the basket, with the links to go on with it.
 */
public class AppOrderApiModel implements Serializable {
    @SerializedName("data")
    private Data data;
    @SerializedName("links")
    private Links links;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public Links getLinks() {
        return links;
    }
}
