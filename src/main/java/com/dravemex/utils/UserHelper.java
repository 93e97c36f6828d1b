package com.dravemex.utils;

import com.beldetro.pro.uikit.SharedPreferencesHelper;

import com.dravemex.models.User;

/**
 * This will be the helper class to manage logged user data
 */
public class UserHelper {

    private static String userNumber=null ;
    public static void setUserLoad(boolean isLoaded){

        SharedPreferencesHelper.getInstance().setBoolean("USER_LOAD", isLoaded);
    }

    public static boolean isUserLoad(){
        return SharedPreferencesHelper.getInstance().getBoolean("USER_LOAD",false);

    }

    /**
     * Copies the profile into preferences. The first five fields are written as given, possibly
     * null; the rest become "" when null. USER_NUMBER is stored here as Base64, as in
     * saveUserNumber and as the app's other UserHelper stores it, and getUserNumber returns a
     * plain value as is only when it is exactly 8 characters long.
     */
    public static void saveUser(User user){

        SharedPreferencesHelper.getInstance().setString("USER_NAME", user.getUserName());
        SharedPreferencesHelper.getInstance().setString("USER_PHOTO", user.getUserPhoto());
        SharedPreferencesHelper.getInstance().setString("USER_NUMBER_OF_ADS", user.getUserNumberOfAds());
        SharedPreferencesHelper.getInstance().setString("USER_SHORT_DES", user.getUserShortDescription());
        SharedPreferencesHelper.getInstance().setString("USER_EMAIL", user.getEmail());
        SharedPreferencesHelper.getInstance().setString("USER_NUMBER", user.getUserNumber()!=null? com.beldetro.pro.uikit.UserHelper.encryptString(user.getUserNumber()):"");
        userNumber = null;
        SharedPreferencesHelper.getInstance().setString("USER_TOKEN", user.getUserToken() != null ? user.getUserToken() : "");
        SharedPreferencesHelper.getInstance().setString("USER_ISCOMPANY", user.getIsCompnany() != null ? user.getIsCompnany() : "");
        SharedPreferencesHelper.getInstance().setString("USER_PROFILE_URL", user.getUserProfileUrl() != null ? user.getUserProfileUrl() : "");
        SharedPreferencesHelper.getInstance().setString("LATITUDE", user.getLatitude() != null ? user.getLatitude() : "");
        SharedPreferencesHelper.getInstance().setString("LONGITUDE", user.getLongitude() != null ? user.getLongitude() : "");
        SharedPreferencesHelper.getInstance().setString("LOCATION_NAME", user.getLocationName() != null ? user.getLocationName() : "");

    }

    public static void saveUserName(String userName){

        SharedPreferencesHelper.getInstance().setString("USER_NAME", userName);

    }

    public static void saveUpdateTime(int updateTime){

        SharedPreferencesHelper.getInstance().setInt("UPDATE_TIME",updateTime);
    }

    public static  void  saveUserCountryCode(String countryCode){

        SharedPreferencesHelper.getInstance().setString("COUNTRY_CODE", countryCode);
    }

    public static void saveUserId(String userId){

        SharedPreferencesHelper.getInstance().setString("USER_ID", userId);

    }

    /**
     * Stores the number as Base64, as the app's other UserHelper does for the same key. A null
     * number writes nothing and the previous value stays. The in-memory cache used by
     * getUserNumber is cleared here.
     */
    public static void saveUserNumber(String userNumber){

        String encrypedString = com.beldetro.pro.uikit.UserHelper.encryptString(userNumber);
        UserHelper.userNumber = null;

        if (encrypedString != null)
            SharedPreferencesHelper.getInstance().setString("USER_NUMBER", encrypedString);
    }

    public static void saveUserToken(String userToken){

        SharedPreferencesHelper.getInstance().setString("USER_TOKEN", userToken);

    }

    public static void saveUserLanguage(String userLanguage){

        SharedPreferencesHelper.getInstance().setString("USER_LANGUAGE", userLanguage);

    }
    public static void saveUserProductsLanguage(String userProductLanguage){

        SharedPreferencesHelper.getInstance().setString("LANGUAGE_PRODUCTS", userProductLanguage);

    }
    public static void saveAddLanguageProducts(String ProductLanguage){

        SharedPreferencesHelper.getInstance().setString("ADD_PRODUCTS_LANGUAGE", ProductLanguage);

    }

    public static void saveNotificationConfirmationEditAds(boolean status_appear){

        SharedPreferencesHelper.getInstance().setStatus("status_appear", status_appear);

    }

