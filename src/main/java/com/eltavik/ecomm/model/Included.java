package com.eltavik.ecomm.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A resource from the "included" list of a shop API response (catalog, text, media, price, ...).
 * valueData is filled on the device: the attributes of its texts and media, keyed by their type
 * ("name", "image", ...).
 */
public class Included implements Serializable {
    @SerializedName("id")
    private String id;
    @SerializedName("type")
    private String type;
    @SerializedName("attributes")
    private Attributes attributes;
    @SerializedName("relationships")
    private Relationships relationships;
    private HashMap<String, Attributes> valueData;

    public String getId() {
        return id;
    }

    public void setId(String id) {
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

    public Relationships getRelationships() {
        return relationships;
    }

    public void setRelationships(Relationships relationships) {
        this.relationships = relationships;
    }

    public HashMap<String, Attributes> getValueData() {
        return valueData;
    }

    public void setValueData(HashMap<String, Attributes> valueData) {
        this.valueData = valueData;
    }
}
