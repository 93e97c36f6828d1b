package com.dravemex.dravemex;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import app.media.AppConfig;
import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.dravemex.utils.AppUtility;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.weldania.ChatSDK;
import com.weldania.models.ChatSDKConfig;

import format.PriceFormatter;

/**
 * The application class. It holds the process-wide context that the rest of the code reads
 * statically, keeps the activity visibility flags of the older screens, and sets up in onCreate
 * what no screen sets up itself: the preference helper, the picked theme, the image loader and the
 * chat SDK.
 */
public class App extends Application {

    /**
     * The context most code reads. It starts as the application; the home screens replace it with
     * themselves (App.context = this / App.setContext(this)).
     */
    public static Context context;
    /** Always the application context. */
    public static Context appContext;
    /** The same application context, under the short name some older code reads. */
    public static Context a;
    public static App instance;

    /** True while the app has at least one live activity (read by the older push code). */
    public static boolean isAppRunning;
    /** Set by the current home screen once it is created; the push code reads it. */
    public static boolean isEnabled;

    private static boolean activityVisible;
    private static int liveActivities;

    private boolean fromDetailsScreen;
    private boolean fromAddScreen;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context ctx) {
        context = ctx;
    }

    /** The older screens call this from onResume. */
    public static void activityResumed() {
        activityVisible = true;
    }

    /** The older screens call this from onPause. */
    public static void activityPaused() {
        activityVisible = false;
    }

    public static boolean isActivityVisible() {
        return activityVisible;
    }

    /**
     * True once an activity of this process has been created and while one is still alive, so a
     * notification can be shown in the running home screen instead of a separate dialog screen.
     */
    public static boolean isActivityJustCreated() {
        return liveActivities > 0;
    }

    public boolean isFromDetailsScreen() {
        return fromDetailsScreen;
    }

    public void setFromDetailsScreen(boolean fromDetailsScreen) {
        this.fromDetailsScreen = fromDetailsScreen;
    }

    public boolean isFromAddScreen() {
        return fromAddScreen;
    }

    public void setFromAddScreen(boolean fromAddScreen) {
        this.fromAddScreen = fromAddScreen;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        a = appContext;
        context = appContext;
        PriceFormatter.context = appContext;

        SharedPreferencesHelper.init(appContext);
        // The theme picked on the theme screen (kept in the preferences) holds from the start.
        AppUtility.defaultTheme(appContext);

        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(appContext));

        ChatSDK.getInstance().init(appContext, new ChatSDKConfig(
                AppConfig.chatUrl, AppConfig.appId, AppConfig.sdkId, AppConfig.clientKey,
                !AppConfig.loggingDisabled, true));

        registerActivityLifecycleCallbacks(new ActivityCounter());
    }

    /** Counts live activities for isAppRunning and isActivityJustCreated. */
    private static final class ActivityCounter implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            liveActivities++;
            isAppRunning = true;
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (liveActivities > 0) {
                liveActivities--;
            }
            isAppRunning = liveActivities > 0;
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
