package com.eltavik.ecomm.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * One relationship of a shop API resource: the references (type and id, for some kinds also
 * attributes) of the related resources. valueData is filled on the device from the response's
 * "included" list, keyed by the related resource's type (price type, text type, ...) or, for
 * media, as one list under "media".
 */
public class Relationship<T> implements Serializable {
    @SerializedName("data")
    private ArrayList<T> data;
    private HashMap<String, Object> valueData;

    public ArrayList<T> getData() {
        return data;
    }

    public void setData(ArrayList<T> data) {
        this.data = data;
    }

    public HashMap<String, Object> getValueData() {
        return valueData;
    }

    public void setValueData(HashMap<String, Object> valueData) {
        this.valueData = valueData;
    }
}
