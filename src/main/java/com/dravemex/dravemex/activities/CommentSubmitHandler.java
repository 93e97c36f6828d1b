/*
 * Handles the server reply to posting a comment on the product details screen. onStart calls
 * toggleVisibility on the progress view and disables the send button, and onSuccess or onFailure
 * call it again and re-enable the button, so the calls come in pairs. On success the JSON status
 * picks the outcome: 0 logs an analytics event and reloads comments from the first page, 1 shows a
 * generic error or a dialog with the server message, and 3 and 4 show their own errors. After any
 * success reply the input is cleared and a CommentSent event goes to the tracker.
 */
package com.dravemex.dravemex.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.beldetro.pro.uikit.User;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.dravemex.analytics.AnalyticsClass;
import com.dravemex.dravemex.dialogs.OpenWhatsAppDialog;
import com.dravemex.utils.AppUtility;
import app.analytics2.AnalyticsLogger;
import cz.msebera.android.httpclient.Header;
import com.loopj.android.http.JsonHttpResponseHandler;
import tracking.TrackerHolder;

import org.json.JSONException;
import org.json.JSONObject;

public final class CommentSubmitHandler extends JsonHttpResponseHandler {

    public final ProductDetailsActivity activity;
    /**
     * The comment text and userName are used only for the analytics bundle and the tracker labels.
     */
    public final String comment;
    public final User user;
    public final String userName;

    public CommentSubmitHandler(ProductDetailsActivity activity, String comment, User user, String userName) {
        this.activity = activity;
        this.comment = comment;
        this.user = user;
        this.userName = userName;
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, String message, Throwable error) {
        ProductDetailsActivity.toggleVisibility(activity.adProgress, activity);
        activity.sendCommentButton.setEnabled(true);
        Toast.makeText(activity.activityContext, AppUtility.translate(activity.activityContext, activity.activityContext.getString(2132083012)), Toast.LENGTH_LONG).show();
    }

    @Override
    public final void onStart() {
        ProductDetailsActivity.toggleVisibility(activity.adProgress, activity);
        activity.sendCommentButton.setEnabled(false);
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        ProductDetailsActivity.toggleVisibility(activity.adProgress, activity);

        int status;
        try {
            status = response.getInt("status");
        } catch (JSONException ex) {
            ex.printStackTrace();
            // A reply without a readable status is treated as status 1, the error path.
            status = 1;
        }

        // When statusMsg is missing the message stays empty, which sends status 1 to the generic
        // error dialog instead of the message dialog.
        String errorMessage = "";
        try {
            errorMessage = response.getString("statusMsg");
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        activity.sendCommentButton.setEnabled(true);

        if (status == 0) {
            if (activity.product != null) {
                String userComment = comment;
                String productId = String.valueOf(activity.productId);
                String productName = activity.product.getProductName();

                // Only non-empty values go into the analytics bundle, and the event is logged only
                // when the product has been loaded.
                Bundle params = new Bundle();
                if (!TextUtils.isEmpty(userComment)) {
                    params.putString("user_comment", userComment);
                }
                if (!TextUtils.isEmpty(productId)) {
                    params.putString("product_id", productId);
                }
                if (!TextUtils.isEmpty(productName)) {
                    params.putString("product_name", productName);
                }

                AnalyticsLogger.logEvent(activity, params, 17);
            }

            // Paging resets before the reload: clearing the list, setting lastUpdateTime to "0"
            // and commentPage to 1 makes loadComments(false) fetch from the start.
            activity.comments.clear();
            activity.lastUpdateTime = "0";
            activity.commentPage = 1;
            activity.loadComments(false);
            Toast.makeText(activity.activityContext, AppUtility.translate(activity.activityContext, activity.activityContext.getString(2132083013)), Toast.LENGTH_LONG).show();

        } else if (status == 1) {
            if (errorMessage.isEmpty()) {
                activity.showErrorDialog(AppUtility.translate(activity, activity.getString(2132083012)));
            } else {
                // Status 1 with a server message opens OpenWhatsAppDialog, passing that message as
                // the dialog text and IS_WHATSAPP as "0".
                Intent WhatsAppTabBtnObj = new Intent(activity, OpenWhatsAppDialog.class);
                WhatsAppTabBtnObj.putExtra("title_dialog", AppUtility.translate(activity, activity.getString(2132084520)));
                WhatsAppTabBtnObj.putExtra("msg_dialog", errorMessage);
                WhatsAppTabBtnObj.putExtra("IS_WHATSAPP", "0");
                activity.startActivity(WhatsAppTabBtnObj);
            }

        } else if (status == 3) {
            activity.showErrorDialog(AppUtility.translate(activity, activity.getString(2132085157)));
        } else if (status == 4) {
            activity.showErrorDialog(AppUtility.translate(activity, activity.getString(2132085156)));
        }

        // The input is cleared for every status, including errors and unmatched values.
        activity.commentInput.setText("");
        activity.commentInput.clearFocus();

        String userNumberLabel = "UserNumber: " + user.getUserNumber();
        String userNameLabel = "UserName: " + userName;
        Tracker tracker;
        // The tracker is read while holding the AnalyticsClass lock.
        synchronized (AnalyticsClass.class) {
            tracker = TrackerHolder.getInstance().getTracker();
        }
        tracker.send(new HitBuilders.EventBuilder().setCategory("CommentSent").setAction(userNumberLabel).setLabel(userNameLabel).build());

    }
}
