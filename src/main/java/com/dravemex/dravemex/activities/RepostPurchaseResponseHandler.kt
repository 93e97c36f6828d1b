/*
 * Handles the server reply to a repost package purchase made from SummaryRepostActivity. When the
 * parsed status is 0, the returned package id is stored on the cached user, an analytics event is
 * logged from activity.dataItem, and a non-cancellable alert shows the server message. Otherwise
 * the body is parsed again as a plan purchase error. Status 1 then either opens a pay confirmation
 * screen through firstResultLauncher with the amount still owed, or opens a WhatsApp contact
 * dialog when no price data is present. A failed request hides the progress bar and toasts the raw
 * response text.
 */
package com.dravemex.dravemex.activities

import app.analytics2.AnalyticsLogger
import android.content.Intent
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import app.clicks.ClickDispatcher
import com.beldetro.pro.uikit.UserHelper
import com.dravemex.custom.CustomTextView
import com.dravemex.dravemex.R
import com.dravemex.dravemex.dialogs.AdsPayConfirmationDialog
import com.dravemex.utils.AppUtility
import com.dravemex.utils.ResponseParser
import cz.msebera.android.httpclient.Header
import com.loopj.android.http.JsonHttpResponseHandler
import org.json.JSONObject

class RepostPurchaseResponseHandler(@JvmField val repostActivity: SummaryRepostActivity) :
    JsonHttpResponseHandler() {

    override fun onSuccess(statusCode: Int, headers: Array<Header?>?, jsonResponse: JSONObject?) {
        val activity = repostActivity
        val binding = activity.binding
        // The progress bar is hidden first, whatever the outcome.
        binding!!.progressBar.visibility = View.GONE

        var message = ""
        val purchaseInfo = ResponseParser.parseBuyCategoryPackage(jsonResponse)
        val status = purchaseInfo.status

        // A null status is treated like a failure and goes to the error parsing below.
        if (status != null && status == 0) {
            // A present data value becomes the active package id; when the response is null the id
            // falls back to empty.
            val dataValue = jsonResponse?.getString("data")
            var activePackageId = ""
            if (dataValue != null) {
                activePackageId = dataValue
            }

            purchaseInfo.setRepostPackage(activePackageId)
            val currentUser = UserHelper.getStoredUser()
            // With no stored user the package is not saved locally, but the dialog still shows.
            if (currentUser != null) {
                currentUser.activeRepostPackage = purchaseInfo.repostPackage
                UserHelper.saveUser(currentUser)
            }
            // The parsed message must be non-null on success, or !! throws.
            message = purchaseInfo.message!!

            // Analytics come from the currently selected package, so dataItem must be set
            // throughout.
            val bundle = Bundle()
            bundle.putString("plan_id", activity.dataItem.packageId.toString())
            bundle.putString("repost_interval", activity.dataItem.days.toString())
            bundle.putString("period", activity.dataItem.period.toString())
            bundle.putString("total_amt", activity.dataItem.price)
            bundle.putString("plan_type", activity.dataItem.packageType.toString())
            bundle.putString("repost_limit", activity.dataItem.limitCount.toString())
            AnalyticsLogger.logEvent(activity, bundle, 53)

            val dialogView = LayoutInflater.from(activity).inflate(R.layout.app_dialog_alert, null)
            val alertButtonOk = dialogView.findViewById<CustomTextView>(R.id.dialog_ok)
            val alertText = dialogView.findViewById<CustomTextView>(R.id.alert_text)

            val builder = AlertDialog.Builder(activity)
            builder.setView(dialogView)
            val dialog = builder.create()

            // The OK button's listener receives both the dialog and the activity.
            alertButtonOk.setOnClickListener(ClickDispatcher(15, dialog, activity))

            alertText.text = message
            dialog.setCancelable(false)

            // The dialog width is 85 percent of the screen width: 1080 px gives 918 px.
            val displayMetrics = DisplayMetrics()
            activity.getWindowManager().defaultDisplay.getMetrics(displayMetrics)
            val screenWidth = displayMetrics.widthPixels

            val layoutParams = WindowManager.LayoutParams()
            // Copying the current attributes first means only the width and height change.
            layoutParams.copyFrom(dialog.getWindow()!!.getAttributes())
            layoutParams.width = (screenWidth * 0.85f).toInt()
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT

            val window = dialog.getWindow()
            window!!.setAttributes(layoutParams)
            dialog.getWindow()!!.setBackgroundDrawableResource(android.R.color.transparent)

            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)

            // The dialog is shown only while the activity is not finishing.
            if (!activity.isFinishing()) {
                dialog.show()
            }
        } else {
            val planPurchaseError = ResponseParser.parsePlanPurchaseError(jsonResponse)
            // Only status 1 gets a response; any other error status leaves the screen with the
            // progress bar hidden.
            if (planPurchaseError.status == 1) {
                val planPurchaseData = planPurchaseError.data
                if (planPurchaseData != null) {
                    val purchasePriceValue = planPurchaseData.purchasePrice.toFloat()
                    val creditValue = planPurchaseData.credit.toFloat()
                    // The amount owed is the price minus the available credit: 25.0 and 10.0 give
                    // "15.0".
                    val price = (purchasePriceValue - creditValue).toString()
                    message = planPurchaseError.message!!

                    val dialogIntent = Intent(activity, AdsPayConfirmationDialog::class.java)
                    dialogIntent.putExtra("Amount", price)
                    dialogIntent.putExtra("Title", AppUtility.translate(activity, activity.getString(R.string.insufficient_credits)))
                    dialogIntent.putExtra("Message", message)
                    dialogIntent.putExtra("btnSubmit", AppUtility.translate(activity, activity.getString(R.string.add_now)))
                    activity.firstResultLauncher.launch(dialogIntent)
                } else {
                    // Without price data, the user is offered WhatsApp contact using the message
                    // and numbers from the error.
                    AppUtility.openWhatsAppDialog(
                        activity,
                        planPurchaseError.message,
                        planPurchaseError.whatsApp,
                        planPurchaseError.whatsAppNumber
                    )
                }
            }
        }
    }

    public override fun onFailure(statusCode: Int, headers: Array<Header?>?, responseStr: String?, error: Throwable?) {
        val activity = repostActivity
        val binding = activity.binding
        binding!!.progressBar.visibility = View.GONE
        // The toast shows the raw response text, not a translated message.
        Toast.makeText(activity, responseStr, Toast.LENGTH_SHORT).show()
    }
}
