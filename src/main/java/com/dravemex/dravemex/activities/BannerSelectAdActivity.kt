/*
 * Lets the user pick one of their own ads for a banner and hand it back to the screen that opened
 * this one. onCreate inflates the layout, checks that each required child view exists and wraps
 * them in a binding. It then turns the toolbar into a search bar, hides the notification badge and
 * requests the first page of ads. A scroll listener, a text watcher on the search field and the
 * list adapter work from the paging fields kept here. The confirm button returns selectedProduct
 * with RESULT_OK, while the back arrow only finishes.
 */
package com.dravemex.dravemex.activities

import app.adapters.BannerSelectAdAdapter
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.activity.enableEdgeToEdge
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.beldetro.pro.uikit.LocaleHelper
import com.beldetro.pro.uikit.UserHelper
import com.dravemex.custom.CustomTextView
import com.dravemex.custom.ShopCustomAutoCompleteTextView
import com.dravemex.custom.ShopCustomCardButton
import com.dravemex.models.Product
import com.dravemex.dravemex.R
import com.dravemex.utils.AppUtility
import com.dravemex.utils.ServerRequests
import app.databinding.CustomTextViewsBinding
import app.filter.JsonResponseHandler
import app.filter.SwitchingTextWatcher
import app.binding.ToolbarBinding
import app.callbacks.LoadMoreListener
import app.media.AppConfig
import java.util.Locale

class BannerSelectAdActivity : BaseActivity(), View.OnClickListener {
    lateinit var binding: CustomTextViewsBinding
    lateinit var layoutManager: LinearLayoutManager
    var adapter: BannerSelectAdAdapter? = null
    /**
     * Paging state shared with loadAds. currentPage is the page number sent with the next request,
     * and isLoading blocks a new request while it is true.
     */
    var isRefreshing = false
    var isLoading = false
    var currentPage = 1
    /**
     * Ads asked for in each request, sent to getUserAds together with currentPage.
     */
    val pageSize = 50
    val searchText = ""
    /**
     * The ad chosen in the list. It is put into the result as it stands, so confirming before
     * anything is chosen returns a null extra.
     */
    @JvmField var selectedProduct: Product? = null
    fun loadAds() {
        // Returns at once while a request is flagged as in flight, so repeated scroll or search
        // triggers do not send overlapping requests.
        if (isLoading) return
        if (!AppConfig.loggingDisabled){
            Log.d("ACTION", "API_CALL -->")
        }
        // The page number is read once here, so changing currentPage after this call affects only
        // the next request.
        val pageNo = currentPage
        val callback = JsonResponseHandler(this@BannerSelectAdActivity, 15)
        // The reply goes to the JsonResponseHandler built above for this activity. Page, page size
        // and search text come from this screen's fields, and the stored user identifies whose ads
        // are listed.
        ServerRequests.getUserAds(this@BannerSelectAdActivity, 1, pageSize, pageNo, UserHelper.getStoredUser(), false, "", searchText, "", callback)
    }

    /**
     * Wraps the base context with the stored locale before anything else reads resources, so
     * strings resolve in the user's chosen language.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Finishing without setResult leaves the caller with RESULT_CANCELED, so no ad is
            // applied.
            R.id.toolbar_binding_view_2 -> {
                finish()
            }

            // Confirm returns the chosen ad under "banner_selected_ad". The caller must read that
            // same key.
            R.id.payload_2 -> {
                val returnIntent = Intent()
                returnIntent.putExtra("banner_selected_ad", selectedProduct)
                setResult(RESULT_OK, returnIntent)
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        AppUtility.setActivityTheme(this@BannerSelectAdActivity)
        // Inflated without a parent. The root is cast to ConstraintLayout below, so a layout with
        // any other root type fails with a ClassCastException.
        val view = layoutInflater.inflate(2131624043, null, false)

        // Every view of the layout must be present, else the screen cannot be bound
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val toolbarView = ViewBindings.findChildViewById<View>(view, 2131427395) ?: throw missingView(2131427395)
        val toolbar = ToolbarBinding.bindToolbar(toolbarView)
        // Looked up only to enforce that the view exists. The result is not kept in the binding.
        ViewBindings.findChildViewById<RelativeLayout>(view, 2131427451) ?: throw missingView(2131427451)
        val payload = ViewBindings.findChildViewById<ShopCustomCardButton>(view, 2131427707) ?: throw missingView(2131427707)
        val listLayout = ViewBindings.findChildViewById<LinearLayout>(view, 2131428783) ?: throw missingView(2131428783)
        val rootLayout = view as ConstraintLayout
        val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, 2131429316) ?: throw missingView(2131429316)
        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, 2131429396) ?: throw missingView(2131429396)
        val infoText = ViewBindings.findChildViewById<CustomTextView>(view, 2131429923) ?: throw missingView(2131429923)
        ViewBindings.findChildViewById<CustomTextView>(view, 2131430082) ?: throw missingView(2131430082)
        // The binding takes ownership of the views found above, and the rest of onCreate reaches
        // them only through it.
        binding = CustomTextViewsBinding(rootLayout, toolbar, payload, listLayout, progressBar, recyclerView, infoText, 4)
        setContentView(rootLayout)
        AppUtility.applyTopInset(this@BannerSelectAdActivity, R.color.predefined_section_dark_mode)



        // Vertical, non-reversed layout. The same manager is given to LoadMoreListener so it can
        // read the scroll position.
        layoutManager = LinearLayoutManager(this@BannerSelectAdActivity, RecyclerView.VERTICAL, false)
        (binding.tid as RecyclerView).layoutManager = layoutManager
        (binding.lock as CustomTextView).text = AppUtility.makeClickableSpan(
            AppUtility.translate(this@BannerSelectAdActivity, getString(R.string.news1)),
            AppUtility.translate(this@BannerSelectAdActivity, getString(R.string.news2)),
            ContextCompat.getColor(this@BannerSelectAdActivity, R.color.frizzy_blue_color),
            false, true,
            null
        )
        ((binding.query as ToolbarBinding).containerView as ImageView).setImageResource(R.drawable.ic_back_arrow)
        // For Arabic the back arrow is turned 180 degrees so it points the right way in a
        // right-to-left layout.
        if (Locale.getDefault().language == "ar") {
            ((binding.query as ToolbarBinding).containerView as ImageView).setRotation(180f)
        }

        ((binding.query as ToolbarBinding).containerView as ImageView).setOnClickListener(this@BannerSelectAdActivity)

        // Hide the title
        ((binding.query as ToolbarBinding).textView as CustomTextView).visibility = View.GONE

        // Show only the search input inside the CardView
        ((binding.query as ToolbarBinding).extraView as CardView).visibility = View.VISIBLE
        ((binding.query as ToolbarBinding).iconView as ShopCustomAutoCompleteTextView).addTextChangedListener(SwitchingTextWatcher(this@BannerSelectAdActivity, 21))
        // Must run after setContentView, because it looks the badge views up in the content view.
        // If the layout lacks them, the !! on notificationLayout below throws.
        initNotificationData()

        notificationLayout!!.visibility = View.GONE
        // The first page is requested before the scroll listener is attached, so the list starts
        // filled from currentPage 1.
        loadAds()

        // Watches scrolling through layoutManager so further pages can be loaded for this
        // activity.
        val scrollListener = LoadMoreListener(this@BannerSelectAdActivity, layoutManager, 1)
        (binding.tid as RecyclerView).addOnScrollListener(scrollListener)
        (binding.payload as ShopCustomCardButton).setOnClickListener(this@BannerSelectAdActivity)

    }

}
