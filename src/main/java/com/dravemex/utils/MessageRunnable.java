package com.dravemex.utils;

import android.app.Activity;
import android.widget.Toast;

/**
 * Shows a message as a toast; posted with runOnUiThread from callbacks that arrive on other threads.
 * duration is the toast's length (Toast.LENGTH_SHORT or LENGTH_LONG).
 */
public final class MessageRunnable implements Runnable {
    public final Activity activity;
    public final String message;
    public final int duration;

    public MessageRunnable(Activity activity, String message, int duration) {
        this.activity = activity;
        this.message = message;
        this.duration = duration;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            Toast.makeText(activity, message, duration).show();
        }
    }
}
