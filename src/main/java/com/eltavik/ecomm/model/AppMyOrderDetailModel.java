package com.eltavik.ecomm.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page of the customer's orders, with the total number of orders.
 */
public class AppMyOrderDetailModel implements Serializable {
    @SerializedName("data")
    private ArrayList<Data> data = new ArrayList<>();
    @SerializedName("meta")
    private Meta meta;

    public ArrayList<Data> getData() {
        return data;
    }

    public void setData(ArrayList<Data> data) {
        this.data = data;
    }

    public Meta getMeta() {
        return meta;
    }
}
