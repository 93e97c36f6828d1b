/*
 * Gson reads the token from the "session" key; it stays null when that key is missing.
 */
package com.eltavik.ecomm.model;

import com.google.gson.annotations.SerializedName;

/**
 * A new shop session token.
 */
public class SessionTokenModel {
    @SerializedName("session")
    private String session;

    public String getSession() {
        return session;
    }
}
