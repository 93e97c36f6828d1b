/*
 * Handles the two buttons of the name-entry screen. Action 0 reads the typed name and stops with a
 * toast when there is no network or when AppUtility.isDefaultName accepts the text. Otherwise it
 * sends a profile update whose kind-0 ApiResponseHandler saves the user and closes the screen on
 * success. Any other action just finishes the activity.
 */
package com.dravemex.dravemex.activities;

import android.view.View;
import android.widget.Toast;

import com.beldetro.pro.uikit.User;
import com.beldetro.pro.uikit.UserHelper;
import com.dravemex.dravemex.R;
import com.dravemex.utils.AppUtility;
import com.dravemex.utils.ServerRequests;

public final class AlertNameClickListener implements View.OnClickListener {
    // 0 submits the entered name, anything else closes the screen
    public final int action;
    public final AlertForSendingHisNameEcom activity;

    public AlertNameClickListener(AlertForSendingHisNameEcom alertForSendingHisNameEcom, int i) {
        this.action = i;
        this.activity = alertForSendingHisNameEcom;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        AlertForSendingHisNameEcom alertForSendingHisNameEcom = this.activity;
        switch (i) {
            case 0:
                String trim = alertForSendingHisNameEcom.inputEdit.getText().toString();
                // The network is checked before the name, so an offline user sees the no-internet
                // toast even when the name would also be rejected.
                if (!AppUtility.isNetworkAvailable()) {
                    AppUtility.showNoInternetToast();
                    return;
                } else if (AppUtility.isDefaultName(trim)) {
                    Toast.makeText(alertForSendingHisNameEcom, AppUtility.translate(alertForSendingHisNameEcom, alertForSendingHisNameEcom.getString(R.string.enter_name)), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // The name is set on the stored User object before the request, but
                    // UserHelper.saveUser runs only in the handler, when the server answers with
                    // status 0.
                    String trim2 = alertForSendingHisNameEcom.inputEdit.getText().toString();
                    User storedUser = UserHelper.getStoredUser();
                    storedUser.setUserName(trim2);
                    ServerRequests.updateUserProfile(alertForSendingHisNameEcom, storedUser, storedUser.getUserPhoto(), new ApiResponseHandler(alertForSendingHisNameEcom, 0, storedUser, trim2));
                    return;
                }
            default:
                alertForSendingHisNameEcom.finish();
                return;
        }
    }
}
