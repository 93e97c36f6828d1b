/*
 * Handles activity results for UserProfileFragment, with the branch chosen by the code given at
 * construction. Code 0 reloads the stored user only on RESULT_OK. Any other code takes RESULT_OK
 * as the cue to refresh the fragment's user field. On RESULT_CANCELED, it either rebinds the
 * stored user when the person is registered or flags a pending tab switch on the host activity.
 * Result codes other than OK and CANCELED are ignored.
 */
package com.dravemex.dravemex.fragments;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.beldetro.pro.uikit.UserHelper;
import com.dravemex.dravemex.activities.QatarAuctionHomeTabActivityNew;

public final class UserProfileResultHandler implements ActivityResultCallback {
    public final int code;
    public final UserProfileFragment fragment;

    public UserProfileResultHandler(UserProfileFragment fragment, int code) {
        this.code = code;
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(Object o) {
        // The callback is declared raw, so the result is cast; this holds only for launchers that
        // use the StartActivityForResult contract.
        ActivityResult result = (ActivityResult) o;
        switch (code) {
            case 0: {
                // Any other result leaves the profile as it is.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    fragment.loadStoredUser();
                }
                return;
            }
            default: {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    // Only the field is updated here; unlike the cancelled branch, nothing is
                    // rebound to the views.
                    fragment.user = UserHelper.getStoredUser();
                } else if (result.getResultCode() == Activity.RESULT_CANCELED) {
                    if (UserHelper.isRegistered()) {
                        // The assignment inside the argument stores the fresh user and binds that
                        // same object in one step.
                        fragment.bindUser(fragment.user = UserHelper.getStoredUser());
                    } else {
                        ((QatarAuctionHomeTabActivityNew) fragment.activity).pendingTabSwitch = true;
                    }
                }
            }
        }
    }
}
