/*
 * Keeps the signed-in user's profile, session flags, tokens and a few list preferences in
 * persistent key-value storage through the SharedPreferencesHelper singleton, using static save
 * and get pairs keyed by fixed string names. saveUser writes a whole User at once, and
 * getStoredUser rebuilds one from the same keys, filling in defaults for missing entries. The
 * phone number is stored Base64-encoded and decoded on read by getUserNumber. The guest token goes
 * to a separate preferences file through a passed Context, and setAppThemeColor applies the day or
 * night theme and tints the status bar from it.
 */
package com.applozic.mobicomkit.uiwidgets.people;

import com.beldetro.pro.uikit.SharedPreferencesHelper;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Base64;
import android.util.TypedValue;

import com.beldetro.pro.uikit.LocaleHelper;
import com.applozic.mobicomkit.uiwidgets.R;

public class UserHelper {

    /**
     * Holds the last number decoded by getUserNumber; it is only written there.
     */
    private static String userNumber;

    /**
     * isUserLoad reads false for this flag until it has been set here.
     */
    public static void setUserLoad(boolean status) {
        SharedPreferencesHelper.getInstance().setBoolean("USER_LOAD", status);
    }

    public static boolean isUserLoad() {
        return SharedPreferencesHelper.getInstance().getBoolean("USER_LOAD", false);
    }

    /**
     * Some fields are written without a null check, while others fall back to "" or a fixed
     * country code when the getter returns null. The number is Base64-encoded first, so "12" is
     * stored as "MTI=". The keys must match those read in getStoredUser, or the values will not
     * come back.
     */
    public static void saveUser(final User user) {
        SharedPreferencesHelper.getInstance().setString("USER_NAME", user.getUserName());
        SharedPreferencesHelper.getInstance().setString("USER_PHOTO", user.getUserPhoto());
        SharedPreferencesHelper.getInstance().setString("USER_NUMBER_OF_ADS", user.getUserNumberOfAds());
        SharedPreferencesHelper.getInstance().setString("USER_SHORT_DES", user.getUserShortDescription());
        SharedPreferencesHelper.getInstance().setString("USER_EMAIL", user.getEmail());
        SharedPreferencesHelper.getInstance().setString("COUNTRY_CODE",user.getUserCountryCode() !=null ? user.getUserCountryCode() : "00974");
        SharedPreferencesHelper.getInstance().setString("USER_NUMBER",user.getUserNumber() != null ? encryptString(user.getUserNumber()) : "");
        SharedPreferencesHelper.getInstance().setString("USER_TOKEN",user.getUserToken() != null ? user.getUserToken() : "");
        SharedPreferencesHelper.getInstance().setString("USER_ISCOMPANY",user.getIsCompnany() != null ? user.getIsCompnany() : "");
        SharedPreferencesHelper.getInstance().setString("USER_PROFILE_URL",user.getUserProfileUrl() != null ? user.getUserProfileUrl() : "");
        SharedPreferencesHelper.getInstance().setString("LATITUDE",user.getLatitude() != null ? user.getLatitude() : "");
        SharedPreferencesHelper.getInstance().setString("LONGITUDE",user.getLongitude() != null ? user.getLongitude() : "");
        SharedPreferencesHelper.getInstance().setString("LOCATION_NAME",user.getLocationName() != null ? user.getLocationName() : "");
        SharedPreferencesHelper.getInstance().setString("isFollow",user.getIsFollowed());
        SharedPreferencesHelper.getInstance().setString("following",user.getFollowing());
        SharedPreferencesHelper.getInstance().setString("followers",user.getFollowers());

    }
    public static void saveUserName(String userName) {
        SharedPreferencesHelper.getInstance().setString("USER_NAME",userName);
    }
    public static void saveUpdateTime(int time) {
        SharedPreferencesHelper.getInstance().setInt("UPDATE_TIME",time);
    }
    public static void saveUserCountryCode(String userCode) {
        SharedPreferencesHelper.getInstance().setString("COUNTRY_CODE",userCode);
    }
    public static void saveUserId(String userId) {
        SharedPreferencesHelper.getInstance().setString("USER_ID",userId);
    }

    /**
     * A null number makes getBytes throw inside encryptString, which catches it and returns null.
     * The null check then skips the write, so any earlier stored number stays.
     */
    public static void saveUserNumber(String useNumber) {

        String encryptString = encryptString(useNumber);
        if (encryptString != null) {
            SharedPreferencesHelper.getInstance().setString("USER_NUMBER",encryptString);
        }
    }

    public static void saveUserToken(String userToken) {
        SharedPreferencesHelper.getInstance().setString("USER_TOKEN",userToken);

    }

