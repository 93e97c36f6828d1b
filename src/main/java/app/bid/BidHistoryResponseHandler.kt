/*
 * Applies the bid-history page response to BidHistoryActivity. A parse with status 0 and data
 * appends the page's bids to activity.bids and notifies the adapter. Page 1 also sets the adapter
 * mode, shows the image view and fills the header counts. Any other status, or null data, shows
 * the info row with the server message on page 1 and clears hasMore. A transport failure only
 * shows the info row and leaves hasMore unchanged.
 */
package app.bid

import android.text.TextUtils
import android.util.Log
import com.dravemex.binding.activity.BidHistoryActivity
import com.dravemex.binding.network.ResponseParser
import com.dravemex.dravemex.R
import com.dravemex.utils.AppUtility
import app.media.AppConfig
import cz.msebera.android.httpclient.Header
import com.loopj.android.http.JsonHttpResponseHandler
import org.json.JSONObject

class BidHistoryResponseHandler: JsonHttpResponseHandler {

    val activity: BidHistoryActivity

    constructor(activity: BidHistoryActivity): super() {
        this.activity = activity
    }

    override fun onSuccess(statusCode: Int, headers: Array<Header?>?, jsonObject: JSONObject?) {
        val bidHistory = ResponseParser.parseLotHistoryResponse(jsonObject)
        if (bidHistory.status == 0 && bidHistory.data != null) {
            if (activity.page == 1) {
                // A missing lotStatus keeps the adapter's mode.
                bidHistory.data?.lotStatus?.let { activity.adapter!!.mode = it }

                val binding = activity.binding

                activity.displayView(binding!!.imageView)
            }
            val list = activity.bids
            val data = bidHistory.data
            if (data != null) {
                if (activity.page == 1) {
                    val binding = activity.binding

                    // subtitleText receives bidsCount and titleText receives biddersCount.
                    val biddersCount = binding!!.subtitleText
                    biddersCount.text = data.bidsCount.toString()

                    val bidsCount = binding.titleText
                    bidsCount.text = data.biddersCount.toString()


                }
                val adapter = activity.adapter!!
                // Read before the add so the inserted range starts at the old end: 20 rows plus 10
                // bids notifies (20, 10). Null bids add nothing.
                val itemCount = adapter.itemCount
                val bids = data.bids.orEmpty()
                list.addAll(bids)
                adapter.notifyItemRangeInserted(itemCount, bids.size)
            }
        } else {
            if (activity.page == 1) {
                val binding = activity.binding

                val textTV = binding!!.dateText
                // A null or empty message falls back to the translated OK string.
                textTV.text = if (TextUtils.isEmpty(bidHistory.message)) AppUtility.translate(activity, activity.getString(R.string.ok)) else bidHistory.message

                activity.displayView(binding.infoRow)
            }
            activity.hasMore = false
        }
        val sb = StringBuilder()
        sb.append("loaddata onSuccess-")
        sb.append(jsonObject)
        // The log text is built for every response; only the write depends on the flag.
        if(!AppConfig.loggingDisabled){Log.d("logdata",sb.toString())}
    }

    override fun onFailure(statusCode: Int, headers: Array<out Header>?, responseString: String?, throwable: Throwable?) {
        val binding = activity.binding
        activity.displayView(binding!!.infoRow)

    }
}
