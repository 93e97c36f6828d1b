/*
 * Stores a settings JSON response in shared preferences. It writes the raw text first, then the
 * whole object, then three nested objects, each under its own key.
 */
package com.dravemex.utils;

import com.beldetro.pro.uikit.SharedPreferencesHelper;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AppSettingsSaver {
    public static final void saveAppSettings(String jsonResponse) {
        // Written before parsing, so the raw text is kept even when it is not valid JSON.
        SharedPreferencesHelper.getInstance().setString("mzad_app_settings", jsonResponse);
        try {
            JSONObject jsonObject = new JSONObject(jsonResponse);
            SharedPreferencesHelper.getInstance().setString("app_settings_config", jsonObject.toString());
            // optString gives an empty string for a missing key, and new JSONObject rejects an
            // empty string. The catch then skips this key and every key after it.
            SharedPreferencesHelper.getInstance().setString("mzad_plan_category", new JSONObject(jsonObject.optString("mzad_plan_category")).toString());
            SharedPreferencesHelper.getInstance().setString("mzad_auto_bid_intro", new JSONObject(jsonObject.optString("mzad_auto_bid")).toString());
            SharedPreferencesHelper.getInstance().setString("mzad_promoted_ad_intro", new JSONObject(jsonObject.optString("mzad_promoted_ad_intro")).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
