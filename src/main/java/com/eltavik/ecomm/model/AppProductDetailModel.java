/*
 * Gson reads a single product reply: the product as one Data under "data" and its related
 * resources under "included".
 */
package com.eltavik.ecomm.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One product with the resources it refers to (prices, texts, media, attributes, variants).
 */
public class AppProductDetailModel implements Serializable {
    @SerializedName("data")
    private Data data;
    @SerializedName("included")
    private ArrayList<Included> included = new ArrayList<>();

    /**
     * Null until a reply with "data" is parsed or setData is called.
     */
    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public ArrayList<Included> getIncluded() {
        return included;
    }

    public void setIncluded(ArrayList<Included> included) {
        this.included = included;
    }
}
