package com.eltavik.ecomm.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A resource included in a basket response (basket/product, basket/address, basket/service,
 * basket/coupon), with the links to change it. The id is whatever the server sends: a string,
 * or a number for some types.
 */
public class IncludedSelf implements Serializable {
    @SerializedName("id")
    private Object id;
    @SerializedName("type")
    private String type;
    @SerializedName("attributes")
    private Attributes attributes;
    @SerializedName("links")
    private Links links;

    public Object getId() {
        return id;
    }

    public void setId(Object id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Attributes getAttributes() {
        return attributes;
    }

    public void setAttributes(Attributes attributes) {
        this.attributes = attributes;
    }

    public Links getLinks() {
        return links;
    }
}
