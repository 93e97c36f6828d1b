/*
 * Handles the HTTP reply to renewing the ad at one row of MyAdsFragment. onStart shows a
 * translated progress dialog, and both onSuccess and onFailure dismiss it. A parsed status of 0
 * writes the new expiry into the product and redraws that row. Statuses 1 and 2 lead to purchase,
 * payment or WhatsApp dialogs, depending on the error type. Any other status, or a reply the
 * parser returns as null, shows the generic error toast.
 */
package com.dravemex.dravemex.fragments

import android.content.Intent
import android.widget.Toast
import cz.msebera.android.httpclient.Header
import com.loopj.android.http.JsonHttpResponseHandler
import com.dravemex.models.Product
import com.dravemex.dravemex.activities.ActivityUtils
import com.dravemex.dravemex.dialogs.ConfirmationDialogRepost
import com.dravemex.utils.AppUtility
import com.dravemex.utils.ResponseParser
import org.json.JSONObject

class RenewCallback(
    private val fragment: MyAdsFragment,
    private val product: Product,
    private val position: Int
) : JsonHttpResponseHandler() {

    override fun onFailure(statusCode: Int, headers: Array<Header>?, responseString: String?, throwable: Throwable?) {
        fragment.dismissProgressDialog()
        // A failure never touches the ads list, so the row keeps its old expiry.
        fragment.mActivity.runOnUiThread(ActivityDialogRunnable(fragment, 2))
    }

    override fun onStart() {
        fragment.showProgressDialog(AppUtility.translate(fragment.mActivity, fragment.getString(2132084361)))
    }

    override fun onSuccess(statusCode: Int, headers: Array<Header>?, jsonResponse: JSONObject) {
        val parseRenewResponse = ResponseParser.parseRenewResponse(jsonResponse)
        if (parseRenewResponse != null) {
            if (parseRenewResponse.getStatus() == 0) {
                Toast.makeText(fragment.mActivity, "" + parseRenewResponse.getStatusMsg(), Toast.LENGTH_LONG).show()
                // If the reply has no data object, the expiry stays as it was, but the row is
                // still written back and redrawn.
                if (parseRenewResponse.getData() != null) {
                    product.setExpiredAt(parseRenewResponse.getData().getExpiredAt())
                }
                // The list is written by the position captured when the request started, not
                // searched by id. That position must still point at this product when the reply
                // arrives.
                fragment.ads.set(position, product)
                fragment.adapter.notifyItemChanged(position)
            } else if (parseRenewResponse.getStatus() == 1) {
                // Status 1 with error type "1" opens the renewal purchase dialog tagged "RENEW".
                // Any other error type shows the status message with the server's WhatsApp text
                // and number.
                if (parseRenewResponse.getErrorType() == "1") {
                    val fa = fragment.requireActivity()
                    val msg = parseRenewResponse.getStatusMsg()
                    val title = AppUtility.translate(fragment.requireContext(), fragment.requireContext().getString(2132084999))
                    AppUtility.openRepostBoostDialog(fa, msg, title, AppUtility.translate(fragment.requireContext(), fragment.requireContext().getString(2132084989)), "RENEW")
                } else {
                    val fa = fragment.getActivity()!!
                    AppUtility.openWhatsAppDialog(fa, parseRenewResponse.getStatusMsg(), parseRenewResponse.getWhats_app(), parseRenewResponse.getWhats_app_number())
                }
            } else if (parseRenewResponse.getStatus() == 2) {
                // Status 2 with error type "2" starts ConfirmationDialogRepost through
                // paymentLauncher, so the payment result returns to the fragment. Otherwise the
                // message is shown in a WhatsApp dialog with empty contact fields.
                if (parseRenewResponse.getErrorType() == "2") {
                    val intent = Intent(fragment.getActivity(), ConfirmationDialogRepost::class.java)
                    intent.putExtra("MESSAGE", parseRenewResponse.getStatusMsg())
                    fragment.paymentLauncher.launch(intent)
                } else {
                    val fa = fragment.getActivity()!!
                    AppUtility.openWhatsAppDialog(fa, parseRenewResponse.getStatusMsg(), "", "")
                }
            } else {
                val activity = fragment.mActivity
                ActivityUtils.showToast(fragment.mActivity, 2132084489, activity, activity, Toast.LENGTH_LONG)
            }
        } else {
            val activity = fragment.mActivity
            ActivityUtils.showToast(fragment.mActivity, 2132084489, activity, activity, Toast.LENGTH_LONG)
        }
        // This runs after every branch above, including the case where the reply could not be
        // parsed.
        fragment.dismissProgressDialog()
    }
}