    public static void saveFilterSortByValue(int lat_sort_by_value){

        SharedPreferencesHelper.getInstance().setInt("LAST_SORT_BY_Value", lat_sort_by_value);

    }

    /**
     * Returns 0 when no sort value has been saved.
     */
    public static int getFilterSortByValue(){
        return SharedPreferencesHelper.getInstance().getInt("LAST_SORT_BY_Value",0);
    }

    public static void saveLastUpdateTimeForCitiesValue(int lat_update_time_for_cities_value){

        SharedPreferencesHelper.getInstance().setInt("LAST_UPDATE_TIME_For_CITIES", lat_update_time_for_cities_value);

    }

    /**
     * Returns 0 when no update time for cities has been saved.
     */
    public static int getLastUpdateTimeForCitiesValue(){
        return SharedPreferencesHelper.getInstance().getInt("LAST_UPDATE_TIME_For_CITIES",0);
    }

    public static boolean NotificationIsAppeared(){
        return SharedPreferencesHelper.getInstance().getBoolean("status_appear",false);
    }
    /**
     * Builds a User from preferences. The id is always 1 and USER_ID is not read. Defaults when a
     * key is absent: company flag "1", latitude and longitude "1", number of ads "0", user name
     * and token null.
     */
    public static User getStoredUser(){
        User u=new User();

            u.setUserCountryCode(SharedPreferencesHelper.getInstance().getString("COUNTRY_CODE", ""));

        u.setUserId(1);

        u.setUserName(SharedPreferencesHelper.getInstance().getString("USER_NAME", null));
        u.setUpdateTime(SharedPreferencesHelper.getInstance().getInt("UPDATE_TIME",0));

        u.setUserNumber(getUserNumber());

        u.setUserToken(SharedPreferencesHelper.getInstance().getString("USER_TOKEN", null));

        u.setUserLanguage(SharedPreferencesHelper.getInstance().getString("USER_LANGUAGE", null));
        u.setUserProductLanguage(SharedPreferencesHelper.getInstance().getString("LANGUAGE_PRODUCTS", ""));
        u.setAddProductLanguage(SharedPreferencesHelper.getInstance().getString("ADD_PRODUCTS_LANGUAGE", null));
        u.setUserPhoto(SharedPreferencesHelper.getInstance().getString("USER_PHOTO", null));
        u.setUserNumberOfAds(SharedPreferencesHelper.getInstance().getString("USER_NUMBER_OF_ADS","0"));
        u.setUserShortDescription(SharedPreferencesHelper.getInstance().getString("USER_SHORT_DES",""));
        u.setEmail(SharedPreferencesHelper.getInstance().getString("USER_EMAIL",""));
        u.setIsCompnany(SharedPreferencesHelper.getInstance().getString("USER_ISCOMPANY","1"));
        u.setUserProfileUrl(SharedPreferencesHelper.getInstance().getString("USER_PROFILE_URL",""));
        u.setLatitude(SharedPreferencesHelper.getInstance().getString("LATITUDE","1"));
        u.setLocationName(SharedPreferencesHelper.getInstance().getString("LOCATION_NAME",""));
        u.setLongitude(SharedPreferencesHelper.getInstance().getString("LONGITUDE","1"));
        return  u;
    }

    /**
     * Returns the number from a process-wide cache once one has been decrypted; otherwise it reads
     * USER_NUMBER. Gives "" when nothing is stored; a stored value that is not Base64 comes back
     * as it is.
     */
    private static String getUserNumber() {

        if (userNumber != null) {

            return userNumber;
        } else {

            String number = SharedPreferencesHelper.getInstance().getString("USER_NUMBER", null);

            if(number==null){
                return  "";
            }
            // An 8-character value is a plain, unencrypted number
            else if(number.length()==8){
                // Plain values are not cached, so each call reads preferences again.
                return number;
            }
            else {
                if (number != null) {
                    // Only a decrypted value is cached. saveUser and saveUserNumber clear the cache
                    // when they write USER_NUMBER.
                    userNumber = com.beldetro.pro.uikit.UserHelper.decryptString(number);

                    if (userNumber != null) {

                        return userNumber;
                    }
                }
            }
        }

        return null;
    }

    public static boolean isRegistered(){
        return SharedPreferencesHelper.getInstance().getBoolean("IS_REGISTERED",false);

    }

    public static void setRegistered(boolean isRegistered){

        SharedPreferencesHelper.getInstance().setBoolean("IS_REGISTERED", isRegistered);
    }
}
