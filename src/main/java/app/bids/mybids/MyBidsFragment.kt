/*
 * Shows the user's bids for one category, chosen by the "categoryId" argument, in a grid whose
 * icon, title and analytics screen name follow that category. onCreateView binds the views, shows
 * the progress bar and calls loadBids. loadBids posts the category to the server, and
 * swipe-to-refresh repeats that post. MyBidsResponseHandler then fills bids, builds the adapter
 * and switches the visible view through showOnly. onActivityResult patches one row in place when a
 * started screen returns with request code 787.
 */
package app.bids.mybids

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.adapter.BidsAdapter
import app.analytics2.AnalyticsLogger
import com.dravemex.binding.model.BidDetail
import com.dravemex.binding.network.BiddingApi
import com.dravemex.custom.CustomTextView
import com.dravemex.models.SharedData
import com.dravemex.dravemex.R
import com.dravemex.dravemex.databinding.FragmentMyBidsBinding
import com.dravemex.dravemex.fragments.BaseFragment
import com.dravemex.utils.ApiClient
import com.dravemex.utils.AppUtility
import org.json.JSONException
import org.json.JSONObject

class MyBidsFragment : BaseFragment() {
    var swipeRefresh: SwipeRefreshLayout? = null
    var categoryId: String? = null
    private lateinit var binding: FragmentMyBidsBinding
    lateinit var adapter: BidsAdapter
    /**
     * Holds Any so rows are checked with "is BidDetail" before use; the handler swaps in a copied
     * list on each successful load and hands that same list to the adapter, so edits made here
     * show after a notify call.
     */
    var bids = ArrayList<Any>()

    var categoryIcon: ImageView? = null
    var titleText: CustomTextView? = null
    var recyclerView: RecyclerView? = null
    var progressBar: ProgressBar? = null
    var emptyLayout: LinearLayout? = null

    // Hides the list, the empty layout and the progress bar, then shows only the given one
    fun showOnly(v: View?) {
        // All three are hidden first so at most one ends visible; a view matching none of the
        // branches leaves all three hidden.
        recyclerView!!.visibility = View.GONE
        emptyLayout!!.visibility = View.GONE
        progressBar!!.visibility = View.GONE
        when (v) {
            recyclerView -> recyclerView!!.visibility = View.VISIBLE
            emptyLayout -> emptyLayout!!.visibility = View.VISIBLE
            progressBar -> progressBar!!.visibility = View.VISIBLE
        }
    }

    /**
     * A new handler bound to this fragment is created on every call, so each refresh reply updates
     * the current views.
     */
    fun loadBids() {
        val handler = MyBidsResponseHandler(this@MyBidsFragment)

        val url = BiddingApi.checkoutBaseUrl
        val jsonParams = JSONObject().apply {
            // When categoryId is null, org.json's put removes the key, so the body then has no
            // winOrLose field.
            try { put("winOrLose", categoryId) } catch (e: JSONException) { e.printStackTrace() }
        }


        // mActivity!! requires the fragment to be attached when the load starts or is refreshed.
        ApiClient.postWithTokenRefresh(
            mActivity!!,
            "/bidding/get-my-bidded-products",
            jsonParams,
            handler
        )

    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only an OK result for request code 787 is handled; any other code or result is ignored.
        if (Activity.RESULT_OK == resultCode && requestCode == 787) {
            val details: BidDetail = data?.getSerializableExtra("lot_details") as BidDetail
            var lotPosition: Int = data?.getIntExtra("lotPosition", -1) ?: -1
            // -1 is the fallback when "lotPosition" is absent, and then no row is touched.
            if (lotPosition != -1) {
                if (bids.get(lotPosition) is BidDetail) {
                    var bidDetail = (bids.get(lotPosition) as BidDetail)
                    // Only these four fields are copied onto the existing row object, while its
                    // other fields keep their values from the last load; for example, a returned
                    // bidsCount of 5 shows as 5 once notifyItemChanged redraws just that position.
                    bidDetail.autoBid = details.autoBid
                    bidDetail.bidsCount = details.bidsCount
                    bidDetail.lotHighestBid = details.lotHighestBid
                    bidDetail.lotStatus = details.lotStatus
                    bids.set(lotPosition, bidDetail)
                    adapter.notifyItemChanged(lotPosition)

                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentMyBidsBinding.inflate(inflater, container, false)
        val root = binding.root

        // Views are looked up by id in the inflated binding root and kept in the nullable fields
        // that showOnly and the handler use.
        categoryIcon = root.findViewById(R.id.category_icon)
        titleText    = root.findViewById(R.id.title_text)
        progressBar  = root.findViewById(R.id.progress_bar)
        emptyLayout  = root.findViewById(R.id.empty_l)
        recyclerView = root.findViewById(R.id.list_view)
        swipeRefresh = root.findViewById(R.id.swipe_refresh)

        // UI grid based on shared config
        val colCount = SharedData.getCategoryGridColumnCount(mActivity)
        recyclerView!!.layoutManager = GridLayoutManager(mActivity, colCount)

        // Start state
        showOnly(progressBar)

        // Category
        categoryId = arguments!!.getString("categoryId")
        // "1" is winning, "2" is not won, "3" is pending acceptance, and any other value, null
        // included, is active lots; the handler and onViewCreated repeat this mapping, so a
        // category change must be made in all three places.
        when {
            categoryId.equals("1", false) -> {
                categoryIcon!!.setImageResource(R.drawable.winning_bids_img)
                titleText!!.text = AppUtility.translate( requireContext(),requireContext().getString(R.string.winning_bids))
            }
            categoryId.equals("2", false) -> {
                categoryIcon!!.setImageResource(R.drawable.active_bids_img)
                titleText!!.text = AppUtility.translate( requireContext(),requireContext().getString(R.string.not_won_bids))
            }
            categoryId.equals("3", false) -> {
                categoryIcon!!.setImageResource(R.drawable.active_bids_img)
                titleText!!.text = AppUtility.translate( requireContext(),requireContext().getString(R.string.pending_acceptance_bids))
            }
            else -> {
                categoryIcon!!.setImageResource(R.drawable.active_bids_img)
                titleText!!.text = AppUtility.translate( requireContext(),requireContext().getString(R.string.active_lots))
            }
        }

        showOnly(progressBar)
        loadBids()
        // The refresh repeats the same request; the handler turns the spinner off in both its
        // success and failure paths.
        swipeRefresh?.setOnRefreshListener {
            loadBids()
        }

        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView, so categoryId has already been read from the arguments.
        when (categoryId) {
            "1" -> AnalyticsLogger.logScreenView(requireActivity(), "BiddingMyBidsWinningPage")
            "2" -> AnalyticsLogger.logScreenView(requireActivity(), "BiddingMyBidsNotWinPage")
            "3" -> AnalyticsLogger.logScreenView(requireActivity(), "BiddingMyBidsPendingAcceptPage")
            else -> AnalyticsLogger.logScreenView(requireActivity(), "BiddingMyBidsActivePage")
        }
    }
}
