/*
 * Wraps one private SharedPreferences file behind a lazily built singleton; the static
 * session-token helpers go through getInstance, and the instance methods read and write single
 * keys with asynchronous writes. Settings texts come from one JSON string under the settings key,
 * which is parsed on each lookup.
 */
package com.eltavik.ecomm.other;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * The shop's own preference store: the shop account (id, name, e-mail, mobile, token), the shop
 * session token, the cart count and the shop settings.
 */
public class ECommSharedPreferencesHelper {

    public static final String PREFS_NAME = "ecomm_shopping_prefs";

    /** Keys of the shop account. */
    public static final class SharedPreferencesKeys {
        /**
         * Stored values are found only by these strings, so changing one leaves data saved under
         * the old string unreachable.
         */
        public static final String USER_ID = "userId";
        public static final String USER_NAME = "userName";
        public static final String USER_EMAIL = "userEmail";
        public static final String USER_MOBILE_CODE = "userMobileCode";
        public static final String USER_MOBILE_NUMBER = "userMobileNumber";
        public static final String USER_TOKEN = "userToken";
        public static final String SESSION_TOKEN = "laravel_session";
        public static final String CART_COUNT = "CART_COUNT";

        private SharedPreferencesKeys() {
        }
    }

    private static ECommSharedPreferencesHelper instance;

    private final SharedPreferences preferences;

    private ECommSharedPreferencesHelper(Context context) {
        // The application context is kept, so the singleton does not hold the Activity or Service
        // that first asked for it.
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two threads cannot both see null and build two instances; only the first
     * call's context is ever used.
     */
    public static synchronized ECommSharedPreferencesHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ECommSharedPreferencesHelper(context);
        }
        return instance;
    }

    /** The shop session token ("" before the shop session was opened). */
    public static String getSessionToken(Context context) {
        return getInstance(context).getString(SharedPreferencesKeys.SESSION_TOKEN, "");
    }

    public static void setSessionToken(String sessionToken, Context context) {
        getInstance(context).setString(SharedPreferencesKeys.SESSION_TOKEN, sessionToken);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void setString(String key, String value) {
        // apply writes to disk in the background; reads in this process see the value at once.
        preferences.edit().putString(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void setInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public void setBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * One text of the shop settings ("app_settings_config") by its key, which already carries the
     * language suffix; the default when it is missing or empty.
     */
    public String getStringFromSettingPage(String key, String defaultValue) {
        String json = preferences.getString(AppConstants.ATTR_APP_SETTING_CONFIG, "");
        if (TextUtils.isEmpty(json)) {
            return defaultValue;
        }
        try {
            // e.g. settings {"k":"v"} with key k give v; a missing key or empty text falls back to
            // the default.
            String value = new JSONObject(json).optString(key, "");
            return TextUtils.isEmpty(value) ? defaultValue : value;
        } catch (Exception e) {
            // Malformed JSON is logged and answered with the default instead of throwing to the
            // caller.
            e.printStackTrace();
            return defaultValue;
        }
    }

    /** Forgets the shop account, its session and its cart count. */
    public void logoutUser(Context context) {
        // CART_COUNT is set to 0 rather than removed, so readers get 0 whatever default they pass;
        // the settings and any other keys survive the logout.
        preferences.edit()
                .remove(SharedPreferencesKeys.USER_ID)
                .remove(SharedPreferencesKeys.USER_NAME)
                .remove(SharedPreferencesKeys.USER_EMAIL)
                .remove(SharedPreferencesKeys.USER_MOBILE_CODE)
                .remove(SharedPreferencesKeys.USER_MOBILE_NUMBER)
                .remove(SharedPreferencesKeys.USER_TOKEN)
                .remove(SharedPreferencesKeys.SESSION_TOKEN)
                .putInt(SharedPreferencesKeys.CART_COUNT, 0)
                .apply();
    }
}
