package com.dravemex.dravemex.fragments

import android.app.Activity
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dravemex.models.MyProductListItemEnum
import com.beldetro.pro.uikit.SharedPreferencesHelper
import com.beldetro.pro.uikit.User
import com.beldetro.pro.uikit.UserHelper
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.textview.MaterialTextView
import com.dravemex.custom.CustomIconifiedButton
import com.dravemex.custom.CustomTextView
import com.dravemex.models.DeleteEditAdvListener
import com.dravemex.models.Product
import com.dravemex.models.ServerResultNotification
import com.dravemex.dravemex.App
import com.dravemex.dravemex.R
import com.dravemex.dravemex.activities.AddEditAdvertiseActivity
import com.dravemex.dravemex.activities.HomeBaseActivity
import com.dravemex.dravemex.activities.MyProductsActivity
import com.dravemex.dravemex.activities.QatarAuctionHomeTabActivityNew
import com.dravemex.dravemex.dialogs.ConfirmationDialog
import com.dravemex.utils.AppUtility
import com.dravemex.utils.LifecycleHelper
import com.dravemex.utils.ServerRequests
import app.adapters.MyAdsAdapter
import app.callbacks.LoadMoreListener
import app.callbacks.ServerResultCallback
import app.click.SwitchClickListener
import app.media.AppConfig
import app.dispatch.MultiDispatcher
import app.filter.SubCategoryLoader
import app.handler.TaskHandler
import app.pin.ClickDispatcher
import app.fonts.FontStyle
import app.support.UtilsHelper

class UserAdsFragment : BaseFragment(), View.OnClickListener, DeleteEditAdvListener, ServerResultCallback {
    var adsHelper: MultiDispatcher? = null
    val defaultLatitude = "25.3"
    lateinit var layoutManager: LinearLayoutManager
    var currentUser: User? = null
    lateinit var rootView: View
    lateinit var recyclerView: RecyclerView
    lateinit var progressBar: ProgressBar
    lateinit var noDataLayout: LinearLayout
    var fragmentContext: Context? = null
    var isRtl = false
    @JvmField var products: ArrayList<Product> = ArrayList()
    var currentProduct: Product? = null
    @JvmField var pendingDeleteProduct: Product? = null
    lateinit var tabAll: com.dravemex.custom.CustomTextView
    lateinit var tabActive: com.dravemex.custom.CustomTextView
    lateinit var tabInactive: com.dravemex.custom.CustomTextView
    var pageNumber: Int = 1
    @JvmField var isLastPageLoaded = false
    var isProcessing = false
    @JvmField var lastPosition = 0
    var cachedItems = ArrayList<com.dravemex.models.Category>()
    var isInitialized = false
    var progressDialog3: Dialog? = null
    var isRefreshing = false
    var notificationId: String? = ""

    lateinit var scrollListener: LoadMoreListener
    /**
     * Each launcher hands its result to onActivityResult under a fixed request code, so a
     * launcher's code must match the branch that handles it (81 opens the map, 111 and 55 (the
     * edit screen) replace an updated product, 999 deletes the confirmed ad).
     */
    @JvmField val mapLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { r ->
        onActivityResult(81, r.resultCode, r.data)
    }
    @JvmField val productDetailLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { r ->
        onActivityResult(111, r.resultCode, r.data)
    }
    val filterLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { r ->
        onActivityResult(3, r.resultCode, r.data)
    }
    val deleteLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { r ->
        onActivityResult(999, r.resultCode, r.data)
    }
    val editLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { r ->
        onActivityResult(55, r.resultCode, r.data)
    }


