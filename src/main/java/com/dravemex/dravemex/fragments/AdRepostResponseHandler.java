/*
 * Turns the server's reply to an ad repost into UI feedback for UserAdsFragment. onStart shows a
 * loading dialog. onSuccess parses a StatusMsgFromServer and branches on its status and, for
 * status 2, on error_type. On success it may store a new repost package and broadcast
 * "refreshMyAds", then shows a toast and logs an analytics event for the product. Both onSuccess
 * and onFailure end by sending empty message 0 to fragment.refreshHandler.
 */
package com.dravemex.dravemex.fragments;

import android.content.Intent;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.analytics2.AnalyticsLogger;

import com.beldetro.pro.uikit.UserHelper;
import com.dravemex.models.Product;
import com.dravemex.models.StatusMsgFromServer;
import com.dravemex.dravemex.R;
import com.dravemex.dravemex.activities.ActivityUtils;
import com.dravemex.dravemex.dialogs.ConfirmationDialogRepost;
import com.dravemex.utils.AppUtility;
import com.dravemex.utils.ResponseParser;

import org.json.JSONObject;

/**
 * Handles the server reply to reposting an ad from UserAdsFragment. Unlike the renew handler it
 * never edits a list row. A reload is asked for only through the broadcast below.
 */
public final class AdRepostResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {
    public final UserAdsFragment fragment;
    /**
     * Only read for the analytics event on success; the handler never changes it.
     */
    public final Product product;

    public AdRepostResponseHandler(UserAdsFragment fragment, Product product) {
        this.fragment = fragment;
        this.product = product;
    }

    @Override
    public final void onStart() {
        // The translated text gets "..." appended before it is shown as the loading message.
        fragment.showLoadingDialog2(AppUtility.translate(fragment.requireContext(), fragment.requireContext().getString(R.string.text_repost_ad_dots)).concat("..."));
    }

    @Override
    public final void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString, Throwable throwable) {
        fragment.refreshHandler.sendEmptyMessage(0);
        // Mirrors the renew handler's failure path, but builds PauseVideoTask with code 2 instead
        // of 0.
        fragment.activity.runOnUiThread(new PauseVideoTask(this, 2));
    }

    @Override
    public final void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, JSONObject response) {
        StatusMsgFromServer statusMsgFromServer = ResponseParser.parseStatusMsg(response);

        if (statusMsgFromServer.getStatus() == 0) {
            // The package is stored and the broadcast sent only when the reply includes a repost
            // package; a success without one still shows the toast and logs the event.
            if (statusMsgFromServer.getRepostPackage() != null) {
                UserHelper.setActiveRepostPackage(statusMsgFromServer.getRepostPackage());
                Intent intent = new Intent("refreshMyAds");
                intent.putExtra("refreshUserProfileData", true);
                // The broadcast is local to the app, with the extra refreshUserProfileData set to
                // true, so only receivers registered with LocalBroadcastManager for "refreshMyAds"
                // get it.
                LocalBroadcastManager.getInstance(fragment.activity).sendBroadcast(intent);
            }

            Toast.makeText(fragment.activity, statusMsgFromServer.getMessage(), Toast.LENGTH_LONG).show();
            // Event code 59 is logged with the reposted product after the toast.
            AnalyticsLogger.logProductEvent(fragment.getActivity(), product, 59);

        } else if (statusMsgFromServer.getStatus() == 1) {
            // An empty message means no dialog at all for status 1; otherwise the WhatsApp dialog
            // gets the values from the reply.
            if (!statusMsgFromServer.getMessage().isEmpty()) {
                AppUtility.openWhatsAppDialog(fragment.getActivity(), statusMsgFromServer.getMessage(), statusMsgFromServer.getWhats_app(), statusMsgFromServer.getWhats_app_number());
            }

        } else if (statusMsgFromServer.getStatus() == 2) {

            switch (statusMsgFromServer.getError_type()) {
                case "1":
                    // The dialogs for error types "1" and "2" show getStatusMsg, while the status
                    // 1 branch and the default case show getMessage.
                    AppUtility.openRepostBoostDialog(fragment.getActivity(), statusMsgFromServer.getStatusMsg(),
                            AppUtility.translate(fragment.requireContext(), fragment.requireContext().getString(R.string.add_advertise_fragment_text_2)),
                            AppUtility.translate(fragment.requireContext(), fragment.requireContext().getString(R.string.repost_boost_dialog_ok_button)),
                            "REPOST");
                    break;
                case "2":
                    Intent intent = new Intent(fragment.getActivity(), ConfirmationDialogRepost.class);
                    intent.putExtra("MESSAGE", statusMsgFromServer.getStatusMsg());
                    // Launched through the fragment's mapLauncher, as in the renew handler, so
                    // both confirmation results reach the same callback.
                    fragment.mapLauncher.launch(intent);
                    break;
                default:
                    // Unknown error types fall back to a WhatsApp dialog with empty WhatsApp
                    // values.
                    AppUtility.openWhatsAppDialog(fragment.getActivity(), statusMsgFromServer.getMessage(), "", "");
                    break;
            }
        } else {
            ActivityUtils.showToast(fragment.activity, R.string.something_went_wrong, fragment.activity, fragment.activity, Toast.LENGTH_LONG);
        }

        // Sent after every success branch, as in onFailure.
        fragment.refreshHandler.sendEmptyMessage(0);
    }
}
