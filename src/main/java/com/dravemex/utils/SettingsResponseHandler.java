package com.dravemex.utils;

import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * Answer to "/get-settings". Kind 0 stores the whole answer, {"status", "data"}, as
 * "mzadAppSettingsData", where the More menu, the wallet and the bidding screens read it as
 * AppSettingsData.
 */
public final class SettingsResponseHandler extends JsonHttpResponseHandler {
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
