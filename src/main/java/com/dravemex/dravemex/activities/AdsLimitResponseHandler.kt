/*
 * Handles the server reply to an ad-limit package purchase made from
 * AdsLimitSummaryPackageActivity, and hides that activity's progress bar in every outcome. When
 * the parsed status is 0, it logs an analytics event built from the activity's dataItem. It then
 * shows a dialog that cannot be cancelled, and a ClickHandler holding the parsed response handles
 * its OK button. Any other status is parsed again as a purchase error. Status 1 then opens the
 * payment confirmation screen through the activity's paymentLauncher with the amount still due. A
 * transport failure shows the response text as a toast.
 */
package com.dravemex.dravemex.activities

import android.content.Intent
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import app.analytics2.AnalyticsLogger
import app.clicks.ClickHandler
import com.dravemex.custom.CustomTextView
import com.dravemex.dravemex.R
import com.dravemex.dravemex.dialogs.AdsPayConfirmationDialog
import com.dravemex.utils.AppUtility
import com.dravemex.utils.ResponseParser
import cz.msebera.android.httpclient.Header
import com.loopj.android.http.JsonHttpResponseHandler
import org.json.JSONObject

class AdsLimitResponseHandler(val activity: AdsLimitSummaryPackageActivity) : JsonHttpResponseHandler() {
    override fun onSuccess(
        statusCode: Int,
        headers: Array<Header>?,
        responseObject: JSONObject?
    ) {
        activity.binding.progressBar.visibility = View.GONE
        val response = ResponseParser.parseBuyCategoryPackage(responseObject)
        // A null responseObject, or a reply without a "data" key, stores an empty string.
        response.setCategoryUserPackage(responseObject?.optString("data") ?: "")

        if (response.status == 0) {   // Successful...

            val bundle = Bundle()
            bundle.putString("plan_id", activity.dataItem.packageId.toString())
            bundle.putString("ads_count", activity.dataItem.count.toString())
            bundle.putString("period", activity.dataItem.days.toString())
            bundle.putString("total_amt", activity.dataItem.price)
            AnalyticsLogger.logEvent(activity, bundle, 55)

            val convertView = LayoutInflater.from(activity).inflate(R.layout.dialog, null)
            val btnOk = convertView.findViewById<CustomTextView>(R.id.btnOk)
            val txtContent = convertView.findViewById<CustomTextView>(R.id.txtContent)

            val builder = AlertDialog.Builder(activity).apply {
                setView(convertView)
            }
            val alertDialog = builder.create()

            // ClickHandler is given both the dialog and the parsed response, so what pressing OK
            // does with them is decided there.
            val clickHandler = ClickHandler(alertDialog, 2, response, activity)
            btnOk.setOnClickListener(clickHandler)

            txtContent.text = response.message.toString()

            alertDialog.setCancelable(false)
            val metrics = DisplayMetrics()
            activity.windowManager.defaultDisplay.getMetrics(metrics)
            val width = metrics.widthPixels

            val layoutParams = WindowManager.LayoutParams()
            // copyFrom keeps the window's current attributes, so only width and height change when
            // they are written back.
            layoutParams.copyFrom(alertDialog.window!!.attributes)
            // The dialog takes 85% of the screen width; for example, a 1080 px screen gives (1080
            // * 0.85f).toInt() = 918 px, while the height follows the content.
            layoutParams.width = (width * 0.85f).toInt()
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            alertDialog.window!!.attributes = layoutParams
            // A transparent window background leaves only the inflated layout's own drawing
            // visible.
            alertDialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
            alertDialog.setCancelable(false)
            alertDialog.setCanceledOnTouchOutside(false)
            // The reply can arrive after the activity has started finishing; the dialog is then
            // never shown.
            if (!activity.isFinishing) {
                alertDialog.show()
            }
        } else {
            val model = ResponseParser.parsePlanPurchaseError(responseObject)

            // Only status 1 leads anywhere; any other error status ends with just the progress bar
            // hidden.
            if (model.status == 1) {
                // Amount still to pay after the available credit
                val price = (model.data?.purchasePrice!!.toFloat() - model.data.credit.toFloat()).toString()
                val message = model.message
                // The amount travels as a string of the Float difference; for example,
                // purchasePrice "50" and credit "20" give "30.0".
                val intent = Intent(activity, AdsPayConfirmationDialog::class.java)
                intent.putExtra("Amount", price)
                intent.putExtra("Title", AppUtility.translate(activity, activity.getString(R.string.warning_capital)))
                intent.putExtra("Message", message)
                intent.putExtra("btnSubmit", AppUtility.translate(activity, activity.getString(R.string.payNow)))
                // The activity's paymentLauncher receives the result of the confirmation screen.
                activity.paymentLauncher.launch(intent)
            }
        }
    }

    override fun onFailure(statusCode: Int, headers: Array<Header>?, responseString: String?, throwable: Throwable?) {
        activity.binding.progressBar.visibility = View.GONE
        // The text of the server's failure reply is shown as it is.
        Toast.makeText(activity, responseString, Toast.LENGTH_SHORT).show()
    }
}
