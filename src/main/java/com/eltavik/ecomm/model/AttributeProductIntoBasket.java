package com.eltavik.ecomm.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An attribute chosen for a product in the basket (its code and value).
 */
public class AttributeProductIntoBasket implements Serializable {
    @SerializedName("attribute.code")
    private String attributeCode;
    @SerializedName("attribute.value")
    private String attributeValue;

    public String getAttributeCode() {
        return attributeCode;
    }

    public String getAttributeValue() {
        return attributeValue;
    }
}
