/*
 * Turns the reply to the my-bids request into UI changes on the fragment it was built with. A
 * successful HTTP reply goes through ResponseParser into a status, a data list and a message. A
 * zero status with non-empty data replaces the fragment's bids and installs a new BidsAdapter
 * whose tab follows categoryId. Any other outcome, HTTP failure included, shows the empty layout.
 * Both paths stop the swipe-refresh spinner.
 */
package app.bids.mybids

import android.text.TextUtils
import app.adapter.BidTab
import app.adapter.BidsAdapter
import com.dravemex.binding.network.ResponseParser
import com.dravemex.dravemex.R
import com.dravemex.utils.AppUtility
import org.json.JSONObject
import cz.msebera.android.httpclient.Header
import com.loopj.android.http.JsonHttpResponseHandler

class MyBidsResponseHandler(
    private val fragment: MyBidsFragment
) : JsonHttpResponseHandler() {

    /* ---------- success ---------- */
    override fun onSuccess(
        statusCode: Int,
        headers: Array<out Header>?,
        jsonObject: JSONObject?
    ) {

        val result = ResponseParser.parseBidsListResponse(jsonObject)
        val err    = result.status
        val data   = result.data

        // A non-zero status, a null list or an empty list all take the else branch; status 0 with
        // no rows therefore shows the empty layout.
        if (err == 0 && data != null && data.isNotEmpty()) {

            fragment.bids = ArrayList(data)          // copy list
            fragment.showOnly(fragment.recyclerView)

            /* choose tab based on categoryId */
            fragment.adapter = when {
                // The tab follows the fragment's category mapping, and any unmatched value, null
                // included, gives TAB_ACTIVE_BIDS.
                fragment.categoryId.equals("1", false) -> BidsAdapter(
                    fragment.mActivity,
                    fragment.bids,
                    BidTab.TAB_WINNING_BIDS
                )

                fragment.categoryId.equals("2", false) -> BidsAdapter(
                    fragment.mActivity,
                    fragment.bids,
                    BidTab.TAB_DID_NOT_WIN_BIDS
                )

                fragment.categoryId.equals("3", false) -> BidsAdapter(
                    fragment.mActivity,
                    fragment.bids,
                    BidTab.TAB_PENDING_ACCEPTANCE
                )

                else -> BidsAdapter(
                    fragment.mActivity,
                    fragment.bids,
                    BidTab.TAB_ACTIVE_BIDS
                )
            }
            fragment.recyclerView!!.adapter = fragment.adapter

        } else {
            // error status or no data
            fragment.titleText!!.text =
                if (TextUtils.isEmpty(result.message))
                    // A null or empty message falls back to the translated no-records text;
                    // otherwise the server message replaces the category title, and the success
                    // branch never sets it back.
                    AppUtility.translate(
                        fragment.requireContext(),
                        fragment.requireContext().getString(R.string.no_records_found)
                    )
                else
                    result.message

            fragment.showOnly(fragment.emptyLayout)
        }

        // Runs after either branch, so the spinner stops whatever the status.
        fragment.swipeRefresh?.isRefreshing = false
        println("loaddata onSuccess-$jsonObject")
    }

    /* ---------- failure ---------- */
    override fun onFailure(
        statusCode: Int,
        headers: Array<out Header>?,
        responseString: String?,
        throwable: Throwable?
    ) {
        // The title is left as it was, and a list filled by an earlier load is hidden.
        fragment.showOnly(fragment.emptyLayout)
        fragment.swipeRefresh?.isRefreshing = false
    }
}
