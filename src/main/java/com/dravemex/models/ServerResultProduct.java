/*
 * Holds a product-list reply: the ads plus the profile fields of the user they belong to, on top
 * of whatever CommonModel holds. Most flags and counts are strings, and several carry defaults so
 * a reply that omits them still reads as a plain value. getProducts is the only accessor here with
 * a null fallback; reference fields without an initializer stay null until set.
 */
package com.dravemex.models;

import com.beldetro.pro.uikit.User;

import java.util.ArrayList;
import java.util.List;

/**
 * A product-list response: the ads and, for a user's own or a seller's list, that user's profile.
 * Flags and counts are the server's strings ("0"/"1"), as in ServerResultAdProduct.
 */
public class ServerResultProduct extends CommonModel {

    private String lastUpdateTime;
    private List<Product> products;
    /**
     * One declaration for ten text fields, none with a default, so each of their getters returns
     * null until its setter runs.
     */
    private String userNumberofAds, userName, userCountry, userPhoto, userNumber, latitude, longitide,
            userShortDescription, userEmail, locationName;
    /**
     * Follower counts default to "0", so a reply without them parses as zero instead of failing on
     * null.
     */
    private String followers = "0";
    private String following = "0";
    private String isCompany;
    /**
     * Defaults to "1", unlike isUserBlocked's "0", so a reply that omits it reads as already
     * followed.
     */
    private String isFollowed = "1";
    private String isUserBlocked = "0";
    /**
     * An int flag among string flags: compare it with 1, not "1".
     */
    private int isAgent = 0;
    /**
     * A primitive long, so it reads 0 when the reply never sets it.
     */
    private long userId;
    /**
     * Defaults to "" so it is not null unless setUserProfileUrl was passed null.
     */
    private String userProfileUrl = "";
    private String repostDaysMustPass;
    /**
     * Null when the reply carries no repost package.
     */
    private User.RepostBoosterPackage repostPackage;

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    /**
     * Never null: with no list set, an empty one is returned.
     */
    public List<Product> getProducts() {
        // The fallback list is a new one on each call and is not stored, so items added to it are
        // lost and products stays null; e.g. two calls on an empty reply return two different
        // empty lists.
        return products == null ? new ArrayList<>() : products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    public String getUserNumberofAds() {
        return userNumberofAds;
    }

    public void setUserNumberofAds(String userNumberofAds) {
        this.userNumberofAds = userNumberofAds;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserCountry() {
        return userCountry;
    }

    public void setUserCountry(String userCountry) {
        this.userCountry = userCountry;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public String getUserNumber() {
        return userNumber;
    }

    public void setUserNumber(String userNumber) {
        this.userNumber = userNumber;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitide() {
        return longitide;
    }

    public void setLongitide(String longitide) {
        this.longitide = longitide;
    }

    public String getUserShortDescription() {
        return userShortDescription;
    }

    public void setUserShortDescription(String userShortDescription) {
        this.userShortDescription = userShortDescription;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getFollowers() {
        return followers;
    }

    public void setFollowers(String followers) {
        this.followers = followers;
    }

    public String getFollowing() {
        return following;
    }

    public void setFollowing(String following) {
        this.following = following;
    }

    public String getIsCompany() {
        return isCompany;
    }

    public void setIsCompany(String isCompany) {
        this.isCompany = isCompany;
    }

    public String getIsFollowed() {
        return isFollowed;
    }

    public void setIsFollowed(String isFollowed) {
        this.isFollowed = isFollowed;
    }

    public String getIsUserBlocked() {
        return isUserBlocked;
    }

    public void setIsUserBlocked(String isUserBlocked) {
        this.isUserBlocked = isUserBlocked;
    }

    public int getIsAgent() {
        return isAgent;
    }

    public void setIsAgent(int isAgent) {
        this.isAgent = isAgent;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserProfileUrl() {
        return userProfileUrl;
    }

    public void setUserProfileUrl(String userProfileUrl) {
        this.userProfileUrl = userProfileUrl;
    }

    public String getRepostDaysMustPass() {
        return repostDaysMustPass;
    }

    public void setRepostDaysMustPass(String repostDaysMustPass) {
        this.repostDaysMustPass = repostDaysMustPass;
    }

    public User.RepostBoosterPackage getRepostPackage() {
        return repostPackage;
    }

    public void setRepostPackage(User.RepostBoosterPackage repostPackage) {
        this.repostPackage = repostPackage;
    }
}
