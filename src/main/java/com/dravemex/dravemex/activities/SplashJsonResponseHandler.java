/*
 * JSON response handler for three splash-screen requests, chosen by mode. Mode 0 stores the user
 * id from the response and logs into the chat SDK with it. Mode 1 stores the guest access token
 * and continues startup. Any other mode caches the raw currency JSON under CurrencyJson and calls
 * loadInitialData(true). Failures are logged only for mode 1.
 */
package com.dravemex.dravemex.activities;

import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.beldetro.pro.uikit.UserHelper;
import com.dravemex.utils.AppUtility;
import com.dravemex.utils.ResponseParser;

import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;
import com.loopj.android.http.JsonHttpResponseHandler;

public final class SplashJsonResponseHandler extends JsonHttpResponseHandler {
    public final SplashScreenActivity activity;
    public final int mode;

    public SplashJsonResponseHandler(SplashScreenActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onFailure(int status, Header[] headers,
                          String message, Throwable t) {
        if (mode == 0) {
        } else {
            // A failure in any mode other than 1 produces no log and no further call from this
            // handler, so startup does not move on from here.
            if (mode != 1) return;
            AppUtility.logDebug("RESPONSE_G", "<" + message);
        }
    }

    @Override
    public void onSuccess(int status, Header[] headers,
                          JSONObject response) {
        if (mode == 0) {
            UserHelper.saveUserId(ResponseParser.parseServerResultProduct(response).getUserId());
            // The id is read back through UserHelper after saving, so the chat login uses the
            // stored value.
            activity.loginChatSdk(UserHelper.getUserId());
        } else if (mode == 1) {
            AppUtility.logDebug("RESPONSE_G", ">" + response);
            UserHelper.saveGuestToken(ResponseParser.parseToken(response).getAccess_token(), activity);
            activity.proceedAfterDelay();
        } else {
            String resultJson = response.toString();
            AppUtility.logDebug("Currency_Response", "CurrencyJson -->>" + resultJson);
            // The whole response is stored as a single string in preferences before the initial
            // data load starts.
            SharedPreferencesHelper.getInstance().setString("CurrencyJson", resultJson);
            int defaultCode = SplashScreenActivity.DEFAULT_CODE;
            activity.loadInitialData(true);
        }
    }
}
