package com.applozic.mobicomkit.uiwidgets.people;

import com.dravemex.models.MyProductPageListDataModel;
import com.dravemex.models.MyProductListItemEnum;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

/**
 * Profile data passed between components as a Parcelable and shown as one entry in product-page
 * lists.
 */
public class User implements Parcelable, MyProductPageListDataModel {

    /**
     * Android looks up this field by the name CREATOR to rebuild User objects from a Parcel.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
    private String email;
    private int userId;
    private String userCountryCode;
    private String userNumber;
    private String userName;
    private String userToken;
    private String userLanguage;
    private String userProductsLanguage;
    private String userPhoto;
    private String userNumberOfAds;
    private String isCompnany;
    private String userShortDescription;
    private String AddProductsLanguage;
    private int UpdateTime;
    public String latitude;
    public String longitude;
    /**
     * These initial values only hold for objects made with new User(); readFromParcel overwrites
     * every field, so a null written out comes back as null.
     */
    public String locationName = "";
    private String userProfileUrl = "";
    private String isFollowed = "1";
    private String followers = "0";
    private String following = "0";


    public User() {

    }

    private User(Parcel in) {
        readFromParcel(in);
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public String getUserNumberOfAds() {
        return userNumberOfAds;
    }

    public void setUserNumberOfAds(String userNumberOfAds) {
        this.userNumberOfAds = userNumberOfAds;
    }

    public String getUserShortDescription() {
        return userShortDescription;
    }

    public void setUserShortDescription(String userShortDescription) {
        this.userShortDescription = userShortDescription;
    }

    public String getIsCompnany() {
        return isCompnany;
    }

    public void setIsCompnany(String isCompnany) {
        this.isCompnany = isCompnany;
    }


    public String getUserProfileUrl() {
        return userProfileUrl;
    }

    public void setUserProfileUrl(String userProfileUrl) {
        this.userProfileUrl = userProfileUrl;
    }


    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserCountryCode() {
        return userCountryCode;
    }

    public void setUserCountryCode(String userCountryCode) {
        this.userCountryCode = userCountryCode;
    }

    public String getUserNumber() {
        return userNumber;
    }

    public void setUserNumber(String userNumber) {
        this.userNumber = userNumber;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getUserLanguage() {
        return userLanguage;
    }

    public void setUserLanguage(String userLanguage) {
        this.userLanguage = userLanguage;
    }

    public String getUserProductsLanguage() {
        return userProductsLanguage;
    }

    /**
     * Reports the device's default locale language, not the stored userLanguage.
     */
    public String getAppLanguge() {
        return Locale.getDefault().getLanguage();

    }

    /**
     * Returns "ar", "en" or "aren" unchanged. Expects userProductsLanguage to be non-null;
     * getStoredUser supplies "aren" when nothing is saved.
     */
    public String getCurrentUserProductsLanguage() {
        if (userProductsLanguage.equals("ar")) {
            return "ar";
        } else if (userProductsLanguage.equals("en")) {
            return "en";
        } else if (userProductsLanguage.equals("aren")) {
            return "aren";
        } else {
            // Unknown setting: follow the device language
            if (Locale.getDefault().getLanguage().equals("ar")) {
                return "ar";
            } else {
                return "en";
            }
        }
    }

    public String getAddProductsLanguage() {
        // Null and empty both mean no choice was made, so "aren" is returned; any other value
        // passes through as set.
        if (AddProductsLanguage == null || AddProductsLanguage.equalsIgnoreCase("")) {
            return "aren";
        } else {
            return AddProductsLanguage;
        }
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserProductLanguage(String userProductsLanguage) {
        this.userProductsLanguage = userProductsLanguage;
    }
    public void setAddProductLanguage(String ProductsLanguage) {
        this.AddProductsLanguage = ProductsLanguage;
    }

    public int getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(int updateTime) {
        UpdateTime = updateTime;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public MyProductListItemEnum getItemType() {
        // Marks this object as the profile entry when it is mixed into a product-page list.
        return MyProductListItemEnum.USER_PROFILE;
    }

    /**
     * Field order and types must match writeToParcel exactly, because a Parcel is read back by
     * position. A new field has to go in at the same place in both methods.
     */
    private void readFromParcel(Parcel in) {
        this.UpdateTime = in.readInt();
        this.userId = in.readInt();
        this.userCountryCode = in.readString();
        this.userNumber = in.readString();
        this.userName = in.readString();
        this.userToken = in.readString();
        this.userLanguage = in.readString();
        this.userProductsLanguage = in.readString();
        this.userPhoto = in.readString();
        this.userNumberOfAds = in.readString();
        this.userShortDescription = in.readString();
        this.AddProductsLanguage = in.readString();
        this.email = in.readString();
        this.latitude = in.readString();
        this.longitude = in.readString();
        this.locationName = in.readString();
        this.userProfileUrl = in.readString();
        this.isCompnany = in.readString();
        this.isFollowed = in.readString();
        this.followers = in.readString();
        this.following = in.readString();
    }

    /**
     * Writes two ints, then nineteen strings. Keep this sequence in step with readFromParcel.
     */
    @Override
    public void writeToParcel(Parcel out, int arg1) {
        out.writeInt(UpdateTime);
        out.writeInt(userId);
        out.writeString(userCountryCode);
        out.writeString(userNumber);
        out.writeString(userName);
        out.writeString(userToken);
        out.writeString(userLanguage);
        out.writeString(userProductsLanguage);
        out.writeString(userPhoto);
        out.writeString(userNumberOfAds);
        out.writeString(userShortDescription);
        out.writeString(AddProductsLanguage);
        out.writeString(email);
        out.writeString(latitude);
        out.writeString(longitude);
        out.writeString(locationName);
        out.writeString(userProfileUrl);
        out.writeString(isCompnany);
        out.writeString(isFollowed);
        out.writeString(followers);
        out.writeString(following);


    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getIsFollowed() {
        return isFollowed;
    }

    public void setIsFollowed(String isFollowed) {
        this.isFollowed = isFollowed;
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
}
