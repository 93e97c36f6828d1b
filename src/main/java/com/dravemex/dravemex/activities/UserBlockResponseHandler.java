/*
 * Handles the reply to a block or unblock request made from a user's products screen. Each reply
 * hides the activity's progress bar. A success also logs the change with the user's full phone
 * number, toasts the parsed server message, and updates the blocked state held by the products
 * fragment's user.
 */
package com.dravemex.dravemex.activities;

import android.view.View;
import android.widget.Toast;

import com.beldetro.pro.uikit.User;
import com.dravemex.models.StatusMsgFromServer;
import com.dravemex.dravemex.fragments.ProductListFragment;
import com.dravemex.utils.AppUtility;
import com.dravemex.utils.ResponseParser;

import app.analytics2.AnalyticsLogger;
import cz.msebera.android.httpclient.Header;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

public final class UserBlockResponseHandler extends JsonHttpResponseHandler {
    public final UserProductsActivity activity;
    // 0 blocks the user, any other value unblocks
    public final int mode;

    public UserBlockResponseHandler(UserProductsActivity activity, int mode) {
        super();
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // Both modes treat a failure the same way: the bar is hidden and no message is shown.
        switch (mode) {
            case 0:
                this.activity.progressBar.setVisibility(View.GONE);
                break;
            default:
                this.activity.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onStart() {
        switch (mode) {
            case 0:
                // Both modes show the progress bar while the request runs.
                this.activity.progressBar.setVisibility(View.VISIBLE);
                break;
            default:
                this.activity.progressBar.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        switch (mode) {
            case 0: {
                UserProductsActivity activity = this.activity;
                activity.progressBar.setVisibility(View.GONE);
                new StatusMsgFromServer();
                AnalyticsLogger.logBlockUser(activity, AppUtility.getFullPhoneNumber(activity.user), true);
                StatusMsgFromServer status = ResponseParser.parseStatus(response);
                // Prefixing "" turns the message into a String, so a null message shows as the
                // text "null".
                Toast.makeText(activity, "" + status.getMessage(), Toast.LENGTH_SHORT).show();
                ProductListFragment fragment = activity.productsFragment;
                // When the fragment or its user is null, the stored blocked state is left alone.
                if (fragment != null) {
                    User user = fragment.user;
                    if (user != null) {
                        // Blocked state is kept as the string "1", and as "0" in the unblock
                        // branch.
                        user.setIsUserBlocked("1");
                    }
                }
                return;
            }
            default: {
                UserProductsActivity activity = this.activity;
                activity.progressBar.setVisibility(View.GONE);
                new StatusMsgFromServer();
                StatusMsgFromServer status = ResponseParser.parseStatus(response);
                // This branch parses the status before logging, the reverse of the block branch;
                // neither step depends on the other.
                AnalyticsLogger.logBlockUser(activity, AppUtility.getFullPhoneNumber(activity.user), false);
                Toast.makeText(activity, "" + status.getMessage(), Toast.LENGTH_SHORT).show();
                ProductListFragment fragment = activity.productsFragment;
                if (fragment != null) {
                    User user = fragment.user;
                    if (user != null) {
                        user.setIsUserBlocked("0");
                    }
                }
            }
        }

    }
}
