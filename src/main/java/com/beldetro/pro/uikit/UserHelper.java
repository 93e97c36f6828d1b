/*
 * Stores and restores the user's profile, auth tokens and assorted app settings as key/value
 * entries through the SharedPreferencesHelper singleton, with every method static and no state
 * kept apart from that store. saveUser writes a User field by field, getStoredUser rebuilds one
 * with a default for each absent key, and logoutUser overwrites the same keys with empty or zero
 * values, so the three must agree on key names. The phone number passes through encryptString on
 * the way in and decryptString on the way out, and the repost package is kept as Gson JSON. The
 * guest token alone lives in its own "GUEST_PREF" preferences file reached through a Context.
 */
package com.beldetro.pro.uikit;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.gson.Gson;

/**
 * Helper class for managing user preferences
 */
public class UserHelper {

    // ==================== CHAT RELATED METHODS ====================

    public static boolean isRegistered() {
        // The flag is written by setRegistered and reset to false by logoutUser; a store where it
        // was never set reads as false.
        return SharedPreferencesHelper.getInstance().getBoolean("IS_REGISTERED", false);
    }

    public static void setRegistered(boolean value) {
        SharedPreferencesHelper.getInstance().setBoolean("IS_REGISTERED", value);
    }

    public static void setChatLogin(boolean status) {
        SharedPreferencesHelper.getInstance().setBoolean("CHAT_LOGIN", status);
    }

    // ==================== USER PROFILE METHODS ====================

    public static void saveUser(User user) {
        // Writes only profile keys; the registered flag, access and refresh tokens, expiry and
        // update time have their own setters and are left unchanged here.
        SharedPreferencesHelper sp = SharedPreferencesHelper.getInstance();
        
        sp.setString("USER_NAME", user.getUserName());
        sp.setLong("USER_ID", user.getUserId());
        sp.setString("USER_PHOTO", user.getUserPhoto());
        sp.setString("USER_NUMBER_OF_ADS", user.getUserNumberOfAds());
        sp.setString("USER_SHORT_DES", user.getUserShortDescription());
        sp.setString("USER_EMAIL", user.getEmail());
        
        // A null country code is written as "", matching the "" default that getStoredUser and
        // getUserCountryCode use when reading.
        if (user.getUserCountryCode() != null) {
            sp.setString("COUNTRY_CODE", user.getUserCountryCode());
        } else {
            sp.setString("COUNTRY_CODE", "");
        }
        
        // The number is stored in Base64 form via encryptString, e.g. "12" is written as "MTI=",
        // and getUserNumber decodes it again; a null number is written as "" without encoding.
        sp.setString("USER_NUMBER", user.getUserNumber() != null ? encryptString(user.getUserNumber()) : "");
        sp.setString("USER_TOKEN", user.getUserToken() != null ? user.getUserToken() : "");
        sp.setString("USER_ISCOMPANY", user.getIsCompnany() != null ? user.getIsCompnany() : "");
        sp.setString("USER_PROFILE_URL", user.getUserProfileUrl() != null ? user.getUserProfileUrl() : "");
        sp.setString("LATITUDE", user.getLatitude() != null ? user.getLatitude() : "");
        sp.setString("LONGITUDE", user.getLongitude() != null ? user.getLongitude() : "");
        sp.setString("LOCATION_NAME", user.getLocationName() != null ? user.getLocationName() : "");
        sp.setString("isFollow", user.getIsFollowed());
        sp.setString("following", user.getFollowing());
        sp.setString("followers", user.getFollowers());
        sp.setString("repostDaysMustPass", user.getRepostDaysMustPass());
        // Gson turns the package into JSON; a null package becomes the text "null", which
        // getActiveRepostPackage parses back to null.
        String json = new Gson().toJson(user.getActiveRepostPackage());
        sp.setString("repostPackageData", json);
        
        // Save agent status
        sp.setInt("isAgent", user.getIsAgent());
    }

