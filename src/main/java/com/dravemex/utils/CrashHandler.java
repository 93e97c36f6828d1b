/*
 * Uncaught-exception handler that schedules SplashScreenActivity to start again shortly after a
 * crash and then ends the process.
 */
package com.dravemex.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;

import com.beldetro.pro.uikit.LocaleHelper;
import com.dravemex.dravemex.App;
import com.dravemex.dravemex.activities.BaseActivity;
import com.dravemex.dravemex.activities.SplashScreenActivity;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    public final BaseActivity activity;

    public CrashHandler(BaseActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Thread.UncaughtExceptionHandler
    public void uncaughtException(Thread thread, Throwable throwable) {
        Intent intent = new Intent(this.activity, SplashScreenActivity.class);
        intent.putExtra("crash", true);
        // These flags open the activity in a new task and clear any existing task, so the relaunch
        // starts from an empty back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(App.context, 0, intent, LocaleHelper.returnPendingIntentFlagOneShot());
        ((AlarmManager) App.context.getSystemService("alarm")).set(AlarmManager.RTC, System.currentTimeMillis() + 10L, pendingIntent);
        System.exit(2);
    }
}
