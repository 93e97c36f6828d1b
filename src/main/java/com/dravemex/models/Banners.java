/*
 * Serializable holder for one banner's data: phone and tablet images, an optional video, ad and
 * counter strings, product, category and website links, the posting user and a click type. It
 * holds no logic beyond getters and setters, and every setter stores its argument as given, null
 * included.
 */
package com.dravemex.models;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the serialization id is computed from the class structure.
 * Adding, removing or retyping a field makes instances serialized earlier unreadable.
 */
public class Banners implements Serializable {
    private String id;
    /**
     * These string fields start as "", so their getters return an empty string until a setter
     * runs. id, isAd, likeCount, commentCount, isInternal, productMainImage and categoryName have
     * no initial value and return null.
     */
    private String bannerImage = "";
    private String tabletImage = "";
    private String isAd;
    private String likeCount;
    private String categoryId = "";
    private String commentCount;
    /**
     * The numeric fields start at 0, including userId, which is a long even though id is a String.
     */
    private int isSimpleView = 0;
    private String isInternal;
    private String productWebsiteUrl = "";
    private String productId = "";
    private String productMainImage;
    private String mainType = "";
    private String bannerVideo = "";
    private String userNumber = "";
    private long userId = 0L;
    private String categoryName;
    private int clickType = 0;

    public String getBannerImage() {
        return this.bannerImage;
    }

    public String getBannerVideo() {
        return this.bannerVideo;
    }

    public String getCategoryId() {
        return this.categoryId;
    }

    public String getCategoryName() {
        return this.categoryName;
    }

    public int getClickType() {
        return this.clickType;
    }

    public String getCommentCount() {
        return this.commentCount;
    }

    public String getId() {
        return this.id;
    }

    public String getIsAd() {
        return this.isAd;
    }

    public String getIsInternal() {
        return this.isInternal;
    }

    public int getIsSimpleView() {
        return this.isSimpleView;
    }

    public String getLikeCount() {
        return this.likeCount;
    }

    public String getMainType() {
        return this.mainType;
    }

    public String getProductId() {
        return this.productId;
    }

    public String getProductMainImage() {
        return this.productMainImage;
    }

    public String getProductWebsiteUrl() {
        return this.productWebsiteUrl;
    }

    public String getTabletImage() {
        return this.tabletImage;
    }

    public long getUserId() {
        return this.userId;
    }

    public String getUserNumber() {
        return this.userNumber;
    }

    /**
     * A setter can still put null into a field that started as "", so callers cannot count on
     * these getters being non-null.
     */
    public void setBannerImage(String bannerImage) {
        this.bannerImage = bannerImage;
    }

    public void setBannerVideo(String bannerVideo) {
        this.bannerVideo = bannerVideo;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setClickType(int clickType) {
        this.clickType = clickType;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsAd(String isAd) {
        this.isAd = isAd;
    }

    public void setIsInternal(String isInternal) {
        this.isInternal = isInternal;
    }

    public void setIsSimpleView(int isSimpleView) {
        this.isSimpleView = isSimpleView;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public void setMainType(String mainType) {
        this.mainType = mainType;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductMainImage(String productMainImage) {
        this.productMainImage = productMainImage;
    }

    public void setProductWebsiteUrl(String productWebsiteUrl) {
        this.productWebsiteUrl = productWebsiteUrl;
    }

    public void setTabletImage(String tabletImage) {
        this.tabletImage = tabletImage;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserNumber(String userNumber) {
        this.userNumber = userNumber;
    }
}
