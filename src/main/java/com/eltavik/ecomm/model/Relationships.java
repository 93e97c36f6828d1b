/*
 * Gson fills one field per relationship key; a key the resource lacks leaves its field null, so
 * callers check before getData. Attribute and product/property hold AttributeDatum references,
 * media uses the Media subclass, and catalog, price, product and text hold Data references.
 */
package com.eltavik.ecomm.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The "relationships" of a shop API resource: for each kind, the referenced included resources.
 * Attribute and property references carry their list attributes (e.g. product.lists.type).
 */
public class Relationships implements Serializable {
    @SerializedName("attribute")
    private Relationship<AttributeDatum> attribute;
    @SerializedName("catalog")
    private Relationship<Data> catalog;
    /**
     * Typed as Media rather than Relationship<Data>, and setMedia accepts only that subclass.
     */
    @SerializedName("media")
    private Media media;
    @SerializedName("price")
    private Relationship<Data> price;
    @SerializedName("product")
    private Relationship<Data> product;
    /**
     * A Java field name cannot contain the slash of "product/property", so the key is mapped here;
     * like catalog, it has a getter but no setter.
     */
    @SerializedName("product/property")
    private Relationship<AttributeDatum> productProperty;
    @SerializedName("text")
    private Relationship<Data> text;

    public Relationship<AttributeDatum> getAttribute() {
        return attribute;
    }

    public void setAttribute(Relationship<AttributeDatum> attribute) {
        this.attribute = attribute;
    }

    public Relationship<Data> getCatalog() {
        return catalog;
    }

    public Media getMedia() {
        return media;
    }

    public void setMedia(Media media) {
        this.media = media;
    }

    public Relationship<Data> getPrice() {
        return price;
    }

    public void setPrice(Relationship<Data> price) {
        this.price = price;
    }

    public Relationship<Data> getProduct() {
        return product;
    }

    public void setProduct(Relationship<Data> product) {
        this.product = product;
    }

    public Relationship<AttributeDatum> getProductProperty() {
        return productProperty;
    }

    public Relationship<Data> getText() {
        return text;
    }

    public void setText(Relationship<Data> text) {
        this.text = text;
    }
}
