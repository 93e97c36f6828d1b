/*
 * Gson fills href from a link object's "href" key; getHref returns null when the key was missing.
 */
package com.eltavik.ecomm.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A link object: its URL.
 */
public class Href implements Serializable {
    @SerializedName("href")
    private String href;

    public String getHref() {
        return href;
    }
}
