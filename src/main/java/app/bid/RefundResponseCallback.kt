/*
 * Fills the refund screen's request list. On success it hides the progress bar and parses the
 * reply. When status is 0 and data is present, it shows the header, refills the activity's shared
 * refundRequests list and attaches a new RefundRequestAdapter to the tid RecyclerView. A failure
 * only hides the progress bar.
 */
package app.bid

import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import app.adapter.RefundRequestAdapter
import app.media.AppConfig
import cz.msebera.android.httpclient.Header
import com.loopj.android.http.JsonHttpResponseHandler
import com.dravemex.binding.activity.BidRefundActivity
import com.dravemex.binding.network.ResponseParser
import org.json.JSONObject

internal class RefundResponseCallback(private val mainActivity: BidRefundActivity) :
    JsonHttpResponseHandler() {

    override fun onSuccess(i: Int, headerArr: Array<Header?>, jsonObject: JSONObject) {
        val list = mainActivity.refundRequests

        (mainActivity.binding.url as ProgressBar).setVisibility(View.GONE)
        val response = ResponseParser.parseRefundRequest(jsonObject.toString())
        if (response.status == 0 && response.data != null) {
            // An empty requests list hides the header and leaves the current list and adapter as
            // they are. requests!! throws if data has no requests list.
            if (response.data!!.requests!!.isEmpty()) {
                (mainActivity.binding.header as LinearLayout).setVisibility(View.GONE)
            } else {
                (mainActivity.binding.header as LinearLayout).setVisibility(View.VISIBLE)
                // The list is cleared first, so a reload replaces the earlier rows and does not
                // append to them.
                list.clear()
                list.addAll(response.data!!.requests!!)
                val adapter = RefundRequestAdapter(
                    mainActivity,
                    list
                )
                (mainActivity.binding.tid as RecyclerView).adapter = adapter
            }
        }

        if (!AppConfig.loggingDisabled) {
            Log.d("logdata", "loaddata onSuccess-$jsonObject")
        }
    }

    override fun onFailure(
        i: Int,
        headerArr: Array<Header?>,
        str: String?,
        th: Throwable?
    ) {
        (mainActivity.binding.url as ProgressBar).setVisibility(View.GONE)
    }
}
