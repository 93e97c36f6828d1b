/*
 * Mutable holder with a getter and setter per field, except name_en, name_ar and
 * productSmallImage, which have getters only. Nearly every String starts as "" or "0" rather than
 * null, and icon is the only exception. The int and long fields start at 0. The class holds no
 * logic beyond storing and returning values.
 */
package com.dravemex.models;

import java.util.ArrayList;

/**
 * One group of the home categories response: either a category group (name, icon and the
 * categories in "products") or a banner (isAds "1", with the banner's name, image, target and
 * click type). Screens copy it into a CategoryContainers row. searchIcon is a drawable id set for
 * the search entry the home screen adds itself.
 */
public class CategoryGroup {
    /**
     * Because of the empty-string defaults, these getters return null only after a setter has
     * stored null.
     */
    private String id = "";
    private String name = "";
    /**
     * name_en and name_ar have no setters, so this class never changes them from "".
     */
    private String name_en = "";
    private String name_ar = "";
    /**
     * The only String without a default: getIcon returns null until setIcon runs.
     */
    private String icon;
    /**
     * Stays 0 on groups other than the added search entry, and Android treats 0 as no resource.
     */
    private int searchIcon;
    /**
     * Counts are held as text starting at "0", so any arithmetic on them needs parsing first.
     * likeCount and commentCount below follow the same rule.
     */
    private String countOfProducts = "0";
    /**
     * Starts as an empty list. setCategories replaces the list object, null included.
     */
    private ArrayList<Category> categories = new ArrayList<>();
    /**
     * Defaults to "1", so a group built without setIsAds reads as a banner. A category group has
     * to call setIsAds with another value to leave that state.
     */
    private String isAds = "1";
    private String isInternal = "";
    private String likeCount = "0";
    private String commentCount = "0";
    private String categoryName = "";
    private String productMainImage = "";
    /**
     * Has no setter, so through this class productSmallImage always stays "".
     */
    private String productSmallImage = "";
    private String productId = "";
    private String categoryId = "";
    private String productWebsiteUrl = "";
    private String bannerVideo = "";
    private String userNumber = "";
    /**
     * userId and the int flags below default to 0 until set.
     */
    private long userId;
    private int isSimpleView;
    private int clicktype;
    private int bannerClickType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName_en() {
        return name_en;
    }

    public String getName_ar() {
        return name_ar;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getSearchIcon() {
        return searchIcon;
    }

    public void setSearchIcon(int searchIcon) {
        this.searchIcon = searchIcon;
    }

    public String getCountOfProducts() {
        return countOfProducts;
    }

    public void setCountOfProducts(String countOfProducts) {
        this.countOfProducts = countOfProducts;
    }

    public ArrayList<Category> getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<Category> categories) {
        this.categories = categories;
    }

    public String getIsAds() {
        return isAds;
    }

    public void setIsAds(String isAds) {
        this.isAds = isAds;
    }

    public String getIsInternal() {
        return isInternal;
    }

    public void setIsInternal(String isInternal) {
        this.isInternal = isInternal;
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

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getProductMainImage() {
        return productMainImage;
    }

    public void setProductMainImage(String productMainImage) {
        this.productMainImage = productMainImage;
    }

    public String getProductSmallImage() {
        return productSmallImage;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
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

    public String getBannerVideo() {
        return bannerVideo;
    }

    public void setBannerVideo(String bannerVideo) {
        this.bannerVideo = bannerVideo;
    }

    public String getUserNumber() {
        return userNumber;
    }

    public void setUserNumber(String userNumber) {
        this.userNumber = userNumber;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getIsSimpleView() {
        return isSimpleView;
    }

    public void setIsSimpleView(int isSimpleView) {
        this.isSimpleView = isSimpleView;
    }

    public int getClicktype() {
        return clicktype;
    }

    public void setClicktype(int clicktype) {
        this.clicktype = clicktype;
    }

    public int getBannerClickType() {
        return bannerClickType;
    }

    public void setBannerClickType(int bannerClickType) {
        this.bannerClickType = bannerClickType;
    }
}
