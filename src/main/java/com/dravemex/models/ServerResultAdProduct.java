/*
 * Carries one server reply that lists ad products together with details of the user they belong
 * to, such as name, contact, location, follower counts, block state and repost package. Every
 * field is set and read through plain accessors, and only getProducts adds logic, replacing a
 * missing list with an empty one. The nested UserRepostPackage groups the repost package values,
 * and the class extends CommonModel.
 */
package com.dravemex.models;

import java.util.ArrayList;
import java.util.List;

public class ServerResultAdProduct extends CommonModel {

    private List<AdProduct> products;



    /**
     * All ten of these strings start as null, so readers must handle a missing value; latitude and
     * longitide are held as text, not numbers.
     */
    private String userNumberofAds, userName, userCountry, userPhoto, userNumber, latitude, longitide, userShortDescription, userEmail, locationName;


    /**
     * Counts such as followers and following are held as strings and start at "0" rather than
     * null.
     */
    private String followers = "0";
    /**
     * Only isFollowed gets the initial "1" here; isCompany has no initializer and stays null until
     * set.
     */
    private String isCompany, isFollowed = "1";
    /**
     * Flags in this class are string values such as "0" and "1" rather than booleans, except
     * isAgent, which is an int starting at 0.
     */
    private String isUserBlocked = "0";

    private UserRepostPackage repostPackage;
    private String repostDaysMustPass;
    private String following = "0";
    /**
     * userId is a primitive long, so an unset id reads as 0 rather than null.
     */
    private long userId;
    private int isAgent = 0;
    /**
     * Starts as an empty string, unlike the other user strings, so getUserProfileUrl returns null
     * only if setUserProfileUrl was given null.
     */
    private String userProfileUrl = "";

    public String getFollowers() {
        return followers;
    }

    public String getFollowing() {
        return following;
    }

    public int getIsAgent() {
        return isAgent;
    }

    public String getIsCompany() {
        return isCompany;
    }

    public String getIsFollowed() {
        return isFollowed;
    }

    public String getIsUserBlocked() {
        return isUserBlocked;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLocationName() {
        return locationName;
    }

    public String getLongitide() {
        return longitide;
    }

    public List<AdProduct> getProducts() {
        // When products is null, a new empty ArrayList is returned on each call and not stored, so
        // items added to it never reach this object; a list that was set is returned as the same
        // reference.
        return products == null ? new ArrayList<>() : products;
    }

    public String getRepostDaysMustPass() {
        return repostDaysMustPass;
    }

    public UserRepostPackage getRepostPackage() {
        return repostPackage;
    }

    public String getUserCountry() {
        return userCountry;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserNumber() {
        return userNumber;
    }

    public String getUserNumberofAds() {
        return userNumberofAds;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public String getUserProfileUrl() {
        return userProfileUrl;
    }

    public String getUserShortDescription() {
        return userShortDescription;
    }

    public void setFollowers(String followers) {
        this.followers = followers;
    }

    public void setFollowing(String following) {
        this.following = following;
    }

    public void setIsAgent(int isAgent) {
        this.isAgent = isAgent;
    }

    public void setIsCompany(String isCompany) {
        this.isCompany = isCompany;
    }

    public void setIsFollowed(String isFollowed) {
        this.isFollowed = isFollowed;
    }

    public void setIsUserBlocked(String isUserBlocked) {
        this.isUserBlocked = isUserBlocked;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public void setLongitide(String longitide) {
        this.longitide = longitide;
    }

    public void setProducts(List<AdProduct> products) {
        this.products = products;
    }

    public void setRepostDaysMustPass(String repostDaysMustPass) {
        this.repostDaysMustPass = repostDaysMustPass;
    }

    public void setRepostPackage(UserRepostPackage repostPackage) {
        this.repostPackage = repostPackage;
    }

    public void setUserCountry(String userCountry) {
        this.userCountry = userCountry;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserNumber(String userNumber) {
        this.userNumber = userNumber;
    }

    public void setUserNumberofAds(String userNumberofAds) {
        this.userNumberofAds = userNumberofAds;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public void setUserProfileUrl(String userProfileUrl) {
        this.userProfileUrl = userProfileUrl;
    }

    public void setUserShortDescription(String userShortDescription) {
        this.userShortDescription = userShortDescription;
    }

    /**
     * A non-static inner class, so creating one in code needs an enclosing ServerResultAdProduct
     * instance; endAt and startAt are kept as strings, not parsed dates.
     */
    public class UserRepostPackage {
        private String days;
        private String description;
        private long packageId;
        private String name;
        private String endAt;
        private String startAt;

        public String getEndAt() {
            return endAt;
        }

        public String getName() {
            return name;
        }

        public void setEndAt(String endAt) {
            this.endAt = endAt;
        }

        public void setName(String name) {
            this.name = name;
        }


    }
}
