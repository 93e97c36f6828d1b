/*
 * Holds a user profile's fields and is Parcelable, so it can be passed between Android components.
 * It also marks itself as a USER_PROFILE row for lists that mix profiles with ads. Most fields are
 * plain setter and getter pairs. Two getters derive a value: getCurrentUserProductsLanguage
 * resolves the stored product language to "ar" or "en", and getAddProductsLanguage falls back to
 * "aren". CREATOR rebuilds an instance through the private Parcel constructor, which reads the
 * fields in the order writeToParcel wrote them.
 */
package com.dravemex.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

public class User implements Parcelable, MyProductPageListDataModel {
	/**
	 * Parcelled as the first int, ahead of userId.
	 */
	private int UpdateTime;
	private int userId;
	private String userName;
	private String userNumber;
	private String userCountryCode;
	private String userToken;
	private String userLanguage;
	private String userProductsLanguage; // ar, en, aren
	private String AddProductsLanguage;
	private String userPhoto;
	private String userNumberOfAds;
	private String userShortDescription;
	private String isCompnany;
	private String email;
	/**
	 * These three are public but also have accessors. locationName starts as "", but a parcelled
	 * copy takes whatever value was written.
	 */
	public String latitude;
	public String longitude;
	public String locationName = "";
	private String userProfileUrl = "";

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

	public User() {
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

	public String getUserToken() {
		return userToken;
	}

	public String getUserLanguage() {
		return userLanguage;
	}

	public String getUserProductsLanguage() {
		return userProductsLanguage;
	}

	/**
	 * Maps "ar" to "ar" and "en" to "en". "aren" follows the device locale: "ar" gives "ar" and
	 * anything else, e.g. "fr", gives "en". Any other stored value gives "en". equals is called on
	 * the field, so it must be set before this is called.
	 */
	public String getCurrentUserProductsLanguage() {
		String currentUserLang = "en";
		if (userProductsLanguage.equals("ar"))
			currentUserLang = "ar";
		else if (userProductsLanguage.equals("en"))
			currentUserLang = "en";
		else if (userProductsLanguage.equals("aren")) {
			if (Locale.getDefault().getLanguage().equals("ar"))
				currentUserLang = "ar";
			else
				currentUserLang = "en";
		}
		return currentUserLang;
	}

	public String getAddProductsLanguage() {
		String currentUserLang = "aren";
		// Null or "" yields "aren"; any other value, e.g. "ar", is returned unchanged.
		return AddProductsLanguage == null
				|| AddProductsLanguage.equalsIgnoreCase("") ? currentUserLang
				: AddProductsLanguage;
	}

	public void setUserNumber(String userNumber) {
		this.userNumber = userNumber;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public void setUserLanguage(String userLanguage) {
		this.userLanguage = userLanguage;
	}

	/**
	 * Sets the value that getUserProductsLanguage and getCurrentUserProductsLanguage read.
	 */
	public void setUserProductLanguage(String userProductsLanguage) {
		this.userProductsLanguage = userProductsLanguage;
	}

	public void setAddProductLanguage(String ProductsLanguage) {
		this.AddProductsLanguage = ProductsLanguage;
	}

	public void setUpdateTime(int updateTime) {
		this.UpdateTime = updateTime;
	}

	public int getUpdateTime() {
		return UpdateTime;
	}

	/**
	 * Android calls createFromParcel to rebuild a User and newArray to size arrays of them.
	 */
	public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
		public User createFromParcel(Parcel in) {
			return new User(in);
		}

		public User[] newArray(int size) {
			return new User[size];
		}
	};

	private User(Parcel in) {
		// Runs the default constructor first so the field initialisers apply, then overwrites
		// every field from the parcel.
		this();
		readFromParcel(in);
	}

	@Override
	public MyProductListItemEnum getItemType() {
		// Always USER_PROFILE, so a list can tell this row from ADS rows.
		return MyProductListItemEnum.USER_PROFILE;
	}

	@Override
	public int describeContents() {
		// 0 means the parcel carries no file descriptors.
		return 0;
	}

	// Must read fields in the same order writeToParcel writes them
	private void readFromParcel(Parcel in) {
		// Layout is two ints followed by sixteen strings.
		UpdateTime = in.readInt();
		userId = in.readInt();
		userCountryCode = in.readString();
		userNumber = in.readString();
		userName = in.readString();
		userToken = in.readString();
		userLanguage = in.readString();
		userProductsLanguage = in.readString();
		userPhoto = in.readString();
		userNumberOfAds = in.readString();
		userShortDescription = in.readString();
		AddProductsLanguage = in.readString();
		email = in.readString();
		latitude = in.readString();
		longitude = in.readString();
		locationName = in.readString();
		userProfileUrl = in.readString();
		isCompnany = in.readString();
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Adding a field means inserting its write here and its read at the same position in
		// readFromParcel; a mismatch shifts every later field.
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
}
