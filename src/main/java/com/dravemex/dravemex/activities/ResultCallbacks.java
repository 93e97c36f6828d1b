package com.dravemex.dravemex.activities;

import android.app.Activity;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.beldetro.pro.uikit.UserHelper;
import com.dravemex.dravemex.R;
import com.dravemex.utils.AppUtility;

/**
 * Results of the screens that ProductDetailsInSimple opens; kind 13 is the registration: once the
 * user is registered the screen takes the stored user (with its number) as its current user.
 */
public final class ResultCallbacks implements ActivityResultCallback<ActivityResult> {
    public final ProductDetailsInSimple activity;
    public final int kind;

    public ResultCallbacks(ProductDetailsInSimple activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        if (kind == 13 && result.getResultCode() == Activity.RESULT_OK) {
            Toast.makeText(activity, AppUtility.translate(activity, activity.getString(R.string.activate_phone_message_sent)), Toast.LENGTH_SHORT).show();
            activity.currentUser = UserHelper.getStoredUser();
        }
    }
}
