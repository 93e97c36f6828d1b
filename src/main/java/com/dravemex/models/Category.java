/*
 * Models one node of the category tree, used both as a Parcelable passed between Android
 * components and as a CategoryItem row in a side menu. Every constructor starts from the same
 * defaults: id -1, categoryType "1", isAllowToAdd 1, spanCount 1, isAd "1", haveLocation and
 * isBannerFixed "0", and most other strings "". writeToParcel and readFromParcel move 18 fields in
 * one fixed order. After a parcel round trip, the sub-category lists and categoryAdvertiseTypes
 * come back null, and the other unparcelled fields fall back to constructor defaults.
 */
package com.dravemex.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Category implements Parcelable, CategoryItem {

    /**
     * Android rebuilds categories from a parcel through this CREATOR. createFromParcel goes
     * through the two-argument constructor, whose int is ignored, and newArray returns an array of
     * i null slots.
     */
    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel parcel) {
            return new Category(parcel, 0);
        }

        @Override
        public Category[] newArray(int i) {
            return new Category[i];
        }
    };
    /**
     * Filled only by setSubSubSubCategoryIdList; it stays null until then and is not written to a
     * parcel.
     */
    private List<Category> SubSubSubCategoryList;
    private String backgroundColor;
    private List<CategoryAdvertiseType> categoryAdvertiseTypes;
    private CategoryTags categoryTags;
    private String countOfProducts;
    /**
     * Every constructor starts this at -1; the name-only constructor changes it to 0, and
     * readFromParcel sets it to whatever was written.
     */
    private int id;
    private int isHasChild;
    private int productFilterType;
    /**
     * Set through setSubCategoryIdList and read by the property sub-category chooser when it
     * applies a selection. It is null until set and is not parcelled.
     */
    private List<SubCategory> subCategoryList;
    private String catName;
    private String catNameArabic;
    private String catNameEnglish;
    private String imgUrl;
    private String categoryType;
    private int isAllowToAdd;
    private String catSmallImg;
    private String bidCategoryName;
    private int allDataIncluded;
    private int isPlanCategory;
    private String isAd;
    private ArrayList<SubCategoryAdvertiseType> subCategoryAdvertiseTypes;
    private String haveLocation;
    private int spanCount;
    private String isBannerFixed;
    private String monetaryValue;
    private String packagesErrorMessage;
    private String packageTag;
    private String packageText;
    private String showroomCatId;
    private String bidRedirectId;

    /**
     * Leaves catName, countOfProducts, backgroundColor, categoryTags, subCategoryList,
     * SubSubSubCategoryList and categoryAdvertiseTypes null; only subCategoryAdvertiseTypes gets a
     * new empty list.
     */
    public Category() {
        this.categoryType = "1";
        this.isAllowToAdd = 1;
        this.id = -1;
        this.catNameArabic = "";
        this.catNameEnglish = "";
        this.imgUrl = "";
        this.catSmallImg = "";
        this.bidCategoryName = "";
        this.allDataIncluded = 0;
        this.isPlanCategory = 0;
        this.isAd = "1";
        this.subCategoryAdvertiseTypes = new ArrayList<>();
        this.haveLocation = "0";
        this.spanCount = 1;
        this.isBannerFixed = "0";
        this.monetaryValue = "";
        this.packagesErrorMessage = "";
        this.packageTag = "";
        this.packageText = "";
        this.showroomCatId = "";
        this.bidRedirectId = "";
    }


    /**
     * Builds a named entry with id 0 instead of -1 and all other fields at the shared defaults.
     * For example, new Category("All") gives getCatId() 0, getCatName() "All" and toString()
     * "All".
     */
    public Category(String str) {
        this.categoryType = "1";
        this.isAllowToAdd = 1;
        this.id = -1;
        this.catNameArabic = "";
        this.catNameEnglish = "";
        this.imgUrl = "";
        this.catSmallImg = "";
        this.bidCategoryName = "";
        this.allDataIncluded = 0;
        this.isPlanCategory = 0;
        this.isAd = "1";
        this.subCategoryAdvertiseTypes = new ArrayList<>();
        this.haveLocation = "0";
        this.spanCount = 1;
        this.isBannerFixed = "0";
        this.monetaryValue = "";
        this.packagesErrorMessage = "";
        this.packageTag = "";
        this.packageText = "";
        this.showroomCatId = "";
        this.bidRedirectId = "";
        this.catName = str;
        this.id = 0;
    }


    /**
     * Sets the shared defaults first, so fields that readFromParcel does not touch still have
     * them, then overwrites the 18 parcelled fields.
     */
    private Category(Parcel parcel) {
        this.categoryType = "1";
        this.isAllowToAdd = 1;
        this.id = -1;
        this.catNameArabic = "";
        this.catNameEnglish = "";
        this.imgUrl = "";
        this.catSmallImg = "";
        this.bidCategoryName = "";
        this.allDataIncluded = 0;
        this.isPlanCategory = 0;
        this.isAd = "1";
        this.subCategoryAdvertiseTypes = new ArrayList<>();
        this.haveLocation = "0";
        this.spanCount = 1;
        this.isBannerFixed = "0";
        this.monetaryValue = "";
        this.packagesErrorMessage = "";
        this.packageTag = "";
        this.packageText = "";
        this.showroomCatId = "";
        this.bidRedirectId = "";
        readFromParcel(parcel);
    }

    /**
     * Public entry point used by CREATOR; the int argument is not used.
     */
    public Category(Parcel parcel, int i) {
        this(parcel);
    }

    /**
     * Must read in exactly the order writeToParcel writes, because a Parcel stores values without
     * names; moving or dropping one read shifts every later value into the wrong field. A null
     * string that was written comes back as null and replaces the default.
     */
    private void readFromParcel(Parcel parcel) {
        this.id = parcel.readInt();
        this.productFilterType = parcel.readInt();
        this.isHasChild = parcel.readInt();
        this.catName = parcel.readString();
        this.catNameArabic = parcel.readString();
        this.catNameEnglish = parcel.readString();
        this.imgUrl = parcel.readString();
        this.isAd = parcel.readString();
        this.countOfProducts = parcel.readString();
        this.haveLocation = parcel.readString();
        this.categoryType = parcel.readString();
        this.isAllowToAdd = parcel.readInt();
        this.catSmallImg = parcel.readString();
        this.bidCategoryName = parcel.readString();
        this.spanCount = parcel.readInt();
        this.isPlanCategory = parcel.readInt();
        this.backgroundColor = parcel.readString();
        // CategoryTags' own class loader is passed so the nested parcelable can be instantiated; a
        // null categoryTags that was written is read back as null.
        this.categoryTags = (CategoryTags) parcel.readParcelable(CategoryTags.class.getClassLoader());
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public int getAllDataIncluded() {
        return this.allDataIncluded;
    }

    public String getBackgroundColor() {
        return this.backgroundColor;
    }

    public String getBannerFixed() {
        return this.isBannerFixed;
    }

    public String getBidCategoryName() {
        return this.bidCategoryName;
    }

    public String getBidRedirectId() {
        return this.bidRedirectId;
    }

    public int getCatId() {
        return this.id;
    }

    /** In the older side menu a category is a NORMAL row that expands to its sub categories. */
    @Override
    public LeftMenuItemType getType() {
        return LeftMenuItemType.NORMAL;
    }

    @Override
    public String getText() {
        // The menu text is catName, not catNameArabic or catNameEnglish, so the row shows
        // whichever name was set or parcelled.
        return getCatName();
    }

    public String getCatImgUrl() {
        return this.imgUrl;
    }

    public String getCatName() {
        return this.catName;
    }

    public String getCatNameArabic() {
        return this.catNameArabic;
    }

    public String getCatNameEnglish() {
        return this.catNameEnglish;
    }

    public String getCatSmallImg() {
        return this.catSmallImg;
    }

    public List<CategoryAdvertiseType> getCategoryAdvertiseTypes() {
        return this.categoryAdvertiseTypes;
    }

    public CategoryTags getCategoryTags() {
        return this.categoryTags;
    }

    public String getCategoryType() {
        return this.categoryType;
    }

    public String getCountOfProducts() {
        return this.countOfProducts;
    }

    public String getHaveLocation() {
        return this.haveLocation;
    }

    public String getIsAd() {
        return this.isAd;
    }

    public int getIsAllowToAdd() {
        return this.isAllowToAdd;
    }

    public int getIsHasChild() {
        return this.isHasChild;
    }

    public int getIsPlanCategory() {
        return this.isPlanCategory;
    }

    public String getMonetaryValue() {
        return this.monetaryValue;
    }

    public String getPackageTag() {
        return this.packageTag;
    }

    public String getPackageText() {
        return this.packageText;
    }

    public String getPackagesErrorMessage() {
        return this.packagesErrorMessage;
    }

    public int getProductFilterType() {
        return this.productFilterType;
    }

    public String getShowroomCatId() {
        return this.showroomCatId;
    }

    public int getSpanCount() {
        return this.spanCount;
    }

    public ArrayList<SubCategoryAdvertiseType> getSubCategoryAdvertiseTypes() {
        return this.subCategoryAdvertiseTypes;
    }

    public List<SubCategory> getSubCategoryList() {
        return this.subCategoryList;
    }

    public List<Category> getSubSubSubCategoryList() {
        return this.SubSubSubCategoryList;
    }

    public void setAllDataIncluded(int allDataIncluded) {
        this.allDataIncluded = allDataIncluded;
    }

    public void setBackgroundColor(String str) {
        this.backgroundColor = str;
    }

    public void setBannerFixed(String isBannerFixed) {
        this.isBannerFixed = isBannerFixed;
    }

    public void setBidCategoryName(String str) {
        this.bidCategoryName = str;
    }

    public void setBidRedirectId(String str) {
        this.bidRedirectId = str;
    }

    public void setCatId(int id) {
        this.id = id;
    }

    public void setCatImgUrl(String str) {
        this.imgUrl = str;
    }

    public void setCatName(String str) {
        this.catName = str;
    }

    public void setCatNameArabic(String str) {
        this.catNameArabic = str;
    }

    public void setCatNameEnglish(String str) {
        this.catNameEnglish = str;
    }

    public void setCatSmallImg(String str) {
        this.catSmallImg = str;
    }

    public void setCategoryAdvertiseTypes(List<CategoryAdvertiseType> list) {
        this.categoryAdvertiseTypes = list;
    }

    public void setCategoryTags(CategoryTags categoryTags) {
        this.categoryTags = categoryTags;
    }

    public void setCategoryType(String str) {
        this.categoryType = str;
    }

    public void setCountOfProducts(String str) {
        this.countOfProducts = str;
    }

    public void setHaveLocation(String str) {
        this.haveLocation = str;
    }

    public void setIsAd(String str) {
        this.isAd = str;
    }

    public void setIsAllowToAdd(int i) {
        this.isAllowToAdd = i;
    }

    public void setIsHasChild(int i) {
        this.isHasChild = i;
    }

    public void setIsPlanCategory(int i) {
        this.isPlanCategory = i;
    }

    public void setMonetaryValue(String str) {
        this.monetaryValue = str;
    }

    public void setPackageTag(String str) {
        this.packageTag = str;
    }

    public void setPackageText(String str) {
        this.packageText = str;
    }

    public void setPackagesErrorMessage(String str) {
        this.packagesErrorMessage = str;
    }

    public void setProductFilterType(int i) {
        this.productFilterType = i;
    }

    public void setShowroomCatId(String str) {
        this.showroomCatId = str;
    }

    public void setSpanCount(int i) {
        this.spanCount = i;
    }

    public void setSubCategoryAdvertiseTypes(ArrayList<SubCategoryAdvertiseType> arrayList) {
        this.subCategoryAdvertiseTypes = arrayList;
    }

    /**
     * The ArrayList argument itself is stored, so later changes to the caller's list show through
     * getSubCategoryList.
     */
    public void setSubCategoryIdList(ArrayList<SubCategory> arrayList) {
        this.subCategoryList = arrayList;
    }

    public void setSubSubSubCategoryIdList(ArrayList<Category> arrayList) {
        this.SubSubSubCategoryList = arrayList;
    }

    /**
     * Adapters that call toString show catName; a category made with the no-arg constructor and
     * never named returns null here.
     */
    public String toString() {
        return this.catName;
    }

    /**
     * Writes the 18 parcelled fields in the order readFromParcel reads them and passes the flags i
     * on to categoryTags. A new parcelled field has to go at the same position in both methods.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.id);
        parcel.writeInt(this.productFilterType);
        parcel.writeInt(this.isHasChild);
        parcel.writeString(this.catName);
        parcel.writeString(this.catNameArabic);
        parcel.writeString(this.catNameEnglish);
        parcel.writeString(this.imgUrl);
        parcel.writeString(this.isAd);
        parcel.writeString(this.countOfProducts);
        parcel.writeString(this.haveLocation);
        parcel.writeString(this.categoryType);
        parcel.writeInt(this.isAllowToAdd);
        parcel.writeString(this.catSmallImg);
        parcel.writeString(this.bidCategoryName);
        parcel.writeInt(this.spanCount);
        parcel.writeInt(this.isPlanCategory);
        parcel.writeString(this.backgroundColor);
        parcel.writeParcelable(this.categoryTags, i);
    }
}
