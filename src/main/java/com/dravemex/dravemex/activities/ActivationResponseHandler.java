/*
 * Handles the HTTP replies for the activation screen in one of two roles picked by mode: mode 0
 * for the registration reply and any other mode for the login token reply. onStart shows a message
 * dialog, and onFailure hides loading and clears the PIN field. onSuccess either updates the
 * resend text or, for a token with status 0, stores the access and refresh tokens and an expiry
 * time and then asks the server for the user profile. The handler writes straight into fields of
 * ActivationActivity.
 */
package com.dravemex.dravemex.activities;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.beldetro.pro.uikit.User;
import com.beldetro.pro.uikit.UserHelper;
import com.dravemex.models.RegistrationModel;
import com.dravemex.models.Token;
import com.dravemex.utils.AppUtility;
import com.dravemex.utils.ResponseParser;
import com.dravemex.utils.ServerRequests;
import cz.msebera.android.httpclient.Header;
import com.loopj.android.http.JsonHttpResponseHandler;
import logging.DebugLog;

import org.json.JSONObject;

public final class ActivationResponseHandler extends JsonHttpResponseHandler {

    public final int mode;

    public final ActivationActivity activity;

    public ActivationResponseHandler(ActivationActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable e) {
        // Only non-zero modes show the server's error text in a toast; mode 0 just resets the
        // loading state and the PIN field.
        switch (this.mode)  {
            case 0:

                activity.hideLoading();
                activity.pinEntry.setText(null);
                break;
            default:
                activity.hideLoading();
                Toast.makeText(activity, errorResponse, Toast.LENGTH_SHORT).show();
                activity.pinEntry.setText(null);
                break;
        }
    }

    @Override
    public final void onStart() {

        switch (this.mode) {


            // Only non-zero modes call super.onStart(); mode 0 skips it and hides hiddenImage
            // instead.
            default:
                super.onStart();
                activity.showMessageDialog(AppUtility.translate(activity, activity.getString(2132082734)));
                return;
            case 0:
                // Mode 0 hides hiddenImage for the request; onSuccess shows it again, while
                // onFailure leaves it hidden.
                activity.hiddenImage.setVisibility(View.GONE);
                activity.showMessageDialog(AppUtility.translate(activity, activity.getString(2132083869)));
                break;

        }


    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, JSONObject response) {


        switch (this.mode){

            case 0:

                activity.hiddenImage.setVisibility(View.VISIBLE);
                activity.hideLoading();
                RegistrationModel registration = ResponseParser.parseRegistration(response);
                String message = registration.message;
                Toast.makeText(activity.selfActivity, message, Toast.LENGTH_LONG).show();
                // Resend text is taken only for status 0 or 1, and the view changes only when that
                // text is non-empty, so an empty value keeps the previous label.
                if (registration.status == 0 || registration.status == 1) {
                    activity.resendSmsText = registration.resendMessage;
                    if (!TextUtils.isEmpty(activity.resendSmsText)) {
                        activity.resendView.setText(activity.resendSmsText);
                    }
                }
                activity.pinEntry.setText(null);
                break;

            default:
            {
                DebugLog.log(">", "value", response);

                Token token = ResponseParser.parseToken(response);

                int status = token.getStatus();

                if (status == 0) {
                    // The saved access token carries its type prefix, e.g. type "Bearer" and token
                    // "abc" are stored as "Bearer abc".
                    String accessToken = token.getToken_type() + " " + token.getAccess_token();
                    String refreshToken = token.getRefresh_token();
                    long expiryInterval = token.getExpires_in();

                    UserHelper.saveAccessToken(accessToken);
                    UserHelper.saveRefreshToken(refreshToken);

                    long currentTime = System.currentTimeMillis();
                    // expires_in is in seconds: 3600 added to a clock of 1,000,000 ms saves
                    // 4,600,000 ms as the expiry.
                    long expireTime = currentTime + (expiryInterval * 1000);
                    UserHelper.saveExpireTime(expireTime);

                    //save user id
                    UserHelper.saveUserId(token.getUserId());

                    // The stored user receives the country phone code and the number from this
                    // screen before the profile request, whose reply goes to
                    // ActivationUserResponseHandler.
                    User user = UserHelper.getStoredUser();
                    user.setUserCountryCode(this.activity.country.getPhone());
                    user.setUserNumber(this.activity.phoneNumber);

                    ServerRequests.getUser(this.activity, user, new ActivationUserResponseHandler(this.activity));

                } else if (status == 1) {
                    // The error text falls back in order: error_message, then error, then message,
                    // then the translated default string. A status other than 0 or 1 does nothing
                    // here, and loading stays visible.
                    String msg = AppUtility.translate(this.activity, this.activity.getString(2132084537));
                    if (!TextUtils.isEmpty(token.getError_message())) {
                        msg = token.getError_message();
                    } else if (!TextUtils.isEmpty(token.getError())) {
                        msg = token.getError();
                    } else if (!TextUtils.isEmpty(token.getMessage())) {
                        msg = token.getMessage();
                    }

                    Toast.makeText(this.activity, msg, Toast.LENGTH_SHORT).show();
                    this.activity.hideLoading();
                }
                break;
            }
        }

    }
}
