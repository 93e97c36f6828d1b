package com.eltavik.ecomm.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The "meta" of a list response: the total number of items on the server.
 */
public class Meta implements Serializable {
    @SerializedName("total")
    private int total;

    public int getTotal() {
        return total;
    }
}
