/*
 * Shows the user's bids for one category, picked by the "categoryId" argument, by loading them
 * from the server into a grid. The fragment switches between a progress bar, the list and an
 * empty-state panel. onCreateView reads the argument, sets the empty-state picture and text, shows
 * the spinner and starts the request. The network callback then builds a BidsAdapter whose mode
 * depends on the same category, and shows either the list or the empty panel. Results returned
 * with request code 787 update one row in place, and onViewCreated logs a screen view per
 * category.
 */
package com.dravemex.binding.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.eltavik.ecomm.other.analytics.AnalyticsDataHandle
import com.loopj.android.http.JsonHttpResponseHandler
import com.dravemex.binding.activity.BidDetailsActivity
import com.dravemex.binding.adapter.BidsAdapter
import com.dravemex.binding.model.BidDetail
import com.dravemex.binding.model.BidsListResponse
import com.dravemex.binding.network.ResponseParser
import com.dravemex.binding.network.ServerManager
import com.dravemex.custom.CustomTextView
import com.dravemex.models.SharedData
import com.dravemex.dravemex.fragments.BaseFragment
import com.dravemex.dravemex.R
import cz.msebera.android.httpclient.Header
import org.json.JSONObject

class MyBidsListFragment : BaseFragment() {

    private var rootView: View? = null
    private var ivNoBids: ImageView? = null
    private var tvNoBids: CustomTextView? = null
    private var mProgressBarMain: ProgressBar? = null
    /**
     * Replaced with a fresh copy on each successful load and handed to the adapter.
     * onActivityResult indexes into it by row position, so it must hold what the grid shows.
     */
    var bidsDataList = ArrayList<Any>()
    /**
     * Assigned only when a response with status 0 and non-empty data arrives.
     */
    private lateinit var adapter: BidsAdapter
    private var categoryId: String? = null
    private var swiperefresh: SwipeRefreshLayout? = null
    private var linEmptyBids: LinearLayout? = null
    private var recyclerBidsList: RecyclerView? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.bidding_fragment_my_bids, container, false)
        // Must run before the category branch below, because those branches write into the views
        // that initView looks up.
        initView(rootView!!)

        // Needs an arguments bundle. Values "1", "2" and "3" pick a case, and any other value,
        // null included, takes the last branch.
        categoryId = arguments!!.getString(BID_CATEGORY_ID)

        if (categoryId == "1") {
            ivNoBids!!.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_crown_empty_winning_bid))
            tvNoBids!!.text = getString(R.string.this_list_is_empty)
        } else if (categoryId == "2") {
            ivNoBids!!.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_bids_empty))
            tvNoBids!!.text = getString(R.string.you_do_not_have_any_winning_bids_yet)
        } else if (categoryId == "3") {
            ivNoBids!!.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_bids_empty))
            tvNoBids!!.text = getString(R.string.you_do_not_have_any_pending_acceptance_yet)
        } else {
            ivNoBids!!.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_bids_empty))
            tvNoBids!!.text = getString(R.string.you_are_not_watching_any_bids_yet)
        }

        displayView(mProgressBarMain)

        getBidsList()

        if (swiperefresh != null) {
            // A pull reloads the whole list. The spinner is cleared when getBidsList gets a response.
            swiperefresh!!.setOnRefreshListener {
                swiperefresh?.isRefreshing = true
                getBidsList()
            }
        }

        return rootView
    }

    private fun initView(rootView: View) {
        ivNoBids = rootView.findViewById(R.id.ivNoBids)
        tvNoBids = rootView.findViewById(R.id.tvNoBids)
        mProgressBarMain = rootView.findViewById(R.id.mProgressBarMain)
        linEmptyBids = rootView.findViewById(R.id.linEmptyBids)
        recyclerBidsList = rootView.findViewById(R.id.recycler_bids_list)
        swiperefresh = rootView.findViewById(R.id.swiperefresh)

        // The column count is read from SharedData for the current activity rather than fixed.
        recyclerBidsList!!.layoutManager = GridLayoutManager(mActivity, SharedData.getCategoryGridColumnCount(mActivity))

        displayView(mProgressBarMain)
    }

    // Shows only the given view among the list, the empty state and the progress bar
    fun displayView(view: View?) {
        // Hiding all three first means any other view, or null, leaves all three hidden.
        recyclerBidsList!!.visibility = View.GONE
        linEmptyBids!!.visibility = View.GONE
        mProgressBarMain!!.visibility = View.GONE

        if (view == recyclerBidsList) {
            recyclerBidsList!!.visibility = View.VISIBLE
        } else if (view == linEmptyBids) {
            linEmptyBids!!.visibility = View.VISIBLE
        } else if (view == mProgressBarMain) {
            mProgressBarMain!!.visibility = View.VISIBLE
        }
    }

    private fun getBidsList() {
        // Sends the category with the request. Both failure paths keep the empty-state text set in
        // onCreateView and stop any pull-to-refresh spinner.
        ServerManager.getMyBiddedProducts(mActivity!!, categoryId, object : JsonHttpResponseHandler() {
            override fun onStart() {
                super.onStart()
            }

            // Two overloads cover an error with a JSON body and an error with a plain-text body.
            // Both end in the empty panel.
            override fun onFailure(statusCode: Int, headers: Array<Header>?, throwable: Throwable?, errorResponse: JSONObject?) {
                super.onFailure(statusCode, headers, throwable, errorResponse)

                displayView(linEmptyBids)
                swiperefresh?.isRefreshing = false
            }

            override fun onFailure(statusCode: Int, headers: Array<Header>?, responseString: String?, throwable: Throwable?) {
                super.onFailure(statusCode, headers, responseString, throwable)

                displayView(linEmptyBids)
                swiperefresh?.isRefreshing = false
            }

            override fun onSuccess(statusCode: Int, headers: Array<Header>?, response: JSONObject?) {
                super.onSuccess(statusCode, headers, response)
                // The callback can arrive after the fragment is detached, and getString would
                // throw then, so such late responses are dropped.
                if (!isAdded) return
                val bidsListResponse = ResponseParser.parseBidsListResponse(response)
                val data = bidsListResponse.data
                // For example, status 0 with an empty data list still goes to the empty panel,
                // showing the server message.
                if (bidsListResponse.status == 0 && data != null && !data.isEmpty()) {
                    bidsDataList = ArrayList(data)
                    displayView(recyclerBidsList)
                    // Maps the category to the adapter mode the same way onCreateView maps it to
                    // empty-state art: "1" is winning, "2" is did-not-win, "3" is pending
                    // acceptance, and anything else is active.
                    adapter = if (categoryId == "1") {
                        BidsAdapter(mActivity!!, bidsDataList, BidsAdapter.IS_FROM.TAB_WINNING_BIDS)
                    } else if (categoryId == "2") {
                        BidsAdapter(mActivity!!, bidsDataList, BidsAdapter.IS_FROM.TAB_DID_NOT_WIN_BIDS)
                    } else if (categoryId == "3") {
                        BidsAdapter(mActivity!!, bidsDataList, BidsAdapter.IS_FROM.TAB_PENDING_ACCEPTANCE)
                    } else {
                        BidsAdapter(mActivity!!, bidsDataList, BidsAdapter.IS_FROM.TAB_ACTIVE_BIDS)
                    }
                    recyclerBidsList!!.adapter = adapter
                } else {
                    // A null or empty server message falls back to the generic error text.
                    tvNoBids!!.text = if (TextUtils.isEmpty(bidsListResponse.message)) {
                        getString(R.string.gallery_something_went_wrong)
                    } else {
                        bidsListResponse.message
                    }
                    displayView(linEmptyBids)
                }

                if (swiperefresh != null) {
                    swiperefresh!!.isRefreshing = false
                }
                println("loaddata onSuccess-$response")
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results for request code 787 are handled. The extras "lot_details" and
        // "lotPosition" carry the updated bid and its row index.
        if (resultCode == Activity.RESULT_OK && requestCode == 787) {
            val selectedBid = data?.getSerializableExtra("lot_details") as BidDetail
            val lotPosition = data!!.getIntExtra("lotPosition", -1)

            // -1 is the default when the position extra is missing, so no row is touched. The type
            // check matters because the list is typed Any.
            if (lotPosition != -1 && bidsDataList[lotPosition] is BidDetail) {
                val bids = bidsDataList[lotPosition] as BidDetail
                // Copies only the bid count, highest bid and status onto the existing row object,
                // so its other fields stay as loaded. notifyItemChanged then redraws just that
                // row.
                bids.bidsCount = selectedBid.bidsCount!!
                bids.lotHighestBid = selectedBid.lotHighestBid
                bids.lotStatus = selectedBid.lotStatus!!

                bidsDataList[lotPosition] = bids

                adapter.notifyItemChanged(lotPosition)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A null category logs the active-bids page name, the same as an unknown value.
        if (categoryId != null) {
            when (categoryId) {
                "1" -> AnalyticsDataHandle.logEventForScreenViews(requireActivity(), "BiddingMyBidsWinningPage")
                "2" -> AnalyticsDataHandle.logEventForScreenViews(requireActivity(), "BiddingMyBidsNotWinPage")
                "3" -> AnalyticsDataHandle.logEventForScreenViews(requireActivity(), "BiddingMyBidsPendingAcceptPage")

                else -> AnalyticsDataHandle.logEventForScreenViews(requireActivity(), "BiddingMyBidsActivePage")
            }
        } else {
            AnalyticsDataHandle.logEventForScreenViews(requireActivity(), "BiddingMyBidsActivePage")
        }
    }

    companion object {
        /**
         * Bundle key that callers use to pass the category into this fragment.
         */
        const val BID_CATEGORY_ID = "categoryId"
    }
}
