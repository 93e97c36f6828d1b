/*
 * Dialog click listener for EditProfileActivity that opens the system location-source settings
 * screen. The which argument is not checked, so every button wired to this listener opens that
 * screen.
 */
package com.dravemex.dravemex.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.dravemex.dravemex.fragments.ImagePickerDialog;

public final class LocationSettingsClickListener
        implements DialogInterface.OnClickListener {
    public final EditProfileActivity activity;

    public LocationSettingsClickListener(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ImagePickerDialog imagePickerDialog = activity.resultHandlerFragment;
        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}