    /**
     * The adapter and the selected filter live in the companion, so they are shared by every
     * instance; the adapter is that of the list created, answered (page 1) or put in selection last.
     */
    companion object {
        lateinit var emptyView: LinearLayout
        @JvmField var adapter: MyAdsAdapter? = null
        /**
         * Filter sent to the server: 0 all, 1 active, 2 inactive (the three tabs), 3 only when
         * opened from the account overview.
         */
        var selectedAction: Int = 0
        /**
         * Stores the count in the adapter's viewMode and redraws only row 0.
         */
        fun updateHeaderCount(count: Int) {
            adapter?.let {
                it.viewMode = count
                it.notifyItemChanged(0)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        retainInstance = true
        super.onCreate(savedInstanceState)
        if (UserHelper.isRegistered()) {
            currentUser = UserHelper.getStoredUser()
        }
        // Any "refreshUserAds" local broadcast reloads the list for a registered user; this
        // receiver is unregistered in onDestroy.
        val filter = IntentFilter("refreshUserAds")
        // Home's own My Ads page also hears Home's search, which Home sends as "refreshMyAds".
        if (parentFragment == null && activity is QatarAuctionHomeTabActivityNew) filter.addAction("refreshMyAds")
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(broadcastReceiver, filter)
    }

    val defaultAddress = ""
    val defaultLongitude = "51.6"

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 81 && (resultCode == Activity.RESULT_OK)) {
            val lstLoclist = ArrayList<LatLng>()
            // The map opens at the fixed default coordinates (25.3, 51.6) with an empty address,
            // whatever the result intent carries.
            val latLng = LatLng(defaultLatitude.toDouble(), defaultLongitude.toDouble())
            lstLoclist.add(latLng)
            AppUtility.openMapNavigation(hostActivity, lstLoclist, defaultAddress)
        }
        if ((requestCode == 111 || requestCode == 55) && (resultCode == Activity.RESULT_OK)) {
            // A RESULT_OK from product details or the edit screen must carry "PRODUCT_DATA". The matching row is
            // found by id and keeps its own ads-category flag and selection, so list-only state
            // survives the swap; only the first match is replaced.
            val updatedProduct = data!!.getParcelableExtra<Product>("PRODUCT_DATA")
            if (updatedProduct != null) {
                products?.let {
                    for (i in 0 until it.size) {
                        if (updatedProduct.id == it[i].id) {
                            updatedProduct.setIsAdsCategory(it[i].getIsAdsCategory())
                            updatedProduct.selectedAd = it[i].selectedAd
                            it.set(i, updatedProduct)
                            adapter!!.notifyItemChanged(i)
                            break
                        }
                    }
                }
            }
        }
        if (requestCode == 999 && resultCode == Activity.RESULT_OK && data != null) {
            // The delete confirmation answers with the row's position; the ad kept in
            // pendingDeleteProduct is deleted, and the answer removes its row (kind 1).
            skipCountUpdate = true
            pendingDeleteProduct?.let {
                ServerRequests.deleteProduct(hostActivity, "" + it.id, app.callbacks.ProductResponseHandler(this, data.getIntExtra("position", 0), it, 1))
            }
        }
    }

    /**
     * The sell button opens the add screen and returns early. Any other click, tab or not, resets
     * paging and reloads with the current filter.
     */
    override fun onClick(v: View?) {
        if (v?.id == R.id.sell_btn) {
            AppUtility.openAddAdvertise(activity)
            return
        }
        if (v?.id == R.id.tabAll) {
            selectedAction = 0
        }
        if (v?.id == R.id.tabActive) {
            selectedAction = 1
        }
        if (v?.id == R.id.tabInactive) {
            selectedAction = 2
        }
        // Paging state must be cleared before loadAds, which returns at once while
        // isLastPageLoaded is still true.
        scrollListener.reset()
        pageNumber = 1
        isRefreshing = false
        isLastPageLoaded = false
        resetSelection()
        loadAds()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.my_ads_layout, container, false)
        fragmentContext = requireContext()
        adsHelper = MultiDispatcher.getInstance(hostActivity)
        adsHelper!!.primary = this
        val btnSell = rootView.findViewById<CustomIconifiedButton>(R.id.sell_btn)
        btnSell.setOnClickListener(this)
        noDataLayout = rootView.findViewById(R.id.noDataLayout)
        recyclerView = rootView.findViewById(R.id.recyclerView)
        emptyView = rootView.findViewById(R.id.emptyView)
        tabAll = rootView.findViewById(R.id.tabAll)
        tabActive = rootView.findViewById(R.id.tabActive)
        tabInactive = rootView.findViewById(R.id.tabInactive)
        layoutManager = LinearLayoutManager(hostActivity, LinearLayoutManager.VERTICAL, false)

        recyclerView.layoutManager = layoutManager
        progressBar = rootView.findViewById(R.id.progress_loader)
        // The loader shows first; the list and the empty layout stay hidden until data arrives.
        recyclerView.visibility = View.GONE
        noDataLayout.visibility = View.GONE
        progressBar.visibility = View.VISIBLE
        tabAll.setOnClickListener(this)
        tabActive.setOnClickListener(this)
        tabInactive.setOnClickListener(this)
        isRtl = AppUtility.isNightMode(hostActivity)
        // The tabs are assigned above; resetSelection styles them, and lateinit fields would throw
        // if they were unset.
        resetSelection()
        products = ArrayList()
        // The new adapter replaces the shared one, so updateHeaderCount reaches this list.
        adapter = MyAdsAdapter(hostActivity, products, ProductListActionListener(this))
        recyclerView.adapter = adapter
        scrollListener = LoadMoreListener(this, layoutManager, 9)
        recyclerView.addOnScrollListener(scrollListener)

