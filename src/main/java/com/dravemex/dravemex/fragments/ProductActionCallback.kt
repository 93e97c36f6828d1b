/*
 * Handles the HTTP replies for two ad actions started from MyAdsFragment, chosen by mode: mode 0
 * and any other value. onStart shows a progress dialog with a translated label for each mode, and
 * both onSuccess and onFailure dismiss it. In mode 0, a "status" of "0" while the fragment is
 * refreshing removes the product from the fragment's list and adapter. Otherwise a
 * ConfirmationDialog activity shows the server message. The other mode parses the reply with
 * ResponseParser.parseStatusMsg and picks a toast, a WhatsApp dialog, a repost dialog or the
 * payment launcher by status and error type.
 */
package com.dravemex.dravemex.fragments

import android.content.Intent
import android.widget.Toast
import app.analytics2.AnalyticsLogger
import cz.msebera.android.httpclient.Header
import com.loopj.android.http.JsonHttpResponseHandler
import com.dravemex.models.Product
import com.dravemex.dravemex.activities.ActivityUtils
import com.dravemex.dravemex.dialogs.ConfirmationDialog
import com.dravemex.dravemex.dialogs.ConfirmationDialogRepost
import com.dravemex.utils.AppUtility
import com.dravemex.utils.ResponseParser
import org.json.JSONObject

class ProductActionCallback(
    private val fragment: MyAdsFragment,
    private val product: Product,
    private val mode: Int
) : JsonHttpResponseHandler() {

    /**
     * Any transport or HTTP failure dismisses the progress dialog and posts the error toast to the
     * UI thread. The two branches differ only in the mode passed to ActivityDialogRunnable.
     */
    override fun onFailure(statusCode: Int, headers: Array<Header>?, responseString: String?, throwable: Throwable?) {
        when (mode) {
            0 -> {
                fragment.dismissProgressDialog()
                fragment.mActivity.runOnUiThread(ActivityDialogRunnable(fragment, 0))
            }
            else -> {
                fragment.dismissProgressDialog()
                fragment.mActivity.runOnUiThread(ActivityDialogRunnable(fragment, 1))
            }
        }
    }

    override fun onStart() {
        when (mode) {
            0 -> {
                fragment.showProgressDialog(
                    "${AppUtility.translate(fragment.requireContext(), fragment.requireContext().getString(2132083098))}..."
                )
            }
            else -> {
                fragment.showProgressDialog(
                    "${AppUtility.translate(fragment.requireContext(), fragment.requireContext().getString(2132084422))}..."
                )
            }
        }
    }

    override fun onSuccess(statusCode: Int, headers: Array<Header>?, jsonResponse: JSONObject) {
        when (mode) {
            0 -> {
                fragment.dismissProgressDialog()
                try {
                    // Both conditions must hold. A "0" status while isRefreshing is false goes to
                    // the dialog branch. If "status" is missing, getString throws, and the catch
                    // shows the error toast.
                    if (jsonResponse.getString("status") == "0" && fragment.isRefreshing) {
                        val productId = product.getId()
                        // The row is found by a linear search on id, not by a stored index, so it
                        // is found even if rows have moved since the request. For example, with
                        // ids [7, 9, 12] and product id 9, index 1 is removed and notified. If no
                        // id matches, the list is left as it is.
                        var idx = 0
                        val len = fragment.ads.size
                        while (true) {
                            if (idx >= len) break
                            if (fragment.ads[idx].getId() == productId) {
                                fragment.ads.removeAt(idx)
                                fragment.adapter.notifyItemRemoved(idx)
                                break
                            }
                            idx++
                        }
                        // isRefreshing is cleared only on this path. A later "0" reply while it
                        // stays false goes to the dialog branch instead of removing a row.
                        fragment.isRefreshing = false
                        AnalyticsLogger.logProductEvent(fragment.mActivity, product, 20)
                    } else {
                        // When the reply has no "message" field, a translated default text is
                        // used.
                        val message = jsonResponse.optString(
                            "message",
                            AppUtility.translate(fragment.requireContext(), fragment.requireContext().getString(2132084537))
                        )
                        val intent = Intent(fragment.mActivity, ConfirmationDialog::class.java)
                        intent.putExtra("title_dialog", AppUtility.translate(fragment.mActivity, fragment.mActivity.getString(2132084520)))
                        intent.putExtra("msg_dialog", message)
                        intent.putExtra("BUTTON_TEXT", AppUtility.translate(fragment.mActivity, fragment.mActivity.getString(2132084856)))
                        intent.putExtra("isContactAction", true)
                        fragment.mActivity.startActivity(intent)
                    }
                } catch (ignored: Exception) {
                    fragment.mActivity.runOnUiThread(ActivityDialogRunnable(fragment, 0))
                }
            }
            else -> {
                // The parsed status picks the branch. 0 shows a success toast and logs an
                // analytics event. 1 opens a WhatsApp dialog only if the message is non-empty. 2
                // depends on error_type, and any other value shows the generic error toast.
                val jsonResp = ResponseParser.parseStatusMsg(jsonResponse)
                val status = jsonResp.getStatus()
                when (status) {
                    0 -> {
                        Toast.makeText(fragment.mActivity, "" + jsonResp.getMessage(), Toast.LENGTH_LONG).show()
                        AnalyticsLogger.logProductEvent(fragment.getActivity()!!, product, 59)
                    }
                    1 -> {
                        if (jsonResp.getMessage().length != 0) {
                            val fa = fragment.getActivity()!!
                            AppUtility.openWhatsAppDialog(fa, jsonResp.getMessage(), jsonResp.getWhats_app(), jsonResp.getWhats_app_number())
                        }
                    }
                    2 -> {
                        val errorType = jsonResp.getError_type()
                        // Error type "1" opens the repost purchase dialog tagged "REPOST". "2"
                        // starts ConfirmationDialogRepost through paymentLauncher, so its result
                        // returns to the fragment. Any other value shows the message in a WhatsApp
                        // dialog with empty contact fields.
                        if (errorType == "1") {
                            val fa = fragment.getActivity()!!
                            val msg = jsonResp.getStatusMsg()
                            val purchaseErrorLabel = AppUtility.translate(fragment.requireContext(), fragment.requireContext().getString(2132085011))
                            AppUtility.openRepostBoostDialog(fa, msg, purchaseErrorLabel, AppUtility.translate(fragment.requireContext(), fragment.requireContext().getString(2132084833)), "REPOST")
                        } else if (errorType == "2") {
                            val intent = Intent(fragment.getActivity(), ConfirmationDialogRepost::class.java)
                            intent.putExtra("MESSAGE", jsonResp.getStatusMsg())
                            fragment.paymentLauncher.launch(intent)
                        } else {
                            val fa = fragment.getActivity()!!
                            AppUtility.openWhatsAppDialog(fa, jsonResp.getMessage(), "", "")
                        }
                    }
                    else -> {
                        val activity = fragment.mActivity
                        ActivityUtils.showToast(fragment.mActivity, 2132084489, activity, activity, Toast.LENGTH_LONG)
                    }
                }
                // In this mode the progress dialog is dismissed only after the reply has been
                // handled, unlike mode 0, which dismisses it first.
                fragment.dismissProgressDialog()
            }
        }
    }
}
