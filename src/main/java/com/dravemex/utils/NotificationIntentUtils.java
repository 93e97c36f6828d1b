package com.dravemex.utils;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * The helpers of the older bidding screens and push handler under their names; each does what
 * the AppUtility member of the same role does.
 */
public final class NotificationIntentUtils {

    private NotificationIntentUtils() {
    }

    public static boolean isNightMode(Context context) {
        return AppUtility.isNightMode(context);
    }

    public static boolean isDarkMode(Context context) {
        return AppUtility.isNightMode(context);
    }

    public static boolean isNetworkAvailable() {
        return AppUtility.isNetworkAvailable();
    }

    public static boolean isNetworkAvailable(Context context) {
        return AppUtility.isNetworkAvailable(context);
    }

    public static boolean isOnline() {
        return AppUtility.isNetworkAvailable();
    }

    /** The square placeholder of list images (loadImage takes it for loading and for errors). */
    public static int getImageSize() {
        return AppUtility.getWarningIcon();
    }

    public static void loadImage(String imagePath, ImageView imageView, ProgressBar progressBar) {
        AppUtility.loadImage(imagePath, imageView, progressBar);
    }

    public static void loadImage(String imagePath, ImageView imageView, int placeholder, int errorImage,
                                 ProgressBar progressBar) {
        AppUtility.loadImageWithError(imagePath, imageView, placeholder, errorImage, progressBar);
    }

    public static int getScreenWidth(Activity activity) {
        return AppUtility.getDeviceWidth(activity);
    }

    public static void hideKeyboard(Activity activity, View view) {
        AppUtility.hideKeyBoard(activity, view);
    }

    public static String saveBitmap(Bitmap bitmap) {
        return AppUtility.saveImageBitmapToSDCard(bitmap, false);
    }

    public static void logKeyValue(String key, String value) {
        AppUtility.sendCrashlyticsString(key, value);
    }

    public static boolean isAllGranted(int[] grantResults) {
        return AppUtility.allPermissionsGranted(grantResults);
    }

    public static boolean checkNameOrPrompt(Activity activity, String userName, int requestCode, String desc) {
        return AppUtility.openNoNameDialog(activity, userName, requestCode, desc);
    }

    /** Bidding outside Qatar is limited to lots that may be exported. */
    public static boolean isCountryCheckEnabled() {
        return !AppUtility.isQatarCountry();
    }

    /** Brings the Intercom user up to date before the messenger opens. */
    public static void logout() {
        AppUtility.updateIntercomUser();
    }

    /** The status bar in the colour the theme attribute names. */
    public static void setStatusBarColor(Activity activity, int colorAttr) {
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(colorAttr, value, true);
        activity.getWindow().setStatusBarColor(value.data);
    }

    /**
     * A bid broadcast reached the open lot screen: the system notification it came with
     * ("notificationID") is removed.
     */
    public static void handleIntent(Activity activity, Intent intent) {
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(intent.getIntExtra("notificationID", 0));
    }

    /** AppUtility.getNotificationIntent; the screen also learns whether it came from a push. */
    public static Intent getNotificationIntent(Context context, String msg, String userNumber, int type,
                                               String categoryIds, String nameMainCategory, String subcategoryId,
                                               String tabId, String isMap, String productId, String shopTabId,
                                               int isSimpleView, boolean fromPush) {
        Intent intent = AppUtility.getNotificationIntent(context, msg, userNumber, type, categoryIds,
                nameMainCategory, subcategoryId, tabId, isMap, productId, shopTabId, isSimpleView);
        if (intent != null) {
            intent.putExtra("IS_FROM_PUSH", fromPush);
        }
        return intent;
    }
}
