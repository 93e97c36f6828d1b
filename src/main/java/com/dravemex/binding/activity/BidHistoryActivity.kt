/*
 * Shows the bid history of one auction lot: the lot's name, its highest bid and its main image sit
 * above a vertical list that BidHistoryAdapter fills from the bids list. onCreate binds the views
 * by hand and reads lot_id and lot_details from the intent. It then wires the list to a
 * LoadMoreListener and sends the first page request through BiddingApi, with
 * BidHistoryResponseHandler as the callback. page, pageSize and hasMore hold the paging state
 * beside bids, which is the same list instance the adapter holds. displayView picks which one of
 * three views is visible.
 */
package com.dravemex.binding.activity

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.activity.enableEdgeToEdge
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import app.adapter.BidHistoryAdapter
import app.analytics2.AnalyticsLogger
import app.bid.ActivityClickListener
import app.bid.BidHistoryResponseHandler
import app.callbacks.LoadMoreListener
import app.binding.CardItemBinding
import app.coroutines.ToolbarBinding

import com.beldetro.pro.uikit.LocaleHelper
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.dravemex.binding.model.BidDetail
import com.dravemex.binding.model.LotHistoryResponse
import com.dravemex.binding.network.BiddingApi
import com.dravemex.custom.CustomTextView
import com.dravemex.dravemex.R
import com.dravemex.dravemex.activities.BaseActivity
import com.dravemex.utils.AppUtility
import com.dravemex.widgets.SquareImageView

import java.text.NumberFormat
import java.util.Locale

