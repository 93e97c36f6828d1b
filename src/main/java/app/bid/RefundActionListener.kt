/*
 * Click handler for the refund screen. Action 0 closes the activity. Any other action checks the
 * amount typed in the payload field and posts it as refund_amount to the refund request endpoint.
 * The reply goes to a ResponseCallback built with code 17 and the typed price, and the url
 * progress bar is shown before the request.
 */
package app.bid

import android.view.View
import android.widget.ProgressBar
import app.callback.ResponseCallback
import cz.msebera.android.httpclient.Header
import format.PriceFormatter
import com.dravemex.binding.activity.BidRefundActivity
import com.dravemex.custom.CustomEditText
import com.dravemex.utils.ApiClient
import com.dravemex.utils.AppUtility
import org.json.JSONException
import org.json.JSONObject

internal class RefundActionListener(private val activity: BidRefundActivity, private val action: Int) : View.OnClickListener {
    
    
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                activity.finish()
            }
            else -> {
                val binding = activity.binding
                val price = (binding.payload as CustomEditText).text.toString()
                // Empty text, text that does not parse, and values of zero or less all show the
                // same message. For example, "abc" parses to null, falls back to 0.0 and is
                // rejected.
                if (price.length == 0) {
                    PriceFormatter.showMessage(activity, AppUtility.translate(activity, activity.getString(2132084669))
                    )
                } else if ((price.toDoubleOrNull() ?: 0.0) <= 0.0) {
                    PriceFormatter.showMessage(activity, AppUtility.translate(activity, activity.getString(2132084669))
                    )
                } else {
                    (activity.binding.url as ProgressBar).visibility = View.VISIBLE
                    val callback = ResponseCallback(17, activity, false, price)
                    if (AppUtility.isNetworkAvailable()) {
                        val jsonObject = JSONObject()
                        try {
                            jsonObject.put("refund_amount", price)
                        } catch (jsonException: JSONException) {
                            jsonException.printStackTrace()
                        }
                        ApiClient.postWithTokenRefresh(activity, "/bidding/request-refund", jsonObject, callback)
                    } else {
                        AppUtility.showNoInternetToast()
                        // Without a network, the callback's onFailure is called directly with
                        // empty headers, so its failure handling runs as if the request had
                        // failed.
                        callback.onFailure(0, arrayOf<Header>(), "", null)
                    }
                }
            }
        }
    }
}
