package com.dravemex.dravemex;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a toast when run; services post it to a main-thread Handler.
 */
public class DisplayToast implements Runnable {
    private final Context context;
    private final String text;

    public DisplayToast(Context context, String text) {
        this.context = context;
        this.text = text;
    }

    @Override
    public void run() {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
