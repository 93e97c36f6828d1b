package com.eltavik.ecomm.model;

import com.google.gson.annotations.SerializedName;

/**
 * The shop session check: session 0 when the customer is not logged in to the shop.
 */
public class AppCheckUserSessionModel {
    @SerializedName("session")
    private int session;

    public int getSession() {
        return session;
    }
}