    /**
     * Builds a new User on each call, with the default given here for any key never written, e.g.
     * LATITUDE, LONGITUDE and USER_ISCOMPANY fall back to "1". UPDATE_TIME and the three language
     * keys are not written by saveUser; they come from saveUpdateTime, saveUserLanguage,
     * saveUserProductsLanguage and saveAddLanguageProducts.
     */
    public static User getStoredUser() {
        User user = new User();
        SharedPreferencesHelper sp = SharedPreferencesHelper.getInstance();
        
        user.setUserCountryCode(sp.getString("COUNTRY_CODE", ""));
        user.setUserName(sp.getString("USER_NAME", null));
        user.setUpdateTime(sp.getInt("UPDATE_TIME", 0));
        // Goes through getUserNumber so the User holds the decoded number rather than the stored
        // Base64 text.
        user.setUserNumber(getUserNumber());
        user.setUserId(sp.getLong("USER_ID", 0));
        user.setUserToken(sp.getString("USER_TOKEN", null));
        user.setUserLanguage(sp.getString("USER_LANGUAGE", null));
        user.setUserProductLanguage(sp.getString("LANGUAGE_PRODUCTS_NEW", "aren"));
        user.setAddProductLanguage(sp.getString("ADD_PRODUCTS_LANGUAGE", null));
        user.setUserPhoto(sp.getString("USER_PHOTO", null));
        user.setUserNumberOfAds(sp.getString("USER_NUMBER_OF_ADS", "0"));
        user.setUserShortDescription(sp.getString("USER_SHORT_DES", ""));
        user.setEmail(sp.getString("USER_EMAIL", ""));
        user.setIsCompnany(sp.getString("USER_ISCOMPANY", "1"));
        user.setUserProfileUrl(sp.getString("USER_PROFILE_URL", ""));
        user.setLatitude(sp.getString("LATITUDE", "1"));
        user.setLocationName(sp.getString("LOCATION_NAME", ""));
        user.setLongitude(sp.getString("LONGITUDE", "1"));
        user.setIsFollowed(sp.getString("isFollow", "0"));
        user.setFollowing(sp.getString("following", "0"));
        user.setFollowers(sp.getString("followers", "0"));
        user.setRepostDaysMustPass(sp.getString("repostDaysMustPass", "0"));
        // With no package saved, the "" default reaches Gson, which returns null for empty input,
        // so the User then has no active package.
        user.setActiveRepostPackage(getActiveRepostPackage(sp.getString("repostPackageData", "")));
        
        // Get agent status
        user.setIsAgent(sp.getInt("isAgent", 0));
        
        return user;
    }

    /**
     * Overwrites each profile and token key with "" or 0 rather than removing it, and also resets
     * the registered flag, agent status and notification count. Language, update-time,
     * category-time, filter, USER_LOAD and CHAT_LOGIN keys keep their values, as does the guest
     * token in its separate file.
     */
    public static void logoutUser() {
        SharedPreferencesHelper sp = SharedPreferencesHelper.getInstance();
        sp.setString("USER_NAME", "");
        sp.setString("USER_PHOTO", "");
        sp.setString("USER_NUMBER_OF_ADS", "");
        sp.setString("USER_SHORT_DES", "");
        sp.setString("USER_EMAIL", "");
        sp.setString("COUNTRY_CODE", "");
        sp.setString("USER_NUMBER", "");
        sp.setLong("USER_ID", 0);
        sp.setString("USER_TOKEN", "");
        sp.setString("USER_ISCOMPANY", "");
        sp.setString("USER_PROFILE_URL", "");
        sp.setString("LATITUDE", "");
        sp.setString("LONGITUDE", "");
        sp.setString("LOCATION_NAME", "");
        sp.setString("isFollow", "");
        sp.setString("following", "");
        sp.setString("followers", "");
        sp.setString("repostDaysMustPass", "");
        sp.setString("repostPackageData", "");
        sp.setBoolean("IS_REGISTERED", false);
        
        // Clear token related data
        sp.setString("ACCESS_TOKEN", "");
        sp.setString("REFRESH_TOKEN", "");
        sp.setLong("TOKEN_EXPIRE_TIME", 0);
        
        // Clear agent status
        sp.setInt("isAgent", 0);
        
        // The notification count is reset to the text "0", not to "" like the other string keys.
        sp.setString("PREFERENCE_NOTIFCATION_COUNT", "0");
    }

    public static boolean isUserLoad() {
        return SharedPreferencesHelper.getInstance().getBoolean("USER_LOAD", false);
    }

    public static void setUserLoad(boolean status) {
        SharedPreferencesHelper.getInstance().setBoolean("USER_LOAD", status);
    }

