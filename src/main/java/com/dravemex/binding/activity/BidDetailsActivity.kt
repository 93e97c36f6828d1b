/*
 * Shows one auction lot and lets the user bid on it, either once through the bid sheet or
 * automatically through the auto-bid sheet. onCreate works out lotId from a deep link or from
 * intent extras. It then starts the detail, history, questions, similar-lots and FAQ requests, and
 * opens a socket.io connection subscribed to that lot. bidDetail is the shared state: initViews
 * and updateBidDetails read it to fill the screen, and the bid, watchlist and share actions read
 * it to build their requests. Network results arrive in helper handler and callback classes, each
 * built with this activity, which reach its public methods and fields.
 */
package com.dravemex.binding.activity

import io.socket.client.IO
import app.adapter.BidDetailsAdapter
import app.adapter.BidHistoryAdapter
import app.analytics2.AnalyticsLogger
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.text.InputFilter
import android.text.TextUtils
import android.text.util.Linkify
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.widget.ImageViewCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.bid.ActivityClickListener
import app.bid.AmountInputFilter
import app.bid.BackPressHandler
import app.bid.BidDetailsClickListener
import app.bid.BidDetailsResultCallback
import app.bid.BidDetailsRunnable
import app.bid.BidDetailsWebBridge
import app.bid.BidPlaceResponseHandler
import app.bid.OnlineBidResponseHandler
import app.bid.BidQaCallback
import app.bid.FaqListCallback
import app.bid.LotHistoryCallback
import app.bid.TaskRunnable
import app.bid.SheetHiddenCallback
import app.bid.SheetHiddenResetCallback
import app.bid.BidsListCallback
import app.bid.QuestionsResponseHandler
import app.bid.WatchlistResponseHandler
import app.bridge2.ResultHandler
import app.callbacks.ApiResponseHandler
import app.click.DialogCancelListener
import app.click.SwitchDialogClickListener
import com.beldetro.pro.uikit.LocaleHelper
import com.beldetro.pro.uikit.SharedPreferencesHelper
import com.beldetro.pro.uikit.User
import com.beldetro.pro.uikit.UserHelper
import com.eltavik.ecomm.model.FAQModel
import com.eltavik.ecomm.model.ProductQuestionsModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.Gson
import com.dravemex.binding.model.AdBidResponse
import com.dravemex.binding.model.AdBidStatus
import com.dravemex.binding.model.AutoBidResponse
import com.dravemex.binding.model.BidDetail
import com.dravemex.binding.model.LotHistoryResponse
import com.dravemex.binding.network.BiddingApi
import com.dravemex.custom.CustomTextView
import com.dravemex.models.AppSettingsData
import com.dravemex.models.Attachments
import com.dravemex.models.SharedData
import com.dravemex.dravemex.App
import com.dravemex.dravemex.R
import com.dravemex.dravemex.activities.BaseActivity
import com.dravemex.dravemex.activities.WebChromeClientImpl
import com.dravemex.dravemex.activities.IntentExtras
import com.dravemex.dravemex.activities.RegistrationActivity
import com.dravemex.dravemex.dialogs.ConfirmationDialog
import com.dravemex.dravemex.dialogs.OpenWhatsAppDialog
import com.dravemex.dravemex.fragments.MultiRoleHandler
import com.dravemex.dravemex.fragments.SwitchingTextWatcher
import com.dravemex.dravemex.fragments.WebViewLayoutListener
import com.dravemex.utils.ApiClient
import com.dravemex.utils.AppUtility
import com.dravemex.utils.BidSocket
import com.dravemex.utils.ChannelSubscribeListener
import com.dravemex.utils.SocketDisconnectListener
import com.dravemex.utils.BidSocketListener
import com.lorlerex.utility.Constants
import com.dravemex.widgets.RtlGridLayoutManager
import app.media.AppConfig
import app.database.MzadDao
import app.database.MzadDatabaseProvider
import app.binding.MainScreenBinding2
import app.dots.AppUtils
import app.jalrinia.TextFormatter
import tasks.ImageLoadTask
import io.intercom.android.sdk.Intercom
import java.io.Serializable
import java.net.MalformedURLException
import java.text.DateFormat
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import org.json.JSONException
import org.json.JSONObject
import app.adapters.MediaPagerAdapter
import com.dravemex.utils.UIHelper
import app.filter2.QuestionAdapter

class BidDetailsActivity : BaseActivity(), View.OnClickListener {

