/*
 * Shows the FAQ list on the bidding details screen when the reply holds data. On status 0 with a
 * non-empty list it reveals listContainerD, stores the entries in activity.bidItems, binds a
 * FaqAdapter to recyclerD and sets the view-more control. Any other reply, and any failure, leaves
 * every view untouched.
 */
package app.bid

import android.view.View
import com.eltavik.ecomm.model.FAQListResponse
import com.dravemex.binding.activity.BidDetailsActivity
import com.dravemex.binding.network.ResponseParser
import app.filter2.FaqAdapter
import org.json.JSONObject
import cz.msebera.android.httpclient.Header
import com.loopj.android.http.JsonHttpResponseHandler

/**
 * Handles FAQ list responses and displays FAQ data
 * in the bidding details screen.
 */
class FaqListCallback(
    private val activity: BidDetailsActivity
) : JsonHttpResponseHandler() {

    override fun onSuccess(statusCode: Int, headers: Array<out Header>?, response: JSONObject?) {
        val faqListResponse: FAQListResponse = ResponseParser.parseFAQListResponse(response)

        if (faqListResponse.status == 0 &&
            faqListResponse.data != null &&
            faqListResponse.data!!.size > 0
        ) {
            activity.binding.listContainerD.visibility = View.VISIBLE

            // The same list is kept on the activity as well as passed to the adapter below.
            activity.bidItems = faqListResponse.data!!
            activity.binding.recyclerD.adapter =
                FaqAdapter(activity, faqListResponse.data!!, false)

            // The "view more" control is only shown for more than four entries
            activity.binding.viewMoreFaq.visibility =
                if (faqListResponse.data!!.size <= 4) {
                    // For example, 4 entries hide the control and 5 entries show it.
                    View.GONE
                } else {
                    View.VISIBLE
                }
        }
    }

    override fun onFailure(
        statusCode: Int,
        headers: Array<out Header>?,
        responseString: String,
        t: Throwable?
    ) {
        // Failures are ignored.
    }
}
