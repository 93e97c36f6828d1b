/*
 * Receives the watchlist response for WatchlistFragment and decides which section it shows. The
 * list appears only when the parsed status is 0 and data is non-empty. Any other result, and
 * onFailure, shows the target section.
 */
package app.bids.mybids

import android.util.Log
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.adapter.WatchlistAdapter
import cz.msebera.android.httpclient.Header
import com.loopj.android.http.JsonHttpResponseHandler
import app.listener.AdapterActionListener
import app.media.AppConfig
import com.dravemex.binding.network.ResponseParser
import org.json.JSONObject

class WatchlistResponseHandler(private val fragment: WatchlistFragment) : JsonHttpResponseHandler() {
    override fun onSuccess(statusCode: Int, headers: Array<out Header>?, jsonObject: JSONObject?) {
        val result = ResponseParser.parseWatchListProducts(jsonObject)
        val status = result.status
        // A non-zero status and an empty or null product list both end in the target section.
        if (status == 0) {
            val data = result.data
            if (data != null && data.isNotEmpty()) {
                // A new list is stored, so the fragment does not share the parsed list object.
                fragment.products = ArrayList(data)
                fragment.showSection(fragment.binding.extra as RecyclerView)
                try {
                    // requireActivity throws once the fragment is detached, so the adapter is
                    // built only while added; an exception while building it is dropped, leaving
                    // the list section without an adapter.
                    if (fragment.isAdded) {
                        val adapter = WatchlistAdapter(
                            fragment.requireActivity(),
                            fragment.products,
                            AdapterActionListener(
                                fragment,
                                6
                            )
                        )
                        fragment.adapter = adapter
                        (fragment.binding.extra as RecyclerView).adapter = adapter
                    }

                } catch (ignored: Exception) {
                }
            } else {
                fragment.showSection(fragment.binding.target as LinearLayout)
            }
        } else {
            fragment.showSection(fragment.binding.target as LinearLayout)
        }
        val message = "loaddata onSuccess-$jsonObject"
        // The raw response is logged unless AppConfig turns logging off.
        if (!AppConfig.loggingDisabled) {
            Log.d("logdata", message)
        }
    }

    override fun onFailure(
        statusCode: Int,
        headers: Array<out Header>?,
        responseString: String?,
        throwable: Throwable?
    ) {
        fragment.showSection(fragment.binding.target as LinearLayout)
    }
}
