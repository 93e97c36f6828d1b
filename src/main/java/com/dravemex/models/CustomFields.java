/*
 * Parcelable triple of key, label and value strings. The Parcel constructor and writeToParcel both
 * use the order key, label, value, which differs from the order the fields are declared in.
 * CREATOR rebuilds instances through that constructor.
 */
package com.dravemex.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class CustomFields implements
        Parcelable {

    /**
     * All three start as null unless a Parcel supplies them; writeString and readString carry null
     * through unchanged.
     */
    private String key, value, label;

    /**
     * Because this is the only declared constructor, Java provides no no-argument constructor, so
     * every instance is built from a Parcel. The reads follow writeToParcel's order, not the
     * declaration order.
     */
    public CustomFields(Parcel in) {
        this.key = in.readString();
        this.label = in.readString();
        this.value = in.readString();

    }


    public static final Creator<CustomFields> CREATOR = new Creator<CustomFields>() {
        @Override
        public CustomFields createFromParcel(Parcel in) {
            return new CustomFields(in);
        }

        @Override
        public CustomFields[] newArray(int size) {
            return new CustomFields[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }


    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Keeps the key, label, value order so that the constructor reads each string back into the
     * right field.
     */
    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(this.key);
        dest.writeString(this.label);
        dest.writeString(this.value);
    }
}
