/*
 * Seven text fields describing an advertisement (three category levels, advertise type, city,
 * manufacture year and km) that can be passed between Android components as a Parcelable.
 * writeToParcel writes the fields in a fixed order. CREATOR calls the private Parcel constructor,
 * which calls readFromParcel to read them back in that same order, so the two methods must stay in
 * step.
 */
package com.dravemex.models;

import android.os.Parcel;
import android.os.Parcelable;

public class MorePropertiesAdv implements Parcelable {

    /**
     * Any field may be null, because Parcel.writeString accepts null and readString returns it
     * unchanged.
     */
    private String Category,subCategory,subsubCategory,Type_of_advertise,City,manufacture_Year,km;

    public String getCategory() {
        return Category;
    }

    public void setCategory(String category) { Category = category; }

    public String getSubCategory() {
        return subCategory;
    }

    public void setSubCategory(String subCategory) { this.subCategory = subCategory; }

    public String getSubsubCategory() {
        return subsubCategory;
    }

    public void setSubsubCategory(String subsubCategory) { this.subsubCategory = subsubCategory; }

    public String getType_of_advertise() {
        return Type_of_advertise;
    }

    public void setType_of_advertise(String type_of_advertise) { Type_of_advertise = type_of_advertise; }

    public String getCity() {
        return City;
    }

    public void setCity(String city) { City = city; }

    public String getManufacture_Year() {
        return manufacture_Year;
    }

    public void setManufacture_Year(String manufacture_Year) {
        this.manufacture_Year = manufacture_Year;
    }

    public String getKm() {
        return km;
    }

    public void setKm(String km) {
        this.km = km;
    }


    /**
     * The parcel holds only strings and no file descriptors, so the content flags are 0.
     */
    public int describeContents() {
        return 0;
    }


    /**
     * Android rebuilds instances through this static CREATOR field. createFromParcel delegates to
     * the private constructor, and newArray allocates an empty array of the requested size.
     */
    public static final Creator<MorePropertiesAdv> CREATOR = new Creator<MorePropertiesAdv>() {
        public MorePropertiesAdv createFromParcel(Parcel in2) {
            return new MorePropertiesAdv(in2);
        }

        public MorePropertiesAdv[] newArray(int size) {
            return new MorePropertiesAdv[size];
        }
    };

    private MorePropertiesAdv(Parcel in2) {
        readFromParcel(in2);
    }

    /**
     * The write order is the parcel format. A new field must be added at the same position in
     * readFromParcel. Otherwise every later value shifts into the wrong field; for example, City
     * would be read from the manufacture_Year slot.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(Category);
        parcel.writeString(subCategory);
        parcel.writeString(subsubCategory);
        parcel.writeString(Type_of_advertise);
        parcel.writeString(City);
        parcel.writeString(manufacture_Year);
        parcel.writeString(km);
    }


    public static Creator<MorePropertiesAdv> getCREATOR() {
        return CREATOR;
    }

    /**
     * This must mirror writeToParcel exactly, reading Category first and km last.
     */
    private void readFromParcel(Parcel in2) {
        Category = in2.readString();
        subCategory = in2.readString();
        subsubCategory = in2.readString();
        Type_of_advertise = in2.readString();
        City = in2.readString();
        manufacture_Year = in2.readString();
        km = in2.readString();
    }

    /**
     * Builds an empty instance to fill through the setters, separate from the private constructor
     * used when unparcelling.
     */
    public MorePropertiesAdv() {
    }
}
