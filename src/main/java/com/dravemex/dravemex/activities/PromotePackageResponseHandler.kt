/*
 * Handles two kinds of request made by PromotedPackageSelectActivity, chosen by mode. Mode 0 loads
 * a page of promotion packages into the activity's adapter, and any other mode submits the chosen
 * package. Both modes show the progress bar in onStart and hide it on success. A loaded page is
 * appended to the list, or on page 1 it replaces the list. An empty page marks loading as done
 * and, on page 1, shows the server's message in place of the list. A submission lets the button be
 * pressed again, then opens either a success screen or a message dialog that can carry WhatsApp
 * details.
 */
package com.dravemex.dravemex.activities

import android.content.Intent
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Toast
import com.dravemex.custom.CustomTextView
import com.dravemex.dravemex.R
import com.dravemex.dravemex.dialogs.ChoosePackageSuccessDialog
import com.dravemex.dravemex.dialogs.OpenWhatsAppDialog
import com.dravemex.utils.AppUtility
import com.dravemex.utils.ResponseParser
import cz.msebera.android.httpclient.Header
import com.loopj.android.http.JsonHttpResponseHandler
import org.json.JSONException
import org.json.JSONObject

class PromotePackageResponseHandler(
    val activity: PromotedPackageSelectActivity,
    val mode: Int
) : JsonHttpResponseHandler() {
    override fun onFailure(
        statusCode: Int,
        headers: Array<Header?>?,
        responseString: String?,
        throwable: Throwable?
    ) {
        // In the submit mode a failure only lets the button be pressed again, so the user can
        // retry.
        when (mode) {
            0 -> handleFailure(statusCode, headers, responseString, throwable)
            else -> activity.isBtnClickedEnable = true
        }
    }

    override fun onSuccess(
        statusCode: Int,
        headers: Array<Header?>?,
        responseObject: JSONObject?
    ) {
        when (mode) {
            0 -> {
                val binding = activity.binding
                (binding.progressView as ProgressBar).visibility = View.GONE
                val response = ResponseParser.parsePromoteAds(responseObject)
                // An empty data list means there are no further results.
                if (response.data.isEmpty()) {
                    if (activity.page == 1) {
                        val binding2 = activity.binding
                        (binding2.footerView as CustomTextView).text = response.message
                        val binding3 = activity.binding
                        (binding3.contentView as RelativeLayout).visibility = View.VISIBLE
                    }
                    // hasLoaded is set for an empty page whatever the page number.
                    activity.hasLoaded = true
                } else {
                    if (activity.page == 1) {
                        // First page replaces whatever was listed before
                        val pageAdapter = activity.adapter!!
                        val items = pageAdapter.items
                        val size = items.size
                        items.clear()
                        // Removal is announced before the new items are inserted; for example, 10
                        // old items are removed as the range starting at 0 with count 10, and the
                        // new page is then inserted from position 0.
                        pageAdapter.notifyItemRangeRemoved(0, size)
                    }
                    val promotedPackageSelectActivity = activity
                    val _adapter = promotedPackageSelectActivity.adapter!!
                    val list = response.data
                    val items = _adapter.items
                    // The size is taken before addAll so it marks where the new items start; for
                    // example, 20 existing items and a page of 10 announce an insert at position
                    // 20 with count 10.
                    val size = items.size
                    items.addAll(list)
                    _adapter.notifyItemRangeInserted(size, list.size)
                    val binding4 = activity.binding
                    (binding4.contentView as RelativeLayout).visibility = View.GONE
                }
            }
            else -> {
                val binding = activity.binding
                (binding.progressView as ProgressBar).visibility = View.GONE
                val packageModal = ResponseParser.parseCommonModel(responseObject)
                // The button is enabled again before the outcome is shown, whatever the status is.
                activity.isBtnClickedEnable = true
                when (packageModal.status) {
                    // Status 0 means success; the result of the success screen goes to
                    // secondaryResultLauncher and is handled in its callback.
                    0 -> {
                        val secondaryIntent = Intent(
                            activity, ChoosePackageSuccessDialog::class.java
                        )
                        secondaryIntent.putExtra("MESSAGE", packageModal.message.toString())
                        activity.secondaryResultLauncher.launch(secondaryIntent)
                    }

                    else -> {
                        // This default text is shown if reading the reply throws.
                        var errorMsg = AppUtility.translate(
                            activity,
                            activity.getString(R.string.something_went_wrong)
                        )
                        try {
                            // When statusMsg is present, the message dialog is used, and its
                            // WhatsApp fields are empty strings if the reply lacks them; when it
                            // is absent, only a toast of the parsed message appears.
                            if (responseObject!!.has("statusMsg")) {
                                errorMsg = responseObject.getString("statusMsg")
                                val isWhatsApp =
                                    if (responseObject.has("whats_app")) responseObject.getString("whats_app") else ""
                                val whatsAppNumber =
                                    if (responseObject.has("whats_app_number")) responseObject.getString(
                                        "whats_app_number"
                                    ) else ""
                                val intent =
                                    Intent(activity, OpenWhatsAppDialog::class.java)
                                intent.putExtra(
                                    "title_dialog", AppUtility.translate(
                                        activity,
                                        activity.getString(R.string.message)
                                    )
                                )
                                intent.putExtra("msg_dialog", errorMsg)
                                intent.putExtra("IS_WHATSAPP", isWhatsApp)
                                intent.putExtra("WHATSAPP_NUMBER", whatsAppNumber)
                                activity.startActivity(intent)
                            } else
                                Toast.makeText(
                                    activity,
                                    packageModal.message.toString(),
                                    Toast.LENGTH_SHORT
                                ).show()
                        } catch (exception: JSONException) {
                            // errorMsg here is either the statusMsg already read or the translated
                            // default, depending on which read failed.
                            Toast.makeText(activity, "" + errorMsg, Toast.LENGTH_SHORT).show()
                            exception.printStackTrace()
                        }
                    }
                }
            }
        }
    }

    override fun onStart() {
        // Both modes show the same progress bar.
        when (mode) {
            0 -> {
                val binding = activity.binding
                (binding.progressView as ProgressBar).visibility = View.VISIBLE
            }
            else -> {
                val binding = activity.binding
                (binding.progressView as ProgressBar).visibility = View.VISIBLE
            }
        }
    }

    private fun handleFailure(
        statusCode: Int,
        headers: Array<Header?>?,
        responseString: String?,
        throwable: Throwable?
    ) {
    }
}