    public static void saveUserLanguage(String userLanguage) {
        SharedPreferencesHelper.getInstance().setString("USER_LANGUAGE",userLanguage);
    }

    public static void saveUserProductsLanguage(String userProductLanguage) {
        SharedPreferencesHelper.getInstance().setString("LANGUAGE_PRODUCTS_NEW",userProductLanguage);
    }

    public static void saveAddLanguageProducts(String ProductLanguage) {
        SharedPreferencesHelper.getInstance().setString("ADD_PRODUCTS_LANGUAGE",ProductLanguage);
    }

    public static void saveNotificationConfirmationEditAds(boolean status_appear) {
        SharedPreferencesHelper.getInstance().setStatus("status_appear",status_appear);
    }

    /**
     * The sort choice persists across launches; getFilterSortByValue gives 0 when it was never
     * saved.
     */
    public static void saveFilterSortByValue(int lat_sort_by_value) {
        SharedPreferencesHelper.getInstance().setInt("LAST_SORT_BY_Value",lat_sort_by_value);
    }

    public static int getFilterSortByValue() {
        return SharedPreferencesHelper.getInstance().getInt("LAST_SORT_BY_Value",0);
    }

    /**
     * The value is stored as an int under its own key; the getter below returns 0 until it is
     * first saved.
     */
    public static void saveLastUpdateTimeForCitiesValue(int last_update_time_for_cities_value) {
        SharedPreferencesHelper.getInstance().setInt("LAST_UPDATE_TIME_For_CITIES",last_update_time_for_cities_value);
    }

    public static int getLastUpdateTimeForCitiesValue() {
        return SharedPreferencesHelper.getInstance().getInt("LAST_UPDATE_TIME_For_CITIES",0);
    }

    /**
     * Reads the flag under "status_appear", giving false when it is absent.
     */
    public static boolean NotificationIsAppeared() {
        return SharedPreferencesHelper.getInstance().getBoolean("status_appear",false);
    }

    /**
     * Each field is read with its own default. On a fresh install this gives "0" for counts and
     * follow fields, "1" for coordinates and the company flag, and "" for several text fields.
     * Name, token, user language, add-product language and photo stay null.
     */
    public static User getStoredUser() {
        User user = new User();
        user.setUserCountryCode(SharedPreferencesHelper.getInstance().getString("COUNTRY_CODE",""));
        // The id is the one the sign-in stores, a long under "USER_ID"; 1 when none is stored.
        user.setUserId((int) SharedPreferencesHelper.getInstance().getLong("USER_ID", 1));
        user.setUserName(SharedPreferencesHelper.getInstance().getString("USER_NAME",null));
        user.setUpdateTime(SharedPreferencesHelper.getInstance().getInt("UPDATE_TIME",0));

        // Goes through getUserNumber so the stored Base64 text comes back decoded.
        user.setUserNumber(getUserNumber());

        user.setUserToken(SharedPreferencesHelper.getInstance().getString("USER_TOKEN",null));

        user.setUserLanguage((SharedPreferencesHelper.getInstance().getString("USER_LANGUAGE", null)));

        // Falls back to a fixed language code when none is saved.
        user.setUserProductLanguage(SharedPreferencesHelper.getInstance().getString("LANGUAGE_PRODUCTS_NEW","aren"));
        user.setAddProductLanguage(SharedPreferencesHelper.getInstance().getString("ADD_PRODUCTS_LANGUAGE",null));
        user.setUserPhoto(SharedPreferencesHelper.getInstance().getString("USER_PHOTO",null));
        user.setUserNumberOfAds(SharedPreferencesHelper.getInstance().getString("USER_NUMBER_OF_ADS","0"));
        user.setUserShortDescription(SharedPreferencesHelper.getInstance().getString("USER_SHORT_DES",""));
        user.setEmail(SharedPreferencesHelper.getInstance().getString("USER_EMAIL",""));
        user.setIsCompnany(SharedPreferencesHelper.getInstance().getString("USER_ISCOMPANY","1"));
        user.setUserProfileUrl(SharedPreferencesHelper.getInstance().getString("USER_PROFILE_URL",""));
        user.setLatitude(SharedPreferencesHelper.getInstance().getString("LATITUDE","1"));
        user.setLocationName(SharedPreferencesHelper.getInstance().getString("LOCATION_NAME",""));
        user.setLongitude(SharedPreferencesHelper.getInstance().getString("LONGITUDE","1"));
        user.setIsFollowed(SharedPreferencesHelper.getInstance().getString("isFollow","0"));
        user.setFollowing(SharedPreferencesHelper.getInstance().getString("following","0"));
        user.setFollowers(SharedPreferencesHelper.getInstance().getString("followers","0"));

        return user;
    }

