// Stand-in for the older chat kit's client settings (com.applozic.mobicomkit, the Applozic SDK):
// the two chat-screen switches the older login screens set.
package com.applozic.mobicomkit;

import android.content.Context;
import android.content.SharedPreferences;

public class ApplozicClient {
    private static ApplozicClient instance;
    private final SharedPreferences prefs;

    private ApplozicClient(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("beltabex_client", Context.MODE_PRIVATE);
    }

    public static synchronized ApplozicClient getInstance(Context context) {
        if (instance == null) {
            instance = new ApplozicClient(context);
        }
        return instance;
    }

    public ApplozicClient setContextBasedChat(boolean enable) {
        prefs.edit().putBoolean("contextBasedChat", enable).apply();
        return this;
    }

    public boolean isContextBasedChat() {
        return prefs.getBoolean("contextBasedChat", false);
    }

    public ApplozicClient setHandleDial(boolean enable) {
        prefs.edit().putBoolean("handleDial", enable).apply();
        return this;
    }

    public boolean isHandleDial() {
        return prefs.getBoolean("handleDial", false);
    }
}
