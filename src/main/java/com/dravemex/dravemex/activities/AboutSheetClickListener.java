/*
 * Routes a tap on an action-sheet item from the about screen to a screen action chosen by the mode
 * fixed at construction. Mode 0 and any unknown mode send an email, mode 1 opens the contact sheet
 * with false, and mode 2 opens it with true once the phone permissions are granted. The index of
 * the tapped item is ignored, so one listener instance serves exactly one action.
 */
package com.dravemex.dravemex.activities;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.beldetro.pro.uikit.ActionSheetDialog;
import com.dravemex.dravemex.App;

public final class AboutSheetClickListener implements ActionSheetDialog.OnSheetItemClickListener {

    /**
     * Selects the action in onClick; values other than 0, 1 and 2 behave like 0.
     */
    public final int mode;
    public final AboutActivity activity;

    public AboutSheetClickListener(AboutActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(int which) {
        switch (mode) {

            case 0:
                activity.sendEmail();
                break;
            case 1:
                activity.showContactSheet(false);
                break;

            case 2: {
                // Both permission checks run against the application context from App, not against
                // the activity.
                int callPermission = ContextCompat.checkSelfPermission(App.context, Manifest.permission.CALL_PHONE);
                int phoneStatePermission = ContextCompat.checkSelfPermission(App.context,
                        Manifest.permission.READ_PHONE_STATE);
                // Both CALL_PHONE and READ_PHONE_STATE must be granted
                // before the phone sheet opens. Otherwise both are requested with request code 1,
                // and this tap shows nothing.
                if (callPermission == PackageManager.PERMISSION_GRANTED && phoneStatePermission == PackageManager.PERMISSION_GRANTED) {
                    activity.showContactSheet(true);
                } else {
                    ActivityCompat.requestPermissions(activity,
                            new String[]{Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE}, 1);
                }
                break;
            }

            default:
                activity.sendEmail();
                break;

        }
    }
}
