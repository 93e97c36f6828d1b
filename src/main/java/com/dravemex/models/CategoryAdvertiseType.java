/*
 * Parcelable model for one advertisement type: an id, a name, a default product-list view and an
 * int value, all of which cross a Parcel. writeToParcel writes the four fields and the CREATOR
 * reads them back in the same order through readFromParcel. The default-view getter never passes a
 * blank or "null" value to callers and falls back to the GRID layout name instead.
 */
package com.dravemex.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * <h>CategoryAdvertiseType</h>
 * <p>
 * This is represents of type of advertisement against a category .
 */
public class CategoryAdvertiseType implements Parcelable {
    /**
     * Rebuilds instances through the two-argument constructor, which ignores its int and forwards
     * to the private Parcel constructor.
     */
    public static final Creator<CategoryAdvertiseType> CREATOR = new Creator<CategoryAdvertiseType>() {
        @Override
        public CategoryAdvertiseType createFromParcel(Parcel in) {
            return new CategoryAdvertiseType(in, 0);
        }

        @Override
        public CategoryAdvertiseType[] newArray(int size) {
            return new CategoryAdvertiseType[size];
        }
    };
    /**
     * Id used to identify this advertisement type.
     */
    private String categoryAdvertiseTypeId;
    /**
     * The name of the advertisement type.
     */
    private String categoryAdvertiseTypeName;
    /**
     * Default type of product list view for this {@link CategoryAdvertiseType}
     */
    private String categoryAdvertiseTypeDefaultView;
    /**
     * Only stored, parceled as an int, and returned here; a new instance holds 0 until it is set
     * or read from a Parcel.
     */
    private int categoryAdvertiseTypePriceWithComma;

    /**
     * The int argument is unused; it only gives CREATOR a public route to the private Parcel
     * constructor.
     */
    public CategoryAdvertiseType(Parcel in, int i) {
        this(in);
    }

    public CategoryAdvertiseType() {

    }

    private CategoryAdvertiseType(Parcel in) {
        readFromParcel(in);
    }

    /**
     * The reads must match writeToParcel one for one (String, String, String, int), because a
     * Parcel has no field names and one step out of order shifts every later value.
     */
    private void readFromParcel(Parcel in) {
        categoryAdvertiseTypeId = in.readString();
        categoryAdvertiseTypeName = in.readString();
        categoryAdvertiseTypeDefaultView = in.readString();
        categoryAdvertiseTypePriceWithComma = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(categoryAdvertiseTypeId);
        dest.writeString(categoryAdvertiseTypeName);
        dest.writeString(categoryAdvertiseTypeDefaultView);
        dest.writeInt(categoryAdvertiseTypePriceWithComma);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCategoryAdvertiseTypeId() {
        return categoryAdvertiseTypeId;
    }

    public String getCategoryAdvertiseTypeName() {
        return categoryAdvertiseTypeName;
    }

    /**
     * TextUtils.isEmpty covers both null and "", and the equalsIgnoreCase check catches the
     * literal text "null" or "NULL". For example, a stored "null" returns GRID's name, while a
     * stored "list" comes back unchanged.
     */
    public String getCategoryAdvertiseTypeDefaultView() {
        if (TextUtils.isEmpty(categoryAdvertiseTypeDefaultView))
            return ProductsLayoutViewType.GRID.getName();
        else if (categoryAdvertiseTypeDefaultView.equalsIgnoreCase("null"))
            return ProductsLayoutViewType.GRID.getName();
        else
            return categoryAdvertiseTypeDefaultView;
    }

    public int getCategoryAdvertiseTypePriceWithComma() {
        return categoryAdvertiseTypePriceWithComma;
    }

    public void setCategoryAdvertiseTypePriceWithComma(int categoryAdvertiseTypePriceWithComma) {
        this.categoryAdvertiseTypePriceWithComma = categoryAdvertiseTypePriceWithComma;
    }

    public void setCategoryAdvertiseTypeId(String categoryAdvertiseTypeId) {
        this.categoryAdvertiseTypeId = categoryAdvertiseTypeId;
    }

    public void setCategoryAdvertiseTypeName(String categoryAdvertiseTypeName) {
        this.categoryAdvertiseTypeName = categoryAdvertiseTypeName;
    }

    public void setCategoryAdvertiseTypeDefaultView(String categoryAdvertiseTypeDefaultView) {
        this.categoryAdvertiseTypeDefaultView = categoryAdvertiseTypeDefaultView;
    }
}
