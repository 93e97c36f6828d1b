/*
 * Turns push payloads and launch bundles into a shared set of routing fields, and then either
 * builds a notification or starts an activity directly. handleDataMessage and handleRemoteMessage
 * both clear the fields with resetFields and wrap the data map in a JSONObject. They copy values
 * out of it through the parse helpers and end in showNotification. That method builds the tap
 * intent through NotificationIntentUtils and a NotificationCompat builder, then hands both to a
 * NotificationImageCallback once ImageFetchTask has loaded an image on a background thread.
 * startFromBundle fills the same fields from a Bundle and launches the destination without any
 * notification. State lives in public fields of the object shared through getInstance, so each
 * entry point overwrites what the previous call left.
 */
package com.dravemex.dravemex.firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.beldetro.pro.uikit.LocaleHelper;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.dravemex.models.FCMImageCallback;
import com.dravemex.dravemex.App;
import com.dravemex.dravemex.R;
import com.dravemex.utils.NotificationIntentUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import notifications.NotificationImageCallback;
import notifications.NotificationSetup;

import org.json.JSONObject;

import logging.DebugLog;
import app.jalrinia.TextFormatter;

public final class MessageHandler {
    /**
     * Routing values are kept as strings, with empty meaning absent; showNotification converts
     * productId and categoryId to ints only when they are non-empty.
     */
    public String productId = "", categoryId = "", shopTabId = "", categoryName = "", imageUrl = "";
    public String subcategoryId = "";
    public String tabId = "";
    public String isMap = "";
    public String message = "";
    public String title = "";
    public String userNumber = "";
    public int isSimpleView = 0;
    /**
     * Set lazily by getInstance; every entry point then reuses and overwrites this same object's
     * fields.
     */
    public static MessageHandler instance;
    public static int requestCode = 1;
    public Intent intent;
    public NotificationManager notificationManager;

