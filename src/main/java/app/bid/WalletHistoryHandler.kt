/*
 * Loads one page of wallet payment history into the activity's adapter, sharing currentPage and
 * isLoadEnabled with WalletScrollListener. Page 1 replaces whatever the adapter holds, later pages
 * append to it, and an empty later page turns further loading off.
 */
package app.bid

import android.util.Log
import android.view.View
import app.jalrinia.TextFormatter
import app.media.AppConfig
import com.dravemex.binding.activity.WalletActivity
import com.dravemex.binding.network.ResponseParser
import org.json.JSONObject
import cz.msebera.android.httpclient.Header
import com.loopj.android.http.JsonHttpResponseHandler

class WalletHistoryHandler(val activity: WalletActivity) : JsonHttpResponseHandler() {

    override fun onSuccess(statusCode: Int, headers: Array<Header>, json: JSONObject) {
        val logValue = TextFormatter.joinValue("loaddata onSuccess-", "value", json)
        if (!AppConfig.loggingDisabled) {
            Log.d("logdata", logValue)
        }

        val records = ResponseParser.parseWalletHistory(json.toString())
        val binding = activity.binding

        if (records.status == 0 && !records.paymentHistoryRecords.isEmpty()) {
            val adapter = activity.adapter!!
            // A reload of page 1 first clears the old rows so the new ones replace them instead of
            // following them.
            if (adapter.histories!!.size > 0 && activity.currentPage == 1) {
                val previousSize = adapter.histories!!.size
                adapter.histories!!.clear()
                adapter.notifyItemRangeRemoved(0, previousSize)
            }
            binding.containerView.setVisibility(View.VISIBLE)
            binding.iconView.setVisibility(View.VISIBLE)
            val newItems = records.paymentHistoryRecords
            // New rows go after the existing ones, e.g. with 20 held and 10 received the adapter
            // is notified of 10 inserted at position 20.
            val startIndex = adapter.histories!!.size
            adapter.histories!!.addAll(newItems)
            adapter.notifyItemRangeInserted(startIndex, newItems.size)
            binding.containerView.setAdapter(adapter)
        } else if (activity.currentPage == 1) {
            binding.containerView.setVisibility(View.GONE)
            binding.iconView.setVisibility(View.GONE)
        } else {
            activity.isLoadEnabled = false
        }
    }

    override fun onFailure(statusCode: Int, headers: Array<Header>, responseString: String, throwable: Throwable) {
        activity.binding.progressBar.setVisibility(View.GONE)
    }
}