    /**
     * Used together with orientation when onCreate builds the RtlGridLayoutManager for recyclerA,
     * the grid that initViews fills with a BidDetailsAdapter over the lot's biddingProperty.
     */
    val spanCount = 3 // Number of columns in the grid
    val orientation = LinearLayoutManager.VERTICAL
    /**
     * Starts at 0 and is replaced in onCreate from the link's productId parameter, from the link's
     * last path segment, or from the bidId extra. It ends up null when a link yields no segment or
     * bidId holds no value. The detail, history, questions and similar-lots requests and the
     * socket subscription all use its string form.
     */
    var lotId: Long? = 0L
    var categoryName: String = ""
    var categoryId: String = ""
    var bidItems = ArrayList<FAQModel>()
    /**
     * Cleared the first time initViews meets a non-empty liveStreamUrl, so the WebView is
     * configured and BidDetailsRunnable's thread started at most once for this activity.
     */
    var isWebViewPending = true
    /**
     * Read from the mzad_auto_bid_intro preference in onCreate; when it is empty both intro links
     * are hidden and get no click listener.
     */
    var autoBidIntro: String = ""
    /**
     * The same listener object serves both auto-bid intro links, and actionClickListener serves
     * both confirm buttons (verification and auto-bid), so each pair triggers one shared action.
     */
    val introClickListener = BidDetailsClickListener(this, 20)
    val actionClickListener = BidDetailsClickListener(this, 21)
    /**
     * Request codes compared in onActivityResult. openLoginForResult passes INTENT_REQUEST_CODE or
     * WATCHLIST_REQUEST_CODE to RegistrationActivity as the attr_login_request_code extra.
     */
    private val INTENT_REQUEST_CODE = 785
    private val WATCHLIST_REQUEST_CODE = 786
    private val ASK_REQUEST_CODE = 788
    private val VERIFY_REQUEST_CODE = 789
    private val LISTEN_REQUEST_CODE = 790
    /**
     * The launchers are created as field initializers, during construction, because AndroidX only
     * accepts registerForActivityResult before the activity is STARTED. Each launcher routes its
     * result to a BidDetailsResultCallback built with its own number.
     */
    val activityLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), BidDetailsResultCallback(this, 0))
    val registrationLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), BidDetailsResultCallback(this, 1))
    /**
     * True until the first initViews call runs its one-time setup block (analytics, fonts, list
     * layouts, listeners, DAO and web video) and then clears it.
     */
    var isInitialized = true
    val permissionLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), BidDetailsResultCallback(this, 2))
    val confirmationLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), BidDetailsResultCallback(this, 3))
    /**
     * Bound to the main looper so the TaskRunnable that scheduleRefresh posts runs on the UI
     * thread; scheduleRefresh and onDestroy both empty its queue.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Registered with LocalBroadcastManager for the BID_NOTIFICATION action in onCreate and
     * unregistered in onDestroy, so it is attached exactly for the activity's lifetime.
     */
    val notificationReciever = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
        }
    }
    /**
     * Holds the socket built in onCreate so onDestroy can remove its listeners and disconnect it.
     */
    var socketManager: BidSocket? = null

    var adBidResponse: AdBidResponse? = null
    var autoBidResponse: AutoBidResponse? = null
    /**
     * Toggled by the terms checkbox, set to true by placeBid before the bid sheet opens, and
     * checked by the place_bid_button branch, which refuses to send while it is false.
     */
    var termsAccepted: Boolean = false
    /**
     * Both behaviors are created in onCreate from bidSheet and bidSheetCell; before that they are
     * null and the sheet helpers do nothing.
     */
    var bidSheetBehavior: BottomSheetBehavior<*>? = null
    var autoBidSheetBehavior: BottomSheetBehavior<*>? = null
    /**
     * Besides the share tap, shareLot sets it too, and when the lot has no share image it stays
     * set until onResume clears it.
     */
    var isActionPending = false

    /**
     * Filled in onCreate from the bidDetails extra. updateBidDetails and refreshHighestBid return
     * early while it is null, but initViews, handleBidClick, updateAutoBidState and the amount
     * buttons unwrap it with !!, so they expect it to be set.
     */
    var bidDetail: BidDetail? = null
    /**
     * Recomputed at the end of every updateBidDetails call: true once the expiry time parsed by
     * AppUtils.parseQatarDate lies before the current time.
     */
    var isCountdownEnded = false
    @JvmField var currentUser: User? = null
    var productQuestions: ProductQuestionsModel? = null
    var productQuestionAdapter: QuestionAdapter? = null
    var bidDao: MzadDao? = null
    /**
     * True when the id came from a link path, or from a productId parameter without a "$"; false
     * when the parameter carried a "$", which is stripped before parsing.
     */
    var isLotIdFromUrl = false
    var isFromPush = false
    lateinit var binding: MainScreenBinding2
    /**
     * Set from lot.autoBid == 1 when the lot arrives in the intent. It decides whether bid_button
     * opens the auto-bid sheet or goes through handleBidClick, and which label placeBidButtonA
     * shows.
     */
    var isAutoBid = false
    /**
     * Created in onCreate; shareLot shows its loading dialog only while it exists and the activity
     * is not finishing.
     */
    var progressDialog: UIHelper? = null
    // The share sheet while one is shown; the share closes it.
    var shareDialog: android.app.Dialog? = null


    companion object {
        const val defaultFlag = 0

        /**
         * Switches the bid sheet into its verification state: submit disabled, verification
         * progress layout shown, bid content hidden. The hold-amount and message texts are written
         * only when bidInfo is not null; otherwise the previous texts stay.
         */
        fun showBidStatus(activity: BidDetailsActivity, message: String?, bidInfo: AdBidStatus?) {
            activity.binding.productBinding.submitButton.isEnabled = false
            activity.binding.productBinding.verificationBinding.progressLayout.visibility = View.VISIBLE
            activity.binding.productBinding.contentLayout.visibility = View.GONE
            if (bidInfo != null) {
                val format = AppUtility.translate(activity, activity.getString(2132085212))
                // The figure shown is the hold amount less the user's credit, grouped in US style:
                // hold_amount 1500.5 and credit 200 give "1,300.5".
                val holdAmount = NumberFormat.getInstance(Locale.US).format(bidInfo.hold_amount - bidInfo.credit)
                TextFormatter.setFormattedText(
                    arrayOf<Any?>(holdAmount), 1, format,
                    activity.binding.productBinding.verificationBinding.holdAmountText
                )
                activity.binding.productBinding.verificationBinding.messageText.text = message
            }
        }

        /**
         * Builds a non-cancelable AlertDialog from an inflated layout whose message carries half
         * formatted in US style, for example 2500 as "2,500". It refreshes the price views from
         * bidDetail first, so they are current underneath the dialog.
         */
        fun showMaxAmountDialog(activity: BidDetailsActivity, half: Double) {
            val inflater = LayoutInflater.from(activity)
            val view = inflater.inflate(2131624112, null)
            val messageTextView = view.findViewById<CustomTextView>(R.id.message_text)
            val closeButton = view.findViewById<CustomTextView>(R.id.close_icon)
            val message = AppUtility.translate(activity, activity.getString(2132085235))
            messageTextView.text =
                String.format(message, NumberFormat.getInstance(Locale.US).format(half))
            val builder = AlertDialog.Builder(activity)
            builder.setView(view)
            val dialog = builder.create()
            activity.refreshHighestBid()
            closeButton.setOnClickListener(ActivityClickListener(dialog, 0))
            dialog.setCancelable(false)
            dialog.show()
            // Width is set after show(), since the window attributes are only applied to a shown
            // dialog: a 1080-pixel-wide screen gives a 918-pixel dialog, with height wrapping its
            // content.
            val displayMetrics = DisplayMetrics()
            activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
            val width = displayMetrics.widthPixels
            val layoutParams = WindowManager.LayoutParams()
            layoutParams.copyFrom(dialog.window?.attributes)
            layoutParams.width = (width * 0.85f).toInt()
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            dialog.window?.attributes = layoutParams
            // A transparent window background lets only the inflated layout's own background show.
            dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        }

        /**
         * Opens OpenWhatsAppDialog with a translated title, the message, and the WhatsApp link and
         * number as extras; the link travels under the IS_WHATSAPP key.
         */
        fun openWhatsAppDialog(
            activity: BidDetailsActivity,
            message: String?,
            whatsAppUrl: String?,
            whatsAppNumber: String?
        ) {
            val intent = Intent(activity, OpenWhatsAppDialog::class.java)
            intent.putExtra(
                "title_dialog",
                AppUtility.translate(activity, activity.getString(2132084520))
            )
            intent.putExtra("msg_dialog", message)
            intent.putExtra("IS_WHATSAPP", whatsAppUrl)
            intent.putExtra("WHATSAPP_NUMBER", whatsAppNumber)
            activity.startActivity(intent)
        }


        /**
         * Writes two translated labels around bidDetail.maxAmount, formatted with at most two
         * decimals and English digits: 250.5 shows as "250.5", and a missing lot shows "0".
         */
        fun updateMaxAmountText(activity: BidDetailsActivity) {
            val maxAmount = activity.bidDetail?.maxAmount ?: 0.0
            val formattedAmount = DecimalFormat("#.##", DecimalFormatSymbols(Locale.ENGLISH)).format(maxAmount)
            activity.binding.maxAmountText.text =
                AppUtility.translate(activity, activity.getString(2132084914)) + " " +
                        formattedAmount + " " +
                        AppUtility.translate(activity, activity.getString(2132084995))
        }
    }


    /**
     * Toggles the watchlist state: a lot with lotInWatchlist 1 is removed through BiddingApi, any
     * other value adds it. The two WatchlistResponseHandler instances get 1 for removal and 0 for
     * adding.
     */
    fun addToWatchlist() {
        val watchList = bidDetail?.lotInWatchlist
        if (watchList == 1) {
            val id = bidDetail?.lotId.toString()
            BiddingApi.removeFromWatchlist(this, id, WatchlistResponseHandler(this, id, 1))
            return
        }
        val id = bidDetail?.lotId.toString()
        val handler = WatchlistResponseHandler(this, id, 0)
        if (AppUtility.isNetworkAvailable()) {
            // Adding is a GET with the lot id in the path and an empty parameter list.
            ApiClient.get(this, "/bidding/add-lot-watchList/" + id, ArrayList<Any>(), handler)
            return
        }
        AppUtility.showNoInternetToast()
        // Offline, the handler's failure path runs directly with empty values, so the UI reacts
        // the same way as to a failed request.
        handler.onFailure(0, arrayOf(), "", null)
    }

    /**
     * False while bidDetail is null; otherwise compares the lot owner's id with the logged-in
     * user's id.
     */
    fun isOwnLot(): Boolean {
        val lot = bidDetail
        return lot != null && lot.userId == UserHelper.getUserId()
    }

    /**
     * Hides the auto-bid progress layout and re-enables the auto-bid form and its place-bid text,
     * undoing the busy state shown while an auto-bid request runs.
     */
    fun showBidInputs() {
        binding.headerBinding.autoBidSection.progressLayout.visibility = View.GONE
        binding.headerBinding.placeBidText.visibility = View.VISIBLE
        binding.headerBinding.bidFormLayout.visibility = View.VISIBLE
        binding.headerBinding.placeBidText.isEnabled = true
    }

    /**
     * Logs analytics event 51 with the user name, lot id and category name and id, skipping any of
     * them that are empty. It always adds isUrl, "1" when the lot has a non-empty kashfReportUrl
     * and "0" otherwise.
     */
    fun sendBidAnalytics() {
        val userName = getCurrentUser().userName
        val lotId = bidDetail?.lotId.toString()
        val category = categoryName
        val categoryIds = categoryId
        val urlValue = (bidDetail?.kashfReportUrl ?: "")
        val isUrl = if (urlValue.length > 0) 1 else 0

        val b = Bundle()
        if (!TextUtils.isEmpty(userName)) {
            b.putString("bid_user_name", userName)
        }
        if (!TextUtils.isEmpty(lotId)) {
            b.putString("bid_lot_id", lotId)
        }
        if (!TextUtils.isEmpty(category)) {
            b.putString("bid_category_name", category)
        }
        if (!TextUtils.isEmpty(categoryIds)) {
            b.putString("bid_category_id", categoryIds)
        }
        b.putString("isUrl", if (isUrl != 0) "1" else "0")
        AnalyticsLogger.logEvent(this, b, 51)
    }

    /**
     * Two paths. For a live auction seen by an agent, it posts an offline bid with the typed
     * bidder number and amount. Otherwise it resets and opens the bid sheet.
     */
    fun placeBid() {
        if (isLiveAuction()) {
            // Both offline inputs must be non-empty; if either is blank the method returns without
            // sending anything or showing a message.
            if (binding.offlineBidNumberInput.text.toString().length > 0) {
                if (binding.offlineBidAmountInput.text.toString().length > 0) {
                    val lotId = bidDetail?.lotId.toString()
                    val bidAmount = binding.offlineBidAmountInput.text.toString().toDouble()
                    val bidNumber = binding.offlineBidNumberInput.text.toString()
                    binding.tabLayoutA.visibility = View.VISIBLE
                    // BidPlaceResponseHandler gets the parsed amount, and tabLayoutA is shown
                    // before the request goes out; offline, the handler's failure path runs with
                    // empty values.
                    val handler = BidPlaceResponseHandler(this, bidAmount)
                    if (AppUtility.isNetworkAvailable()) {
                        val json = JSONObject()
                        try {
                            json.put("productId", lotId)
                            json.put("bidAmount", bidAmount)
                            json.put("offline_number", bidNumber)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        ApiClient.post(this, "/bidding/add-offline-bid", json, handler)
                    } else {
                        AppUtility.showNoInternetToast()
                        handler.onFailure(0, arrayOf(), "", null)
                    }
                }
            }
            return
        }
        // Opening the sheet pre-ticks the terms box, resets the sheet from a possible verification
        // state back to its bid content, and logs the sheet as a screen view.
        termsAccepted = true
        updateTermsCheckbox()
        updateWatchIcon(isAutoBid)
        binding.productBinding.submitButton.isEnabled = true
        binding.productBinding.contentLayout.visibility = View.VISIBLE
        binding.productBinding.verificationBinding.progressLayout.visibility = View.GONE
        setBidSheetVisible(true)
        AnalyticsLogger.logScreenView(this, "BiddingLotAddBidDialog")
    }


    fun getBidAmount(): Double {
        return if (binding.productBinding.bidAmountInput.text.toString().length == 0) {
            0.0
        } else {
            binding.productBinding.bidAmountInput.text.toString().toDouble()
        }
    }

    /**
     * The tag must already hold a Boolean, which updateAutoBidState stores; with a null tag the
     * cast throws. A disabled form or an empty amount field returns 0.0.
     */
    fun getAutoBidAmount(): Double {
        val isEnabled = binding.headerBinding.autoBidIcon.tag as Boolean
        return if (!isEnabled) 0.0
        else (if (binding.headerBinding.bidAmountEdit.text.toString().length > 0)
            binding.headerBinding.bidAmountEdit.text.toString()
                .toDouble() else 0.0)
    }

    /**
     * Unlike getAutoBidAmount this tolerates a missing tag: before updateAutoBidState has run it
     * falls back to isAutoBid. The result is 1 or 0.
     */
    fun getAutoBidFlag(): Int {
        return if (binding.headerBinding.autoBidIcon.tag != null)
            if (binding.headerBinding.autoBidIcon.tag as Boolean) 1 else 0 else if (isAutoBid) 1 else 0
    }

    /**
     * Posts the user's country, number and product language with the lot id to the details
     * endpoint. isRefresh is handed to ApiResponseHandler: onCreate passes 0 and a successful
     * login result passes 1.
     */
    fun loadProductDetails(isRefresh: Int) {
        val lotId = lotId?.toString()
        val handler = ApiResponseHandler(this, isRefresh, 3)
        if (AppUtility.isNetworkAvailable()) {
            val json = JSONObject()
            try {
                json.put("userCountry", UserHelper.getStoredUser().userCountryCode)
                json.put("userNumber", UserHelper.getStoredUser().userNumber)
                json.put("productId", lotId)
                json.put("isAd", "1")
                json.put("productsLang", UserHelper.getStoredUser().currentUserProductsLanguage)
                json.put("isEditAdvertise", "0")
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            ApiClient.post(this, "/bidding/get-bidding-product-details", json, handler)
            return
        }
        AppUtility.showNoInternetToast()
        handler.onFailure(0, arrayOf(), "", null)
    }

    /**
     * Loads the stored user on first use and keeps it until onActivityResult clears the cache. If
     * none is stored, a fresh User is returned each time without being cached.
     */
    fun getCurrentUser(): User {
        if (currentUser == null) {
            currentUser = UserHelper.getStoredUser()
        }
        return currentUser ?: User()
    }

    /**
     * Picks one of four checkbox images from two inputs, whether the terms are accepted and what
     * AppUtility.isNightMode reports.
     */
    fun updateTermsCheckbox() {
        val isManualLightMode = AppUtility.isNightMode(this)
        if (termsAccepted) {
            binding.productBinding.termsCheckbox.setImageResource(if (isManualLightMode) 2131231336 else 2131231335)
        } else {
            binding.productBinding.termsCheckbox.setImageResource(if (isManualLightMode) 2131231338 else 2131231337)
        }
    }

    /**
     * Both conditions must hold: the lot is flagged as a live auction and the current user is an
     * agent. A missing lot gives false.
     */
    fun isLiveAuction(): Boolean {
        return (bidDetail?.let { bidData ->
            bidData.isLiveAuction == 1 && getCurrentUser().isAgent == 1
        } ?: false)
    }

    /**
     * The live-auction layout and listContainerC are shown together or hidden together. In live
     * mode the promo card is also hidden, and the live layout's background follows night mode.
     */
    fun updateLiveAuctionViews() {
        if (this.isLiveAuction()) {
            binding.liveAuctionLayout.visibility = View.VISIBLE
            binding.listContainerC.visibility = View.VISIBLE
            binding.liveAuctionLayout.setBackgroundResource(if (LocaleHelper.isNightMode(this@BidDetailsActivity)) 2131231971 else 2131231972)

            binding.promoCardBinding.promoCard.visibility = View.GONE
        } else {
            binding.listContainerC.visibility = View.GONE
            binding.liveAuctionLayout.visibility = View.GONE
        }
    }

    /**
     * The first call does the one-time setup. Every call then refreshes the title, id, increment,
     * name and timing texts and the media pager, and calls updateBidDetails. With isRequiredInit
     * it also builds the attribute list and the document, export and location rows with their
     * separators. The minIncrementAmount !! below means bidDetail must be set before any call.
     */
    fun initViews(isRequiredInit: Boolean) {
        // Showing scrollContainer first hides the error text, both loading views and tabLayoutA.
        displayView(binding.scrollContainer)
        if (isInitialized) {
            val infoData = getCurrentUser().userName
            // Logs analytics event 48 once per activity, since isInitialized is cleared right
            // after.
            AnalyticsLogger.logBidDetails(
                this,
                infoData, bidDetail?.lotId.toString(),
                categoryName, categoryId,
                48
            )
            this.isInitialized = false
            this.binding.detailTextC.typeface = Typeface.createFromAsset(
                assets,
                "fonts/" + getString(2132083296)
            )
            this.binding.dateText.visibility = View.VISIBLE
            this.binding.itemLayoutA.visibility = View.VISIBLE
            val layoutResId =
                if (AppUtility.isNightMode(this)) 2131230911 else 2131230948
            this.binding.itemLayoutA.setBackgroundResource(layoutResId)
            this.binding.recyclerB.setBackgroundResource(layoutResId)
            this.binding.recyclerB.layoutManager = LinearLayoutManager(
                this,
                LinearLayoutManager.VERTICAL,
                false
            )
            this.binding.recyclerD.background = ContextCompat.getDrawable(this, layoutResId)
            this.binding.recyclerD.layoutManager =
                LinearLayoutManager(
                    this,
                    LinearLayoutManager.VERTICAL,
                    false
                )

            this.binding.detailTextK.setOnClickListener(BidDetailsClickListener(this, 14))
            this.binding.itemLayoutA.setBackgroundResource(if (AppUtility.isNightMode(this)) 2131230911 else 2131230948)
            binding.promoCardBinding.promoCloseText
                .setOnClickListener(BidDetailsClickListener(this, 15))

            binding.autoBidBadge.setOnClickListener(
                BidDetailsClickListener(this, 16)
            )

            binding.priceText.setOnClickListener(
                BidDetailsClickListener(this, 17)
            )
            // The DAO is only obtained here, so bidDao stays null until the first initViews call.
            val database = MzadDatabaseProvider.getDatabase(this)
            bidDao = database?.dao()
            val liveStreamUrl = bidDetail?.liveStreamUrl
            // The web video is set up only for a non-empty stream URL and only once; a lot without
            // one leaves the container INVISIBLE, which hides it but keeps its space in the
            // layout.
            if (liveStreamUrl != null && liveStreamUrl.length != 0) {
                if (isWebViewPending) {
                    binding.constraintWebVideo.visibility = View.VISIBLE
                    isWebViewPending = false
                    try {
                        // The helper thread is started before the WebView settings are applied; an
                        // exception from starting it is printed and setup continues.
                        val thread = Thread(BidDetailsRunnable(this, 0))
                        thread.start()
                    } catch (e: Exception) {
                        println(e)
                    }
                    binding.webView.settings.setPluginState(WebSettings.PluginState.ON)
                    binding.webView.webChromeClient = WebChromeClient()
                    binding.webView.settings.javaScriptEnabled = (true)
                    binding.webView.settings.domStorageEnabled = (true)
                    binding.webView.settings.databaseEnabled = (true)
                    binding.webView.settings.loadsImagesAutomatically = (true)
                    binding.webView.isHorizontalScrollBarEnabled = (false)
                    binding.webView.isVerticalScrollBarEnabled = (false)
                    binding.webView.settings.javaScriptCanOpenWindowsAutomatically = (true)
                    binding.webView.settings.builtInZoomControls = (false)
                    binding.webView.settings.cacheMode = (WebSettings.LOAD_DEFAULT)
                    // An initial scale of 1 together with overview mode and a wide viewport makes
                    // the page fit the view's width.
                    binding.webView.setInitialScale(1)
                    binding.webView.settings.loadWithOverviewMode = (true)
                    binding.webView.settings.useWideViewPort = (true)
                    binding.webView.webChromeClient = WebChromeClientImpl(5)
                    // Page scripts reach BidDetailsWebBridge under the name "Android".
                    binding.webView.addJavascriptInterface(
                        BidDetailsWebBridge(this, this), "Android"
                    )
                    binding.webView.settings.layoutAlgorithm =
                        WebSettings.LayoutAlgorithm.SINGLE_COLUMN
                    // Mixed content is blocked, and media may start without a user gesture so the
                    // stream can play on load.
                    binding.webView.settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW)
                    binding.webView.settings.mediaPlaybackRequiresUserGesture = false
                    binding.webView.visibility = View.VISIBLE
                    val viewTreeObserver = binding.webView.viewTreeObserver
                    // A global layout listener is attached once, alongside the share, close and
                    // share-icon listeners, all inside the once-only branch.
                    viewTreeObserver.addOnGlobalLayoutListener(WebViewLayoutListener(this, 2))
                    binding.shareButton.setOnClickListener(
                        BidDetailsClickListener(this, 11)
                    )

                    binding.closeIcon.setOnClickListener(
                        BidDetailsClickListener(this, 12)
                    )

                    binding.shareIcon.setOnClickListener(
                        BidDetailsClickListener(this, 13)
                    )
                }
            } else {
                binding.constraintWebVideo.visibility = View.INVISIBLE
            }
        }
        // The title reflects the watchlist state: one translated string when lotInWatchlist is 1,
        // another otherwise, including when bidDetail is null.
        this.binding.titleText.text = if (this.bidDetail != null && this.bidDetail?.lotInWatchlist == 1) AppUtility.translate(this, getString(
            2132084405)) else
            AppUtility.translate(this, getString(2132082758))
        // TextFormatter.setFormattedText is given the values to insert, their count and a
        // translated template; here the lot id fills the single slot.
        TextFormatter.setFormattedText(
            arrayOf<Any?>(this.bidDetail?.lotId), 1,
            AppUtility.translate(this, getString(2132083881)),
            this.binding.detailTextF
        )
        val minIncrementAmount = this.bidDetail?.minIncrementAmount!!
        TextFormatter.setFormattedText(
            arrayOf<Any?>(NumberFormat.getInstance(Locale.US).format(minIncrementAmount)), 1,
            AppUtility.translate(this, getString(2132085212)),
            this.binding.detailTextH
        )
        this.binding.detailTextI.text = this.bidDetail?.lotName
        this.binding.detailTextJ.text = "@ ${this.bidDetail?.lotName}"
        // The same start/end texts are computed three times, with isBidPlaceTime true, for the
        // detail row, the bid sheet and the auto-bid header.
        this.binding.detailTextO.text = this.formatBiddingTime(
            this.bidDetail?.biddingStartTime,
            this.bidDetail?.biddingExpiredTime, true
        )
        this.binding.productBinding.bidTimeText.text = this.formatBiddingTime(
            this.bidDetail?.biddingStartTime,
            this.bidDetail?.biddingExpiredTime, true
        )
        this.binding.headerBinding.progressLabel.text = this.formatBiddingTime(
            this.bidDetail?.biddingStartTime,
            this.bidDetail?.biddingExpiredTime, true
        )
        // The export row starts hidden on every call; only the isRequiredInit branch below shows
        // it again, and only when export is allowed.
        this.binding.listContainerB.visibility = View.GONE

        // Each lot attachment is copied into an Attachments object carrying only thumbnail, type
        // and URL for MediaPagerAdapter.
        if (this.bidDetail != null && this.bidDetail?.lotAttachments != null) {
            val lotAttachment = this.bidDetail?.lotAttachments!!
            val attachments = ArrayList<Attachments>()
            for (attachment in lotAttachment) {
                val itemsListDTO = Attachments()
                itemsListDTO.setAttachmentThumb(attachment.attachmentThumb)
                itemsListDTO.setAttachmentType(attachment.attachmentType)
                itemsListDTO.setAttachmentUrl(attachment.attachmentUrl)
                attachments.add(itemsListDTO)
            }

            // With a single attachment the toolbar layout is hidden; it is not shown again here
            // when there are more.
            if (attachments.size == 1) {
                this.binding.toolbarLayout.visibility = View.GONE
            }
            this.binding.pagerIndicator.setVisibleDotCount(5)
            val adapter =
                MediaPagerAdapter(supportFragmentManager, attachments, 1)
            val attachmentList = attachments
            this.binding.viewPager.adapter = adapter
            this.binding.pagerIndicator.b(
                this.binding.viewPager,
                u8.e()
            )
            // Arabic opens on item attachments.size. ViewPager clamps that to the last index, so
            // for 4 attachments page 3 is shown; other languages start at page 0.
            if (attachmentList.size > 0) {
                if (LocaleHelper.getLanguage(this) == "ar") {
                    this.binding.viewPager.currentItem = attachmentList.size
                } else {
                    this.binding.viewPager.currentItem = 0
                }
            }
        }
        // updateBidDetails runs on every call, so prices, status and timers follow the current
        // bidDetail even when isRequiredInit is false.
        this.updateBidDetails()
        // onCreate's call with a lot from the intent passes false, so these rows are only filled
        // by a later call that passes true.
        if (isRequiredInit) {
            val kashfText = this.bidDetail?.kashfText ?: ""
            if (kashfText.length > 0) {
                this.binding.bottomBarLayout.visibility = View.VISIBLE
                this.binding.ratingText.text = Html.fromHtml(this.bidDetail?.kashfText)
            } else {
                this.binding.bottomBarLayout.visibility = View.GONE
            }

            this.binding.detailTextM.setOnClickListener(BidDetailsClickListener(this, 18))
            this.binding.headerLayout.setOnClickListener(BidDetailsClickListener(this, 19))

            // Registered users don't get bid buttons on their own lot. Guests see the buttons, and
            // bid_button sends them to login.
            if (UserHelper.isRegistered()) {
                if (isOwnLot()) {
                    setBidButtonVisibility(View.GONE)
                } else {
                    setBidButtonVisibility(View.VISIBLE)
                }
            } else {
                setBidButtonVisibility(View.VISIBLE)
            }

            // The category values read here feed sendBidAnalytics and the bid-history analytics
            // call in onClick.
            this.categoryName = this.bidDetail?.lotCategoryName ?: ""
            this.categoryId = this.bidDetail?.lotCategoryId?.toString() ?: ""

            this.updateTermsCheckbox()

            val attributesAdapter = BidDetailsAdapter(
                this,
                this.bidDetail!!.biddingProperty
            )
            this.binding.recyclerA.adapter = attributesAdapter

            // Export-allowed lots show a logo from the app settings, the Arabic one under the
            // Arabic locale and the English one otherwise; the row is clickable.
            if (this.bidDetail?.isExportAllow == 1) {
                LocaleHelper.getLanguage(this).equals("en")
                this.binding.listContainerB.visibility = View.VISIBLE
                val logoUrl =
                    if (LocaleHelper.getLanguage(this) == "ar") SharedPreferencesHelper.getInstance()
                        .parseAppSettingModel().mzad_export_allow.ar else SharedPreferencesHelper.getInstance()
                        .parseAppSettingModel().mzad_export_allow.en
                AppUtility.loadRemoteImage(logoUrl, this.binding.listContainerB, null)
                this.binding.listContainerB.setOnClickListener(BidDetailsClickListener(this, 7))
                this.binding.listContainerB.visibility = View.VISIBLE
            } else {
                this.binding.listContainerB.visibility = View.GONE
            }

            // The kashf row needs a report URL, and the header row needs either a document URL or
            // a report URL.
            this.binding.listContainerA.visibility = if ((this.bidDetail?.kashfReportUrl ?: "").length > 0) View.VISIBLE else View.GONE
            this.binding.headerLayout.visibility =
                if ((this.bidDetail?.lotDocUrl ?: "").length > 0
                    || (this.bidDetail?.kashfReportUrl ?: "").length > 0
                ) View.VISIBLE else View.GONE

            this.binding.detailTextA.text = this.bidDetail?.btnDocTitle
            this.binding.detailTextB.text = this.bidDetail?.btnLocationTitle

            // The location row appears only when location, latitude and longitude are all
            // non-empty and neither coordinate is the literal text "0".
            if (!this.bidDetail?.location.isNullOrEmpty() &&
                !this.bidDetail?.latitude.isNullOrEmpty() &&
                !this.bidDetail?.longitude.isNullOrEmpty() &&
                !this.bidDetail?.latitude.equals("0", false) &&
                !this.bidDetail?.longitude.equals("0", false)
            ) {
                this.binding.listContainerE.visibility = View.VISIBLE
                this.binding.listContainerE.setOnClickListener(BidDetailsClickListener(this, 8))
            } else {
                this.binding.listContainerE.visibility = View.GONE
            }

            this.binding.detailTextQ.text = this.bidDetail?.lotDescription
            // Linkify turns web addresses, emails, phone numbers and map addresses in the
            // description into tappable links.
            Linkify.addLinks(this.binding.detailTextQ, Linkify.ALL)

            // All three separators are hidden first, so a row that disappeared since the last call
            // loses its separator too.
            this.binding.nameInput.visibility = View.GONE
            this.binding.emailInput.visibility = View.GONE
            this.binding.phoneInput.visibility = View.GONE

            // Separators are shown only between visible action rows
            if (this.binding.headerLayout.visibility == View.VISIBLE &&
                (this.binding.listContainerE.visibility == View.VISIBLE ||
                        this.binding.extraInfoLayout.visibility == View.VISIBLE ||
                        this.binding.bidActionsLayout.visibility == View.VISIBLE)
            ) {
                this.binding.nameInput.visibility = View.VISIBLE
            }

            // The second separator needs the location row plus at least one row below it; the
            // third only needs bidActionsLayout.
            if (this.binding.listContainerE.visibility == View.VISIBLE &&
                (this.binding.extraInfoLayout.visibility == View.VISIBLE ||
                        this.binding.bidActionsLayout.visibility == View.VISIBLE)
            ) {
                this.binding.emailInput.visibility = View.VISIBLE
            }

            if (this.binding.bidActionsLayout.visibility == View.VISIBLE) {
                if (this.binding.bidActionsLayout.visibility == View.VISIBLE) {
                    this.binding.phoneInput.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Before the start time it shows a not-started message. After it, a live-auction lot goes
     * straight to placeBid. Otherwise a user who already holds the highest bid gets a confirmation
     * dialog instead of the bid sheet, and anyone else goes to placeBid.
     */
    fun handleBidClick() {
        val bidStartTime: Date = AppUtils.parseQatarDate(bidDetail?.biddingStartTime)
        val currentTime = Calendar.getInstance()
        // The start time is parsed by AppUtils.parseQatarDate and compared with the current
        // instant; a negative difference means bidding has opened.
        if (bidStartTime.time - currentTime.timeInMillis < 0L) {
            if (!isLiveAuction()) {
                val lotDetail = bidDetail
                // A lot whose highest bid is exactly 0.0 skips the top-bidder check and goes to
                // placeBid.
                if (lotDetail == null || lotDetail.lotHighestBid.compareTo(0.0) != 0) {
                    val highestBid = DecimalFormat("#.##", DecimalFormatSymbols(Locale.ENGLISH))
                        .format(bidDetail?.lotHighestBid!!)
                    val myHighestBid = DecimalFormat("#.##", DecimalFormatSymbols(Locale.ENGLISH))
                        .format(bidDetail?.myHighestBid!!)
                    // Amounts are compared as two-decimal English strings, so 120 and 120.0 both
                    // become "120" and count as equal. The dialog is launched only for registered
                    // users on someone else's lot; in both cases the method returns without
                    // opening the sheet.
                    if (highestBid == myHighestBid) {
                        if (UserHelper.isRegistered() && !this.isOwnLot()) {
                            val dialogIntent = Intent(this, ConfirmationDialog::class.java)
                            dialogIntent.putExtra("title_dialog", AppUtility.translate(this, getString(2132084520)))
                            dialogIntent.putExtra("msg_dialog", AppUtility.translate(
                                this, getString(2132084692)))
                            dialogIntent.putExtra("BUTTON_TEXT", AppUtility.translate(this,
                                getString(2132085214)))
                            this.confirmationLauncher.launch(dialogIntent)
                        }
                        return
                    }
                }
            }
            this.placeBid()
            return
        }
        showConfirmationDialog(AppUtility.translate(this,
            getString(2132084088)))
    }

    /**
     * Starts RegistrationActivity with the request code as an extra and custom enter and exit
     * animations; the result comes back through registrationLauncher.
     */
    fun openLoginForResult(requestCode: Int) {
        val loginIntent = Intent(this, RegistrationActivity::class.java)
        loginIntent.putExtra("attr_login_request_code", requestCode)
        val launcher = this.registrationLauncher
        launcher.launch(
            loginIntent,
            AppUtility.makeAnimationOptions(
                this,
                2130772072,
                2130772064
            )
        )
    }

    /**
     * Asks the page script to pause the video, but only while the video container is visible; any
     * exception is printed and ignored. Called from onPause.
     */
    fun pauseVideo2() {
        try {
            val constraintWebVideo = binding.constraintWebVideo
            if (constraintWebVideo.visibility == View.VISIBLE) {
                binding.webView.evaluateJavascript("pauseVideo()", null)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * The base context is wrapped by LocaleHelper before the activity uses it, so resources
     * resolve in the app's chosen language.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(base))
    }

    /**
     * Needs storage permission. With it, and a lot share image present, shows a loading dialog and
     * downloads the image on a background thread; MultiRoleHandler receives the result. A
     * MalformedURLException is printed.
     */
    fun shareLot() {
        isActionPending = true
        if (AppUtility.checkStoragePermission(this)) {
            try {
                if (bidDetail!!.lotShareImage != null) {
                    if (this.progressDialog != null && !isFinishing) {
                        progressDialog?.showLoadingDialog(
                            AppUtility.translate(
                                this,
                                getString(2132084499)
                            )
                        )
                    }
                    val shareUrl = this.bidDetail!!.lotShareImage
                    val task = ImageLoadTask(
                        2,
                        shareUrl!!, false,
                        MultiRoleHandler(this, 27)
                    )
                    // A single-thread executor runs the one task; shutdown lets that task finish
                    // and then releases the thread.
                    val executor = Executors.newSingleThreadExecutor()
                    executor.submit(task)
                    executor.shutdown()
                }
            } catch (e: MalformedURLException) {
                e.printStackTrace()
            }
            return
        }
        // Without permission the pending flag is cleared at once so the share can be tapped again;
        // the permission result later calls shareLot when it is granted.
        this.isActionPending = false
    }

    /**
     * For a live-auction lot whose start has passed, it sets the live icon and returns the lot's
     * live label. In all other cases it returns AppUtils.formatTimeRemaining's text, prefixed with
     * a translated word when isBidPlaceTime is true and the text lacks a second translated marker.
     */
    fun formatBiddingTime(
        startTime: String?,
        endTime: String?,
        isBidPlaceTime: Boolean
    ): String? {
        if (bidDetail?.isLiveAuction == 1) {
            val biddingStartTime = bidDetail?.biddingStartTime
            val startDate: Date
            if (biddingStartTime == null) {
                startDate = Date()
            } else {
                // The start string is read as Asia/Qatar wall time. Formatting it in the device
                // zone and parsing it back in that zone gives the same instant to the second, so
                // startDate is that Qatar-time moment.
                val format: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                format.timeZone = TimeZone.getTimeZone("Asia/Qatar")

                val date = format.parse(biddingStartTime)

                format.timeZone = TimeZone.getDefault()
                startDate = format.parse(format.format(date))
            }
            val now = Calendar.getInstance()
            if (startDate.time - now.timeInMillis < 0L) {
                binding.liveIcon.setImageResource(2131231405)
                return bidDetail?.liveAuctionLabel
            }
        }
        // The start and end passed in are used from here on; the live branch above reads
        // bidDetail's start time instead.
        val msgTime = AppUtils.formatTimeRemaining(
            this,
            startTime, endTime, true
        )
        if (isBidPlaceTime && !msgTime.contains(
                AppUtility.translate(
                    this@BidDetailsActivity,
                    getString(2132085138)
                ), false
            )
        ) {
            return AppUtility.translate(
                    this@BidDetailsActivity,
                    getString(2132084599)
                ) + " " + msgTime
        }
        return msgTime
    }

    /**
     * Sends the text typed into questionInput as a question on this lot through
     * BiddingApi.askQuestion, with BidQaCallback receiving the reply; tabLayoutA is shown while it
     * runs.
     */
    fun submitVerification() {
        binding.tabLayoutA.visibility = View.VISIBLE
        val lotId = lotId.toString()
        BiddingApi.askQuestion(
            this, lotId,
            binding.questionInput.text.toString(),
            BidQaCallback(this, 1)
        )
    }

    /**
     * Hides the similar-lots list, the empty text and the loading spinner, then shows only the one
     * passed in; any other view leaves all three hidden.
     */
    fun displaySimilarBidsView(viewToDisplay: View) {
        this.binding.similarBidsA.visibility = View.GONE
        this.binding.similarBidsA.visibility = View.GONE
        this.binding.emptyStateText.visibility = View.GONE
        this.binding.loadingProgress.visibility = View.GONE
        if (viewToDisplay == this.binding.similarBidsA) {
            this.binding.similarBidsA.visibility = View.VISIBLE
            return
        }
        if (viewToDisplay == this.binding.emptyStateText) {
            this.binding.emptyStateText.visibility = View.VISIBLE
            return
        }
        if (viewToDisplay == this.binding.loadingProgress) {
            this.binding.loadingProgress.visibility = View.VISIBLE
            return
        }
    }

    /**
     * Same pattern for the main area: errorText, loadingProgressB, scrollContainer and tabLayoutA
     * are hidden, then one of scrollContainer, errorText or tabLayoutA is shown. No branch shows
     * loadingProgressB.
     */
    fun displayView(viewToDisplay: View) {
        this.binding.errorText.visibility = View.GONE
        this.binding.loadingProgressB.visibility = View.GONE
        this.binding.scrollContainer.visibility = View.GONE
        this.binding.tabLayoutA.visibility = View.GONE
        if (viewToDisplay == this.binding.scrollContainer) {
            this.binding.scrollContainer.visibility = View.VISIBLE
            return
        }
        if (viewToDisplay == this.binding.errorText) {
            this.binding.errorText.visibility = View.VISIBLE
            return
        }
        if (viewToDisplay == this.binding.tabLayoutA) {
            this.binding.tabLayoutA.visibility = View.VISIBLE
            return
        }
    }

    /**
     * Sets the auto-bid header's form, icon and texts for the on or off state and pre-fills the
     * auto-bid amount. It then clears the busy state and stores the state in the icon's tag, which
     * getAutoBidAmount and getAutoBidFlag read.
     */
    fun updateAutoBidState(isEnabled: Boolean) {
        if (isEnabled) {
            this.binding.headerBinding.bidFormLayout.visibility = View.VISIBLE
            this.binding.headerBinding.autoBidIcon.setImageResource(2131231403)
            this.binding.headerBinding.bidFormTitle.text =
                AppUtility.translate(this, getString(2132084678))
            this.binding.headerBinding.placeBidText.text =
                AppUtility.translate(this, getString(2132084680))
        } else {
            this.binding.headerBinding.bidFormLayout.visibility = View.GONE
            this.binding.headerBinding.autoBidIcon.setImageResource(2131231361)
            this.binding.headerBinding.bidFormTitle.text =
                AppUtility.translate(this, getString(2132084677))
            this.binding.headerBinding.placeBidText.text =
                AppUtility.translate(this, getString(2132084681))
        }
        // The stored maximum is kept when it exceeds the reference price. Otherwise ten increments
        // are added: no bids, start price 100 and increment 5 give 150; with bids, highest 300
        // gives 350.
        val currentMaxAmount = this.bidDetail?.maxAmount ?: 0.0
        val highestBidAmount: Double? = if (this.bidDetail?.bidsCount == 0) {
            this.bidDetail?.lotStartPrice
        } else {
            this.bidDetail?.lotHighestBid
        }
        if (currentMaxAmount > (highestBidAmount ?: 0.0)) {
            this.binding.headerBinding.bidAmountEdit.setText(
                DecimalFormat(
                    "#.##",
                    DecimalFormatSymbols(Locale.ENGLISH)
                ).format(currentMaxAmount)
            )
        } else {
            val baseAmount = highestBidAmount!!
            val increment = this.bidDetail?.minIncrementAmount!!
            this.binding.headerBinding.bidAmountEdit.setText(
                DecimalFormat(
                    "#.##",
                    DecimalFormatSymbols(Locale.ENGLISH)
                ).format(increment * 10 + baseAmount)
            )
        }
        this.binding.headerBinding.autoBidSection.progressLayout.visibility = View.GONE
        this.binding.headerBinding.placeBidText.visibility = View.VISIBLE
        this.binding.headerBinding.placeBidText.isEnabled = true
        this.binding.headerBinding.autoBidIcon.tag = isEnabled
    }

    /**
     * bids must be non-null and a mutable list, since it is cast and changed in place; the
     * filtered list goes to BidHistoryAdapter together with reEvaluateBid, and the history section
     * is shown.
     */
    fun showBidHistory(bids: List<LotHistoryResponse.Bid>?, reEvaluateBid: Int) {
        // The last entry without a user is not listed
        val bid = bids!!.lastOrNull { it.userId == 0L }
        (bids as MutableCollection<LotHistoryResponse.Bid?>).remove(bid)
        val idAdapter = BidHistoryAdapter(this, bids, reEvaluateBid, true)
        this.binding.recyclerB.adapter = idAdapter
        this.binding.tabLayoutB.visibility = View.VISIBLE
    }

    /**
     * Opens ConfirmationDialog with a translated title, an empty first button text, a translated
     * second button text and the given message.
     */
    fun showConfirmationDialog(message: String?) {
        val intent = Intent(this, ConfirmationDialog::class.java)
        intent.putExtra(
            "title_dialog", AppUtility.translate(
                this,
                getString(2132084520)
            )
        )
        intent.putExtra("btn1_text_dialog", "")
        intent.putExtra(
            "btn2_text_dialog",
            AppUtility.translate(this, getString(2132084946))
        )
        intent.putExtra("msg_dialog", message)
        startActivity(intent)
    }

    /**
     * Hiding first restores peekHeight 0 and hideable, since BottomSheetBehavior only accepts
     * STATE_HIDDEN on a hideable sheet; showing expands it. With skipCollapsed set in onCreate,
     * the sheet moves between expanded and hidden only.
     */
    fun setAutoBidSheetVisible(isAutoBidSheetVisible: Boolean) {
        val sheetBehavior = this.autoBidSheetBehavior
        if (isAutoBidSheetVisible) {
            sheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        } else {
            sheetBehavior?.peekHeight = 0
            sheetBehavior?.isHideable = true
            sheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
        }
    }

    /**
     * Same hide and show rules as setAutoBidSheetVisible, applied to the bid sheet.
     */
    fun setBidSheetVisible(isVisible: Boolean) {
        val sheetBehavior = bidSheetBehavior
        if (isVisible) {
            sheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        } else {
            sheetBehavior?.peekHeight = 0
            sheetBehavior?.isHideable = true
            sheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
        }
    }

    /**
     * Both bid buttons always share one visibility.
     */
    fun setBidButtonVisibility(visibility: Int) {
        this.binding.placeBidButtonA.visibility = visibility
        this.binding.bidButtonB.visibility = visibility
    }

    /**
     * Emptying the queue before posting leaves only the new tick pending, so repeated calls from
     * updateBidDetails don't pile up runnables. TaskRunnable runs one second later on the main
     * thread.
     */
    fun scheduleRefresh() {
        updateLiveAuctionViews()
        this.mainHandler.removeCallbacksAndMessages(null)
        this.mainHandler.postDelayed(TaskRunnable(this, 0), 1000L)
    }

    /**
     * Renders everything derived from the lot's prices and status: the suggested bid, bid-count
     * texts, current price, the user's bid standing and its colour, and the layout for each
     * lotStatus value. It ends by recomputing isCountdownEnded. Returns at once while bidDetail is
     * null.
     */
    fun updateBidDetails() {
        val lotDetail = this.bidDetail ?: return
        // The suggested bid is one increment above the reference price: no bids, start 100 and
        // increment 5 give "105"; with bids and highest 120 it is "125". The English-symbol format
        // keeps a dot separator so getBidAmount can parse it back.
        if (lotDetail.bidsCount == 0) {
            this.binding.productBinding.bidAmountInput.setText(
                DecimalFormat(
                    "#.##",
                    DecimalFormatSymbols(Locale.ENGLISH)
                ).format(lotDetail.minIncrementAmount + lotDetail.lotStartPrice)
            )
        } else {
            this.binding.productBinding.bidAmountInput.setText(
                DecimalFormat(
                    "#.##",
                    DecimalFormatSymbols(Locale.ENGLISH)
                ).format(lotDetail.minIncrementAmount + lotDetail.lotHighestBid)
            )
        }
        // The bids-count text is underlined; tapping detailTextW opens the full history when there
        // are bids.
        val bidsCountText = String.format(
            AppUtility.translate(this, getString(2132084693)),
            lotDetail.bidsCount.toString()
        )
        AppUtility.setUnderlinedText(this, bidsCountText, this.binding.detailTextW)

        TextFormatter.setFormattedText(
            arrayOf<Any?>(NumberFormat.getInstance(Locale.ENGLISH).format(lotDetail.bidsCount)), 1,
            AppUtility.translate(this, getString(2132085002)),
            this.binding.detailTextL
        )
        // priceText is shown only with more than three bids.
        this.binding.priceText.visibility =
            if (lotDetail.bidsCount > 3) View.VISIBLE else View.GONE
        val reEvaluateBid = lotDetail.bidsCount
        val lotStartPriceAmount = lotDetail.lotStartPrice
        val lotHighestBid = lotDetail.lotHighestBid
        val myHighestBid = lotDetail.myHighestBid
        if (isAutoBid) {
            this.binding.placeBidButtonA.text =
                AppUtility.translate(this, getString(2132083119))
        } else {
            this.binding.placeBidButtonA.text = AppUtility.translate(
                this,
                if (myHighestBid == 0.0) getString(2132084237) else getString(2132084389)
            )
        }
        // Current price means the start price until someone bids, then the highest bid.
        val currentPrice = if (reEvaluateBid == 0) lotStartPriceAmount else lotHighestBid
        TextFormatter.setFormattedText(
            arrayOf<Any?>(AppUtils.formatNumber(currentPrice)), 1,
            AppUtility.translate(this, getString(2132083074)),
            this.binding.productBinding.currentPriceText
        )
        this.binding.productBinding.submitButton.text = AppUtility.translate(
            this,
            if (myHighestBid == 0.0) getString(2132084237) else getString(2132084389)
        )
        this.binding.detailTextR.visibility = if (myHighestBid == 0.0) View.GONE else View.VISIBLE
        if (reEvaluateBid == 0) {
            this.binding.subtitleText.text = AppUtility.translate(this, getString(2132084553))
            this.binding.detailTextC.text = AppUtils.formatNumber(lotStartPriceAmount)
        } else {
            this.binding.subtitleText.text = AppUtility.translate(this, getString(2132083075))
            this.binding.detailTextC.text = AppUtils.formatNumber(lotHighestBid)
        }
        val typedValue = TypedValue()
        val theme = this.theme
        // A user whose bid is at least the highest (including 0 against 0) gets the one-value
        // template in the bidMYBidAmountColor colour. A user who is outbid gets the two-value
        // template with both amounts in the bidCongratulationColor colour.
        if (myHighestBid >= lotHighestBid) {
            TextFormatter.setFormattedText(
                arrayOf<Any?>(AppUtils.formatNumber(myHighestBid)), 1,
                AppUtility.translate(this, getString(2132085233)),
                this.binding.myBidStatusText
            )
            theme.resolveAttribute(R.attr.bidMYBidAmountColor, typedValue, true)
        } else {
            theme.resolveAttribute(R.attr.bidCongratulationColor, typedValue, true)
            TextFormatter.setFormattedText(
                arrayOf<Any?>(AppUtils.formatNumber(myHighestBid), AppUtils.formatNumber(lotHighestBid)), 2,
                AppUtility.translate(this, getString(2132085232)),
                this.binding.myBidStatusText
            )
        }
        // The resolved colour is reused for the status text and the menu icon's tint.
        val textColor = typedValue.data

        this.binding.myBidStatusText.setTextColor(textColor)
        ImageViewCompat.setImageTintList(this.binding.menuIcon, ColorStateList.valueOf(textColor))
        this.binding.headerBinding.priceLabel.text = String.format(AppUtility.translate(this, getString(2132083074)), AppUtils.formatNumber(currentPrice))

        // Statuses other than 2 to 6 change none of these views.
        when (lotDetail.lotStatus) {
            2 -> {
                // Status 2 keeps the timer and bid buttons open. After expiry, the buttons and
                // actions are hidden and the time text is rebuilt without the bid-place prefix; an
                // owner loses the bid buttons but still gets refresh ticks.
                this.binding.statusLayout.visibility = View.VISIBLE
                if (lotDetail.myHighestBid > 0.0) {
                    this.binding.detailTextR.visibility = View.VISIBLE
                } else {
                    this.binding.detailTextR.visibility = View.GONE
                }
                this.binding.detailTextC.text = AppUtils.formatNumber(
                    if (lotDetail.bidsCount == 0) lotDetail.lotStartPrice else lotDetail.lotHighestBid
                )
                this.binding.timerLayout.visibility = View.VISIBLE
                this.binding.filterLayoutC.visibility = View.VISIBLE
                this.binding.filterLayoutF.visibility = View.GONE
                this.binding.photoImage.visibility = View.GONE
                setBidButtonVisibility(View.VISIBLE)
                this.binding.bidActionsLayout.visibility = View.VISIBLE
                applicationContext
                val endDate: Date = AppUtils.parseQatarDate(lotDetail.biddingExpiredTime)
                val currentTime = Calendar.getInstance()

                // An expired lot gets no scheduleRefresh call here, so no further refresh tick is
                // posted from this path.
                if (endDate.time - currentTime.timeInMillis < 0L) {
                    setBidButtonVisibility(View.GONE)
                    this.binding.bidActionsLayout.visibility = View.GONE
                    this.binding.detailTextO.text =
                        formatBiddingTime(lotDetail.biddingStartTime, lotDetail.biddingExpiredTime, false)
                } else if (isOwnLot()) {
                    setBidButtonVisibility(View.GONE)
                    this.scheduleRefresh()
                } else {
                    this.scheduleRefresh()
                }
            }
            // Status 3 closes bidding and shows the final price. The winner gets the highlighted
            // row in the bidMYBidAmountColor colour; anyone else gets a different image, with
            // detailTextR shown only if they bid.
            3 -> {
                this.binding.statusLayout.visibility = View.VISIBLE
                this.binding.subtitleText.text = AppUtility.translate(this,
                    getString(2132083281))
                this.binding.detailTextC.text = AppUtils.formatNumber(
                    if (lotDetail.bidsCount == 0) lotDetail.lotStartPrice else lotDetail.lotHighestBid
                )
                this.binding.timerLayout.visibility = View.GONE
                this.binding.filterLayoutC.visibility = View.VISIBLE

                if (lotDetail.winnerUserId == UserHelper.getUserId()) {
                    this.binding.filterLayoutF.visibility = View.VISIBLE
                    this.binding.detailTextR.visibility = View.GONE
                    this.binding.photoImage.visibility = View.VISIBLE
                    this.binding.photoImage.setImageResource(2131231358)
                    this.binding.arrowImage.setPadding(0, 0, 0, 0)
                    this.binding.detailTextP.text =
                        AppUtility.translate(this, getString(2132083053))

                    val winnerTypedValue = TypedValue()
                    this.theme.resolveAttribute(R.attr.bidMYBidAmountColor, winnerTypedValue, true)
                    this.binding.detailTextP.setTextColor(winnerTypedValue.data)

                    this.binding.arrowImage.setImageResource(2131231358)
                    this.binding.arrowImage.setColorFilter(winnerTypedValue.data)
                } else {
                    this.binding.filterLayoutF.visibility = View.GONE
                    if (lotDetail.myHighestBid > 0.0) {
                        this.binding.detailTextR.visibility = View.VISIBLE
                    } else {
                        this.binding.detailTextR.visibility = View.GONE
                    }
                    this.binding.photoImage.visibility = View.VISIBLE
                    this.binding.photoImage.setImageResource(2131231305)
                }

                setBidButtonVisibility(View.GONE)
                this.binding.bidActionsLayout.visibility = View.GONE
            }
            // Statuses 4 and 5 hide prices and bidding and put a translated notice in the time
            // row; only the notice string differs.
            4 -> {
                this.binding.statusLayout.visibility = View.VISIBLE
                this.binding.detailTextR.visibility = View.GONE
                this.binding.filterLayoutF.visibility = View.GONE
                this.binding.timerLayout.visibility = View.VISIBLE
                this.binding.filterLayoutC.visibility = View.GONE
                this.binding.detailTextO.text =
                    AppUtility.translate(this, getString(2132084594))
                this.binding.photoImage.visibility = View.GONE
                setBidButtonVisibility(View.GONE)
                this.binding.bidActionsLayout.visibility = View.GONE
            }
            5 -> {
                this.binding.statusLayout.visibility = View.VISIBLE
                this.binding.detailTextR.visibility = View.GONE
                this.binding.filterLayoutF.visibility = View.GONE
                this.binding.timerLayout.visibility = View.VISIBLE
                this.binding.filterLayoutC.visibility = View.GONE

                this.binding.detailTextO.text = AppUtility.translate(this, getString(2132084596))

                this.binding.photoImage.visibility = View.GONE
                setBidButtonVisibility(View.GONE)
                this.binding.bidActionsLayout.visibility = View.GONE
            }
            // Status 6 shows the final price with a notice, a padded arrow image, and no timer or
            // bidding.
            6 -> {
                this.binding.statusLayout.visibility = View.VISIBLE
                this.binding.subtitleText.text = AppUtility.translate(this,
                    getString(2132083281))
                this.binding.detailTextC.text = AppUtils.formatNumber(
                    if (lotDetail.bidsCount == 0) lotDetail.lotStartPrice else lotDetail.lotHighestBid
                )
                this.binding.timerLayout.visibility = View.GONE
                this.binding.filterLayoutC.visibility = View.VISIBLE
                this.binding.detailTextP.text =
                    AppUtility.translate(this, getString(2132084900))
                this.binding.arrowImage.setImageResource(2131231345)
                this.binding.arrowImage.setPadding(4, 4, 4, 4)
                this.binding.filterLayoutF.visibility = View.VISIBLE
                this.binding.photoImage.visibility = View.GONE
                setBidButtonVisibility(View.GONE)
                this.binding.bidActionsLayout.visibility = View.GONE
            }
        }
        // The price text chosen above is copied into the verification and auto-bid sections with
        // the same template, so all three show the same figure.
        if (this.binding.detailTextC.text != null) {
            TextFormatter.setFormattedText(
                arrayOf<Any?>(this.binding.detailTextC.text.toString()), 1,
                AppUtility.translate(this, getString(2132085212)),
                this.binding.productBinding.verificationBinding.bidValueText
            )
            TextFormatter.setFormattedText(
                arrayOf<Any?>(this.binding.detailTextC.text.toString()), 1,
                AppUtility.translate(this, getString(2132085212)),
                this.binding.headerBinding.autoBidSection.bidValueText
            )
        }
        applicationContext
        val endDate: Date = AppUtils.parseQatarDate(lotDetail.biddingExpiredTime)
        val currentTime = Calendar.getInstance()
        this.isCountdownEnded = endDate.time - currentTime.timeInMillis < 0L
    }

    /**
     * Swaps the bid sheet's watch icon and label between two states; placeBid passes isAutoBid, so
     * here they follow the auto-bid flag.
     */
    fun updateWatchIcon(isWatchListed: Boolean) {
        if (isWatchListed) {
            this.binding.productBinding.watchIcon.setImageResource(2131231403)
            this.binding.productBinding.watchText.text =
                AppUtility.translate(this, getString(2132084678))
        } else {
            this.binding.productBinding.watchIcon.setImageResource(2131231361)
            this.binding.productBinding.watchText.text =
                AppUtility.translate(this, getString(2132084677))
        }
    }

    /**
     * Writes the highest bid in US style, then calls updateBidDetails, which overwrites
     * detailTextC with the price chosen by bid count and status. A NumberFormatException is
     * ignored.
     */
    fun refreshHighestBid() {
        try {
            val lotDetail = this.bidDetail ?: return
            this.binding.detailTextC.text =
                NumberFormat.getInstance(Locale.US).format(lotDetail.lotHighestBid)
            val typedValue = TypedValue()
            this.theme.resolveAttribute(2130968757, typedValue, true)
            this.updateBidDetails()
        } catch (ex: NumberFormatException) {
        }
    }

    /**
     * Each request code acts only on RESULT_OK. The cached user is cleared first for every result,
     * so a login done in the launched screen is picked up.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        this.currentUser = null
        // After a login from bid_button: refreshes the live-auction views, hides the bid buttons
        // on the user's own lot, and reloads the details with refresh flag 1.
        if (requestCode == INTENT_REQUEST_CODE && resultCode == RESULT_OK) {
            this.updateLiveAuctionViews()
            if (this.isOwnLot()) {
                this.setBidButtonVisibility(View.GONE)
            }
            if (!AppConfig.loggingDisabled) {
                Log.d("", "BID_DETAILS7")
            }
            this.loadProductDetails(1)
        } else if (requestCode == WATCHLIST_REQUEST_CODE && resultCode == RESULT_OK) {
            this.addToWatchlist()
        } else if (requestCode == ASK_REQUEST_CODE && resultCode == RESULT_OK) {
            AppUtility.updateIntercomUser()
            Intercom.client().present()
        } else if (requestCode == VERIFY_REQUEST_CODE && resultCode == RESULT_OK) {
            this.submitVerification()
        } else if (requestCode == LISTEN_REQUEST_CODE && resultCode == RESULT_OK) {
            AppUtility.updateIntercomUser()
            Intercom.client().present()
        }
    }

    /**
     * Routes taps by view identity or id; after the bid_button and watch_text branches, any other
     * view is ignored.
     */
    @SuppressLint("StringFormatMatches")
    override fun onClick(view: View) {
        if (view == binding.bodyContainer) {
            onBackPressedDispatcher.onBackPressed()
            return
        }

        if (view == binding.dateText) {
            // isActionPending blocks a second share while one is running. onResume clears it, and
            // so does shareLot when storage permission is missing, and this tap when offline.
            if (isActionPending) return
            isActionPending = true
            if (AppUtility.isNetworkAvailable()) {
                shareLot()
                return
            }

            isActionPending = false
            AppUtility.showNoInternetToast()
            return
        }
        // Opens the lot's category list with its id and name.
        if (view.id == R.id.menu_button) {
            val intent = Intent(this, BidCategoriesListActivity::class.java)
            intent.putExtra("category_id", bidDetail?.lotCategoryId.toString())
            intent.putExtra("category_name", bidDetail?.lotCategoryName)
            startActivity(intent)
            return
        }

        // The bid count view opens BidHistoryActivity with the whole lot when there are bids,
        // logging analytics event 40; with no bids it shows a toast.
        if (view == binding.detailTextW) {
            val bidsCount = bidDetail?.bidsCount!!
            if (bidsCount > 0) {
                val productIdStr = bidDetail?.lotId.toString()
                AnalyticsLogger.logBidDetails(
                    this,
                    getCurrentUser().userName,
                    productIdStr,
                    categoryName,
                    categoryId,
                    40
                )
                val intent = Intent(this, BidHistoryActivity::class.java)
                intent.putExtra("lot_id", bidDetail?.lotId)
                intent.putExtra("lot_details", bidDetail!!)
                startActivity(intent)
                return
            }
            Toast.makeText(this, AppUtility.translate(this,
                getString(2132083880)), Toast.LENGTH_SHORT).show()
            return
        }

        if (view.id == R.id.terms_checkbox) {
            termsAccepted = !termsAccepted
            updateTermsCheckbox()
            return
        }
        // One increment down, rejected below the minimum. Highest 120 and increment 5 give a
        // minimum of 125: from 130 the field becomes 125, from 125 the result 120 is refused with
        // a dialog quoting 125. Errors, such as unparsable text, are ignored.
        if (view.id == R.id.minus_button) {
            try {
                val currentAmount = getBidAmount()
                val remaining = currentAmount - bidDetail?.minIncrementAmount!!
                val baseAmount: Double
                val incrementAmount: Double
                if (bidDetail?.bidsCount == 0) {
                    baseAmount = bidDetail?.lotStartPrice!!
                    incrementAmount = bidDetail?.minIncrementAmount!!
                } else {
                    baseAmount = bidDetail?.lotHighestBid!!
                    incrementAmount = bidDetail?.minIncrementAmount!!
                }
                val minAllowed = baseAmount + incrementAmount
                if (remaining >= minAllowed) {
                    binding.productBinding.bidAmountInput.setText(
                        DecimalFormat(
                            "#.##",
                            DecimalFormatSymbols(Locale.ENGLISH)
                        ).format(remaining)
                    )
                    return
                }
                showConfirmationDialog(
                    String.format(
                        AppUtility.translate(this, getString(2132085234)),
                        NumberFormat.getInstance(Locale.US).format(minAllowed)
                    )
                )
            } catch (ignored: Exception) {
            }
            return
        }
        // One increment up from the typed amount, with no upper limit checked here; 125 with
        // increment 5 becomes 130.
        if (view.id == R.id.plus_button) {
            try {
                val amount = getBidAmount() + bidDetail?.minIncrementAmount!!
                this.binding.productBinding.bidAmountInput.setText(
                    DecimalFormat(
                        "#.##",
                        DecimalFormatSymbols(Locale.ENGLISH)
                    ).format(amount)
                )
            } catch (ignored: Exception) {
            }
            return
        }
        if (view.id == R.id.terms_text) {
            startActivity(Intent(this, BidTermsOfUseActivity::class.java))
            return
        }
        // Opens the terms screen with the lot's own terms as the TERMS extra.
        if (view.id == R.id.buy_detail_text) {
            val intent = Intent(this, BidTermsOfUseActivity::class.java)
            intent.putExtra("TERMS", (bidDetail?.lotTerms).toString())
            startActivity(intent)
            return
        }
        // Checks run in order: amount at or above the minimum, terms accepted, non-empty input,
        // then the isBtnClickedEnable gate. The gate is closed here and reopened in onResume,
        // which blocks double submission.
        if (view.id == R.id.place_bid_button) {
            val currentAmount = getBidAmount()
            val baseAmount: Double
            val incrementAmount: Double
            if (bidDetail?.bidsCount == 0) {
                baseAmount = bidDetail?.lotStartPrice!!
                incrementAmount = bidDetail?.minIncrementAmount!!
            } else {
                baseAmount = bidDetail?.lotHighestBid!!
                incrementAmount = bidDetail?.minIncrementAmount!!
            }
            val minAllowed = incrementAmount + baseAmount
            // Minimum is one increment above the reference price: with no bids, start 100 and
            // increment 5, any amount below 105 opens the dialog quoting "105".
            if (!(currentAmount >= minAllowed)) {
                showConfirmationDialog(
                    String.format(
                        AppUtility.translate(
                            this,
                            getString(2132085234)
                        ),
                        NumberFormat.getInstance(Locale.US).format(minAllowed)
                    )
                )
                return
            }
            if (!termsAccepted) {
                Toast.makeText(
                    this,
                    AppUtility.translate(
                        this@BidDetailsActivity,
                        getString(2132084357)
                    ),
                    Toast.LENGTH_SHORT
                ).show()
                return
            }
            if (TextUtils.isEmpty(binding.productBinding.bidAmountInput.text.toString())) {
                Toast.makeText(
                    this, AppUtility.translate(
                        this, getString(2132084358)),
                    Toast.LENGTH_SHORT).show()
                return
            }
            if (termsAccepted && isBtnClickedEnable) {
                isBtnClickedEnable = false
                this.binding.productBinding.bidProgress.visibility = View.VISIBLE
                val lotId = bidDetail?.lotId.toString()
                val bidAmount = getBidAmount()
                // OnlineBidResponseHandler gets the lot id and amount. Offline, its failure path
                // runs directly, as elsewhere in this class.
                val handler = OnlineBidResponseHandler(this, lotId, bidAmount)
                if (AppUtility.isNetworkAvailable()) {
                    val json = JSONObject()
                    try {
                        json.put("productId", lotId)
                        json.put("bidAmount", bidAmount)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    ApiClient.post(this, "/bidding/add-bid", json, handler)
                } else {
                    AppUtility.showNoInternetToast()
                    handler.onFailure(0, arrayOf(), "", null)
                }
            }
            return
        }
        if (view.id == 2131428527) {
            setBidSheetVisible(false)
            return
        }
        // Asks for confirmation in an AlertDialog; the positive button runs
        // SwitchDialogClickListener and the negative one DialogCancelListener.
        if (view.id == 2131428115) {
            val builder = AlertDialog.Builder(this@BidDetailsActivity)
            builder.setTitle(AppUtility.translate(this, getString(2132084520)))
            builder.setMessage(AppUtility.translate(this, getString(2132084863)))
            builder.setPositiveButton(AppUtility.translate(this,
                getString(2132085214)), SwitchDialogClickListener(this, 3))
            builder.setNegativeButton(AppUtility.translate(this,
                getString(2132084705)), DialogCancelListener(1))
            builder.show()
            return
        }
        // Guests are sent to login with INTENT_REQUEST_CODE. A country code without "974" is
        // refused with a long toast when the lot has isExportAllow 0.
        if (view.id == R.id.bid_button) {
            if (!UserHelper.isRegistered()) {
                openLoginForResult(INTENT_REQUEST_CODE)
                return
            }
            AppUtility.logDebug(
                "log_countryCode",
                ">" + UserHelper.getStoredUser().userCountryCode
            )
            val countryCode = UserHelper.getStoredUser().userCountryCode
            if (!countryCode.contains("974", false)) {
                val detail = this.bidDetail
                if (detail != null && detail.isExportAllow == 0) {
                    Toast.makeText(
                        App.context, AppUtility.translate(
                            this, getString(2132084697)
                        ), Toast.LENGTH_LONG
                    ).show()
                    return
                }
            }
            val userName = getCurrentUser().userName
            val message = AppUtility.translate(this, getString(2132084480))
            // When checkNameOrPrompt returns true the user still has to fill in a name, with
            // permissionLauncher carrying that flow, so the bid stops here.
            if (AppUtility.checkNameOrPrompt(
                    this,
                    this.permissionLauncher,
                    userName,
                    message
                )
            ) {
                return
            }
            // Auto-bid lots open the pre-filled auto-bid sheet; other lots go through the
            // start-time and top-bidder checks in handleBidClick.
            if (isAutoBid) {
                this.updateAutoBidState(true)
                this@BidDetailsActivity.setAutoBidSheetVisible(true)
            } else {
                this.handleBidClick()
            }
        } else {
            // The watch text requires login first, returning with WATCHLIST_REQUEST_CODE, and then
            // toggles the watchlist.
            if (view.id != R.id.watch_text) return
            if (!UserHelper.isRegistered()) {
                openLoginForResult(WATCHLIST_REQUEST_CODE)
                return
            }
            addToWatchlist()
        }

    }

    /**
     * Order matters: the binding must exist before anything touches views, and lotId must be
     * parsed before the requests and the socket subscription use it. A lot passed in the intent is
     * drawn at once via initViews(false) while the network requests still run.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        AppUtility.setActivityTheme(this)
        binding = MainScreenBinding2.inflate(layoutInflater)
        setContentView(binding.root)
        AppUtility.applyTopInset(
            this,
            if (AppUtility.isNightMode(this)) 2131100013 else 2131100566
        )
        progressDialog = UIHelper(this)
        val loggingDisabled = AppConfig.loggingDisabled
        // A deep link shows tabLayoutA while loading and takes the id from productId, or else from
        // the path's last segment; a NumberFormatException leaves lotId as it was.
        if (intent != null) {
            val intentData = intent.data
            if (intentData != null) {
                try {
                    this.displayView(binding.tabLayoutA)
                    var lotIdString = intentData.getQueryParameter("productId")
                    if (lotIdString == null) {
                        val path = intentData.path.toString()
                        val segments = path.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        val productId = AppUtility.getLastSegment(segments.lastOrNull() ?: "")
                        // A segment with no digits (or a link with no path) leaves an empty string.
                        // toLong then throws, the catch below absorbs it, and lotId keeps its 0 default.
                        lotId = if (productId != null) "[\\D]".toRegex().replace(productId, "").toLong() else null
                        this.isLotIdFromUrl = true
                    } else {
                        // A productId such as "5678$" is read as 5678 with isLotIdFromUrl false;
                        // "5678" gives 5678 with it true.
                        if (lotIdString.contains("$", false)) {
                            this.isLotIdFromUrl = false
                            lotIdString = lotIdString.replace("$", "")
                        } else {
                            this.isLotIdFromUrl = true
                        }
                        lotId = lotIdString.toLong()
                    }
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                }
            } else {
                if (!loggingDisabled) {
                    Log.d("Link: : ", "uri is null")
                }
                // Without a link, bidId is read as a string extra and parsed; a missing extra
                // gives 0.
                lotId = if (intent.hasExtra("bidId")) {
                    intent.getStringExtra("bidId")?.toLong()
                } else {
                    0L
                }
                if (intent.hasExtra("IS_FROM_PUSH")) {
                    this.isFromPush = intent.getBooleanExtra("IS_FROM_PUSH", false)
                }
                if (intent.hasExtra("bidDetails")) {
                    val detailsIntent = intent
                    // From API 33 the typed extra is read through IntentExtras; older versions use
                    // the deprecated getSerializableExtra with a safe cast.
                    val serializable: Serializable? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        IntentExtras.getBidDetailsExtra(detailsIntent)
                    } else {
                        detailsIntent.getSerializableExtra("bidDetails") as? BidDetail
                    }
                    val lot = serializable as BidDetail?
                    this.bidDetail = lot
                    if (lot != null) {
                        this.displayView(binding.scrollContainer)
                        this.isAutoBid = lot.autoBid == 1
                        binding.autoBidBadge.visibility = if (isAutoBid) View.VISIBLE else View.GONE
                        this.initViews(false)
                    }
                } else {
                    this.displayView(binding.tabLayoutA)
                }
            }
        }
        // The lot id is recorded as a custom key, skipped only when lotId is null.
        lotId?.let { AppUtility.setCustomKey("lotId", "" + it) }
        binding.similarBidsA.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.bodyContainer.setOnClickListener(this)
        binding.captionText.setOnClickListener(this)
        binding.detailTextR.visibility = View.GONE

        // Tablets get a pager height of two-thirds of the screen width, phones a square one: a
        // 1200-pixel tablet width gives 800.
        val screenWidth: Int = SharedData.getScreenWidth(this)
        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            if (SharedData.checkForTablet(this)) (screenWidth / 1.5).toInt() else screenWidth
        )
        binding.viewPager.layoutParams = params
        val recyclerView = binding.recyclerA
        recyclerView.layoutManager =
            RtlGridLayoutManager(this, spanCount, orientation, false)
        recyclerView.isNestedScrollingEnabled = false

        // The bid amount field gets AmountInputFilter as its only input filter.
        binding.productBinding.bidAmountInput.filters = arrayOf<InputFilter>(AmountInputFilter())
        val isManualLightMode = AppUtility.isNightMode(this)
        // The price background is chosen from four drawables by language (Arabic or not) and night
        // mode.
        if (TextFormatter.isLanguage("ar")) {
            binding.priceBackgroundLayout.background = ContextCompat.getDrawable(this, if (isManualLightMode) 2131230905 else 2131230906)
        } else {
            binding.priceBackgroundLayout.background = ContextCompat.getDrawable(this, if (isManualLightMode) 2131230909 else 2131230910)
        }

        val termsLink = binding.productBinding.termsLink
        termsLink.paintFlags = termsLink.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        // Both sheets start hidden with no peek height and skip the collapsed state; each gets its
        // own hidden-state callback.
        bidSheetBehavior = BottomSheetBehavior.from(binding.productBinding.bidSheet)

        bidSheetBehavior?.let {
            it.peekHeight = 0
            it.isHideable = true
            it.state = BottomSheetBehavior.STATE_HIDDEN
            it.skipCollapsed = true
        }
        bidSheetBehavior?.addBottomSheetCallback(SheetHiddenResetCallback(this))

        binding.productBinding.watchIcon.setOnClickListener(BidDetailsClickListener(this, 22))

        autoBidSheetBehavior = BottomSheetBehavior.from(binding.headerBinding.bidSheetCell)
        autoBidSheetBehavior?.let {
            it.peekHeight = 0
            it.isHideable = true
            it.state = BottomSheetBehavior.STATE_HIDDEN
            it.skipCollapsed = true
        }
        autoBidSheetBehavior?.addBottomSheetCallback(SheetHiddenCallback(this))

        autoBidIntro = SharedPreferencesHelper.getInstance()
            .getString("mzad_auto_bid_intro", "")
        if (autoBidIntro.length == 0) {
            binding.headerBinding.autoBidIntroText.visibility = View.GONE
            binding.productBinding.autoBidIntroLink.visibility = View.GONE
        } else {
            binding.headerBinding.autoBidIntroText.visibility = View.VISIBLE
            binding.productBinding.autoBidIntroLink.visibility = View.VISIBLE
            binding.headerBinding.autoBidIntroText.paintFlags =
                binding.headerBinding.autoBidIntroText.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            binding.productBinding.autoBidIntroLink.paintFlags =
                binding.productBinding.autoBidIntroLink.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            binding.productBinding.autoBidIntroLink.setOnClickListener(introClickListener)
            binding.headerBinding.autoBidIntroText.setOnClickListener(introClickListener)
        }
        // Set click listeners

        binding.headerBinding.autoBidIcon.setOnClickListener(BidDetailsClickListener(this, 0))

        // The auto-bid header's close, place, terms and info controls each get their own
        // BidDetailsClickListener number, following the icon above.
        binding.headerBinding.autoBidCloseIcon.setOnClickListener(BidDetailsClickListener(this, 1))

        binding.headerBinding.placeBidText.setOnClickListener(BidDetailsClickListener(this, 2))

        binding.headerBinding.autoBidTermsText.setOnClickListener(BidDetailsClickListener(this, 3))

        binding.headerBinding.infoButton.setOnClickListener(BidDetailsClickListener(this, 4))

        // These views go through this class's onClick, which tells them apart by id or identity.
        binding.productBinding.minusButton.setOnClickListener(this)
        binding.productBinding.plusButton.setOnClickListener(this)
        binding.productBinding.placeBidButton.setOnClickListener(this)
        binding.productBinding.termsLink.setOnClickListener(this)
        binding.productBinding.dialogButton.setOnClickListener(this)
        binding.productBinding.submitButton.setOnClickListener(this)
        binding.productBinding.verificationBinding
            .confirmButton.setOnClickListener(actionClickListener)
        binding.headerBinding.autoBidSection.confirmButton.setOnClickListener(actionClickListener)
        binding.productBinding.verificationBinding.cancelButton.setOnClickListener(BidDetailsClickListener(this, 5))

        binding.headerBinding.autoBidSection.cancelButton.setOnClickListener(BidDetailsClickListener(this, 6))
        binding.placeBidButtonA.setOnClickListener(this)
        binding.listContainerC.setOnClickListener(this)
        binding.bidActionsLayout.setOnClickListener(this)
        binding.detailTextW.setOnClickListener(this)
        binding.dateText.setOnClickListener(this)
        binding.extraInfoLayout.setOnClickListener(this)
        // The video container stays INVISIBLE until initViews finds a stream URL.
        binding.constraintWebVideo.visibility = View.INVISIBLE

        binding.noteText.text =
            AppUtility.translate(this, getString(2132082925))

        // Bid buttons start hidden and are shown later by initViews or updateBidDetails, depending
        // on ownership and status.
        setBidButtonVisibility(View.GONE)
        // Online: starts the details load, bid history, questions, similar lots and FAQ requests.
        // Offline: shows the translated error text and the similar-lots empty state instead.
        if (AppUtility.isNetworkAvailable()) {
            displaySimilarBidsView(binding.loadingProgress)
            this.loadProductDetails(0)

            val TAG = BidDetailsActivity::class.simpleName.toString()
            if (!loggingDisabled) {
                Log.d(TAG, "RecentBids -- >")
            }
            BiddingApi.getLotBidsHistory(this, lotId.toString(), 1, 3,
                LotHistoryCallback(this))
            binding.detailTextT.setOnClickListener(BidDetailsClickListener(this, 9))

            binding.questionInput.addTextChangedListener(SwitchingTextWatcher(this, 3))
            binding.questionActionButton.setOnClickListener(BidDetailsClickListener(this, 10))
            BiddingApi.getQuestions(this, lotId.toString(), 3, 1,
                QuestionsResponseHandler(this))

            // A null lotId leaves an empty id at the end of the similar-lots path.
            val similarLotId = lotId?.toString() ?: ""
            ApiClient.get(this, "/bidding/get-similar-lots/" + similarLotId, ArrayList<Any>(), BidsListCallback(this))
            binding.listContainerD.visibility = View.GONE
            this.getCurrentUser()
            val faqHandler = FaqListCallback(this)
            // Connectivity is checked again for the FAQ post, which sends type "bidding".
            if (AppUtility.isNetworkAvailable()) {
                val json = JSONObject()
                try {
                    json.put("type", "bidding")
                } catch (e: Exception) {
                }
                ApiClient.post(this, "/get-faq", json, faqHandler)
            } else {
                AppUtility.showNoInternetToast()
            }
        } else {
            this.binding.errorText.text =
                AppUtility.translate(this, getString(2132084930))
            this.displayView(this.binding.errorText)
            this.displaySimilarBidsView(this.binding.emptyStateText)
        }
        // Paired with the unregister call in onDestroy.
        LocalBroadcastManager
            .getInstance(this).registerReceiver(
                notificationReciever, IntentFilter("BID_NOTIFICATION")
            )

        // Live bid updates socket
        val bidSocket = BidSocket()
        socketManager = bidSocket
        val socketLotId = lotId.toString()
        val resultHandler = ResultHandler(this, 12)
        // A zero read timeout disables the read timeout, which keeps the long-lived websocket open
        // while idle. The client is set as socket.io's process-wide default for both websockets
        // and polling calls.
        val client = OkHttpClient.Builder()
            .connectTimeout(20L, TimeUnit.SECONDS)
            .readTimeout(0L, TimeUnit.SECONDS)
            .build()
        IO.setDefaultOkHttpWebSocketFactory(client)
        IO.setDefaultOkHttpCallFactory(client)
        // Reconnection waits start at 1 second and grow to at most 5 seconds; a connection attempt
        // times out after 20 seconds.
        val options = IO.Options()
        options.path = "/websocket/socket.io/"
        options.reconnectionDelay = 1000L
        options.reconnectionDelayMax = 5000L
        options.timeout = 20000L
        BidSocket.log("connecting url=" + Constants.Base.serverUrl())
        bidSocket.socket = IO.socket(Constants.Base.serverUrl(), options)
        // On each connect ChannelSubscribeListener gets the socket, the lot id text and
        // ResultHandler, so reconnections go through it again; connect errors go to
        // BidSocketListener.
        bidSocket.socket.on("connect", ChannelSubscribeListener(bidSocket, socketLotId, resultHandler))
        bidSocket.socket.on("connect_error", BidSocketListener(bidSocket, resultHandler))
        bidSocket.socket.on("disconnect", SocketDisconnectListener())
        bidSocket.socket.connect()

        // Settings JSON holds kashf_icon as a JSON object with "en" and "ar" URLs. Both are loaded
        // into their own views, and the main icon uses the Arabic one whenever the default locale
        // language is not "en". Any exception skips the rest silently.
        try {
            this.binding.detailTextM.text =
                HtmlCompat.fromHtml(
                    "<u>" + AppUtility.translate(this, getString(2132084886)),
                    HtmlCompat.FROM_HTML_MODE_COMPACT
                )
            val settings = SharedPreferencesHelper.getInstance()
                .getString("mzadAppSettingsData", "")
            val settingsData = Gson().fromJson(settings, AppSettingsData::class.java)
            if (settingsData != null && !TextUtils.isEmpty(settingsData.data.kashf_icon)) {
                val obj = JSONObject(settingsData.data.kashf_icon)
                var url = obj.getString("en")
                val urlAr = obj.getString("ar")
                AppUtility.loadRemoteImage(url, this.binding.kashfIconEn, null)
                AppUtility.loadRemoteImage(urlAr, this.binding.kashfIconAr, null)
                if (Locale.getDefault().language != "en") {
                    url = urlAr
                }
                AppUtility.loadRemoteImage(url, this.binding.kashfIcon, null)
            }
        } catch (e: Exception) {
        }

        // Back presses go to BackPressHandler, scoped to this activity's lifecycle.
        onBackPressedDispatcher.addCallback(this, BackPressHandler(this, 1))
    }


    /**
     * Emptying the handler stops any pending refresh tick from touching destroyed views.
     */
    override fun onDestroy() {
        super.onDestroy()
        mainHandler.removeCallbacksAndMessages(null)
        val bidSocket = socketManager
        if (bidSocket != null) {
            val socket = bidSocket.socket
            // off() with no arguments removes every listener first, so no connect or disconnect
            // events reach this activity during or after the disconnect.
            socket.off()
            bidSocket.socket.disconnect()
            bidSocket.socket.disconnect()
        }
        LocalBroadcastManager
            .getInstance(this).unregisterReceiver(notificationReciever)
    }

    override fun onPause() {
        super.onPause()
        pauseVideo2()
    }

    /**
     * Request code 50003 retries shareLot once all permissions are granted; otherwise a translated
     * toast appears.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 50003) {
            if (AppUtility.allPermissionsGranted(grantResults)) {
                shareLot()
                return
            }
            Toast.makeText(
                this,
                AppUtility.translate(this, getString(2132084562)),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Returning to the screen reopens both gates: the place-bid gate isBtnClickedEnable and the
     * share gate isActionPending. The page view is logged on every resume.
     */
    override fun onResume() {
        super.onResume()
        isBtnClickedEnable = true
        isActionPending = false
        AnalyticsLogger.logScreenView(this, "BiddingLotDetailPage")
    }
}
