/*
 * Shows the user's banner plans in a paged RecyclerView, requesting PAGE_SIZE items per page from
 * /user-banner-plans with a display value taken from the fragment's "position" argument. Responses
 * go to a ResponseHandler, and a LoadMoreListener is attached for scrolling. Pull-to-refresh, a
 * successful upload or renew, and any return from payment all reset currentPage to 1, clear the
 * shared bannerPlans list and reload. A repurchase posts the plan stored in rePurchaseBannerPlan
 * to /purchase-banner-plan.
 */
package com.dravemex.dravemex.fragments

import app.adapters.BannerPurchaseAdapter
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityOptionsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import callbacks.BannerPlanActionCallback
import com.dravemex.models.purchaseBanner.BannerPlanData
import com.dravemex.dravemex.R
import com.dravemex.dravemex.activities.BannerPlanUploadMainActivity
import com.dravemex.dravemex.activities.ResponseHandler
import com.dravemex.dravemex.databinding.FragmentBannerPlansBinding
import com.dravemex.utils.ApiClient
import com.dravemex.utils.AppUtility
import app.media.AppConfig
import app.callbacks.LoadMoreListener
import org.json.JSONObject

class BannerPlansFragment : BaseFragment(), View.OnClickListener {

    companion object {
        const val DEFAULT_TAB = 0
        /**
         * Sent as numberPerPage on every list request.
         */
        const val PAGE_SIZE = 20
    }

    lateinit var binding: FragmentBannerPlansBinding
    /**
     * Backing list handed to the adapter, so each reset clears it and notifies the adapter.
     */
    val bannerPlans = ArrayList<BannerPlanData>()
    var adapter: BannerPurchaseAdapter? = null
    /**
     * Must be assigned before purchaseBannerPlan is called, otherwise that call does nothing.
     */
    lateinit var rePurchaseBannerPlan: BannerPlanData
    lateinit var scrollListener: LoadMoreListener
    var isRefreshing = false
    var hasMorePages = false
    lateinit var layoutManager: LinearLayoutManager
    /**
     * Page number read by loadUserBannerPlans when it builds a request, so every reset sets it to
     * 1 before loading.
     */
    var currentPage = 1
    /**
     * Sent as "display" in list requests, and set in onCreateView from the "position" argument.
     */
    var display = "1"

    fun purchaseBannerPlan() {
        if (this::rePurchaseBannerPlan.isInitialized) {
            val planId = rePurchaseBannerPlan.planId.toString()
            // TextUtils.isEmpty treats null and "" alike, so an empty id becomes "0". That keeps
            // bannerId out of the request, and only planId and purchaseId are sent.
            val bannerId = if (TextUtils.isEmpty(rePurchaseBannerPlan.plansData.bannersData.bannerId)) {
                "0"
            } else {
                rePurchaseBannerPlan.plansData.bannersData.bannerId
            }
            val purchaseId = rePurchaseBannerPlan.purchaseId.toString()
            val productAmount = rePurchaseBannerPlan.plansData.bannerPlansCost
            val position = rePurchaseBannerPlan.position
            val placement = rePurchaseBannerPlan.placement
            // The handler gets the plan's cost, position and placement for processing the
            // response, and without a network only a toast is shown.
            val planPurchaseHandler = PurchaseResponseHandler2(this, productAmount, position, placement)
            if (AppUtility.isNetworkAvailable()) {
                val jsonObject = JSONObject()
                try {
                    jsonObject.put("planId", planId)
                    if (bannerId != "0") {
                        jsonObject.put("bannerId", bannerId)
                    }
                    jsonObject.put("purchaseId", purchaseId)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                ApiClient.postWithTokenRefresh(mActivity, "/purchase-banner-plan", jsonObject, planPurchaseHandler)
            } else {
                AppUtility.showNoInternetToast()
            }
        }
    }

    /**
     * The plan (possibly null) and its list position go as extras, and the result comes back to
     * uploadLauncher.
     */
    fun openBannerUpload(position: Int, plan: BannerPlanData?) {
        val intent = Intent(mActivity, BannerPlanUploadMainActivity::class.java)
        intent.putExtra("bannerPlan", plan)
        intent.putExtra("position", position)

        val options = ActivityOptionsCompat.makeCustomAnimation(
            requireContext(),
            R.anim.anim_slide_in_left,
            R.anim.anim_slide_out_left
        )
        uploadLauncher.launch(intent, options)
    }

    /**
     * Registered as a property initializer so the launcher exists before the fragment is started,
     * as registerForActivityResult requires.
     */
    val uploadLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        // Reload the list after a successful upload
        if (result.resultCode == Activity.RESULT_OK) {
            currentPage = 1
            bannerPlans.clear()
            // Relies on onCreateView having created the adapter.
            adapter!!.notifyDataSetChanged()
            loadUserBannerPlans()
        } else {
            // On cancel or failure the list is kept and only the progress dialog is hidden.
            AppUtility.hideProgressDialog()
        }
    }

