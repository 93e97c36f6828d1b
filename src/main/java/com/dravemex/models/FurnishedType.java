/*
 * Key and value pair for one furnished option. The fields are public and can also be reached
 * through the getters and setters.
 */
package com.dravemex.models;

public class FurnishedType {

    public String furnishedKey;

    public String furnishedValue;

    /**
     * Both values are stored as given, with no checks, so either one may be null.
     */
    public FurnishedType(String furnishedKey, String furnishedValue) {
        this.furnishedKey = furnishedKey;
        this.furnishedValue = furnishedValue;

    }

    public String getFurnishedKey() {
        return furnishedKey;
    }

    public void setFurnishedKey(String furnishedKey) {
        this.furnishedKey = furnishedKey;
    }

    public String getFurnishedValue() {
        return furnishedValue;
    }

    public void setFurnishedValue(String furnishedValue) {
        this.furnishedValue = furnishedValue;
    }
}