    /**
     * Parses with a new Gson instance; null or empty input gives null, and malformed JSON makes
     * Gson throw, which is not caught here.
     */
    public static User.RepostBoosterPackage getActiveRepostPackage(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, User.RepostBoosterPackage.class);
    }

    /**
     * Uses the same key as saveUser, so only the package is replaced and the rest of the stored
     * profile stays as it is.
     */
    public static void setActiveRepostPackage(User.RepostBoosterPackage data) {
        SharedPreferencesHelper sp = SharedPreferencesHelper.getInstance();
        String json = new Gson().toJson(data);
        sp.setString("repostPackageData", json);
    }

    // ==================== TOKEN MANAGEMENT METHODS ====================

    public static String getAccessToken() {
        // Access token, refresh token and expiry each sit under their own key, all three cleared
        // by logoutUser; unset values read as "" or 0.
        return SharedPreferencesHelper.getInstance().getString("ACCESS_TOKEN", "");
    }

    public static void saveAccessToken(String accessToken) {
        SharedPreferencesHelper.getInstance().setString("ACCESS_TOKEN", accessToken);
    }

    public static String getRefreshToken() {
        return SharedPreferencesHelper.getInstance().getString("REFRESH_TOKEN", "");
    }

    public static void saveRefreshToken(String refreshToken) {
        SharedPreferencesHelper.getInstance().setString("REFRESH_TOKEN", refreshToken);
    }

    public static long getExpireTime() {
        return SharedPreferencesHelper.getInstance().getLong("TOKEN_EXPIRE_TIME", 0);
    }

    public static void saveExpireTime(long expireTime) {
        SharedPreferencesHelper.getInstance().setLong("TOKEN_EXPIRE_TIME", expireTime);
    }

    /**
     * Reads from the private "GUEST_PREF" file instead of the helper's store, which is why
     * logoutUser leaves it in place; returns "" when none was saved.
     */
    public static String getGuestToken(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("GUEST_PREF", Context.MODE_PRIVATE);
        return sharedPreferences.getString("GUEST_TOKEN", "");
    }

    public static void saveGuestToken(String guestToken, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("GUEST_PREF", Context.MODE_PRIVATE);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a following getGuestToken already sees the new value.
        sharedPreferences.edit().putString("GUEST_TOKEN", guestToken).apply();
    }

    // ==================== BASE64 ENCODING METHODS ====================

    public static String encryptString(String inputString) {
        // Converts the text to UTF-8 bytes and then to Base64 with NO_WRAP, so the result has no
        // line breaks. A null input throws inside the try and comes back as null; e.g. "12"
        // becomes "MTI=".
        try {
            byte[] data = inputString.getBytes("UTF-8");
            return Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return inputString;
        }
    }

    public static String decryptString(String inputString) {
        try {
            // Reverses encryptString; text that is not valid Base64 makes decode throw, and the
            // catch then hands the input back unchanged.
            byte[] data = Base64.decode(inputString, Base64.NO_WRAP);
            return new String(data, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return inputString;
        }
    }

    // ==================== NOTIFICATION METHODS ====================

    public static boolean NotificationIsAppeared() {
        return SharedPreferencesHelper.getInstance().getBoolean("status_appear", false);
    }

    public static void saveNotificationConfirmationEditAds(boolean status) {
        // Writes status_appear through setStatus; NotificationIsAppeared reads the same key with a
        // false default.
        SharedPreferencesHelper.getInstance().setStatus("status_appear", status);
    }

    // ==================== LOCATION/CATEGORY METHODS ====================

    public static int getLastUpdateTimeForCategoryCode() {
        // Kept under the key LAST_UPDATE_TIME_FOR_COUNTRY_CODE as it stands, reading 0 when never
        // saved; the model-list and cities times below use their own keys with the same 0 default.
        return SharedPreferencesHelper.getInstance().getInt("LAST_UPDATE_TIME_FOR_COUNTRY_CODE", 0);
    }

    public static void saveLastUpdateTimeForCategoryCode(int status) {
        SharedPreferencesHelper.getInstance().setInt("LAST_UPDATE_TIME_FOR_COUNTRY_CODE", status);
    }

    public static int getLastUpdateTimeForModelListValue() {
        return SharedPreferencesHelper.getInstance().getInt("LAST_UPDATE_TIME_For_MODEL_LIST", 0);
    }

    public static void saveLastUpdateTimeForModelListValue(int status) {
        SharedPreferencesHelper.getInstance().setInt("LAST_UPDATE_TIME_For_MODEL_LIST", status);
    }

    public static int getLastUpdateTimeForCitiesValue() {
        return SharedPreferencesHelper.getInstance().getInt("LAST_UPDATE_TIME_For_CITIES", 0);
    }

    public static void saveLastUpdateTimeForCitiesValue(int status) {
        SharedPreferencesHelper.getInstance().setInt("LAST_UPDATE_TIME_For_CITIES", status);
    }

    // ==================== LANGUAGE METHODS ====================

    public static int getLanguageTranslationValue() {
        // Stored as an int under LAST_LANGUAGE_COUNT, reading 0 until first saved.
        return SharedPreferencesHelper.getInstance().getInt("LAST_LANGUAGE_COUNT", 0);
    }

    public static void saveLanguageTranslationValue(int status) {
        SharedPreferencesHelper.getInstance().setInt("LAST_LANGUAGE_COUNT", status);
    }

    /**
     * These three setters fill USER_LANGUAGE, LANGUAGE_PRODUCTS_NEW and ADD_PRODUCTS_LANGUAGE,
     * which getStoredUser reads with the defaults null, "aren" and null.
     */
    public static void saveUserLanguage(String currentAdsLanguage) {
        SharedPreferencesHelper.getInstance().setString("USER_LANGUAGE", currentAdsLanguage);
    }

    public static void saveUserProductsLanguage(String currentLanguageToGetProducts) {
        SharedPreferencesHelper.getInstance().setString("LANGUAGE_PRODUCTS_NEW", currentLanguageToGetProducts);
    }

    public static void saveAddLanguageProducts(String addNewLanguageProducts) {
        SharedPreferencesHelper.getInstance().setString("ADD_PRODUCTS_LANGUAGE", addNewLanguageProducts);
    }

    // ==================== FILTER METHODS ====================

    public static int getFilterSortByValue() {
        // Reads 0 when no sort value has been saved yet.
        return SharedPreferencesHelper.getInstance().getInt("LAST_SORT_BY_VALUE", 0);
    }

    public static void saveFilterSortByValue(int status) {
        SharedPreferencesHelper.getInstance().setInt("LAST_SORT_BY_VALUE", status);
    }

    // ==================== UTILITY METHODS ====================

    public static long getUserId() {
        // Reads 0 when no user was ever saved and after logoutUser, which writes 0 to USER_ID.
        return SharedPreferencesHelper.getInstance().getLong("USER_ID", 0);
    }

    public static String getUserCountryCode() {
        return SharedPreferencesHelper.getInstance().getString("COUNTRY_CODE", "");
    }

    public static void saveUserCountryCode(String countryCode) {
        SharedPreferencesHelper.getInstance().setString("COUNTRY_CODE", countryCode);
    }

    public static String getUserNumber() {
        // The null default tells apart a key that was never written, which returns "" without
        // decoding; any stored text is passed to decryptString.
        String encryptedNumber = SharedPreferencesHelper.getInstance().getString("USER_NUMBER", null);
        if (encryptedNumber == null) return "";
        return decryptString(encryptedNumber);
    }

    public static void saveUserName(String userName) {
        SharedPreferencesHelper.getInstance().setString("USER_NAME", userName);
    }

    public static void saveUserId(long userId) {
        SharedPreferencesHelper.getInstance().setLong("USER_ID", userId);
    }

    public static void saveUserToken(String userToken) {
        SharedPreferencesHelper.getInstance().setString("USER_TOKEN", userToken);
    }

    public static void saveUpdateTime(int updateTime) {
        SharedPreferencesHelper.getInstance().setInt("UPDATE_TIME", updateTime);
    }

    public static void saveUserNumber(String userNumber) {
        // encryptString returns null only for a null userNumber, so a null number skips the write
        // and leaves the previously stored value in place.
        String encryptedNumber = encryptString(userNumber);
        if (encryptedNumber != null) {
            SharedPreferencesHelper.getInstance().setString("USER_NUMBER", encryptedNumber);
        }
    }
}
