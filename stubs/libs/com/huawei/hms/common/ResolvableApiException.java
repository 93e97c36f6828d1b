// Stand-in for Huawei HMS Location Kit (com.huawei.hms:location, served only by Huawei's repository):
// a location client that answers with the location the device's LocationManager holds (its last
// known fix, and the fixes it delivers afterwards); location settings pass when a provider is on.
package com.huawei.hms.common;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.provider.Settings;

/** Status 6 (RESOLUTION_REQUIRED): the resolution is the system location settings screen. */
public class ResolvableApiException extends ApiException {
    public ResolvableApiException(int statusCode, String message) {
        super(statusCode, message);
    }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode);
    }
}
