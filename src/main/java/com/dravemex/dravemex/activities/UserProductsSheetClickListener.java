/*
 * Handles a choice in the action sheet on a user's product list by sending a block or unblock
 * request for the user the activity shows. Both branches check registration first, and the reply
 * goes to a UserBlockResponseHandler whose type matches the action: 1 for unblock, 0 for block.
 */
package com.dravemex.dravemex.activities;

import android.content.Intent;

import com.beldetro.pro.uikit.ActionSheetDialog;
import com.beldetro.pro.uikit.UserHelper;
import com.dravemex.utils.AppUtility;
import com.dravemex.utils.ServerRequests;

// Type 0 unblocks the user, others block; unregistered users are sent to registration.
public final class UserProductsSheetClickListener implements ActionSheetDialog.OnSheetItemClickListener {
    public final int type;
    public final UserProductsActivity activity;

    public UserProductsSheetClickListener(UserProductsActivity userProductsActivity, int i) {
        this.type = i;
        this.activity = userProductsActivity;
    }

    /**
     * The index of the sheet item is ignored; only the type set at construction decides the
     * action.
     */
    @Override
    public final void onClick(int i) {
        switch (this.type) {
            case 0:
                UserProductsActivity userProductsActivity = this.activity;
                if (UserHelper.isRegistered()) {
                    ServerRequests.unblockUser(userProductsActivity, userProductsActivity.userId, new UserBlockResponseHandler(userProductsActivity, 1));
                    return;
                } else {
                    // Unregistered users get the registration screen with custom enter and exit
                    // animations, and no request is sent.
                    userProductsActivity.startActivity(new Intent(userProductsActivity, RegistrationActivity.class), AppUtility.makeAnimationOptions(userProductsActivity, 2130772072, 2130772064).toBundle());
                    return;
                }
            default:
                UserProductsActivity userProductsActivity2 = this.activity;
                if (UserHelper.isRegistered()) {
                    // Blocking also sends the language from the stored user's profile, which
                    // unblocking does not need.
                    ServerRequests.blockUser(userProductsActivity2, userProductsActivity2.userId, UserHelper.getStoredUser().getUserLanguage(), new UserBlockResponseHandler(userProductsActivity2, 0));
                    return;
                } else {
                    userProductsActivity2.startActivity(new Intent(userProductsActivity2, RegistrationActivity.class), AppUtility.makeAnimationOptions(userProductsActivity2, 2130772072, 2130772064).toBundle());
                    return;
                }
        }
    }
}
