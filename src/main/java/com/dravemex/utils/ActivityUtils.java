package com.dravemex.utils;

import android.app.Activity;
import android.content.Intent;

import com.dravemex.dravemex.activities.QatarAuctionHomeTabActivityNew;

/**
 * Window and theme steps of the screens that use them under these names; each does what the
 * AppUtility member of the same role does.
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    /** Before setContentView: the light or dark theme. */
    public static void setupWindow(Activity activity) {
        AppUtility.setAppTheme(activity);
    }

    public static void makeFullScreeActivity(Activity activity) {
        AppUtility.setAppTheme(activity);
    }

    public static void applyTheme(Activity activity) {
        AppUtility.setAppTheme(activity);
    }

    /** After setContentView: keeps the content below the status bar, painted with the colour. */
    public static void applyTheme(Activity activity, int colorRes) {
        AppUtility.applyTopInset(activity, colorRes);
    }

    public static void setStatusBarColor(Activity activity, int colorRes) {
        AppUtility.setStatusBarColor(activity, colorRes);
    }

    public static boolean isConnected() {
        return AppUtility.isNetworkAvailable();
    }

    /** The home screen, on top of a cleared task. */
    public static void openHome(Activity activity) {
        Intent intent = new Intent(activity, QatarAuctionHomeTabActivityNew.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }
}
