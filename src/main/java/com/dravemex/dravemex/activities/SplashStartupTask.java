/*
 * Runs one of three splash start-up jobs chosen by mode. Mode 0 runs a blocking Room operation on
 * the activity's database through DBUtil with SwitchFunction(10), mode 1 loads currency data, and
 * any other mode initializes MobileAds with an AdMobInitListener.
 */
package com.dravemex.dravemex.activities;

import android.content.Context;

import androidx.room.util.DBUtil;

import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.google.android.gms.ads.MobileAds;
import com.dravemex.utils.ApiClient;
import app.filter.SwitchFunction;

import java.util.ArrayList;

public final class SplashStartupTask implements Runnable {
    public final int mode;
    public final SplashScreenActivity activity;

    public SplashStartupTask(SplashScreenActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:

                DBUtil.performBlocking(this.activity.dao.db, false, true, new SwitchFunction(10));

                return;
            case 1:

                // This job is skipped once the activity is marked started. A cached CurrencyJson
                // string continues straight to loadInitialData(true); an empty cache requests
                // /get-currencies with an empty parameter list, and SplashJsonResponseHandler
                // handles the reply in mode 2.
                if (!this.activity.started) {
                    Context context = this.activity;
                    SharedPreferencesHelper prefsHelper = SharedPreferencesHelper.getInstance();
                    String cachedValue = prefsHelper.getString("CurrencyJson", "");
                    if (cachedValue.isEmpty()) {

                        SplashJsonResponseHandler handler = new SplashJsonResponseHandler(this.activity, 2);
                        String path = "/get-currencies";
                        ArrayList arrayList = new ArrayList();
                        ApiClient.getWithTokenRefresh(context, path, arrayList, handler);
                    } else {
                        this.activity.loadInitialData(true);
                    }
                }
                return;

            default:

                int i = SplashScreenActivity.DEFAULT_CODE;
                this.activity.getClass();
                AdMobInitListener adMobListener = new AdMobInitListener();
                // MobileAds reports the end of initialization to the listener rather than to this
                // task.
                MobileAds.initialize(this.activity, adMobListener);

        }
    }
}
