package com.eltavik.ecomm.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The placed order; its links lead to the payment process.
 */
public class OrderPlaceResponseModel implements Serializable {
    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }
}
