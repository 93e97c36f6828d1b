/*
 * Mutable model for one category or banner entry, holding ids, names in two languages, image,
 * video and website links, counters, string and int flags, click types and nested lists of
 * categories, subcategories and advertise types. Only part of this state crosses a Parcel:
 * writeToParcel and readFromParcel handle 27 values in one fixed order, ending with the nested
 * CategoryTags. backgroundColor, spanCount, categories, subCategoryList, categoryAdvertiseTypes,
 * smallImgUrl, bidCategoryName, showroomCatId, bidRedirectId, isBannerFixed, bannerClickType,
 * isFirstOne and isLastOne are not written. A copy rebuilt from a Parcel therefore holds their
 * field initializers, or null where a field has none.
 */
package com.dravemex.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CategoryContainers implements Parcelable {
    /**
     * Both creation paths go through the (Parcel, int) constructor, which discards the int.
     */
    public static final Creator<CategoryContainers> CREATOR = new Creator<CategoryContainers>() {
        @Override
        public CategoryContainers createFromParcel(Parcel in) {
            return new CategoryContainers(in, 0);
        }

        @Override
        public CategoryContainers[] newArray(int size) {
            return new CategoryContainers[size];
        }
    };
    /**
     * id is reached through getCatId/setCatId rather than a getId; all three ints start at 0 and
     * are parceled as the first three values.
     */
    private int id,productFilterType, isHasChild;
    /**
     * isAds starts as the string "1", while catName and name stay null until they are set or read
     * from a Parcel.
     */
    private String catName, name, isAds = "1";
    private String countOfProducts = "0";
    private String name_en;
    private String name_ar;
    private String backgroundColor;
    /**
     * Public and also reachable through isLable()/setLable; it starts at 1 and is parceled as an
     * int.
     */
    public int isLable = 1;
    private String isInternal = "";
    private String imgUrl = "";
    private String likeCount = "0";
    private String commentCount = "0";
    private String categoryName = "";
    private String productId = "";
    private String categoryId = "";
    private String productWebsiteUrl = "";
    private String bannerVideo = "";
    private String bannerId = "";
    private String userNumber = "";
    /**
     * Parceled with writeLong/readLong; reading it with an int call would misalign every value
     * after it.
     */
    private long userId = 0L;
    private String haveLocation = "0";
    private String categoryType;
    private int clicktype = 0;
    /**
     * Stays null until setSubCategoryIdList is called, and it is not parceled.
     */
    private List<SubCategory> subCategoryList;
    /**
     * Starts at 1 and is not parceled, so a rebuilt copy also has 1.
     */
    private int spanCount = 1;

    /**
     * Starts as an empty list, so getCategories returns a non-null list unless a caller sets null;
     * it is not parceled.
     */
    private ArrayList<Category> categories = new ArrayList<>();
    private int isSimpleView = 0;


    /**
     * Returns a field declared further down; field initializers still run before any constructor
     * body, so the declaration order does not change the "" default.
     */
    public String getSmallImgUrl() {
        return smallImgUrl;
    }

    public void setSmallImgUrl(String smallImgUrl) {
        this.smallImgUrl = smallImgUrl;
    }

    /**
     * Neither of these two strings is parceled; both start as "".
     */
    private String smallImgUrl = "";
    private String bidCategoryName = "";


    public String getBidCategoryName() {
        return bidCategoryName;
    }

    public void setBidCategoryName(String bidCategoryName) {
        this.bidCategoryName = bidCategoryName;
    }

    public String getBidRedirectId() {
        return bidRedirectId;
    }

    public void setBidRedirectId(String bidRedirectId) {
        this.bidRedirectId = bidRedirectId;
    }

    public String getShowroomCatId() {
        return showroomCatId;
    }

    public void setShowroomCatId(String showroomCatId) {
        this.showroomCatId = showroomCatId;
    }

    /**
     * Both start as "" and neither is parceled.
     */
    private String showroomCatId = "";
    private String bidRedirectId = "";

    /**
     * isBannerFixed is exposed as getBannerFixed/setBannerFixed and starts as "0"; bannerClickType
     * starts at 0; neither is parceled.
     */
    private String isBannerFixed = "0";
    private int bannerClickType = 0;

    public List<CategoryAdvertiseType> getCategoryAdvertiseTypes() {
        return categoryAdvertiseTypes;
    }

    public void setCategoryAdvertiseTypes(List<CategoryAdvertiseType> categoryAdvertiseTypes) {
        this.categoryAdvertiseTypes = categoryAdvertiseTypes;
    }

    /**
     * Null until setCategoryAdvertiseTypes is called, and it is not parceled.
     */
    private List<CategoryAdvertiseType> categoryAdvertiseTypes;

    /**
     * Written last as a nested Parcelable; a null value is written as a null marker and comes back
     * as null.
     */
    private CategoryTags categoryTags;

    public int getSpanCount() {
        return spanCount;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    /**
     * Both public ints start at 1, have accessors further down and are not parceled.
     */
    public int isFirstOne = 1;
    public int isLastOne = 1;


    /**
     * The int argument is unused and only gives CREATOR a public route to the private Parcel
     * constructor.
     */
    public CategoryContainers(Parcel in, int i) {
        this(in);
    }

    public CategoryContainers() {
    }

    /**
     * Field initializers run before readFromParcel, so fields the Parcel does not carry keep their
     * defaults, for example spanCount 1 and an empty categories list.
     */
    private CategoryContainers(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Must mirror writeToParcel value for value: 27 reads of int, String, long and Parcelable in
     * the written order. Adding a field means inserting it at the same position in both methods.
     */
    private void readFromParcel(Parcel in) {
        id = in.readInt();
        productFilterType=in.readInt();
        isHasChild = in.readInt();
        catName = in.readString();
        imgUrl = in.readString();
        countOfProducts = in.readString();
        name = in.readString();
        isAds = in.readString();
        name_en = in.readString();
        name_ar = in.readString();
        isLable = in.readInt();
        isInternal = in.readString();
        likeCount = in.readString();
        commentCount = in.readString();
        categoryName = in.readString();
        productId = in.readString();
        categoryId = in.readString();
        productWebsiteUrl = in.readString();
        bannerVideo = in.readString();
        bannerId = in.readString();
        userNumber = in.readString();
        userId = in.readLong();
        haveLocation = in.readString();
        categoryType = in.readString();
        isSimpleView = in.readInt();
        clicktype = in.readInt();
        // The class loader of CategoryTags lets the Parcel instantiate the nested object it names.
        categoryTags = in.readParcelable(CategoryTags.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Makes string conversion show the category name; it returns null when catName was never set.
     */
    @Override
    public String toString() {
        return catName;
    }

    /**
     * Writes the 27 values in exactly the order readFromParcel reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(productFilterType);
        dest.writeInt(isHasChild);
        dest.writeString(catName);
        dest.writeString(imgUrl);
        dest.writeString(countOfProducts);
        dest.writeString(name);
        dest.writeString(isAds);
        dest.writeString(name_en);
        dest.writeString(name_ar);
        dest.writeInt(isLable);
        dest.writeString(isInternal);
        dest.writeString(likeCount);
        dest.writeString(commentCount);
        dest.writeString(categoryName);
        dest.writeString(productId);
        dest.writeString(categoryId);
        dest.writeString(productWebsiteUrl);
        dest.writeString(bannerVideo);
        dest.writeString(bannerId);
        dest.writeString(userNumber);
        dest.writeLong(userId);
        dest.writeString(haveLocation);
        dest.writeString(categoryType);
        dest.writeInt(isSimpleView);
        dest.writeInt(clicktype);
        dest.writeParcelable(categoryTags, flags);
    }

    public int getIsLastOne() {
        return isLastOne;
    }

    public void setIsLastOne(int isLastOne) {
        this.isLastOne = isLastOne;
    }

    public int getIsFirstOne() {
        return isFirstOne;
    }

    public void setIsFirstOne(int isFirstOne) {
        this.isFirstOne = isFirstOne;
    }

    public ArrayList<Category> getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<Category> categories) {
        this.categories = categories;
    }


    public int getIsSimpleView() {
        return isSimpleView;
    }

    public void setIsSimpleView(int isSimpleView) {
        this.isSimpleView = isSimpleView;
    }


    public String getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    public int getClicktype() {
        return clicktype;
    }

    public void setClicktype(int clicktype) {
        this.clicktype = clicktype;
    }

    public String getHaveLocation() {
        return haveLocation;
    }

    public void setHaveLocation(String haveLocation) {
        this.haveLocation = haveLocation;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }


    public String getBannerVideo() {
        return bannerVideo;
    }

    public void setBannerVideo(String bannerVideo) {
        this.bannerVideo = bannerVideo;
    }

    public String getBannerId() {
        return bannerId;
    }

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }


    public String getProductWebsiteUrl() {
        return productWebsiteUrl;
    }

    public void setProductWebsiteUrl(String productWebsiteUrl) {
        this.productWebsiteUrl = productWebsiteUrl;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getUserNumber() {
        return userNumber;
    }

    public void setUserNumber(String userNumber) {
        this.userNumber = userNumber;
    }


    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    /**
     * Reads and writes the field named id.
     */
    public int getCatId() {
        return id;
    }

    public void setCatId(int id) {
        this.id = id;
    }


    /**
     * Reads and writes the field named imgUrl.
     */
    public String getCatImgUrl() {
        return imgUrl;
    }

    public void setCatImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getCountOfProducts() {
        return countOfProducts;
    }

    public void setCountOfProducts(String countOfProducts) {
        this.countOfProducts = countOfProducts;
    }


    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }


    public String getIsInternal() {
        return isInternal;
    }

    public void setIsInternal(String isInternal) {
        this.isInternal = isInternal;
    }


    public String getName_en() {
        return name_en;
    }

    public void setName_en(String name_en) {
        this.name_en = name_en;
    }


    public String getName_ar() {
        return name_ar;
    }

    public void setName_ar(String name_ar) {
        this.name_ar = name_ar;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public String getIsAds() {
        return isAds;
    }

    public void setIsAds(String isAds) {
        this.isAds = isAds;
    }


    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }


    /**
     * Returns the int flag itself, not a boolean.
     */
    public int isLable() {
        return isLable;
    }

    public void setLable(int lable) {
        isLable = lable;
    }


    public int getIsHasChild() {
        return isHasChild;
    }

    public void setIsHasChild(int isHasChild) {
        this.isHasChild = isHasChild;
    }

    public List<SubCategory> getSubCategoryList() {
        return subCategoryList;
    }

    /**
     * Stores into subCategoryList; it accepts an ArrayList, while the getter returns it as a List.
     */
    public void setSubCategoryIdList(ArrayList<SubCategory> subCategoryIdList) {
        this.subCategoryList = subCategoryIdList;
    }

    public CategoryTags getCategoryTags() {
        return categoryTags;
    }

    public void setCategoryTags(CategoryTags categoryTags) {
        this.categoryTags = categoryTags;
    }

    public int getProductFilterType() {
        return productFilterType;
    }

    public void setProductFilterType(int productFilterType) {
        this.productFilterType = productFilterType;
    }

    /**
     * Returns the string field isBannerFixed, which starts as "0".
     */
    public String getBannerFixed() {
        return isBannerFixed;
    }

    public void setBannerFixed(String isBannerFixed) {
        this.isBannerFixed = isBannerFixed;
    }

    public int getBannerClickType() {
        return bannerClickType;
    }

    public void setBannerClickType(int bannerClickType) {
        this.bannerClickType = bannerClickType;
    }
}
