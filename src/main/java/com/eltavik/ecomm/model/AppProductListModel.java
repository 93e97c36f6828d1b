/*
 * Gson reads one page of the product list: the products under "data", the resources they share
 * under "included", and the paging links under "links".
 */
package com.eltavik.ecomm.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page of products, the resources they refer to, and the link to the next page.
 */
public class AppProductListModel implements Serializable {
    @SerializedName("data")
    private ArrayList<Data> data = new ArrayList<>();
    @SerializedName("included")
    private ArrayList<Included> included = new ArrayList<>();
    /**
     * Has no setter and no initial value, so it stays null when the reply lacks "links".
     */
    @SerializedName("links")
    private Links links;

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

    public Links getLinks() {
        return links;
    }
}
