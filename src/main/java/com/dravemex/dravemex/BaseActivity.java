/*
 * Serves as the common parent of the app's activities, sharing startup, theme, notification badge
 * and registration-launch behaviour. onCreate sets the HMS maps key, starts AppsFlyer and copies
 * the night-mode flag into the ecomm BaseFragment. onResume re-enables button clicks, refreshes
 * the badge count once initNotificationData has bound it, and reapplies the theme when the night
 * setting changed. openRegisterScreen and onResume share isBtnClickedEnable to allow one
 * registration launch per visit, and installExceptionHandler pairs with onDestroy to swap the
 * process-wide uncaught exception handler in and out.
 */
package com.dravemex.dravemex;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.beldetro.pro.uikit.LocaleHelper;
import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.applozic.mobicomkit.uiwidgets.people.UserHelper;
import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.huawei.hms.maps.MapsInitializer;
import com.dravemex.dravemex.notification.NotificationActivity;
import com.dravemex.utils.AppUtility;

public class BaseActivity extends AppCompatActivity {

    public FrameLayout notificationLayout;
    public TextView notificationCountText;
    /**
     * Captured once when the activity object is built; onResume compares it with
     * LocaleHelper.isAutomaticNight() to decide whether the theme must be reapplied.
     */
    public Boolean currentMode = AppUtility.isNightMode(this);
    /**
     * Cleared by openRegisterScreen and set again in onResume, so repeated taps before returning
     * cannot start a second registration screen.
     */
    public boolean isBtnClickedEnable = true;
    private Thread.UncaughtExceptionHandler previousExceptionHandler;
    private Thread.UncaughtExceptionHandler installedExceptionHandler;

    /**
     * Defaults to true when the flag was never stored.
     */
    public boolean isGMSAvailable() {
        return SharedPreferencesHelper.getInstance().getBoolean("isGMSAvailable", true);
    }

    public void setUserDetailsToAnalytics() {
        FirebaseAnalytics.getInstance(BaseActivity.this).setUserId(UserHelper.getUserNumber());
        FirebaseAnalytics.getInstance(BaseActivity.this).setUserProperty("userMobileNumber", UserHelper.getUserNumber());
    }

    /**
     * Makes the handler the default for every thread in the process while this screen lives;
     * onDestroy puts the previous one back if this one is still installed.
     */
    public void installExceptionHandler(Thread.UncaughtExceptionHandler handler) {
        previousExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        installedExceptionHandler = handler;
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    @Override
    protected void onDestroy() {
        // Restores only when this screen's handler is still the default, so a handler installed
        // later by other code is not overwritten.
        if (installedExceptionHandler != null && Thread.getDefaultUncaughtExceptionHandler() == installedExceptionHandler) {
            Thread.setDefaultUncaughtExceptionHandler(previousExceptionHandler);
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isBtnClickedEnable = true;
        // Stays null unless initNotificationData ran, so screens without the badge skip the count
        // update.
        if(notificationCountText!=null) {
            AppUtility.updateNotificationCount(this, notificationCountText);
        }
        if (!currentMode.equals(LocaleHelper.isAutomaticNight())) {
            AppUtility.setAppThemeFromBase(this);
        }
    }

    /**
     * Must be called after setContentView, because both views are looked up in the inflated layout
     * and the notification layout must be present for the listener to attach.
     */
    public void initNotificationData() {
        notificationCountText = (TextView) findViewById(R.id.notification_count);
        notificationLayout = (FrameLayout) findViewById(com.lorlerex.R.id.notification_layout);
        notificationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BaseActivity.this, NotificationActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // Keeps only the uiMode of the incoming override and takes everything else from the base
        // context's configuration, so e.g. the base locale is kept while the night or day mode
        // comes from the override.
        if (overrideConfiguration != null) {
            int uiMode = overrideConfiguration.uiMode;
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MapsInitializer.setApiKey("YOUR_HMS_API_KEY");
        AppsFlyerLib.getInstance().start(this);
        // Shares this activity's night-mode flag with the ecomm fragments through a static field.
        com.eltavik.ecomm.ui.BaseFragment.currentMode= currentMode;
    }
    public void openRegisterScreen(int requestCode){
        // The first tap clears the flag and later taps do nothing until onResume sets it again.
        if (isBtnClickedEnable){
            isBtnClickedEnable = false;
            Intent intent = new Intent(BaseActivity.this, RegistrationActivity.class);
            startActivityForResult(intent, requestCode);
        }
    }
}
