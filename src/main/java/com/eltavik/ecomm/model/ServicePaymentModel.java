/*
 * Service entries sit in data, and the resources they reference sit in included.
 */
package com.eltavik.ecomm.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The delivery and payment services with their prices, texts and media.
 */
public class ServicePaymentModel implements Serializable {
    /**
     * Both lists start empty, so a response without the key gives an empty list; an explicit JSON
     * null or a null setter argument still makes it null.
     */
    @SerializedName("data")
    private ArrayList<Data> data = new ArrayList<>();
    @SerializedName("included")
    private ArrayList<Included> included = new ArrayList<>();

    public ArrayList<Data> getData() {
        return data;
    }

    public void setData(ArrayList<Data> data) {
        this.data = data;
    }

    public ArrayList<Included> getIncluded() {
        return included;
    }

    public void setIncluded(ArrayList<Included> included) {
        this.included = included;
    }
}
