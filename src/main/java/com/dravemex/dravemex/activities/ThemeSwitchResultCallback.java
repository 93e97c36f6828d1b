/*
 * Applies the theme choice returned from another screen. On RESULT_OK, mode 0 sets themeMode 1 and
 * any other mode sets themeMode 2, each with its own theme resource, and then the theme views are
 * refreshed.
 */
package com.dravemex.dravemex.activities;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class ThemeSwitchResultCallback implements ActivityResultCallback {
    public final int mode;
    public final SelectThemeActivity activity;

    public ThemeSwitchResultCallback(SelectThemeActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object result) {
        switch (mode) {

            case 0:
                // A canceled or any other result code leaves every field unchanged.
                if (((ActivityResult) result).getResultCode() == Activity.RESULT_OK) {
                    // XOR with true flips autoThemeEnabled, so each accepted result toggles it
                    // rather than setting it to a fixed value.
                    activity.autoThemeEnabled = true ^ activity.autoThemeEnabled;
                    activity.themeMode = 1;
                    activity.setTheme(2132148620);
                    activity.updateThemeViews();
                }
                break;
            default:
                if (((ActivityResult) result).getResultCode() == Activity.RESULT_OK) {
                    activity.autoThemeEnabled = true ^ activity.autoThemeEnabled;
                    activity.themeMode = 2;
                    activity.setTheme(2132148554);
                    activity.updateThemeViews();
                }

                break;

        }
    }
}
