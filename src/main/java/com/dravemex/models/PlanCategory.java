/*
 * Parcelable category model holding an id, slug, image, Arabic and English names, a generic name
 * and an integer plan flag, each defaulting to an empty string or 0. writeToParcel writes six
 * strings and then the int, and readFromParcel reads them back in the same order. CREATOR rebuilds
 * instances through the private Parcel constructor. getCategoryName ignores the categoryName field
 * and instead chooses between the Arabic and English names based on the app's current language.
 */
package com.dravemex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.beldetro.pro.uikit.LocaleHelper;
import com.dravemex.dravemex.App;

public class PlanCategory implements Parcelable {

    private String categoryId = "";
    private String categoryName = "";
    private String categorySlug = "";
    private String categoryImage = "";
    private String categoryNameEn = "";
    private String categoryNameAr = "";
    private int isPlanCategory = 0;


    /**
     * The order must match writeToParcel exactly, because a mismatch would shift every later
     * field. A string written as null reads back as null and replaces the empty default.
     */
    private void readFromParcel(Parcel parcel) {
        this.categoryId = parcel.readString();
        this.categoryName = parcel.readString();
        this.categorySlug = parcel.readString();
        this.categoryImage = parcel.readString();
        this.categoryNameEn = parcel.readString();
        this.categoryNameAr = parcel.readString();
        this.isPlanCategory = parcel.readInt();

    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryImage() {
        return categoryImage;
    }

    /**
     * Returns categoryNameAr only when LocaleHelper reports "ar" for App.a. Every other language,
     * for example "fr", falls back to categoryNameEn.
     */
    public String getCategoryName() {
        if (LocaleHelper.getLanguage(App.a).equals("ar"))
            return categoryNameAr;
        else
            return categoryNameEn;
    }

    public String getCategoryNameAr() {
        return categoryNameAr;
    }

    public String getCategoryNameEn() {
        return categoryNameEn;
    }

    public String getCategorySlug() {
        return categorySlug;
    }

    public int getIsPlanCategory() {
        return isPlanCategory;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryImage(String categoryImage) {
        this.categoryImage = categoryImage;
    }

    /**
     * The value set here is stored and parcelled, but getCategoryName never returns it.
     */
    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCategoryNameAr(String categoryNameAr) {
        this.categoryNameAr = categoryNameAr;
    }

    public void setCategoryNameEn(String categoryNameEn) {
        this.categoryNameEn = categoryNameEn;
    }

    public void setCategorySlug(String categorySlug) {
        this.categorySlug = categorySlug;
    }

    public void setIsPlanCategory(int isPlanCategory) {
        this.isPlanCategory = isPlanCategory;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(categoryId);
        out.writeString(categoryName);
        out.writeString(categorySlug);
        out.writeString(categoryImage);
        out.writeString(categoryNameEn);
        out.writeString(categoryNameAr);
        out.writeInt(isPlanCategory);

    }


    /**
     * Required by the Parcelable contract; createFromParcel hands the parcel to the private
     * constructor, which reads the fields in write order.
     */
    public static final Creator<PlanCategory> CREATOR = new Creator<PlanCategory>() {
        @Override
        public PlanCategory createFromParcel(Parcel source) {
            return new PlanCategory(source);
        }

        @Override
        public PlanCategory[] newArray(int size) {
            return new PlanCategory[size];
        }
    };

    public PlanCategory() {

    }

    private PlanCategory(Parcel parcel) {
        readFromParcel(parcel);
    }


}
