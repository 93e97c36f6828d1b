/*
 * Turns an uncaught exception into an app restart: it builds a splash-screen intent marked as a
 * crash restart, schedules it through AlarmManager, then ends the process.
 */
package com.dravemex.utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.dravemex.dravemex.App;
import com.dravemex.dravemex.activities.SplashScreenActivity;

public class MyExceptionHandler implements Thread.UncaughtExceptionHandler {

    private Activity activity;

    public MyExceptionHandler(Activity a) {
        activity = a;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        final Intent intent;

        // The given activity is preferred as the intent's context, with the application context as
        // fallback; with neither, the method returns without restarting or exiting.
        if (activity != null) {
            intent = new Intent(activity, SplashScreenActivity.class);
        } else if (App.getContext() != null) {
            intent = new Intent(App.getContext(), SplashScreenActivity.class);
        } else {
            intent = null;
        }
        if (intent != null) {
            intent.putExtra("crash", true);
            // These flags start the splash screen in a fresh task and clear the crashed one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK |
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pendingIntent = PendingIntent.getActivity(App.getContext(), 0,
                    intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            AlarmManager mgr = (AlarmManager) App.getContext().getSystemService(Context.ALARM_SERVICE);
            // The alarm fires 10 ms after the current wall-clock time; System.exit(2) then ends
            // the process, so the alarm relaunches the app.
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 10, pendingIntent);
            System.exit(2);
        }
    }
}
