package com.beldetro.pro.uikit;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The app's one preference store, the file "qatar_auction_prefs". App.onCreate calls init, so
 * getInstance() needs no context. Settings that arrive as JSON (the app settings page, the ad
 * settings, the account tips) are kept as strings and parsed on read.
 */
public class SharedPreferencesHelper {

    public static final String PREFS_NAME = "qatar_auction_prefs";

    private static SharedPreferencesHelper instance;

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    private SharedPreferencesHelper(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new SharedPreferencesHelper(context);
        }
    }

    /** App.onCreate calls init first; before that there is no file to read, and this throws. */
    public static synchronized SharedPreferencesHelper getInstance() {
        if (instance == null) {
            throw new IllegalStateException("SharedPreferencesHelper used before App.onCreate");
        }
        return instance;
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void setString(String key, String value) {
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

    public void setLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void setBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /** Same as setBoolean; the notification-confirmation flag is saved through it. */
    public void setStatus(String key, boolean status) {
        setBoolean(key, status);
    }

    /** The list is kept as a JSON array; null when nothing is stored under the key. */
    public ArrayList<String> getStringArrayList(String key) {
        String json = preferences.getString(key, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, new TypeToken<ArrayList<String>>() { }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void setStringArrayList(String key, ArrayList<String> list) {
        preferences.edit().putString(key, gson.toJson(list)).apply();
    }

    /**
     * The app settings saved by AppSettingsSaver ("app_settings_config"). Missing or unreadable
     * settings give a model holding its defaults.
     */
    public AppSettingConfigModel parseAppSettingModel() {
        String json = preferences.getString(AppConstants.ATTR_APP_SETTING_CONFIG, "");
        if (!TextUtils.isEmpty(json)) {
            try {
                AppSettingConfigModel model = gson.fromJson(json, AppSettingConfigModel.class);
                if (model != null) {
                    return model;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new AppSettingConfigModel();
    }

    /**
     * One text of the app settings page by its key (keys already carry the language suffix, e.g.
     * "shop_tab_en"); the default when the key is missing or empty.
     */
    public String getStringFromSettingPage(String key, String defaultValue) {
        return optString(preferences.getString(AppConstants.ATTR_APP_SETTING_CONFIG, ""), key, defaultValue);
    }

    /** An ad setting (unit id or on/off flag) from the saved ad settings. */
    public String getAppAdsId(String key, String defaultValue) {
        String value = optString(preferences.getString(AppConstants.ATTR_APP_ADS_SETTINGS, ""), key, null);
        return value != null ? value : preferences.getString(key, defaultValue);
    }

    /**
     * The per-category page texts ("mzad_subcategory_page_text") from the saved text settings, or
     * from the app settings when no text settings were saved. Empty when neither holds them.
     */
    public ArrayList<MzadSubCatPageTextModel.MzadSubcategoryPageText> getStringFromMzadTextSettings() {
        String json = preferences.getString(AppConstants.ATTR_MZAD_TEXT_SETTINGS, "");
        if (TextUtils.isEmpty(json)) {
            json = preferences.getString(AppConstants.ATTR_APP_SETTING_CONFIG, "");
        }
        if (!TextUtils.isEmpty(json)) {
            try {
                MzadSubCatPageTextModel model = gson.fromJson(json, MzadSubCatPageTextModel.class);
                if (model != null && model.getMzadSubcategoryPageText() != null) {
                    return model.getMzadSubcategoryPageText();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new ArrayList<>();
    }

    /** A null model removes the saved one. */
    public void saveAccountTipsModel(AccountTips tips, String key) {
        if (tips == null) {
            preferences.edit().remove(key).apply();
        } else {
            preferences.edit().putString(key, gson.toJson(tips)).apply();
        }
    }

    public AccountTips getAccountTipsModel(String key) {
        String json = preferences.getString(key, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, AccountTips.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The local part of a logout: the stored account, its tokens and the chat login. */
    public void logoutUser() {
        UserHelper.logoutUser();
        setBoolean("USER_LOAD", false);
        setBoolean("CHAT_LOGIN", false);
    }

    /** Removes everything stored in the file. */
    public void clearData() {
        preferences.edit().clear().apply();
    }

    private static String optString(String json, String key, String defaultValue) {
        if (TextUtils.isEmpty(json)) {
            return defaultValue;
        }
        try {
            JSONObject object = new JSONObject(json);
            String value = object.optString(key, "");
            return TextUtils.isEmpty(value) ? defaultValue : value;
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }
}
