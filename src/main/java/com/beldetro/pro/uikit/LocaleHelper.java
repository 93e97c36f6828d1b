package com.beldetro.pro.uikit;

import android.app.PendingIntent;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import androidx.appcompat.app.AppCompatDelegate;

import java.util.Locale;

/**
 * The app's UI language ("ar" or "en") and theme helpers. The chosen language is stored in the
 * shared preferences; until one is chosen the device language is used when it is Arabic, else
 * English. Activities wrap their base context with onAttach so resources follow that language.
 */
public class LocaleHelper {

    private static final String SELECTED_LANGUAGE = "LOCALE_HELPER_SELECTED_LANGUAGE";

    public static Context onAttach(Context context) {
        return setLocale(context, null);
    }

    public static String getLanguage(Context context) {
        String defaultLanguage = "ar".equals(Locale.getDefault().getLanguage()) ? "ar" : "en";
        String language = SharedPreferencesHelper.getInstance().getString(SELECTED_LANGUAGE, defaultLanguage);
        return language == null || language.isEmpty() ? defaultLanguage : language;
    }

    /**
     * Stores the language and returns the context with its configuration set to it. A null
     * language keeps the stored one.
     */
    public static Context setLocale(Context context, String language) {
        if (language == null || language.isEmpty()) {
            language = getLanguage(context);
        } else {
            SharedPreferencesHelper.getInstance().setString(SELECTED_LANGUAGE, language);
        }
        Locale locale = new Locale(language);
        Locale.setDefault(locale);

        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);
        return context.createConfigurationContext(configuration);
    }

    /** Whether the context shows the dark theme. */
    public static boolean isNightMode(Context context) {
        int mode = AppCompatDelegate.getDefaultNightMode();
        if (mode == AppCompatDelegate.MODE_NIGHT_YES) {
            return true;
        }
        if (mode == AppCompatDelegate.MODE_NIGHT_NO) {
            return false;
        }
        // Following the device: read from the system, as BaseActivity asks while it is being
        // constructed, before it has a base context.
        return isAutomaticNight();
    }

    /** Whether the device itself is in night mode (what the automatic theme follows). */
    public static boolean isAutomaticNight() {
        int uiMode = Resources.getSystem().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return uiMode == Configuration.UI_MODE_NIGHT_YES;
    }

    /** The AppCompat night mode for the automatic theme. */
    public static int getThemeMode(boolean automaticNight) {
        return automaticNight ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO;
    }

    public static int returnPendingIntentFlag() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        }
        return PendingIntent.FLAG_UPDATE_CURRENT;
    }

    public static int returnPendingIntentFlagOneShot() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE;
        }
        return PendingIntent.FLAG_ONE_SHOT;
    }
}