    /**
     * Returns "" when nothing is stored, and otherwise the decoded text, so "MTI=" gives "12".
     * Text that fails to decode is returned unchanged, because decryptString falls back to its
     * input.
     */
    public static String getUserNumber() {

        String storedNumber = SharedPreferencesHelper.getInstance().getString("USER_NUMBER",null);

        if (storedNumber == null) {
            return "";
        } else if (storedNumber != null) {
            String decryptString = decryptString(storedNumber);
            // The decoded value is cached in the static field on each read.
            userNumber = decryptString;
            if (decryptString != null) {
                return decryptString;
            } else {
                return null;
            }
        }

        return null;
    }

    public static boolean isRegistered() {
        return SharedPreferencesHelper.getInstance().getBoolean("IS_REGISTERED", false);
    }

    /**
     * The registration flag is kept separately from the chat login flag below; both read false
     * until set.
     */
    public static void setRegistered(final boolean registered) {
        SharedPreferencesHelper.getInstance().setBoolean("IS_REGISTERED", registered);
    }

    public static boolean isChatLogin() {
        return SharedPreferencesHelper.getInstance().getBoolean("CHAT_LOGIN", false);
    }

    public static void setChatLogin(final boolean loggedIn) {
        SharedPreferencesHelper.getInstance().setBoolean("CHAT_LOGIN", loggedIn);
    }

    // Base64 encoding only; the text is not actually encrypted
    public static String encryptString(String strNormalText) {
        // NO_WRAP keeps the output free of line breaks, so it is stored as one plain string. On
        // any failure the input is returned as is, so a null input comes back null.
        try {
            return Base64.encodeToString(strNormalText.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return strNormalText;
        }
    }

    public static String decryptString(String strEncryptedText) {
        try {
            // Uses the same Base64 alphabet as encryptString, so the pair round-trips. Any input
            // that makes decoding throw is returned unchanged rather than raising an error.
            byte[] strInByteArray = Base64.decode(strEncryptedText, Base64.NO_WRAP);
            return new String(strInByteArray, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return strEncryptedText;
        }
    }

    /**
     * The access and refresh tokens are plain strings; their getters return "" when nothing is
     * stored.
     */
    public static void saveAccessToken(String access_token){
        SharedPreferencesHelper.getInstance().setString("ACCESS_TOKEN",access_token);
    }
    public static void saveRefreshToken(String refresh_token){
        SharedPreferencesHelper.getInstance().setString("REFRESH_TOKEN",refresh_token);
    }
    public static String getAccessToken(){
       return SharedPreferencesHelper.getInstance().getString("ACCESS_TOKEN","");
    }
    public static String getRefreshToken(){
        return SharedPreferencesHelper.getInstance().getString("REFRESH_TOKEN","");
    }
    /**
     * Stored exactly as passed. getExpireTime returns 0 when none has been saved; whether the
     * value is a duration or a point in time depends on the caller.
     */
    public static void saveExpireTime(long expires_in){
        SharedPreferencesHelper.getInstance().setLong("TOKEN_EXPIRE_TIME",expires_in);
    }
    public static long getExpireTime(){
        return SharedPreferencesHelper.getInstance().getLong("TOKEN_EXPIRE_TIME",0L);
    }

    /**
     * Written to its own GUEST_PREF file through the given Context rather than through
     * SharedPreferencesHelper. apply() commits the edit asynchronously, so the method returns
     * before the disk write.
     */
    public static void saveGuestToken(String guestToken , Context context){
        context.getSharedPreferences("GUEST_PREF",Context.MODE_PRIVATE).edit().putString("GUEST_TOKEN",guestToken).apply();
    }
    public static String getGuestToken(Context context){
        return context.getSharedPreferences("GUEST_PREF",Context.MODE_PRIVATE).getString("GUEST_TOKEN","");
    }

    /**
     * colorTh is a theme attribute id, not a color. The theme is set first so that the attribute
     * resolves against the day or night theme just chosen.
     */
    public static void setAppThemeColor(Activity context, int colorTh) {
        if (LocaleHelper.isNightMode(context)) {
            context.setTheme(R.style.DarkTheme);
        } else {
            context.setTheme(R.style.LightTheme);
        }
        // Window.setStatusBarColor exists only from API 21, so older devices keep their default
        // bar. Passing true to resolveAttribute follows references, so data holds the final color
        // value.
        if (Build.VERSION.SDK_INT >= 21) {
            TypedValue typedValue = new TypedValue();
            context.getTheme().resolveAttribute(colorTh, typedValue, true);
            context.getWindow().setStatusBarColor(typedValue.data);
        }
    }
}
