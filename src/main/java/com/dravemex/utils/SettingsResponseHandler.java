package com.dravemex.utils;

import com.beldetro.pro.uikit.SharedPreferencesHelper;

import org.json.JSONObject;

import http.Header;
import http.JsonResponseHandler;

/**
 * Answer to "/get-settings". Kind 0 stores the whole answer, {"status", "data"}, as
 * "mzadAppSettingsData", where the More menu, the wallet and the bidding screens read it as
 * AppSettingsData.
 */
public final class SettingsResponseHandler extends JsonResponseHandler {
    public final int kind;

    public SettingsResponseHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        switch (kind) {
            case 0:
                if (response != null) {
                    SharedPreferencesHelper.getInstance().setString("mzadAppSettingsData", response.toString());
                }
                return;
            default:
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // The settings stored last stay in use.
    }
}