    /**
     * Reloads from page 1 whatever the result code, and any exception is printed instead of
     * propagating.
     */
    val paymentLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        try {
            Log.d("BannerPlansActivity", "onActivityResult--->")
            currentPage = 1
            bannerPlans.clear()
            adapter!!.notifyDataSetChanged()
            loadUserBannerPlans()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds a request such as {display:"1", numberPerPage:20, page:1} from the current fields and
     * posts it, and the ResponseHandler created with code 4 receives the reply.
     */
    fun loadUserBannerPlans() {
        val display = display
        val pageNumber = currentPage
        val pageSize = PAGE_SIZE
        val handler = ResponseHandler(this, 4)
        if (AppUtility.isNetworkAvailable()) {
            val jsonObject = JSONObject()
            try {
                jsonObject.put("display", display)
                jsonObject.put("numberPerPage", pageSize)
                jsonObject.put("page", pageNumber)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            ApiClient.postWithTokenRefresh(mActivity, "/user-banner-plans", jsonObject, handler)
        } else {
            AppUtility.showNoInternetToast()
        }
    }

    /**
     * The result is ignored.
     */
    val previewLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
    }

    /**
     * Reloads only on RESULT_OK, so a cancelled renew leaves the list unchanged.
     */
    val renewLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            currentPage = 1
            bannerPlans.clear()
            adapter!!.notifyDataSetChanged()
            loadUserBannerPlans()
        }
    }

    override fun onClick(view: View?) {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        AppUtility.setActivityTheme(mActivity)
        val rootView = inflater.inflate(R.layout.fragment_banner_plans, container, false)
        binding = FragmentBannerPlansBinding.bind(rootView)

        // The fallback 1 applies only when there is no arguments bundle, because Bundle.getInt
        // returns 0 for a missing key.
        display = (arguments?.getInt("position") ?: 1).toString()
        val banner_position = "Banner_Position -->$display"
        if (!AppConfig.loggingDisabled) {
            Log.d("BannerPlansActivity", banner_position)
        }

        layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false)
        binding.matrix.layoutManager = layoutManager

        // The adapter shares bannerPlans by reference, so changes to the list show only after a
        // notify.
        adapter = BannerPurchaseAdapter(mActivity, bannerPlans, BannerPlanActionCallback(this, 26))

        binding.matrix.adapter = adapter

        scrollListener = LoadMoreListener(this, layoutManager, 8)
        binding.matrix.addOnScrollListener(scrollListener)

        // Pull-to-refresh sets isRefreshing and restarts from page 1.
        binding.extra.setOnRefreshListener {
            currentPage = 1
            isRefreshing = true
            adapter!!.notifyDataSetChanged()
            bannerPlans.clear()
            loadUserBannerPlans()
        }

        // Starts the first load as soon as the view is built, using whatever currentPage holds.
        loadUserBannerPlans()
        return binding.root
    }
}
