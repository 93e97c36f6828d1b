/*
 * Handles activity results returned to RegistrationActivity, with the request mode chosen at
 * construction deciding how the result is read. Mode 0 completes sign-in on RESULT_OK. It marks
 * the user registered, logs whether the account was new, saves the country code and number,
 * registers for push notifications and requests a notification count refresh, then returns
 * RESULT_OK to its caller and finishes. Any other mode takes a picked country from the result and
 * refreshes the country view.
 */
package com.dravemex.dravemex.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.analytics2.AnalyticsLogger;
import app.dispatch.MultiDispatcher;

import com.beldetro.pro.uikit.UserHelper;
import com.dravemex.models.CountryDataModel;
import com.dravemex.models.PushNotificationManager;

public final class RegistrationResultCallback implements ActivityResultCallback {
    public final int requestMode;
    public final RegistrationActivity activity;

    public RegistrationResultCallback(RegistrationActivity registrationActivity, int i) {
        this.requestMode = i;
        this.activity = registrationActivity;
    }

    @Override
    public final void onActivityResult(Object obj) {
        int i = this.requestMode;
        RegistrationActivity registrationActivity = this.activity;
        ActivityResult activityResult = (ActivityResult) obj;
        switch (i) {
            case 0:
                int i2 = RegistrationActivity.DEFAULT_FLAG;
                // Any other result leaves the activity open and changes nothing.
                if (activityResult.getResultCode() == Activity.RESULT_OK) {
                    UserHelper.setRegistered(true);
                    int i3 = 0;
                    // registerNew must equal exactly "1" to count as new; null, empty or any other
                    // text logs event 38 instead of 37.
                    if (!TextUtils.isEmpty(registrationActivity.registerNew) && registrationActivity.registerNew.equals("1")) {
                        i3 = 1;
                    }
                    AnalyticsLogger.logEvent(registrationActivity, new Bundle(), i3 != 0 ? 37 : 38);
                    // selectedCountry must be set by this point, since its phone code is read
                    // without a null check.
                    UserHelper.saveUserCountryCode(registrationActivity.selectedCountry.getPhone());
                    // Writes back the number UserHelper already holds.
                    UserHelper.saveUserNumber(UserHelper.getUserNumber());

                    new PushNotificationManager(registrationActivity).registerPushNotification();

                    MultiDispatcher multiDispatcher = new MultiDispatcher(10, false);
                    // The request is sent with this context (the dispatcher reads it as secondary).
                    multiDispatcher.secondary = registrationActivity;
                    multiDispatcher.fetchNotifications(1, 0, "REQUEST_REFRESH_NOTIFICIATION_COUNT");
                    // A non-zero loginRequestCode is sent back to the caller in the
                    // "attr_login_request_code" extra; zero sends RESULT_OK with no data.
                    if (registrationActivity.loginRequestCode != 0) {
                        Intent intent = new Intent();
                        intent.putExtra("attr_login_request_code", registrationActivity.loginRequestCode);
                        registrationActivity.setResult(Activity.RESULT_OK, intent);
                    } else {
                        registrationActivity.setResult(Activity.RESULT_OK);
                    }
                    registrationActivity.finish();
                }
                break;
            default:
                int i4 = RegistrationActivity.DEFAULT_FLAG;
                registrationActivity.getClass();
                // Only RESULT_OK with data holding a "country" extra replaces selectedCountry and
                // redraws it; in every other case the previous country stays.
                if (activityResult.getResultCode() == Activity.RESULT_OK) {
                    Intent intent = activityResult.getData();
                    if (intent != null && intent.getExtras().containsKey("country")) {
                        registrationActivity.selectedCountry = (CountryDataModel) intent.getSerializableExtra("country");
                        registrationActivity.updateCountryView();
                        break;
                    }
                }
                break;
        }
    }
}