        // The filter panel gets a click handler that depends on the host activity type; any other
        // host resets the header count to 0.
        when {
            hostActivity is QatarAuctionHomeTabActivityNew -> {
                val filterButton = QatarAuctionHomeTabActivityNew.filterPanel
                filterButton.setOnClickListener(ClickDispatcher(this, 14))
            }

            hostActivity is MyProductsActivity -> {
                val illustrationsLayout = MyProductsActivity.filterPanel

                illustrationsLayout.setOnClickListener(SwitchClickListener(this, 13))
            }

            else -> {
                updateHeaderCount(0)
            }
        }

        // Loading starts here only when arguments exist; without them nothing is requested from
        // onCreateView.
        arguments.let {
            if (it != null) {
                notificationId = it.getString("notificationId")
                isAccountOverview = it.getBoolean("accountOverview")
                if (isAccountOverview) {
                    selectedAction = 3
                }
                if (!AppConfig.loggingDisabled) {
                    Log.d("ACTION", "NOTIFICATION_ID -->$notificationId")
                }
                if (!AppConfig.loggingDisabled) {
                    Log.d("ACTION", "SELECTED_ACTION -->$selectedAction")
                }
                refreshIfRegistered()
            }
        }
        return rootView
    }

    /**
     * An empty list, a negative position and a position past the end all show the same toast. An
     * in-range row that is not an ADS item does nothing.
     */
    fun onProductClicked(position: Int) {
        val msg = AppUtility.translate(requireContext(), getString(R.string.product_id_empty_from_server))
        if (products.isEmpty()) {
            Toast.makeText(App.appContext, msg, Toast.LENGTH_SHORT).show()
            return
        }

        if (position < 0) {
            Toast.makeText(App.appContext, msg, Toast.LENGTH_SHORT).show()
            return
        }

        if (products.size > position) {
            if (products[position].itemType == MyProductListItemEnum.ADS) {
                val product = products[position]
                if (AppUtility.isNetworkAvailable()) {
                    AppUtility.openProductDetailsWithAd(
                        requireActivity(),
                        product,
                        product.id,
                        position
                    )
                } else {
                    AppUtility.showNoInternetToast()
                }
            }

        } else {
            Toast.makeText(App.appContext, msg, Toast.LENGTH_SHORT).show()
        }
    }

    @JvmField var skipCountUpdate = false
    /**
     * A null result is ignored; the count reaches the host only when it is a HomeBaseActivity.
     */
    override fun onResult(msg: String, result: ServerResultNotification?) {
        result?.let {
            val notificationCount = it.notificationCount
            if (hostActivity != null && hostActivity is HomeBaseActivity) {
                (hostActivity as HomeBaseActivity).updateNotificationCount(notificationCount)
            }
        }
    }

    /**
     * The network check comes first. A product with isMainVideo "2" (any case) gets the restricted
     * dialog instead of a delete confirmation.
     */
    override fun onDeleteAdvPressed(position: Int, product: Product, detail: String) {
        if (AppUtility.isNetworkAvailable()) {
            if (product.isMainVideo.equals("2", true)) {
                showContactDialog()
                return
            }
        } else {
            AppUtility.showNoInternetToast()
            return
        }
        // Kept until the confirmation dialog returns.
        pendingDeleteProduct = product
        val intent = Intent(hostActivity, ConfirmationDialog::class.java)
        intent.putExtra(
            "title_dialog",
            AppUtility.translate(requireContext(), requireContext().getString(R.string.delete_ad))
        )
        intent.putExtra("position", position)
        // Each matching condition adds one warning line, and the generic warning is always last.
        // For example, a star ad in a limit package yields the 10k warning, the package warning,
        // then the generic warning, shown as a start-aligned list with a blank main message.
        if (product.isStarAd == "1" || product.isSilverAd == "1" || product.isInAdLimitPkg != 0 || product.getIsPendingFeatured() != "0") {
            val checks = ArrayList<String>()
            if (product.getIsPendingFeatured() == "1") {
                checks.add(AppUtility.translate(requireContext(), getString(R.string.delete_pending_edit_warning)))
            }
            if (product.isStarAd == "1" || product.isSilverAd == "1") {
                checks.add(AppUtility.translate(requireContext(), getString(R.string.delete_warning_10k)))
            }
            if (product.isInAdLimitPkg != 0) {
                checks.add(String.format(AppUtility.translate(requireContext(), getString(R.string.delete_warning_with_package)), product.limitPkgName))
            }
            checks.add(AppUtility.translate(requireContext(), getString(R.string.delete_warning)))
            intent.putExtra("msg_dialog", "")
            intent.putExtra("msg_dialog_1", checks)
            intent.putExtra("msg_gravity", Gravity.START)
        } else {
            // With no special status, a single message is built with detail formatted into it.
            intent.putExtra("msg_dialog", String.format((AppUtility.translate(requireContext(), requireContext().getString(R.string.are_you_sure_delete_ad_title))), ""+detail))
        }
        deleteLauncher.launch(intent)
    }

    override fun onEditAdvPressed(position: Int, product: Product, detail: String, detail2: String) {
        // Unregistered users get no response to the edit action.
        if (UserHelper.isRegistered()) {
            if (product.isMainVideo.equals("2", true)) {
                showContactDialog()
                return
            }
            val intent = Intent(hostActivity, AddEditAdvertiseActivity::class.java)
            intent.putExtra("PRODUCT_ID", product.id)
            intent.putExtra("PRODUCT_LANG", detail)
            intent.putExtra("PRODUCT_ISAD", detail2)
            intent.putExtra("IS_EDIT_ADVERTISE", true)
            intent.putExtra("FROM_MYAD", true)
            intent.putExtra("position", position)
            editLauncher.launch(intent)
        }
    }

    override fun onPause() {
        super.onPause()
        LifecycleHelper.onPause()
    }

    override fun onRefreshAdvPressed(position: Int, product: Product, detail: String, isShareProduct: Boolean) {
        if (AppUtility.isNetworkAvailable()) {
            // True renews the product; false reposts it.
            if (isShareProduct) {
                ServerRequests.renewProduct(
                    hostActivity,
                    "" + product.id,
                    AdRenewResponseHandler(this, product, position)
                )
            } else {
                // currentUser is read again from storage for a registered user, since the user may
                // have logged in after onCreate.
                if (UserHelper.isRegistered()) {
                    currentUser = UserHelper.getStoredUser()
                }
                currentUser!!.getUserCountryCode()
                currentUser!!.getUserNumber()
                ServerRequests.repostProduct(
                    hostActivity,
                    "" + product.id,
                    AdRepostResponseHandler(this, product)
                )
            }
        } else {
            AppUtility.showNoInternetToast()
        }
    }

    override fun onSelectAdv(position: Int, detail: String) {}

    override fun onStart() {
        super.onStart()
        // Unless skipCountUpdate is set, the stored count (default "0") is pushed to a
        // HomeBaseActivity host.
        if (!skipCountUpdate) {
            val nc: String = SharedPreferencesHelper.getInstance()!!.getString("PREFERENCE_NOTIFCATION_COUNT", "0")
            if (hostActivity != null && hostActivity is HomeBaseActivity) {
                (hostActivity as HomeBaseActivity).updateNotificationCount(nc)
            }
        }
    }

    var isAccountOverview = false
    val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The list's own answer sends "refreshMyAds" with refreshUserProfileData for the
            // profile views (ProductResponseHandler); reloading on it would ask again for ever.
            if (intent.getBooleanExtra("refreshUserProfileData", false)) return
            // The search word: Home sends it as searchTexts, the profile pages forward it as searchText.
            searchQuery = intent.getStringExtra("searchTexts") ?: intent.getStringExtra("searchText") ?: searchQuery
            if (UserHelper.isRegistered()) {
                refreshIfRegistered()
            }
        }
    }

    /**
     * The first load goes through SubCategoryLoader while cachedItems is empty; later calls reset
     * paging and reload directly.
     */
    fun refreshIfRegistered() {
        if (UserHelper.isRegistered()) {
            if (cachedItems.isEmpty()) {
                SubCategoryLoader.loadSubCategories(hostActivity, "", ProductListActionListener(this))
            } else {
                resetAndLoad()
            }
        }
    }

    fun resetAndLoad() {
        scrollListener.reset()
        // Opening from the account overview shows filter 3 once
        if (isAccountOverview) {
            selectedAction = 3
        } else {
            selectedAction = 0
        }
        // Cleared so that later refreshes fall back to filter 0.
        isAccountOverview = false
        if (!AppConfig.loggingDisabled) {
            Log.d("ACTION", "SELECTED_ACTION_rd -->$selectedAction")
        }
        pageNumber = 1
        isRefreshing = false
        isLastPageLoaded = false
        loadAds()
    }

    @JvmField val refreshHandler = TaskHandler(this, Looper.getMainLooper(), 15)
    fun loadAds() {
        // Once the last page is flagged, further scroll-triggered calls send no request.
        if (isLastPageLoaded) { return }
        ServerRequests.getUserAds(
            hostActivity,
            selectedAction,
            50,
            pageNumber,
            UserHelper.getStoredUser(),
            false,
            "",
            searchQuery,
            notificationId,
            ProductResponseHandler(this)
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // fragmentContext is set in onCreateView, so this needs the view to have been created at
        // least once.
        LocalBroadcastManager.getInstance(fragmentContext!!).unregisterReceiver(broadcastReceiver)

    }

    /**
     * Leaves the host's selection mode, dims its action buttons to 0.5 alpha, restores the menu
     * icon, and clears selectedAd on every product.
     */
    fun resetSelection() {
        if (hostActivity is QatarAuctionHomeTabActivityNew) {
            QatarAuctionHomeTabActivityNew.isSelectionDisabled = false
            QatarAuctionHomeTabActivityNew.actionButtonLayout.alpha = 0.5f
            QatarAuctionHomeTabActivityNew.menuIconView.setImageResource(
                if (AppUtility.isNightMode(requireContext())) R.drawable.ic_baseline_menu_light_24 else R.drawable.ic_baseline_menu_24
            )
        } else if (hostActivity is MyProductsActivity) {
            MyProductsActivity.isSelectionDisabled = false
            MyProductsActivity.actionButtonLayout.alpha = 0.5f
             MyProductsActivity.menuIconView.setImageResource(
                if (AppUtility.isNightMode(requireContext())) R.drawable.ic_baseline_menu_light_24 else R.drawable.ic_baseline_menu_24
                    )
        }
        adapter?.let {
            for (i in products.indices) {
                products[i].setSelectedAd(false)
            }
            it.notifyDataSetChanged()
        }
        when (selectedAction) {
            0 -> {
                styleSelectedTab(tabAll)
                styleUnselectedTab(tabActive)
                styleUnselectedTab(tabInactive)
            }
            1 -> {
                styleSelectedTab(tabActive)
                styleUnselectedTab(tabAll)
                styleUnselectedTab(tabInactive)
            }
            else -> {
                styleSelectedTab(tabInactive)
                styleUnselectedTab(tabActive)
                styleUnselectedTab(tabAll)
            }
        }
    }

    fun styleSelectedTab(textView: CustomTextView) {
        textView.setTypeface(UtilsHelper.loadTypefaceForStyle(hostActivity, FontStyle.REGULAR))
        textView.setTextColor(ContextCompat.getColor(hostActivity, R.color.white_1))
        textView.setBackgroundResource(R.drawable.info_active_bg)
    }

    fun styleUnselectedTab(textView: CustomTextView) {
        textView.setTypeface(UtilsHelper.loadTypefaceForStyle(hostActivity, FontStyle.REGULAR))
        // Unselected tabs take their colour and background from isRtl.
        textView.setTextColor(ContextCompat.getColor(hostActivity, if (isRtl) R.color.white_1 else R.color.text_grey_dark))
        textView.setBackgroundResource(if (isRtl) R.drawable.info_active_bg_right else R.drawable.info_active_bg_left)
    }

    @JvmField var searchQuery = ""

    fun showContactDialog() {
        // Skipped when the fragment is detached, since the dialog needs the host activity.
        if (!isAdded || hostActivity == null) return
        val dialogIntent = Intent(hostActivity, ConfirmationDialog::class.java)
        dialogIntent.putExtra("title_dialog", AppUtility.translate(hostActivity, hostActivity.getString(R.string.alert)))
        dialogIntent.putExtra("msg_dialog", AppUtility.translate(hostActivity, hostActivity.getString(R.string.advertisement_restricted)))
        dialogIntent.putExtra("BUTTON_TEXT", AppUtility.translate(hostActivity, hostActivity.getString(R.string.proceed_to_payment)))
        dialogIntent.putExtra("isContactAction", true)
        hostActivity.startActivity(dialogIntent)
    }

    fun showLoadingDialog2(text: String?) {
        // The dialog is built once and reused; later calls only change the text. It cannot be
        // cancelled by the user.
        if (progressDialog3 == null) {
            val dialogView: View = LayoutInflater.from(requireContext()).inflate(R.layout.layout_loader, null)
            progressDialog3 = Dialog(requireContext(), R.style.TransparentProgressDialog)
            progressDialog3?.requestWindowFeature(Window.FEATURE_NO_TITLE)
            progressDialog3?.setCancelable(false)
            progressDialog3?.setContentView(dialogView)
            androidx.appcompat.widget.b_2.x(progressDialog3?.window, 0)
        }
        progressDialog3!!.findViewById<MaterialTextView>(R.id.progress_dialog_text_message).text = text
        progressDialog3!!.show()
    }
}