    /**
     * Registers channel "1001", the id both builders in this class target, with high importance,
     * public lockscreen visibility and badges. Below API 26 channels don't exist and nothing
     * happens. Repeat calls with the same id don't create a second channel, so calling this before
     * each notification is allowed.
     */
    public static void createNotificationChannel(NotificationManager notificationManager) {
        // Create the NotificationChannel, but only on API 26+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel("1001", "dravemex", importance);
            channel.setLightColor(Color.GREEN);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            channel.setImportance(NotificationManager.IMPORTANCE_HIGH);
            channel.setShowBadge(true);
            notificationManager.createNotificationChannel(channel);

        }
    }

    public static MessageHandler getInstance() {
        if (instance == null)
            instance = new MessageHandler();
        return instance;
    }

    /**
     * Handles a message that carries a title and text plus a data map. A "data" key replaces the
     * message, and a non-empty imageUrl argument wins over the map's "imageURL". An empty map only
     * logs, leaving title and message set and showing nothing. Any exception while parsing or
     * showing is logged and rethrown as UnSupportedDataException.
     */
    public void handleDataMessage(String title, String message, String imageUrl, Map<String, String> data) throws UnSupportedDataException {
        resetFields();
        this.message = message;
        this.title = title;

        if (data.size() > 0) {
            JSONObject json = null;
            try {
                json = new JSONObject(data);
                DebugLog.log("logdata", "jsonNotiFirebase:" + json);
                // optString falls back to the message argument, so the notification text survives
                // a map without "data".
                this.message = json.optString("data", message);
                // getString throws when the key is missing; swallowing that leaves productId as
                // the empty string set by resetFields.
                try {
                    productId = json.getString("productId");
                } catch (Exception ignored) {
                }
                parseNotificationType(json);
                parseTabData(json);
                // Only typed payloads go through parseProductData, which overwrites productId,
                // categoryId, shopTabId and categoryName, using empty strings for missing keys.
                if (json.has("notificationType")) {
                    parseProductData(json);
                }
                if (json.has("imageURL")) {
                    this.imageUrl = json.optString("imageURL", "");
                }
                // This tests the imageUrl argument, not the field, so a caller-supplied URL
                // overrides any value taken from the map.
                if (!TextUtils.isEmpty(imageUrl))
                    this.imageUrl = imageUrl;

                showNotification(json);

            } catch (Exception e) {
                DebugLog.log("MessageHandler", e.getLocalizedMessage());

                throw new UnSupportedDataException();
            }
        } else {
            DebugLog.log("MessageHandler", "Line 119");
        }
    }

    /**
     * Data-only variant: the message comes only from the "data" key, userNumber is read as well,
     * and the image URL comes only from the map. An empty map throws UnSupportedDataException.
     * Exceptions from showNotification, such as NumberFormatException, propagate unchanged instead
     * of being wrapped.
     */
    public void handleRemoteMessage(Map<String, String> data) throws UnSupportedDataException {
        resetFields();
        if (data.size() > 0) {
            JSONObject json = new JSONObject(data);
            TextFormatter.logJson("jsonNotiGoogle::", "logdata", json);
            try {
                this.message = json.optString("data", "");
            } catch (Exception e) {
                this.message = "";
            }

            try {
                this.userNumber = json.getString("userNumber");
            } catch (Exception e) {
                this.userNumber = "";
            }

            try {
                productId = json.getString("productId");
            } catch (Exception ignored) {
            }
            parseNotificationType(json);
            parseTabData(json);
            if (json.has("notificationType")) {
                parseProductData(json);
            }
            if (json.has("imageURL")) {
                this.imageUrl = json.optString("imageURL", "");
            }
            showNotification(json);
        } else {
            throw new UnSupportedDataException();
        }
    }

    /**
     * Rebuilds the routing fields from a Bundle and immediately starts the destination activity.
     * Keys that are absent keep their reset defaults. isSimpleView and notificationType arrive as
     * strings and are parsed, so a non-numeric value throws NumberFormatException to the caller.
     */
    public void startFromBundle(Context context, Bundle bundle) {
        DebugLog.log("log_noti", ">" + bundle);
        resetFields();
        if (bundle.containsKey("isSimpleView"))
            this.isSimpleView = Integer.parseInt((String) bundle.get("isSimpleView"));
        if (bundle.containsKey("isMap"))
            this.isMap = (String) bundle.get("isMap");
        if (bundle.containsKey("shopTabId"))
            this.shopTabId = bundle.getString("shopTabId");
        if (bundle.containsKey("categoryId"))
            this.categoryId = bundle.getString("categoryId");
        if (bundle.containsKey("productId"))
            this.productId = bundle.getString("productId");
        if (bundle.containsKey("tabId"))
            this.tabId = bundle.getString("tabId");
        if (bundle.containsKey("subcategoryId"))
            this.subcategoryId = bundle.getString("subcategoryId");
        if (bundle.containsKey("message"))
            this.message = bundle.getString("message");
        if (bundle.containsKey("userNumber"))
            this.userNumber = bundle.getString("userNumber");

        if (bundle.containsKey("categoryName"))
            this.categoryName = bundle.getString("categoryName");
        if (bundle.containsKey("catelogHasChildren"))
            bundle.getBoolean("catelogHasChildren", true);
        if (bundle.containsKey("notificationType"))
            this.notificationType = Integer.parseInt(bundle.getString("notificationType"));


        // A null result means there is no destination, and nothing is started.
        Intent destinationIntent = NotificationIntentUtils.getNotificationIntent(context, message, userNumber, notificationType, categoryId, categoryName, subcategoryId, tabId, isMap, productId, shopTabId, isSimpleView, true);


        if (destinationIntent != null) {
            // Always true here, whereas showNotification sets this extra from whether the app is
            // running.
            destinationIntent.putExtra("IS_FROM_PUSH", true);
            context.startActivity(destinationIntent);
        }

    }

    /**
     * Checked exception that signals an unusable payload; it carries no message or cause.
     */
    public static class UnSupportedDataException extends Exception {
    }

    /**
     * Uses optString, so missing keys become empty strings rather than exceptions, and
     * showNotification later treats empty ids as 0. The repeated parseNotificationType call reads
     * the same key as the caller's earlier call.
     */
    public void parseProductData(JSONObject json) {
        try {
            this.productId = json.optString("productId");
            this.categoryId = json.optString("categoryId");
            this.shopTabId = json.optString("shopTabId");
            this.categoryName = json.optString("categoryName");
            json.optBoolean("catelogHasChildren", true);
            parseNotificationType(json);
        } catch (Exception e) {
            return;
        }

    }

    /**
     * Shows nothing when message is empty, and prepares a Looper for the calling thread when it
     * has none. The notification isn't posted here: the builder, pending intent and raw JSON go to
     * NotificationImageCallback once ImageFetchTask finishes.
     */
    public void showNotification(JSONObject data) {
        if (TextUtils.isEmpty(this.message))
            return;
        if (Looper.myLooper() == null)
            Looper.prepare();
        new NotificationSetup(this);
        // Ids must be empty or decimal integers: "42" gives productIdValue 42 and "" gives 0,
        // while "abc" throws NumberFormatException out of this method.
        if (!this.productId.equals(""))
            productIdValue = Integer.parseInt(this.productId);
        else
            productIdValue = 0;

        if (!this.categoryId.equals(""))
            categoryIdValue = Integer.parseInt(this.categoryId);
        else
            categoryIdValue = 0;

        // Stored in the field because showSampleNotification reads it from there.
        notificationManager = (NotificationManager) App.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        this.intent = NotificationIntentUtils.getNotificationIntent(App.appContext, this.message, this.userNumber, notificationType, this.categoryId, this.categoryName, this.subcategoryId, this.tabId, this.isMap, this.productId, this.shopTabId, this.isSimpleView, true);

        DebugLog.log("MessageHandler", "notificationType :" + notificationType + " isAppRunning=" + App.isAppRunning);
        // IS_FROM_PUSH is true only when App.isAppRunning is false while the notification is being
        // built, not when it is tapped.
        this.intent.putExtra("IS_FROM_PUSH", !App.isAppRunning);

        PendingIntent contentIntent = PendingIntent.getActivity(App.appContext, requestCode, intent, LocaleHelper.returnPendingIntentFlagOneShot());


        final String msg = this.message;

        // An empty title falls back to the app name, and the field itself keeps the fallback.
        title = TextUtils.isEmpty(title) ? App.appContext.getString(R.string.app_name) : title;
        // On API 26+ the channel must exist before anything is posted to "1001".
        createNotificationChannel(notificationManager);
        final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(App.appContext, "1001")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                .setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setVibrate(new long[]{500, 500, 500, 500, 500})
                .setContentText(msg);

        ImageFetchTask imageFetchTask = new ImageFetchTask(App.appContext, new NotificationImageCallback(this, mBuilder, contentIntent, data));
        // An empty URL still runs the task; doInBackground then skips the download and returns the
        // launcher icon.
        imageFetchTask.execute(new String[]{imageUrl});
    }

    /**
     * Builds a fixed-title notification with the launcher icon as its large icon and the given
     * intent. It reads the notificationManager field, which only showNotification assigns, so on
     * API 26+ it must run after that method.
     */
    public void showSampleNotification(PendingIntent contentIntents) {
        createNotificationChannel(notificationManager);

        Bitmap bitmap = BitmapFactory.decodeResource(App.appContext.getResources(), R.mipmap.ic_launcher);
        String msg = this.message;
        DebugLog.log("logdata", "jsonNoti::" + "sample");
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(App.appContext, "1001")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(App.appContext.getString(R.string.app_name))
                .setLargeIcon(bitmap)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                .setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setVibrate(new long[]{500, 500, 500, 500, 500})
                .setContentText(msg);

        mBuilder.setContentIntent(contentIntents);
        mBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);

    }

    /**
     * Restores each routing field to its empty or zero default so values from one message don't
     * carry into the next. intent and notificationManager are left as they are.
     */
    public void resetFields() {
        productId = "";
        categoryId = "";
        shopTabId = "";
        categoryName = "";
        imageUrl = "";
        subcategoryId = "";
        tabId = "";
        isMap = "";
        message = "";
        title = "";
        userNumber = "";
        isSimpleView = 0;
        productIdValue = 0;
        categoryIdValue = 0;
        notificationType = 0;
    }

    /**
     * All reads sit in one try, so the first missing or non-numeric key stops the rest. For
     * example, without "tabId", subcategoryId and isMap stay empty even if present. tabId,
     * subcategoryId and isMap are cleared first, but categoryId changes only when its key exists.
     */
    public void parseTabData(JSONObject jsonObject) {
        this.tabId = "";
        this.subcategoryId = "";
        this.isMap = "";
        try {
            this.categoryId = jsonObject.getString("categoryId");
            this.isSimpleView = Integer.parseInt(jsonObject.getString("isSimpleView"));
            this.tabId = jsonObject.getString("tabId");
            this.subcategoryId = jsonObject.getString("subcategoryId");
            this.isMap = jsonObject.getString("isMap");
        } catch (Exception ignored) {
        }

    }

    /**
     * Numeric forms used when building the notification; resetFields zeroes all three.
     */
    public int productIdValue = 0, categoryIdValue = 0, notificationType = 0;

    /**
     * Accepts the type as a JSON integer or a numeric string, so 5 and "5" both give 5. Any other
     * value type leaves the previous number, and a non-numeric string is swallowed by the catch.
     */
    public void parseNotificationType(JSONObject jsonObject) {
        try {
            if (jsonObject.has("notificationType")) {
                if (jsonObject.get("notificationType") instanceof Integer) {
                    this.notificationType = jsonObject.optInt("notificationType", 0);
                } else if (jsonObject.get("notificationType") instanceof String) {
                    this.notificationType = Integer.parseInt(jsonObject.optString("notificationType", "0"));
                }
            }
        } catch (Exception ignored) {
        }

    }

    /**
     * Loads the notification image on a background thread and hands the result to the callback on
     * the main thread.
     */
    public final class ImageFetchTask extends AsyncTask {
        public final FCMImageCallback callback;
        public final Context context;

        public ImageFetchTask(Context context, NotificationImageCallback callback) {
            this.callback = callback;
            this.context = context;
        }

        @Override
        public Object doInBackground(Object[] params) {
            String[] strings = (String[]) params;
            if (!TextUtils.isEmpty(strings[0])) {
                try {
                    URL url = new URL(strings[0]);
                    HttpURLConnection connection =
                            (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                    try {
                        connection.setDoInput(true);
                        connection.connect();
                        InputStream input = connection.getInputStream();
                        try {
                            return BitmapFactory.decodeStream(input);
                        } finally {
                            input.close();
                        }
                    } finally {
                        connection.disconnect();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        }

        @Override
        public void onPostExecute(Object object) {
            super.onPostExecute(object);
            try {
                // The bitmap may be null; any exception the callback throws is printed and not
                // rethrown.
                callback.getFCMToken((Bitmap) object);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
