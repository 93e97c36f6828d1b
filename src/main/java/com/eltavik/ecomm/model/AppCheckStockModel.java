/*
 * Gson reads the stock reply's "data" array into a list, one Data entry per array element.
 */
package com.eltavik.ecomm.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The stock level of a product.
 */
public class AppCheckStockModel implements Serializable {
    @SerializedName("data")
    private ArrayList<Data> data = new ArrayList<>();

    /**
     * Returns the list itself, not a copy.
     */
    public ArrayList<Data> getData() {
        return data;
    }

    public void setData(ArrayList<Data> data) {
        this.data = data;
    }
}
