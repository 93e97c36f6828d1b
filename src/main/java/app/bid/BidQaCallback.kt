/*
 * Reacts to the result of a bid request made from the details screen and picks its path by
 * tabType. With 0 it hides tabLayoutA, shows the raw JSON in a toast and asks the activity to
 * reload product details. With any other value it parses the reply as a question answer. On status
 * 0 it then logs an analytics event, clears the question box, requests the question list again
 * through QuestionsResponseHandler and shows a confirmation dialog. The lot id and input text are
 * read from the activity when the reply arrives, not when the request was sent.
 */
package app.bid

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import com.dravemex.binding.activity.BidDetailsActivity
import com.dravemex.binding.model.BidQAResponse
import com.dravemex.binding.network.BiddingApi
import com.dravemex.binding.network.ResponseParser
import com.dravemex.utils.AppUtility
import app.analytics2.AnalyticsLogger
import org.json.JSONObject
import cz.msebera.android.httpclient.Header
import com.loopj.android.http.JsonHttpResponseHandler

/**
 * Handles bid responses in the details screen. With [tabType] 0 the product
 * details are reloaded; any other value handles a submitted question.
 */
class BidQaCallback(
    private val activity: BidDetailsActivity,
    private val tabType: Int
) : JsonHttpResponseHandler() {

    override fun onSuccess(statusCode: Int, headers: Array<out Header>?, response: JSONObject?) {
        when (tabType) {
            0 -> {
                activity.binding.tabLayoutA.visibility = View.GONE
                Toast.makeText(activity, "$response", Toast.LENGTH_SHORT).show()
                activity.loadProductDetails(0)
            }

            else -> {
                activity.binding.tabLayoutA.visibility = View.GONE
                val qaResponse: BidQAResponse = ResponseParser.parseBidQAListResponse(response)

                // Status 0 counts as success; any other status shows the server message in a toast
                // instead.
                if (qaResponse.status == 0) {
                    val lotid = "${activity.lotId}"
                    val productName = activity.binding.detailTextE.text.toString()
                    val questiontext = "${activity.binding.questionInput.text}"

                    // Each parameter is added only when non-empty, so a blank title or question
                    // leaves its key out of the bundle instead of sending an empty string.
                    val params = Bundle()
                    if (!TextUtils.isEmpty(lotid)) {
                        params.putString("bid_lot_id", lotid)
                    }
                    if (!TextUtils.isEmpty(productName)) {
                        params.putString("bid_lot_title", productName)
                    }
                    if (!TextUtils.isEmpty(questiontext)) {
                        params.putString("question", questiontext)
                    }
                    AnalyticsLogger.logEvent(activity, params, 50)

                    // The question text was already captured into questiontext above, so clearing
                    // the field here does not change the logged value.
                    activity.binding.questionInput.setText("")
                    // Requests the question list for the same lot again; the values 3 and 1 are
                    // passed through as they are, and the reply goes to QuestionsResponseHandler.
                    BiddingApi.getQuestions(
                        activity,
                        "${activity.lotId}",
                        3,
                        1,
                        QuestionsResponseHandler(activity)
                    )

                    // All three strings are looked up by resource id and passed through
                    // AppUtility.translate; the click callback is empty, so the dialog only
                    // informs.
                    AppUtility.showConfirmDialog(
                        activity,
                        AppUtility.translate(
                            activity,
                            activity.getString(2132084520)
                        ),
                        AppUtility.translate(
                            activity,
                            activity.getString(2132084699)
                        ),
                        AppUtility.translate(
                            activity,
                            activity.getString(2132084946)
                        ),
                        { _ -> }
                    )
                } else {
                    Toast.makeText(
                        activity,
                        "${qaResponse.message}",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    override fun onFailure(
        statusCode: Int,
        headers: Array<out Header>?,
        responseString: String,
        t: Throwable?
    ) {
        // Both branches hide tabLayoutA, so a failed request of either kind only removes that
        // layout and shows no message.
        when (tabType) {
            0 -> activity.binding.tabLayoutA.visibility = View.GONE
            else -> activity.binding.tabLayoutA.visibility = View.GONE
        }
    }
}
