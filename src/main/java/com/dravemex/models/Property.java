/*
 * Carries one property or chosen filter between screens by writing all thirteen fields into a
 * Parcel and reading them back in the same order. writeToParcel and the Parcel constructor must
 * list the fields identically: Id first as an int, then the twelve strings from filterId to
 * longitude. CREATOR is how Android rebuilds instances and arrays from a Parcel.
 */
package com.dravemex.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One ad property (title/value with its icon), also used to carry a chosen filter: filterId names
 * the filter, selectedIdValue holds the chosen id(s) and value the text shown for them. Strings
 * start as "" so callers can test them without a null check. Parcelable because the list of
 * chosen properties is passed between screens as "propertyList". Id, filterId and selectedIdValue
 * are public because some callers read the fields directly.
 */
public class Property implements Parcelable {

    /**
     * Android looks up this static field by name when unparceling; createFromParcel defers to the
     * Parcel constructor and newArray only allocates an array of the requested size.
     */
    public static final Creator<Property> CREATOR = new Creator<Property>() {
        @Override
        public Property createFromParcel(Parcel in) {
            return new Property(in);
        }

        @Override
        public Property[] newArray(int size) {
            return new Property[size];
        }
    };

    /**
     * The server's "Id" of the filter the property belongs to.
     */
    public int Id;
    /**
     * Starts as "", but the setters accept null, and a null passed through setFilterId comes back
     * as null after parceling because writeString and readString carry null through.
     */
    public String filterId = "";
    public String selectedIdValue = "";
    private String title = "";
    private String value = "";
    private String icon = "";
    private String light_icon = "";
    private String dark_icon = "";
    private String color = "";
    private String filterType = "";
    private String filterError = "";
    /**
     * Coordinates are kept as text; parse them before use, and the "" default will not parse as a
     * number.
     */
    private String latitude = "";
    private String longitude = "";

    public Property() {
    }

    /**
     * Reads back exactly what writeToParcel wrote, field by field; adding a field to one method
     * but not the other, or changing the order, shifts every later value into the wrong field.
     */
    protected Property(Parcel in) {
        Id = in.readInt();
        filterId = in.readString();
        selectedIdValue = in.readString();
        title = in.readString();
        value = in.readString();
        icon = in.readString();
        light_icon = in.readString();
        dark_icon = in.readString();
        color = in.readString();
        filterType = in.readString();
        filterError = in.readString();
        latitude = in.readString();
        longitude = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Id goes first and as an int; the constructor reads it with readInt before any string, so
        // moving it breaks every field after it.
        dest.writeInt(Id);
        dest.writeString(filterId);
        dest.writeString(selectedIdValue);
        dest.writeString(title);
        dest.writeString(value);
        dest.writeString(icon);
        dest.writeString(light_icon);
        dest.writeString(dark_icon);
        dest.writeString(color);
        dest.writeString(filterType);
        dest.writeString(filterError);
        dest.writeString(latitude);
        dest.writeString(longitude);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads the same public Id field that callers may also access directly, so both give the same
     * value.
     */
    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getFilterId() {
        return filterId;
    }

    public void setFilterId(String filterId) {
        this.filterId = filterId;
    }

    public String getSelectedIdValue() {
        return selectedIdValue;
    }

    public void setSelectedIdValue(String selectedIdValue) {
        this.selectedIdValue = selectedIdValue;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLight_icon() {
        return light_icon;
    }

    public void setLight_icon(String light_icon) {
        this.light_icon = light_icon;
    }

    public String getDark_icon() {
        return dark_icon;
    }

    public void setDark_icon(String dark_icon) {
        this.dark_icon = dark_icon;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getFilterType() {
        return filterType;
    }

    public void setFilterType(String filterType) {
        this.filterType = filterType;
    }

    public String getFilterError() {
        return filterError;
    }

    public void setFilterError(String filterError) {
        this.filterError = filterError;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