class BidHistoryActivity : BaseActivity() {
    lateinit var bidDetails: BidDetail
    lateinit var binding: CardItemBinding
    /**
     * A val handed to the adapter at creation, so it can only be changed in place and the adapter
     * always sees the same instance.
     */
    val bids = arrayListOf<LotHistoryResponse.Bid>()
    var adapter: BidHistoryAdapter? = null
    /**
     * Rows asked for in each request, taken from the companion's value of 20.
     */
    val pageSize = PAGE_SIZE_DEFAULT
    /**
     * Starts at 1, the page sent by the first request in onCreate.
     */
    var page = 1
    var hasMore = true
    /**
     * Passes the incoming context through LocaleHelper.onAttach and installs the returned context
     * as the base, before onCreate runs.
     */
    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }

    /**
     * Hides imageView, infoRow and actionView, then shows only the view passed in. Passing null,
     * or any other view, leaves all three hidden. For example, displayView(binding.infoRow) ends
     * with infoRow visible and the other two gone.
     */
    fun displayView(view: View?) {
        binding.imageView.visibility = View.GONE
        binding.infoRow.visibility = View.GONE
        binding.actionView.visibility = View.GONE

        when (view) {
            binding.imageView -> binding.imageView.visibility = View.VISIBLE
            binding.infoRow -> binding.infoRow.visibility = View.VISIBLE
            binding.actionView -> binding.actionView.visibility = View.VISIBLE
        }
    }
    var lotId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        AppUtility.setActivityTheme(this)
        val view = layoutInflater.inflate(2131624088, null, false)
        // Bind the layout's views; the ID of the first missing one goes into the exception
        var id = 2131428549
        // When any lookup returns null, the run block yields null and the elvis after it throws.
        // Lookups whose result is dropped still make that view required.
        binding = run {
            val lotImage = ViewBindings.findChildViewById<SquareImageView>(view, id) ?: return@run null
            id = 2131428555
            ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run null
            id = 2131428753
            val infoLayout = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run null
            // Throws ClassCastException if the inflated root isn't a ConstraintLayout.
            val root = view as ConstraintLayout
            id = 2131428991
            ViewBindings.findChildViewById<AppBarLayout>(view, id) ?: return@run null
            id = 2131429154
            val progressBar1 = ViewBindings.findChildViewById<ProgressBar>(view, id) ?: return@run null
            id = 2131429314
            val progressBar2 = ViewBindings.findChildViewById<ProgressBar>(view, id) ?: return@run null
            id = 2131429410
            val bidsList = ViewBindings.findChildViewById<RecyclerView>(view, id) ?: return@run null
            id = 2131429880
            val toolbarRoot = ViewBindings.findChildViewById<View>(view, id) ?: return@run null
            val toolbarBinding = ToolbarBinding.bind(toolbarRoot)
            id = 2131429883
            ViewBindings.findChildViewById<CollapsingToolbarLayout>(view, id) ?: return@run null
            id = 2131429935
            val textView1 = ViewBindings.findChildViewById<CustomTextView>(view, id) ?: return@run null
            id = 2131429937
            val textView2 = ViewBindings.findChildViewById<CustomTextView>(view, id) ?: return@run null
            id = 2131429979
            val textView3 = ViewBindings.findChildViewById<CustomTextView>(view, id) ?: return@run null
            id = 2131429992
            val textView4 = ViewBindings.findChildViewById<CustomTextView>(view, id) ?: return@run null
            id = 2131430015
            val textView5 = ViewBindings.findChildViewById<CustomTextView>(view, id) ?: return@run null
            CardItemBinding(root, lotImage, infoLayout, progressBar1, progressBar2, bidsList, toolbarBinding,
                textView1, textView2, textView3, textView4, textView5)
        } ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        setContentView(view)
        // Colours the top inset with the night or the day primary colour, depending on the current
        // mode.
        AppUtility.applyTopInset(this,if(AppUtility.isNightMode(this))
            R.color.nightPrimary else
            R.color.colorPrimary)

        initNotificationData()
        // Gives an empty string when the intent is null or has no lot_id. getStringExtra can still
        // return null, and the request call maps that null to an empty string.
        lotId = if (intent != null && intent.hasExtra("lot_id")) {
            intent.getStringExtra("lot_id")
        } else ""

        // Requires a lot_details extra: a null intent or a missing extra gives null, and the cast
        // to the non-null BidDetail then throws.
        bidDetails = intent?.getSerializableExtra("lot_details") as BidDetail
        AppUtility.setActivityTheme(this)
        val night = AppUtility.isNightMode(this)
        // Sets a night or white drawable on contentView before the lot image is loaded into it.
        binding.contentView.setImageResource(if (night) R.drawable.tint_night else R.drawable.tint_white)

        val lm = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        // imageView receives the layout manager, the adapter and the scroll listener, so here it
        // holds the bids list. LoadMoreListener is given the same layout manager and this
        // activity.
        binding.imageView.apply {
            layoutManager = lm
            setNestedScrollingEnabled(false)
            addOnScrollListener(LoadMoreListener(lm, this@BidHistoryActivity, 16))
        }

        adapter = BidHistoryAdapter(this, bids, 3,false)
        binding.imageView.adapter = adapter
        binding.actionView.visibility = View.VISIBLE
        binding.infoRow.visibility = View.VISIBLE
        binding.toolbarView.titleView.text = AppUtility.translate(this, getString(2132082884))
        binding.toolbarView.backView.setOnClickListener(ActivityClickListener(this, 1))
        // After this call only actionView of the three is visible; infoRow, set visible just
        // above, is hidden again.
        displayView(binding.actionView)
        // Sends the first page request with page 1 and pageSize 20. The response handler gets this
        // activity.
        BiddingApi.getLotBidsHistory(this, lotId ?: "", page, pageSize, BidHistoryResponseHandler(this))
        binding.priceText.text = bidDetails.lotName
        // Locale.US grouping formats the number the same way whatever the app language, e.g. 12500
        // becomes 12,500. The result is placed into the translated highest_bid format string.
        binding.locationText.text = String.format(AppUtility.translate(this,getString(R.string.highest_bid)), NumberFormat.getInstance(
            Locale.US).format(bidDetails.lotHighestBid))
        val warningIcon = AppUtility.getWarningIcon()
        val errorIcon = AppUtility.getWarningIcon()

        // Loads the lot's main image into contentView, with the two icons and binding.progressBar
        // passed alongside.
        AppUtility.loadImageWithError(bidDetails.lotMainImage,binding.contentView,errorIcon,warningIcon,binding.progressBar)
    }

    companion object {
        private const val PAGE_SIZE_DEFAULT = 20
        const val DEFAULT_FLAG = 0
    }

    /**
     * Logs the screen view on every resume, not only after the first creation.
     */
    override fun onResume() {
        super.onResume()
        AnalyticsLogger.logScreenView(this, "BiddingLotBidHistoryPage")

    }

}
