package com.lorlerex.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A service category of the shop's service search (read with Gson from the stored category list),
 * with its titles and descriptions in English and Arabic and its subcategories. Parcelable because
 * the chosen category is passed on as "main_category".
 */
public class Services implements Parcelable {

    public static final Creator<Services> CREATOR = new Creator<Services>() {
        @Override
        public Services createFromParcel(Parcel in) {
            return new Services(in);
        }

        @Override
        public Services[] newArray(int size) {
            return new Services[size];
        }
    };

    private String title_en;
    private String title_ar;
    private String description_en;
    private String description_ar;
    private ArrayList<Services> subCat;

    protected Services(Parcel in) {
        title_en = in.readString();
        title_ar = in.readString();
        description_en = in.readString();
        description_ar = in.readString();
        subCat = in.createTypedArrayList(CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title_en);
        dest.writeString(title_ar);
        dest.writeString(description_en);
        dest.writeString(description_ar);
        dest.writeTypedList(subCat);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getTitle_en() {
        return title_en;
    }

    public String getTitle_ar() {
        return title_ar;
    }

    public String getDescription_en() {
        return description_en;
    }

    public String getDescription_ar() {
        return description_ar;
    }

    public ArrayList<Services> getSubCat() {
        return subCat;
    }
}
