/*
 * Gson maps the filter reply's "data" array onto FilterAttributeDatum entries, kept in reply
 * order.
 */
package com.eltavik.ecomm.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The attribute counts offered in the product filter.
 */
public class AppFilterCategoryModel implements Serializable {
    /**
     * An absent "data" key leaves this empty list in place.
     */
    @SerializedName("data")
    private ArrayList<FilterAttributeDatum> data = new ArrayList<>();

    public ArrayList<FilterAttributeDatum> getData() {
        return data;
    }

    public void setData(ArrayList<FilterAttributeDatum> data) {
        this.data = data;
    }
}
