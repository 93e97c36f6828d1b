/*
 * Turns a completed activation code into a password-grant token request, and separately registers
 * a push token with the chat SDK. A full PIN arrives through onPinEntered or onTextReady. The
 * entered code, the activity's phone number and its country id go into the form posted to
 * /oauth/token, whose reply is handled by ActivationResponseHandler in mode 1. onComplete is the
 * Task listener that receives the token string and forwards it only when the chat session is
 * authenticated.
 */
package com.dravemex.dravemex.activities;

import com.weldania.ChatSDK;
import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.dravemex.utils.ApiClient;
import com.dravemex.utils.AppUtility;
import com.pin.PinEntryEditText;
import com.lorlerex.utility.Constants;
import app.pin.TextResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

public final class ActivationLoginListener implements TextResultCallback, OnCompleteListener, PinEntryEditText.OnPinEnteredListener {

    public final ActivationActivity activity;

    public ActivationLoginListener(ActivationActivity activity) {
        this.activity = activity;
    }

    /**
     * The PIN field reports a complete code here; it is handled as the entered text.
     */
    @Override
    public void onPinEntered(CharSequence str) {
        onTextReady(str);
    }

    @Override
    public void onTextReady(CharSequence editable) {
        if (AppUtility.isNetworkAvailable()) {
            String enteredCode = editable.toString();
            String phone = activity.phoneNumber;

            // The preference defaults to "1", so when it was never stored, both phone and code
            // pass through AppUtility.decryptString; any other stored value sends them exactly as
            // entered.
            boolean isSecurityEnabled = SharedPreferencesHelper.getInstance()
                    .getString("securityEnable", "1")
                    .equalsIgnoreCase("1");

            if (isSecurityEnabled) {
                phone = AppUtility.decryptString(activity, phone, false);
                enteredCode = AppUtility.decryptString(activity, enteredCode, false);
            }

            String countryId = String.valueOf(activity.country.getId());
            // Mode 1 selects the login branch of the handler: on status 0 it stores the tokens and
            // requests the user profile.
            ActivationResponseHandler handler = new ActivationResponseHandler(activity, 1);

            if (AppUtility.isNetworkAvailable()) {
                JSONObject params = new JSONObject();
                try {
                    params.put("grant_type", "password");
                    params.put("userCountryId", countryId);
                    params.put("client_id", Constants.Base.getAPP_MZAD_CLIENT_ID());
                    params.put("client_secret", Constants.Base.getAPP_MZAD_CLIENT_SECRET());
                    params.put("username", phone);
                    params.put("password", enteredCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ApiClient.postWithTokenRefresh(activity, "/oauth/token", params, handler);

            } else {
                AppUtility.showNoInternetToast();
            }
        } else {
            AppUtility.showNoInternetToast();
        }
    }

    @Override
    public void onComplete(Task task) {
        // Nothing is registered when the task failed, when its result is null, or when the chat
        // session is not authenticated; the result is cast to String.
        if (task.isSuccessful() &&
                task.getResult() != null &&
                ChatSDK.getInstance().isAuthenticated()) {

            String fcmToken = (String) task.getResult();
            ChatSDK.getInstance().registerFcmTokenAsync(fcmToken, "android", new ChatUserCallback());
        }
    }
}
