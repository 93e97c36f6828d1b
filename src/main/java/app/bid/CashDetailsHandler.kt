/*
 * Fills the cash payment screen from a cash details request. onStart hides the search field and
 * shows the progress bar, and both onSuccess and onFailure reverse that. On success the parsed
 * model is stored on the activity. When its status is 0 and data is present, the address goes into
 * submitButton and one inflated row per day, showing the day name and its hours, is appended to
 * sectionView.
 */
package app.bid

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import com.dravemex.binding.activity.PaymentCashActivity
import com.dravemex.custom.CustomTextView
import com.dravemex.models.CashDeatilsModel
import com.dravemex.utils.AppUtility
import com.dravemex.utils.ResponseParser
import org.json.JSONObject
import cz.msebera.android.httpclient.Header
import com.loopj.android.http.JsonHttpResponseHandler

class CashDetailsHandler(val activity: PaymentCashActivity) : JsonHttpResponseHandler() {

    override fun onStart() {
        val binding = activity.binding
        binding.searchField.setVisibility(View.GONE)
        binding.progressBar.setVisibility(View.VISIBLE)
    }

    override fun onSuccess(statusCode: Int, headers: Array<Header>, response: JSONObject) {
        val binding = activity.binding
        binding.searchField.setVisibility(View.VISIBLE)
        binding.progressBar.setVisibility(View.GONE)

        // The model is stored even when parsing yields null, replacing any earlier value.
        val parsed: CashDeatilsModel? = ResponseParser.parseCashDetails(response)
        activity.cashDetailsModel = parsed

        if (parsed != null && parsed.status == 0 && parsed.data != null) {
            (binding.submitButton as CustomTextView).setText(parsed.data.address)

            val dayCount: Int = parsed.data.days.size
            var dayIndex = 0
            while (dayIndex < dayCount) {
                val day = parsed.data.days[dayIndex] as CashDeatilsModel.Data.Day
                // Days with available 0 show a translated resource string; other days join the
                // first two work entries, e.g. work ["09:00","17:00"] gives "09:00 - 17:00".
                val hours: String = if (day.available == 0) {
                    AppUtility.translate(activity, activity.getString(0x7f15085b))
                } else {
                    day.work[0].toString() + " - " + day.work[1]
                }

                val layoutInflater: LayoutInflater = activity.layoutInflater
                val container = binding.sectionView as LinearLayout
                val item: View = layoutInflater.inflate(0x7f0e0184, container, false)

                // Bind the row's views; a missing one fails like a generated view binding
                var missingViewId = 0x7f0b0a41
                val dayNameView: TextView? = ViewBindings.findChildViewById<CustomTextView>(item, 0x7f0b0a41)
                if (dayNameView != null) {
                    // missingViewId advances before each lookup, so when one fails the exception
                    // names the first view not found; the second view is only checked for presence
                    // and never filled.
                    missingViewId = 0x7f0b0a42
                    if (ViewBindings.findChildViewById<CustomTextView>(item, 0x7f0b0a42) != null) {
                        missingViewId = 0x7f0b0a4f
                        val hoursView: TextView? = ViewBindings.findChildViewById<CustomTextView>(item, 0x7f0b0a4f)
                        if (hoursView != null) {
                            val layout = item as LinearLayout
                            dayNameView.setText(day.day)
                            hoursView.setText(hours)

                            (binding.sectionView as LinearLayout).addView(layout)

                            // Only a fully bound row gets here and moves on to the next day; any
                            // failed lookup falls through to the throw, which ends the loop and
                            // skips the remaining days.
                            dayIndex += 1
                            continue
                        }
                    }
                }
                val resourceName = item.resources.getResourceName(missingViewId)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
        }
    }

    /**
     * A failed request leaves the screen content as it was, only showing the search field again
     * and hiding the progress bar.
     */
    override fun onFailure(statusCode: Int, headers: Array<Header>, responseString: String, throwable: Throwable) {
        val binding = activity.binding
        binding.searchField.setVisibility(View.VISIBLE)
        binding.progressBar.setVisibility(View.GONE)
    }
}
