/*
 * Turns the server's reply to an ad renewal into UI updates for UserAdsFragment. onStart shows a
 * loading dialog. onSuccess parses the JSON into a RenewResModal and branches on its status, and
 * for some statuses also on its error type. The outcome is a toast, an updated list row, a boost
 * dialog, a WhatsApp dialog or a confirmation screen. Both onSuccess and onFailure finish by
 * sending empty message 0 to fragment.refreshHandler, so the fragment gets the same signal
 * whatever the outcome.
 */
package com.dravemex.dravemex.fragments;

import android.content.Intent;
import android.widget.Toast;

import com.dravemex.models.Product;
import com.dravemex.models.RenewResModal;
import com.dravemex.dravemex.R;
import com.dravemex.dravemex.activities.ActivityUtils;
import com.dravemex.dravemex.dialogs.ConfirmationDialogRepost;
import com.dravemex.utils.AppUtility;
import com.dravemex.utils.ResponseParser;

import org.json.JSONObject;

/**
 * Handles the server reply to renewing one ad shown in UserAdsFragment. position must be the ad's
 * index in both fragment.products and the adapter.
 */
public final class AdRenewResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {

    /**
     * Supplies the activity, the loading dialog, refreshHandler, the products list and mapLauncher
     * that every callback below relies on.
     */
    public final UserAdsFragment fragment;
    public final Product product;
    /**
     * Used unchecked as the index for both products.set and notifyItemChanged, so it must still
     * match the row when the reply arrives.
     */
    public final int position;

    public AdRenewResponseHandler(UserAdsFragment fragment, Product product, int position) {
        this.fragment = fragment;
        this.product = product;
        this.position = position;
    }

    @Override
    public final void onStart() {
        // Runs before the request is sent and shows the translated renew text as the loading
        // message.
        fragment.showLoadingDialog2(
                AppUtility.translate(fragment.activity, fragment.getString(R.string.text_renew_ad))
        );
    }

    @Override
    public final void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString, Throwable throwable) {
        // The refresh message is sent first; then PauseVideoTask, built with code 0, is posted to
        // the UI thread.
        fragment.refreshHandler.sendEmptyMessage(0);
        fragment.activity.runOnUiThread(new PauseVideoTask(this, 0));
    }

    @Override
    public final void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, JSONObject response) {

        // A null result is treated the same as an unknown status: the generic error toast is
        // shown.
        RenewResModal modal = ResponseParser.parseRenewResponse(response);

        if (modal == null) {
            ActivityUtils.showToast(
                    fragment.activity, R.string.something_went_wrong,
                    fragment.activity, fragment.activity, Toast.LENGTH_LONG
            );

        } else {

            if (modal.getStatus() == 0) {

                // Concatenating with "" gives makeText a String whatever getStatusMsg returns.
                Toast.makeText(fragment.activity, "" + modal.getStatusMsg(), Toast.LENGTH_LONG).show();

                if (modal.getData() != null) {
                    // The expiry is copied only when the reply carries data; otherwise the row is
                    // still refreshed with the product unchanged.
                    product.setExpiredAt(modal.getData().getExpiredAt());
                }

                // Writes the product back at the same index and redraws only that row through the
                // static adapter.
                fragment.products.set(position, product);
                UserAdsFragment.adapter.notifyItemChanged(position);

            } else if (modal.getStatus() == 1) {

                if (modal.getErrorType().equals("1")) {

                    // The "RENEW" tag goes to the shared boost dialog; the repost handler passes
                    // "REPOST" instead.
                    AppUtility.openRepostBoostDialog(
                            fragment.requireActivity(),
                            modal.getStatusMsg(),
                            AppUtility.translate(fragment.requireContext(), fragment.requireContext().getString(R.string.add_advertise_fragment_text_2)),
                            AppUtility.translate(fragment.requireContext(), fragment.requireContext().getString(R.string.app_boost_dialog_ok_button)),
                            "RENEW"
                    );
                } else {
                    // Any other error type shows the server message with the WhatsApp values from
                    // the reply.
                    AppUtility.openWhatsAppDialog(fragment.getActivity(), modal.getStatusMsg(), modal.getWhats_app(), modal.getWhats_app_number());
                }

            } else if (modal.getStatus() == 2) {
                switch (modal.getErrorType()) {
                    case "2":
                        Intent intent = new Intent(fragment.getActivity(), ConfirmationDialogRepost.class);
                        intent.putExtra("MESSAGE", modal.getStatusMsg());
                        // The confirmation screen is opened through the fragment's mapLauncher, so
                        // its result comes back to that launcher's callback.
                        fragment.mapLauncher.launch(intent);
                        break;
                    default:
                        // Here the WhatsApp dialog gets empty strings for both WhatsApp values,
                        // unlike the status 1 branch.
                        AppUtility.openWhatsAppDialog(fragment.getActivity(), modal.getStatusMsg(), "", "");
                        break;
                }

            } else {
                ActivityUtils.showToast(
                        fragment.activity, R.string.something_went_wrong,
                        fragment.activity, fragment.activity, Toast.LENGTH_LONG
                );
            }
        }

        // Runs after every success branch, including the null-parse case, and sends the same
        // message as onFailure.
        fragment.refreshHandler.sendEmptyMessage(0);
    }
}
