package com.eltavik.ecomm.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One entry of the attribute counts of a product filter: the attribute id and, as attributes,
 * the number of products that have it.
 */
public class FilterAttributeDatum implements Serializable {
    @SerializedName("id")
    private String id;
    @SerializedName("attributes")
    private String attributes;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAttributes() {
        return attributes;
    }

    public void setAttributes(String attributes) {
        this.attributes = attributes;
    }
}
