/*
 * Shows a single auction lot and lets the user bid on it, watch it, share it, ask about it and
 * view its live stream. onCreate reads the lot id, starts the requests and opens a socket
 * connection. loadBidDetails stores the parsed reply in bidDetailResponse, and updateBidViews, the
 * bid flow and onClick all read that field, so those paths assume a detail has loaded. A bid goes
 * from the place button through the registration and name checks, an optional confirmation, and
 * the sheet's amount and terms checks, before the add-bid post. onDestroy releases the connection
 * and the broadcast receiver registered at start.
 */
package com.dravemex.binding.activity

import adapters.AttachmentsPagerAdapter
import adapters.BidPropertiesAdapter
import adapters.RecentBiddersAdapter
import analytics.BidTracking
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Paint
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.StrictMode
import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.UnderlineSpan
import android.text.util.Linkify
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.widget.ImageViewCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.BidApi
import bidding.AddBidHandler
import bidding.AddWatchlistHandler
import bidding.AgentBidHandler
import bidding.CountdownRunnable
import bidding.DetailsClickListener
import bidding.DismissClickListener
import bidding.LiveStreamChromeClient
import bidding.LiveStreamTask
import bidding.LotHistoryHandler
import bidding.QuestionTextWatcher
import bidding.QuestionsHandler
import bidding.RecentBiddersHandler
import bidding.RemoveWatchlistHandler
import bidding.SimilarLotsHandler
import bidding.SocketConnectListener
import bidding.SocketErrorListener
import bidding.UpdateUserHandler
import bidding.WebViewLayoutListener
import com.beldetro.pro.uikit.LocaleHelper
import com.beldetro.pro.uikit.User
import com.beldetro.pro.uikit.UserHelper
import com.eltavik.ecomm.model.FAQModel
import com.eltavik.ecomm.model.ProductQuestionsModel
import com.eltavik.ecomm.other.AlertDialogs
import com.eltavik.ecomm.other.ClickHandler
import com.eltavik.ecomm.other.PreferenceStore
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.auth.oauth2.GoogleCredentials
import com.google.cloud.translate.Translate
import com.google.cloud.translate.TranslateOptions
import com.loopj.android.http.JsonHttpResponseHandler
import com.dravemex.binding.model.AdBidResponse
import com.dravemex.binding.model.AdBidStatus
import com.dravemex.binding.model.BidDetailResponse
import com.dravemex.binding.model.BitAttachments
import com.dravemex.binding.model.LotHistoryResponse
import com.dravemex.binding.network.ResponseParser
import com.dravemex.custom.CustomTextView
import com.dravemex.models.Attachments
import com.dravemex.models.SharedData
import com.dravemex.dravemex.App
import com.dravemex.dravemex.R
import com.dravemex.dravemex.activities.BaseActivity
import com.dravemex.dravemex.activities.QatarAuctionHomeTabActivityNew
import com.dravemex.dravemex.dialogs.ConfirmationDialog
import com.dravemex.utils.HttpUtils
import com.dravemex.utils.NotificationIntentUtils
import com.dravemex.utils.UserApi
import com.dravemex.widgets.RtlGridLayoutManager
import cz.msebera.android.httpclient.Header
import databinding.ActivityBidDetailsSocketBinding
import download.BitmapCallback
import download.BitmapDownloadTask
import format.PriceFormatter
import io.intercom.android.sdk.Intercom
import loading.LoadingDialog
import logging.JsonLogger
import net.mrbin99.laravelechoandroid.EchoException
import org.json.JSONException
import org.json.JSONObject
import tracking.Logger
import java.io.File
import java.net.MalformedURLException
import java.net.URISyntaxException
import java.text.NumberFormat
import java.util.Locale
import java.util.concurrent.Executors
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * Activity that owns the whole lot page. It is also the single View.OnClickListener for most
 * buttons, and onClick routes each tap by view id. Many helper classes, such as
 * DetailsClickListener, SimilarLotsHandler, LiveStreamTask and CountdownRunnable, are built with
 * this activity as an argument, so its public members are what they can reach.
 */
class BidDetailsActivitySocket : BaseActivity(), View.OnClickListener {
    /**
     * Inflated at the top of onCreate. Every method here and both companion helpers go through it,
     * so reading it before setContentView throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityBidDetailsSocketBinding
    /**
     * Stays null when the credentials resource cannot be read or the client cannot be built in
     * onCreate, so any reader must check for null.
     */
    var translate: Translate? = null

    /**
     * Request code for the "already highest bidder" confirmation that confirmAndPlaceBid starts.
     * An OK result calls placeBid from onActivityResult.
     */
    val REQUEST_CODE_CONFIRM = 1024
    /**
     * Request code passed to checkNameOrPrompt. An OK result stores the returned USER_NAME on the
     * cached user, sends it through UserApi.updateUser and resumes confirmAndPlaceBid.
     */
    val REQUEST_CODE_USER_NAME = 1025

    /**
     * Recomputed at the end of every updateBidViews from biddingExpiredTime.
     */
    var biddingExpired = false
    var productQuestions: ProductQuestionsModel? = null
    /**
     * Cache behind currentUser(). onActivityResult sets it back to null on every result, so the
     * next call reads the stored user again.
     */
    var currentUser: User? = null

    /**
     * Lets the view-tracking event in loadBidDetails fire only once per activity instance, even
     * though loadBidDetails runs again after registration returns.
     */
    var shouldLogView = true
    /**
     * Cleared the first time a response carries a live stream URL. From then on the WebView setup
     * and the LiveStreamTask thread are skipped, even across reloads.
     */
    var firstLoad = true

    var faqList = ArrayList<FAQModel>()
    /**
     * Guards the share button against repeat taps. The onClick share branch describes where it is
     * set and where it is released.
     */
    var shareInProgress = false

    /**
     * Lot id read in onCreate from the app link or the bidId extra. It starts at 0 and stays 0
     * when no id parses. If the extra is present but holds null, the value becomes null, and the
     * later toString() calls then yield the text "null".
     */
    var bidId: Long? = 0
    /**
     * Filled from the lot details on each successful load. Used as the category fields of the
     * tracking events in loadBidDetails and onClick.
     */
    var lotCategoryName: String = ""
    var lotCategoryId: String = ""
    var lotIdPlain = false

    /**
     * Only read when the increase-credit button builds the wallet intent. When it is null the
     * intent carries no required_amount.
     */
    var adBidResponse: AdBidResponse? = null
    /**
     * Must be true before the sheet button sends a bid. It is flipped by the terms row and forced
     * to true each time placeBid opens the sheet, and updateLiveAuctionLayout redraws the checkbox
     * after each change.
     */
    var termsAccepted = false

    /**
     * Parsed lot details from the last successful loadBidDetails, null until then. Most methods
     * dereference it with !!, so they must only run after a load that returned status 0 and a
     * bidDetail.
     */
    var bidDetailResponse: BidDetailResponse? = null

    // Socket.IO client
    var socketFactory: d0.a_2? = null

    var progressDialog: LoadingDialog? = null

    // LocalBroadcastManager receiver
    val notificationReciever: BroadcastReceiver = object : BroadcastReceiver() {
        // Receives the local BID_NOTIFICATION broadcasts registered in onCreate and hands each
        // intent to NotificationIntentUtils.handleIntent with this activity.
        override fun onReceive(context: Context, intent: Intent) {
            NotificationIntentUtils.handleIntent(this@BidDetailsActivitySocket, intent)

            val lotId = intent.getStringExtra("productId")
            val highestBid = intent.getStringExtra("highestBid")
            val bidCount = intent.getStringExtra("bidCount")
        }
    }

    /**
     * Passes the base context through LocaleHelper before the activity is created, so the
     * activity's resources come from the context LocaleHelper returns.
     */
    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }

    /**
     * Column count for the lot properties grid set up in onCreate.
     */
    val SPAN_COUNT = 3
    val gridOrientation = RecyclerView.VERTICAL

    /**
     * Controls the bid bottom sheet. placeBid expands it to show the bid form. onBackPressed, the
     * close button and the credit button collapse it.
     */
    var bottomSheetBehavior: BottomSheetBehavior<*>? = null

    /**
     * Builds the page in a fixed order: read the lot id, wire views and listeners, start the
     * detail, recent-bidder and question requests, register the receiver, build the translate
     * client, show the shimmer, and open the socket last. The requests use bidId, so id parsing
     * must stay first. A bad socket URL is reported through the connect-error listener, not thrown
     * out of onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        NotificationIntentUtils.setStatusBarColor(this, R.attr.bgColorGray)

        binding = ActivityBidDetailsSocketBinding.inflate(layoutInflater)
        setContentView(binding.root)

        if (intent != null) {
            // An app link takes priority. The bidId and IS_FROM_PUSH extras are read only when the
            // intent has no data URI, so a link never sets fromPush.
            val appLinkData = intent.data
            if (appLinkData != null) {
                try {
                    var lotIdStr = appLinkData.getQueryParameter("productId") ?: ""
                    // A "$" in productId marks a non-plain id. The "$" is stripped, so "$123"
                    // becomes 123 with lotIdPlain = false. A plain "123" sets lotIdPlain = true,
                    // and onBackPressed then opens the home tab instead of returning a result.
                    // A link without productId fails toLong below and leaves the lot id at 0.
                    if (lotIdStr.contains("$")) {
                        lotIdPlain = false
                        lotIdStr = lotIdStr.replace("$", "")
                    } else {
                        lotIdPlain = true
                    }
                    bidId = lotIdStr.toLong()
                    NotificationIntentUtils.logKeyValue("lotId", bidId.toString() + "")
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                }
            } else {
                // Example: an extra "4521" gives 4521, and a missing extra gives 0.
                bidId = if (intent.hasExtra("bidId")) intent.getStringExtra("bidId")?.toLong() else 0L
                if (intent.hasExtra("IS_FROM_PUSH")) {
                    // Like lotIdPlain, fromPush makes the back button open the home tab instead of
                    // returning a result.
                    fromPush = intent.getBooleanExtra("IS_FROM_PUSH", false)
                }
            }
        }

        if (bidId != null) {
            Logger.log("bidId", bidId.toString() + "")
        }
        binding.rvSimilarLots.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.backBtn.setOnClickListener(this)
        binding.similarLotsSeeAll.setOnClickListener(this)

        // The your-bid row stays hidden until updateBidViews decides from myHighestBid.
        binding.yourBidLayout.visibility = View.GONE

        // The attachment pager's height equals the screen width on phones and half of it on
        // tablets. With a 1080 px width that is 1080 px or 540 px, while its width wraps its
        // content.
        val width = SharedData.getScreenWidth(this)
        val relativeLayoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            if (SharedData.checkForTablet(this)) width / 2 else width
        )

        binding.viewPager.layoutParams = relativeLayoutParams

        // The properties grid uses SPAN_COUNT columns in gridOrientation, with nested scrolling
        // off so it moves with the enclosing scroll.
        binding.rvProperties.layoutManager = RtlGridLayoutManager(this, SPAN_COUNT, gridOrientation, false)
        binding.rvProperties.isNestedScrollingEnabled = false


        // The bid amount field accepts only what DecimalInputFilter lets through. That class
        // describes the pattern.
        binding.bottomSheetLayout.etBidValue.filters = arrayOf<InputFilter>(DecimalInputFilter())

        val isNightMode = NotificationIntentUtils.isNightMode(this)


        // The Arabic locale gets the background rounded on the left corner, and other languages
        // get the right-rounded one. Each comes in a dark and a light variant, picked by night
        // mode.
        if (Locale.getDefault().language == "ar") {
            binding.lotInfoLayout.background = ContextCompat.getDrawable(
                this,
                if (isNightMode) R.drawable.app_new_8dp_bottom_ar_left_corner_rounded_dark_back
                else R.drawable.app_new_8dp_bottom_ar_left_corner_rounded_light_back
            )
        } else {
            binding.lotInfoLayout.background = ContextCompat.getDrawable(
                this,
                if (isNightMode) R.drawable.app_new_8dp_bottom_en_right_corner_rounded_dark_back
                else R.drawable.app_new_8dp_bottom_en_right_corner_rounded_light_back
            )
        }

        // Adds the underline flag while keeping the flags already set on the terms link.
        binding.bottomSheetLayout.tvTermsOfUse.paintFlags =
            binding.bottomSheetLayout.tvTermsOfUse.paintFlags or Paint.UNDERLINE_TEXT_FLAG

        bottomSheetBehavior = BottomSheetBehavior.from(binding.bottomSheetLayout.bottomSheet)
        // Hides the keyboard from the bid field whenever the sheet settles collapsed, whichever
        // path collapsed it. Sliding and other states are ignored.
        bottomSheetBehavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    NotificationIntentUtils.hideKeyboard(
                        this@BidDetailsActivitySocket,
                        binding.bottomSheetLayout.etBidValue
                    )
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {

            }
        })

        binding.bottomSheetLayout.tvMinusBidValue.setOnClickListener(this)
        binding.bottomSheetLayout.tvPlusBidValue.setOnClickListener(this)
        binding.bottomSheetLayout.linIAgreeTermsOfUse.setOnClickListener(this)
        binding.bottomSheetLayout.tvTermsOfUse.setOnClickListener(this)
        binding.bottomSheetLayout.ivCloseBottomsheet.setOnClickListener(this)
        binding.bottomSheetLayout.placeOrRaiseYourBidBtnDialog.setOnClickListener(this)
        binding.bottomSheetLayout.increaseCreditBtn.setOnClickListener(this)

        binding.placeOrRaiseBidBtn.setOnClickListener(this)
        binding.endBid.setOnClickListener(this)
        binding.layoutAddRemoveWatchlistBtn.setOnClickListener(this)
        binding.tvNumberOfBids.setOnClickListener(this)
        binding.shareBid.setOnClickListener(this)
        binding.layoutTerms.setOnClickListener(this)

        // INVISIBLE keeps the stream area's space in the layout. The share button appears only
        // after a successful load.
        binding.liveStreamLayout.visibility = View.INVISIBLE
        binding.shareBid.visibility = View.GONE

        // The bid buttons stay hidden until a lot response arrives. The success path shows them,
        // and updateBidViews then decides per lot status.
        setBidButtonsVisibility(View.GONE)

        // Online, the similar-lots spinner is shown and the requests that use bidId start.
        // Offline, the connection error and the empty similar-lots view are shown, no request is
        // made, and the question buttons get no listeners.
        if (NotificationIntentUtils.isOnline()) {
            displaySimilarBidsView(binding.similarLotsProgress)


            // Argument 0 means no simulated place-bid tap after loading.
            loadBidDetails(0)

            // Recent bidders are fetched apart from the lot details, so their reply can arrive
            // before or after the details.
            BidApi.fetchDetailsExtra(this, bidId.toString(), 1, 3, RecentBiddersHandler(this))

            binding.btnAskQuestion.setOnClickListener(DetailsClickListener(this, 1))

            // QuestionTextWatcher observes the same field that submitQuestion reads and clears.
            binding.etQuestion.addTextChangedListener(QuestionTextWatcher(this))
            binding.btnSendQuestion.setOnClickListener(DetailsClickListener(this, 2))
            // The same question request, with the same arguments, is sent again by submitQuestion
            // after a successful post.
            BidApi.fetchQuestions(this, bidId.toString(), 3, 1, QuestionsHandler(this))

        } else {
            val error = getString(R.string.internet_connection_error_text)
            binding.tvError.text = error
            displayView(binding.tvError)

            displaySimilarBidsView(binding.noSimilarLotsView)
        }
        // Registered here and unregistered at the end of onDestroy. The two calls must stay paired
        // so the receiver does not outlive the activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(
            notificationReciever,
            IntentFilter("BID_NOTIFICATION")
        )

        // Google Translate
        StrictMode.setThreadPolicy(
            StrictMode.ThreadPolicy.Builder().permitAll().build()
        )
        // Builds the translate client from credentials in a raw resource. Any exception, including
        // a missing or malformed resource, is printed and leaves translate null.
        try {
            resources.openRawResource(R.raw.credentials).use { inputStream ->
                val credentials: GoogleCredentials = GoogleCredentials.fromStream(inputStream)
                translate =
                    TranslateOptions.newBuilder().setCredentials(credentials)
                        .build().service
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // displayView is passed the shimmer, which is none of the three views it knows. So it
        // hides the error text, the content and the progress bar alike, until a response shows one
        // of them again.
        binding.shimmerLayout.visibility = View.VISIBLE
        binding.shimmerLayout.startShimmer()
        displayView(binding.shimmerLayout)

        // Configure Socket.IO options
        val ioOptions = lf.b()
        ioOptions.a = "https://api.bidding.example"

        // The client built here is kept in socketFactory, so onDestroy can reach the same
        // connector.
        socketFactory = d0.a_2(ioOptions)


        // Both listeners exist before the connection attempt, so the catch below can reuse
        // onConnectError.
        val onConnect = SocketConnectListener(this, 0)

        val onConnectError = SocketErrorListener()


        // Connect to the server
        val connector = socketFactory!!.b_4 as nf.a_2
        // The socket is built from the URL stored in ioOptions together with the path set here. It
        // is saved in connector.c before the two listeners are attached by event name, and
        // onDestroy later reads connector.c. A URISyntaxException skips the listeners and calls
        // onConnectError directly.
        try {
            val socketOptions = id.b.a_2()
            socketOptions.b = "/websocket/socket.io"
            socketOptions.d = true
            val socket = id.b.a((connector.b as lf.b).a, socketOptions)
            connector.c = socket
            qd.a_2.a(id.q_2(socket))
            connector.c.c("connect", onConnect)
            connector.c.c("connect_error", onConnectError)
        } catch (e: URISyntaxException) {
            onConnectError.call()
        }
    }

    /**
     * Fetches the lot, parses it into bidDetailResponse and rebuilds the page from it. b == 1
     * simulates a tap on the place-bid button once onSuccess has run either branch;
     * onActivityResult passes 1 after registration, and onCreate passes 0. A repeated call redoes
     * every step except the one-time view event and the live stream setup.
     */
    fun loadBidDetails(b: Int) {
        BidApi.getBidDetails(
            this@BidDetailsActivitySocket, bidId?.toString(),
            object : JsonHttpResponseHandler() {
                override fun onSuccess(
                    statusCode: Int,
                    headers: Array<Header>?,
                    response: JSONObject?
                ) {
                    super.onSuccess(statusCode, headers, response)
                    // Every later step reads this field, so it is replaced before anything else.
                    bidDetailResponse = ResponseParser.parseBidDetailResponse(response)

                    setBidButtonsVisibility(View.VISIBLE)

                    // The error text is set before the status is checked. If the error view is
                    // shown below, it carries the server message, or the generic text when the
                    // message is empty.
                    binding.tvError.text = if (TextUtils.isEmpty(bidDetailResponse!!.message))
                        getString(R.string.gallery_something_went_wrong)
                    else bidDetailResponse!!.message

                    // Only status 0 with a non-null bidDetail fills the page. Any other status, or
                    // a missing detail, hides the bid buttons and shows the error view and the
                    // empty similar-lots view.
                    if (bidDetailResponse!!.status == 0) {
                        if (bidDetailResponse!!.bidDetail != null) {
                            lotCategoryName = bidDetailResponse?.bidDetail?.lotCategoryName ?: ""
                            lotCategoryId =
                                bidDetailResponse?.bidDetail?.lotCategoryId?.toString() ?: ""
                            // lotId goes through toString, so a null id reaches the event as the
                            // text "null".
                            val lotId = bidDetailResponse?.bidDetail?.lotId.toString()

                            if (shouldLogView) {
                                BidTracking.logBidEvent(
                                    this@BidDetailsActivitySocket,
                                    currentUser().userId.toString(),
                                    currentUser().userName,
                                    lotId,
                                    lotCategoryName,
                                    lotCategoryId, 43
                                )
                                shouldLogView = false
                            }


                            binding.tickerPrice.setCharacterLists("0123456789")

                            val fontUrl =
                                "fonts/" + getString(R.string.font_regular)
                            val tf =
                                Typeface.createFromAsset(
                                    assets,
                                    fontUrl
                                )
                            binding.tickerPrice.setTypeface(tf)
                            // NO_VALUE is 0, so the first price appears without animation.
                            // refreshHighestBid later sets 1000 ms.
                            binding.tickerPrice.setAnimationDuration(NO_VALUE.toLong())

                            binding.shareBid.visibility = View.VISIBLE

                            val isNightMode = NotificationIntentUtils.isNightMode(
                                this@BidDetailsActivitySocket
                            )

                            // The recent-bidders card and the question list share one background,
                            // dark or light by night mode.
                            val darkBidBg =
                                R.drawable.app_new_bid_rounded_profile_bg_dark
                            val lightBidBg =
                                R.drawable.app_new_rounded_profile_bg
                            val viewAllItemsBg =
                                if (isNightMode) darkBidBg else lightBidBg
                            binding.recentBiddersLayout.setBackgroundResource(viewAllItemsBg)

                            binding.rvRecentBidders.setBackgroundResource(viewAllItemsBg)
                            binding.rvRecentBidders.layoutManager =
                                LinearLayoutManager(
                                    this@BidDetailsActivitySocket,
                                    LinearLayoutManager.VERTICAL, false
                                )
                            binding.rvQuestions.background = ContextCompat.getDrawable(
                                this@BidDetailsActivitySocket,
                                viewAllItemsBg
                            )
                            binding.rvQuestions.layoutManager =
                                LinearLayoutManager(
                                    this@BidDetailsActivitySocket,
                                    LinearLayoutManager.VERTICAL, false
                                )

                            binding.tvViewAllQuestions.setOnClickListener(
                                DetailsClickListener(this@BidDetailsActivitySocket, 6)
                            )

                            val recentBiddersBgResId =
                                if (NotificationIntentUtils.isNightMode(
                                        this@BidDetailsActivitySocket
                                    )
                                ) darkBidBg else lightBidBg
                            binding.recentBiddersLayout.setBackgroundResource(recentBiddersBgResId)

                            // Requires lotDocUrl to be non-null. An empty value hides the document
                            // row.
                            binding.layoutDoc.visibility =
                                if (bidDetailResponse?.bidDetail?.lotDocUrl!!.isNotEmpty()) View.VISIBLE else View.GONE
                            binding.tvDocTitle.text = bidDetailResponse?.bidDetail?.btnDocTitle
                            binding.tvLocationTitle.text = bidDetailResponse?.bidDetail?.btnLocationTitle

                            // This flag only decides the location row. It becomes true when
                            // location, latitude and longitude are all non-empty and neither
                            // coordinate is the string "0". Example: latitude "25.2" with
                            // longitude "0" keeps the row hidden.
                            var enableStreaming = false

                            if (!bidDetailResponse?.bidDetail!!.location.isNullOrEmpty()) {
                                if (!bidDetailResponse?.bidDetail!!.latitude.isNullOrEmpty()) {
                                    if (!bidDetailResponse?.bidDetail!!.longitude.isNullOrEmpty()
                                    ) {
                                        if (bidDetailResponse?.bidDetail?.latitude.equals("0", false) ||
                                            bidDetailResponse?.bidDetail?.longitude.equals("0", false)
                                        ) {
                                        } else {
                                            enableStreaming = true
                                            binding.layoutLocation.visibility = View.VISIBLE
                                            binding.layoutLocation.setOnClickListener(
                                                DetailsClickListener(
                                                    this@BidDetailsActivitySocket, 7
                                                )
                                            )
                                        }
                                    }
                                }
                            }

                            if (!enableStreaming) {
                                binding.layoutLocation.visibility = View.GONE
                            }

                            binding.layoutDoc.setOnClickListener(
                                DetailsClickListener(this@BidDetailsActivitySocket, 8)
                            )

                            // Only lotInWatchlist == 1 counts as watched. toggleWatchlist reads
                            // the same flag to choose between removing and adding.
                            val isInWatchList =
                                bidDetailResponse?.bidDetail?.lotInWatchlist == 1
                            binding.tvWatchlistAction.text =
                                if (isInWatchList) getString(R.string.remove_from_watchlist) else getString(R.string.add_to_watchlist)

                            binding.tvLotNumber.text =
                                getString(R.string.lot_hash, bidDetailResponse!!.bidDetail?.lotId)
                            binding.tvMinIncrement.text = getString(
                                R.string.x_qar,
                                PriceFormatter.formatQarAmount(bidDetailResponse?.bidDetail?.minIncrementAmount!!)
                            )
                            binding.tvLotName.text = bidDetailResponse?.bidDetail?.lotName
                            binding.tvLotDescription.text = bidDetailResponse?.bidDetail?.lotDescription
                            // The tag is the lot name prefixed with "@ ". A null name gives "@
                            // null".
                            binding.tvLotNameTag.text =
                                StringBuilder().append("@ ")
                                    .append(bidDetailResponse?.bidDetail?.lotName)
                                    .toString()

                            // Linkify runs after the description is set and turns any text it
                            // recognizes, such as web addresses, emails and phone numbers, into
                            // links.
                            Linkify.addLinks(binding.tvLotDescription, Linkify.ALL)

                            // Both time labels pass showTimeLabel = true. Each gets the
                            // time-remaining prefix unless the text is an upcoming notice or a
                            // started live auction's label.
                            val timeRemaining = getTimeRemaining(
                                bidDetailResponse?.bidDetail?.biddingStartTime,
                                bidDetailResponse?.bidDetail?.biddingExpiredTime,
                                true
                            )
                            binding.tvTimeRemaining.text = timeRemaining
                            binding.bottomSheetLayout.tvTimeRemaining.text = getTimeRemaining(
                                bidDetailResponse?.bidDetail?.biddingStartTime,
                                bidDetailResponse?.bidDetail?.biddingExpiredTime,
                                true
                            )

                            // The dividers are reset and then derived from row visibility. The
                            // document divider shows when the document row and a row below it are
                            // visible, and the location divider only when both the location and
                            // watchlist rows are. The watchlist visibility read here is the one
                            // left before this response, because updateBidViews sets it later.
                            binding.dividerDoc.visibility = View.GONE
                            binding.dividerLocation.visibility = View.GONE

                            if (binding.layoutDoc.visibility == View.VISIBLE && (binding.layoutLocation.visibility == View.VISIBLE || binding.layoutAddRemoveWatchlistBtn.visibility == View.VISIBLE)) {
                                binding.dividerDoc.visibility = View.VISIBLE
                            }

                            if (binding.layoutLocation.visibility == View.VISIBLE && binding.layoutAddRemoveWatchlistBtn.visibility == View.VISIBLE) {
                                binding.dividerLocation.visibility = View.VISIBLE
                            }

                            binding.bottomActionLayout.actionBtn.setOnClickListener(
                                DetailsClickListener(this@BidDetailsActivitySocket, 9)
                            )
                            binding.recentBiddersViewAll.setOnClickListener(
                                DetailsClickListener(this@BidDetailsActivitySocket, 10)
                            )

                            // updateBidViews fills the prices and applies the per-status layout.
                            // Its status branches can override the button visibility set at the
                            // top of onSuccess.
                            updateBidViews()

                            // The shimmer is stopped only on this success path.
                            binding.shimmerLayout.stopShimmer()
                            binding.shimmerLayout.visibility = View.GONE

                            updateLiveAuctionLayout()

                            // Requires lotAttachments to be non-null. Each entry is copied field
                            // by field into the Attachments model that the pager adapter takes,
                            // and an empty list gives an empty pager.
                            val lotAttachments =
                                bidDetailResponse?.bidDetail?.lotAttachments!!
                            val attachmentsNew = ArrayList<Attachments>()

                            for (attachments: BitAttachments in lotAttachments) {
                                val objAttachment =
                                    Attachments()
                                objAttachment.setAttachmentThumb(attachments.attachmentThumb)
                                objAttachment.setAttachmentType(attachments.attachmentType)
                                objAttachment.setAttachmentUrl(attachments.attachmentUrl)
                                attachmentsNew.add(objAttachment)
                            }

                            // With exactly one attachment the dots are hidden. Zero or several
                            // attachments leave the dots as they were.
                            if (attachmentsNew.size == 1) {
                                binding.dotsContainer.visibility = View.GONE
                            }

                            // At most 5 dots are visible at once, however many attachments there
                            // are.
                            binding.dotsIndicator.setVisibleDotCount(5)
                            val adapter = AttachmentsPagerAdapter(
                                supportFragmentManager,
                                attachmentsNew
                            )
                            binding.viewPager.adapter = adapter
                            binding.dotsIndicator.attachToPager(binding.viewPager)

                            // In Arabic the pager is set to adapter.count, one past the last
                            // index. ViewPager clamps that to the last page, so 4 attachments open
                            // on index 3.
                            if (adapter.count > 0) {
                                if (LocaleHelper.getLanguage(this@BidDetailsActivitySocket) == "ar") {
                                    binding.viewPager.currentItem = adapter.count
                                } else {
                                    binding.viewPager.currentItem = 0
                                }
                            }

                            // Similar lots are requested only after the details arrive, because
                            // the path uses the lotId from the response. lotId must be non-null.
                            val lotId1 = bidDetailResponse?.bidDetail?.lotId
                            HttpUtils.get(
                                this@BidDetailsActivitySocket,
                                "/bidding/get-similar-lots/" + lotId1!!,
                                ArrayList(),
                                SimilarLotsHandler(this@BidDetailsActivitySocket)
                            )

                            // biddingProperty goes straight to the properties grid. bidDetail is
                            // known to be non-null on this path.
                            binding.rvProperties.adapter =
                                BidPropertiesAdapter(
                                    this@BidDetailsActivitySocket,
                                    bidDetailResponse!!.bidDetail!!.biddingProperty
                                )

                            // The content replaces the error and progress views only after every
                            // section above is filled.
                            displayView(binding.contentLayout)

                            // The export icon is hidden first and shown only for isExportAllow ==
                            // 1. Its image URL comes from preferences, keyed by whether the
                            // language is Arabic.
                            binding.ivExportAllow.visibility = View.GONE
                            if (bidDetailResponse?.bidDetail?.isExportAllow == 1) {
                                LocaleHelper.getLanguage(this@BidDetailsActivitySocket).equals("en")

                                binding.ivExportAllow.visibility = View.VISIBLE
                                val toolTipImage: String =
                                    if (LocaleHelper.getLanguage(this@BidDetailsActivitySocket) == "ar") PreferenceStore.getInstance(
                                        this@BidDetailsActivitySocket
                                    ).getString(
                                        "mzad_export_allow_ar", ""
                                    ) else PreferenceStore.getInstance(this@BidDetailsActivitySocket)
                                        .getString(
                                            "mzad_export_allow_en", ""
                                        )
                                NotificationIntentUtils.loadImage(toolTipImage, binding.ivExportAllow, null)
                                binding.ivExportAllow.setOnClickListener(
                                    DetailsClickListener(this@BidDetailsActivitySocket, NO_VALUE)
                                )
                                binding.ivExportAllow.visibility = View.VISIBLE
                            }

                            binding.lotExtrasLayout.visibility = View.GONE
                            currentUser()
                            // Lot history is requested on every successful load, with this
                            // activity passed to LotHistoryHandler.
                            BidApi.fetchLotHistory(
                                this@BidDetailsActivitySocket,
                                LotHistoryHandler(this@BidDetailsActivitySocket)
                            )


                            // A null or empty stream URL keeps the stream area invisible.
                            // Otherwise the area is shown and the WebView configured only while
                            // firstLoad is true, so a later reload with a URL leaves the existing
                            // setup alone.
                            val url = bidDetailResponse!!.bidDetail?.liveStreamUrl
                            if (url == null || url.isEmpty()) {
                                binding.liveStreamLayout.visibility = View.INVISIBLE

                            } else {
                                if (firstLoad) {
                                    binding.liveStreamLayout.visibility = View.VISIBLE
                                    firstLoad = false

                                    // LiveStreamTask runs here with 0 on a new thread, while
                                    // VideoBridge runs the same class with 2 and 3 on the UI
                                    // thread.
                                    try {
                                        val thread =
                                            Thread(LiveStreamTask(this@BidDetailsActivitySocket, 0))
                                        thread.start()
                                    } catch (e: Exception) {
                                        System.out.println(e)
                                    }

                                    if (binding.webview != null) {
                                        // All WebView settings are applied before the view is made
                                        // visible. No URL is loaded in this method.
                                        binding.webview.settings.pluginState = WebSettings.PluginState.ON
                                        binding.webview.webChromeClient = WebChromeClient()

                                        binding.webview.settings.javaScriptEnabled = true
                                        binding.webview.settings.domStorageEnabled = true
                                        binding.webview.settings.databaseEnabled = true
                                        binding.webview.settings.loadsImagesAutomatically = true
                                        binding.webview.isHorizontalScrollBarEnabled = false
                                        binding.webview.isVerticalScrollBarEnabled = false
                                        binding.webview.settings.javaScriptCanOpenWindowsAutomatically = true
                                        binding.webview.settings.builtInZoomControls = false
                                        binding.webview.settings.cacheMode = WebSettings.LOAD_DEFAULT
                                        binding.webview.setInitialScale(1)
                                        binding.webview.settings.loadWithOverviewMode = true
                                        binding.webview.settings.useWideViewPort = true
                                        // Replaces the plain WebChromeClient set a few lines
                                        // above, so LiveStreamChromeClient is the one in effect.
                                        binding.webview.webChromeClient = LiveStreamChromeClient()
                                        // Page scripts reach VideoBridge under the name "Android",
                                        // and its two methods relay playback events to this
                                        // activity.
                                        binding.webview.addJavascriptInterface(
                                            VideoBridge(this@BidDetailsActivitySocket),
                                            "Android"
                                        )

                                        binding.webview.settings.layoutAlgorithm =
                                            WebSettings.LayoutAlgorithm.SINGLE_COLUMN
                                        binding.webview.settings.mixedContentMode =
                                            WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
                                        binding.webview.settings.mediaPlaybackRequiresUserGesture = false

                                        binding.webview.visibility = View.VISIBLE

                                        binding.webview.viewTreeObserver.addOnGlobalLayoutListener(
                                            WebViewLayoutListener(this@BidDetailsActivitySocket)
                                        )

                                        binding.streamControlPlay.setOnClickListener(
                                            DetailsClickListener(this@BidDetailsActivitySocket, 3)
                                        )
                                        binding.streamControlMute.setOnClickListener(
                                            DetailsClickListener(this@BidDetailsActivitySocket, 4)
                                        )
                                        binding.streamControlFullscreen.setOnClickListener(
                                            DetailsClickListener(this@BidDetailsActivitySocket, 5)
                                        )
                                    }
                                }
                            }
                        } else {
                            setBidButtonsVisibility(View.GONE)
                            displayView(binding.tvError)
                            displaySimilarBidsView(binding.noSimilarLotsView)
                        }
                    } else {
                        setBidButtonsVisibility(View.GONE)
                        displayView(binding.tvError)
                        displaySimilarBidsView(binding.noSimilarLotsView)
                    }

                    // The raw response is logged after either branch.
                    JsonLogger.log("loaddata onSuccess-", response, "logdata")

                    // The simulated tap also runs when the status was not 0.
                    if (b == 1) {
                        binding.placeOrRaiseBidBtn.performClick()
                    }
                }

                // A transport or HTTP failure shows the error view without touching
                // bidDetailResponse. A previously loaded lot therefore stays in that field, and
                // the shimmer is not stopped.
                override fun onFailure(
                    statusCode: Int,
                    headers: Array<Header>?,
                    throwable: Throwable?,
                    errorResponse: JSONObject?
                ) {
                    super.onFailure(statusCode, headers, throwable, errorResponse)
                    displayView(binding.tvError)
                    displaySimilarBidsView(binding.noSimilarLotsView)
                }
            })
    }

    /**
     * Set from the IS_FROM_PUSH extra in onCreate, and read only by onBackPressed, alongside
     * lotIdPlain.
     */
    var fromPush = false

    /**
     * Returns the cached user, loading it from UserHelper on first use. When no user is stored, a
     * new empty User is returned and nothing is cached, so the next call asks UserHelper again.
     */
    fun currentUser(): User {
        if (currentUser == null) {
            currentUser = UserHelper.getStoredUser()
        }
        return currentUser ?: User()
    }

    /**
     * Only redraws the terms checkbox from termsAccepted. It picks the checked or unchecked image
     * in its dark or light variant by night mode.
     */
    fun updateLiveAuctionLayout() {
        val isDarkMode = NotificationIntentUtils.isNightMode(this)
        if (termsAccepted) {
            binding.bottomSheetLayout.ivTermsCheckbox.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    if (isDarkMode) R.drawable.ic_checkbox_checked_dark else R.drawable.ic_checkbox_checked
                )
            )
        } else {
            binding.bottomSheetLayout.ivTermsCheckbox.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    if (isDarkMode) R.drawable.ic_checkbox_unchecked_dark else R.drawable.ic_checkbox_unchecked
                )
            )
        }
    }

    /**
     * True only when isLiveAuction == 1 and the current user's isAgent == 1. placeBid then takes
     * the agent name and amount fields instead of opening the sheet, and confirmAndPlaceBid skips
     * its highest-bidder check.
     */
    fun isAgentLiveAuction(): Boolean {
        return bidDetailResponse?.bidDetail?.isLiveAuction == 1 && currentUser().isAgent == 1
    }

    /**
     * For an agent at a live auction, shows the agent bid layout and the end button and hides the
     * bottom action bar. Otherwise it hides the agent layout and the end button and leaves the
     * action bar as it was.
     */
    fun checkBidAndPlace() {
        if (isAgentLiveAuction()) {
            binding.agentBidLayout.visibility = View.VISIBLE
            binding.endBid.visibility = View.VISIBLE
            binding.agentBidLayout.setBackgroundResource(
                if (LocaleHelper.isNightMode(this)) R.drawable.round_btn_select_dark else R.drawable.round_btn_select_light
            )
            binding.bottomActionLayout.root.visibility = View.GONE
        } else {
            binding.endBid.visibility = View.GONE
            binding.agentBidLayout.visibility = View.GONE
        }
    }

    /**
     * Stops with a message if bidding has not started. Otherwise it compares the formatted highest
     * bid with the user's formatted highest bid. Example: 1500.0 against 1500.0 opens the dialog,
     * while 1500.0 against 1400.0 goes straight to placeBid. A highest bid of 0.0 skips the check.
     * When there are bids, both amounts must be non-null.
     */
    fun confirmAndPlaceBid() {
        if (!PriceFormatter.isStarted(bidDetailResponse?.bidDetail?.biddingStartTime)) {
            val message = getString(R.string.mzad_bidding_upcoming_lot_error1)
            showMessageDialog(message, false)
            return
        }
        if (!isAgentLiveAuction()) {
            val noBidsYet = bidDetailResponse?.bidDetail?.lotHighestBid == 0.0
            if (!noBidsYet) {
                val highestBid = PriceFormatter.formatAmount(bidDetailResponse?.bidDetail?.lotHighestBid!!)
                val myHighestBid = PriceFormatter.formatAmount(bidDetailResponse?.bidDetail?.myHighestBid!!)
                // The user already holds the highest bid, ask before raising it again
                if (highestBid == myHighestBid) {
                    val intent = Intent(this, ConfirmationDialog::class.java)
                    intent.putExtra("title_dialog", getString(R.string.show_alert))
                    intent.putExtra("msg_dialog", getString(R.string.txt_bid_already_added))
                    intent.putExtra("BUTTON_TEXT", getString(R.string.yes))
                    startActivityForResult(intent, REQUEST_CODE_CONFIRM)
                    return
                }
            }
        }
        placeBid()
    }

    /**
     * Downloads the share image on a single-thread executor. In the callback, a failed download
     * falls back to the launcher icon, and the bitmap is saved to get a path. The share text is
     * the lot name, a fixed line and the product URL, and the saved image is attached through the
     * FileProvider when a path exists. Nothing is shared when lotShareImage or productUrl is null.
     */
    fun shareLot() {
        if (NotificationIntentUtils.isNetworkAvailable(this)) {
            try {
                val bidDetail =
                    bidDetailResponse!!.bidDetail
                if (bidDetail!!.lotShareImage != null) {
                    val lotShareImage = bidDetailResponse!!.bidDetail!!.lotShareImage!!

                    val mIcon_val = BitmapDownloadTask(lotShareImage, object : BitmapCallback<Bitmap?>() {
                        override fun onBitmapLoaded(bitmap: Bitmap?) {
                            var mIcon_val = bitmap
                            var path: String? = null
                            if (mIcon_val == null) {
                                mIcon_val = BitmapFactory.decodeResource(
                                    resources,
                                    R.mipmap.ic_launcher
                                )
                            }
                            if (mIcon_val != null) {
                                path = NotificationIntentUtils.saveBitmap(mIcon_val)
                            }
                            val bidDetail = bidDetailResponse?.bidDetail!!
                            if (bidDetail.productUrl != null) {
                                val productUrl = bidDetail.productUrl

                                BidTracking.logShare(
                                    this@BidDetailsActivitySocket,
                                    bidDetail.lotId,
                                    bidDetail.lotName
                                )

                                val shareIntent = Intent(Intent.ACTION_SEND)
                                shareIntent.type = "text/plain"

                                var shareBody: String? = productUrl

                                if (bidDetailResponse?.bidDetail != null) {
                                    shareBody = bidDetail.lotName + "\n" + resources.getString(R.string.for_more_details) + "\n" + productUrl
                                }
                                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody)

                                var uri: Uri? = null
                                if (path != null && !TextUtils.isEmpty(path)) {
                                    uri = FileProvider.getUriForFile(
                                        this@BidDetailsActivitySocket,
                                        packageName + ".provider", File(path)
                                    )
                                }
                                if (uri != null) {
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
                                    // Read and write permission on the image URI is granted to
                                    // this app's own package name.
                                    grantUriPermission(
                                        packageName, uri,
                                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
                                    )
                                }

                                startActivityForResult(
                                    Intent.createChooser(
                                        shareIntent,
                                        getString(R.string.select_app_share)
                                    ),
                                    8989
                                )
                            }
                        }
                    })
                    // shutdown lets the one submitted download finish while refusing new tasks, so
                    // the executor's thread ends after it.
                    val executor = Executors.newSingleThreadExecutor()
                    executor.submit(mIcon_val)
                    executor.shutdown()
                }
            } catch (e: MalformedURLException) {
                e.printStackTrace()
            }
        } else {
            shareInProgress = false
        }
    }


    /**
     * For a live auction that has started, sets the live icon and returns liveAuctionLabel,
     * ignoring all three arguments. Otherwise it formats the span with PriceFormatter. When
     * showTimeLabel is true, it prefixes the time-remaining label unless the text already contains
     * the upcoming-in string. The result may be null.
     */
    fun getTimeRemaining(
        startTime: String?,
        endTime: String?,
        showTimeLabel: Boolean
    ): String? {
        if (bidDetailResponse?.bidDetail?.isLiveAuction == 1) {
            if (PriceFormatter.isStarted(bidDetailResponse?.bidDetail?.biddingStartTime)) {
                binding.ivTimeIcon.setImageResource(R.drawable.ic_live_auction)
                val label = bidDetailResponse?.bidDetail?.liveAuctionLabel
                return label
            }
        }
        var timeRemaining = PriceFormatter.formatTimeLeft(this, startTime, endTime, true)
        if (showTimeLabel) {
            if (!timeRemaining.toString().contains(getString(R.string.upcoming_in))) {
                timeRemaining =
                    getString(R.string.time_remaining_colon) + " " + timeRemaining
            }
        }
        return timeRemaining
    }

    /**
     * Posts the question for bidId with the progress bar shown and hides the bar on any reply. A
     * null or non-zero status shows the server message as a toast and keeps the typed text. Status
     * 0 logs the question, clears the field, reloads the question list and shows a success alert.
     */
    fun submitQuestion() {
        binding.progressBar.visibility = View.VISIBLE
        val pid = bidId.toString()
        val question = binding.etQuestion.text.toString()
        BidApi.postQuestion(
            this@BidDetailsActivitySocket, pid, question,
            object : JsonHttpResponseHandler() {
                override fun onSuccess(
                    statusCode: Int,
                    headers: Array<Header>?,
                    response: JSONObject?
                ) {
                    super.onSuccess(statusCode, headers, response)
                    binding.progressBar.visibility = View.GONE

                    val questionResponse =
                        ResponseParser.parseBidQAListResponse(response)
                    if (questionResponse.status == null || questionResponse.status != 0) {
                        Toast.makeText(
                            this@BidDetailsActivitySocket,
                            questionResponse.message.toString(), Toast.LENGTH_SHORT
                        ).show()
                    } else {

                        // The log reads etQuestion before setText("") clears it, so these two
                        // steps must not swap.
                        BidTracking.logQuestion(
                            this@BidDetailsActivitySocket,
                            bidId.toString(),
                            binding.tvLotName.text.toString(),
                            binding.etQuestion.text.toString()
                        )

                        binding.etQuestion.setText("")
                        BidApi.fetchQuestions(
                            this@BidDetailsActivitySocket, bidId.toString(), 3, 1,
                            QuestionsHandler(this@BidDetailsActivitySocket)
                        )
                        AlertDialogs.show(
                            this@BidDetailsActivitySocket,
                            getString(R.string.txt_alert_client),
                            getString(R.string.txt_bidding_question_sent_success),
                            getString(R.string.txt_ok),
                            com.beldetro.pro.uikit.ui_components.messages.message_list.a_2(
                                13
                            )
                        )
                    }
                }

                override fun onFailure(
                    statusCode: Int,
                    headers: Array<Header>?,
                    throwable: Throwable?,
                    errorResponse: JSONObject?
                ) {
                    super.onFailure(statusCode, headers, throwable, errorResponse)
                    binding.progressBar.visibility = View.GONE
                }
            })
    }

    /**
     * Walks the list from its end and removes at most one entry: the one nearest the end with a
     * null or empty bidUser. Example: A, (blank), B, (blank) loses the fourth entry and keeps the
     * second. With no blank entry, remove gets null and the list is unchanged. The list must be
     * non-null and mutable, because it is edited in place before it reaches the adapter.
     */
    fun showRecentBidders(totalBiddersCount: Int, tempRecentBidders: List<LotHistoryResponse.Bid>?) {
        var botBid: LotHistoryResponse.Bid? = null

        // The latest entry without a bidder name is left out of the list
        val listIterator: ListIterator<LotHistoryResponse.Bid?> =
            tempRecentBidders!!.listIterator(tempRecentBidders.size)
        while (listIterator.hasPrevious()) {
            val bid = listIterator.previous()
            if (bid!!.bidUser.isNullOrEmpty()) {
                botBid = bid
                break
            }
        }
        (tempRecentBidders as MutableCollection<LotHistoryResponse.Bid?>).remove(botBid)


        val recentBiddersAdapter: RecyclerView.Adapter<*>? =
            RecentBiddersAdapter(
                this, tempRecentBidders,
                totalBiddersCount, true
            )
        binding.rvRecentBidders.adapter = recentBiddersAdapter
        binding.recentBiddersContainer.visibility = View.VISIBLE
    }


    /**
     * Opens ConfirmationDialog with an empty first button and an OK second button. The title is
     * the alert text only when isError is true, and empty otherwise. No request code is used, so
     * no result comes back.
     */
    fun showMessageDialog(message: String, isError: Boolean) {
        val intent = Intent(this, ConfirmationDialog::class.java)

        intent.putExtra(
            "title_dialog",
            if (isError) getString(R.string.show_alert) else ""
        )
        intent.putExtra("btn1_text_dialog", "")
        intent.putExtra(
            "btn2_text_dialog",
            getString(R.string.txt_ok_bidding)
        )
        intent.putExtra("msg_dialog", message)

        startActivity(intent)
    }

    /**
     * The place button, the button row and the end button always change together here.
     * checkBidAndPlace may afterwards show the end button again for agents.
     */
    fun setBidButtonsVisibility(visibility: Int) {
        binding.placeOrRaiseBidBtn.visibility = visibility
        binding.bidButtonsLayout.visibility = visibility
        binding.endBid.visibility = visibility
    }

    /**
     * Refreshes every price and bid view from bidDetailResponse, then applies the layout for
     * lotStatus. It requires lotStartPrice, minIncrementAmount, lotHighestBid and myHighestBid to
     * be non-null. Status values outside 2 to 6 skip the when block and keep the previous layout.
     * Each load calls it, and so does refreshHighestBid.
     */
    fun updateBidViews() {
        // The suggested amount is one increment above the start price before any bid, and one
        // increment above the highest bid after. Example: start 100 with increment 10 and no bids
        // gives 110, and a highest bid of 250 gives 260.
        if (bidDetailResponse?.bidDetail?.bidsCount == 0) {
            val startPrice = bidDetailResponse?.bidDetail?.lotStartPrice!!
            binding.bottomSheetLayout.etBidValue.setText(
                PriceFormatter.formatAmount(bidDetailResponse?.bidDetail?.minIncrementAmount!! + startPrice)
            )
        } else {
            val highestBid = bidDetailResponse?.bidDetail?.lotHighestBid!!
            binding.bottomSheetLayout.etBidValue.setText(
                PriceFormatter.formatAmount(bidDetailResponse?.bidDetail?.minIncrementAmount!! + highestBid)
            )
        }

        // The whole label is underlined. Tapping it opens the bid history when there are bidders.
        val bidsText = StringBuilder()
            .append(getString(R.string.number_of_bids_colon)).append(' ')
            .append(bidDetailResponse?.bidDetail?.bidsCount)
            .toString()
        val underlinedBids = SpannableString(bidsText)
        underlinedBids.setSpan(UnderlineSpan(), 0, underlinedBids.length, 0)
        binding.tvNumberOfBids.text = underlinedBids

        // The count is formatted with the English locale, so digits stay Latin. For example, 1234
        // becomes 1,234 in any app language.
        binding.tvRecentBidders.text = getString(
            R.string.txt_recent_bidders,
            NumberFormat.getInstance(Locale.ENGLISH).format(bidDetailResponse?.bidDetail?.bidsCount)
        )

        // View-all appears only above 3 bids, and a null count counts as 0.
        binding.recentBiddersViewAll.visibility =
            if ((bidDetailResponse?.bidDetail?.bidsCount ?: 0) > 3) View.VISIBLE else View.GONE

        // A myHighestBid of exactly 0.0 means the user has not bid: the place wording is used and
        // the your-bid row is hidden. Any other value, null included, gives the raise wording and
        // a visible row.
        binding.placeOrRaiseBidBtn.text =
            if (bidDetailResponse?.bidDetail?.myHighestBid == 0.0) getString(R.string.place_bid)
            else getString(R.string.raise_bid)

        val currentPrice =
            if (bidDetailResponse?.bidDetail?.bidsCount == 0) bidDetailResponse?.bidDetail?.lotStartPrice
            else bidDetailResponse?.bidDetail?.lotHighestBid
        // The sheet shows the same start-or-highest choice as the ticker, formatted by
        // formatQarAmount.
        binding.bottomSheetLayout.tvCurrentPrice.text =
            getString(R.string.current_price_is_x_qar, PriceFormatter.formatQarAmount(currentPrice!!))

        binding.bottomSheetLayout.placeOrRaiseYourBidBtnDialog.text =
            if (bidDetailResponse?.bidDetail?.myHighestBid == 0.0) getString(R.string.place_bid)
            else getString(R.string.raise_bid)

        binding.yourBidLayout.visibility =
            if (bidDetailResponse?.bidDetail?.myHighestBid == 0.0) View.GONE else View.VISIBLE

        // The ticker is set here and set again inside statuses 2, 3 and 6 with the same
        // start-or-highest choice. Statuses 4 and 5 hide the price layout instead.
        if (bidDetailResponse?.bidDetail?.bidsCount == 0) {
            binding.tvPriceTitle.text = getString(R.string.starting_price)
            binding.tickerPrice.setText(
                PriceFormatter.formatQarAmount(bidDetailResponse?.bidDetail?.lotStartPrice!!)
            )
        } else {
            binding.tvPriceTitle.text = getString(R.string.current_price)
            binding.tickerPrice.setText(
                PriceFormatter.formatQarAmount(bidDetailResponse?.bidDetail?.lotHighestBid!!)
            )
        }

        // When the user's highest bid is at or above the lot's highest bid, the single-amount text
        // and bidMYBidAmountColor are used. Otherwise both amounts are shown with
        // bidCongratulationColor. Example: 500 against 500 takes the first branch, and 400 against
        // 500 the second. The resolved color tints both the text and the icon.
        val typedValue = TypedValue()
        val currentTheme = theme
        val myHighestBid = bidDetailResponse?.bidDetail?.myHighestBid!!
        if (myHighestBid >= bidDetailResponse?.bidDetail?.lotHighestBid!!) {
            binding.tvYourBid.text = getString(
                R.string.your_bid_is_x_qar,
                PriceFormatter.formatQarAmount(bidDetailResponse?.bidDetail?.myHighestBid!!)
            )
            currentTheme.resolveAttribute(com.beldetro.pro.uikit.R.attr.bidMYBidAmountColor, typedValue, true)
        } else {
            currentTheme.resolveAttribute(com.beldetro.pro.uikit.R.attr.bidCongratulationColor, typedValue, true)
            binding.tvYourBid.text = getString(
                R.string.your_bid_is_x_qar1,
                PriceFormatter.formatQarAmount(bidDetailResponse?.bidDetail?.myHighestBid!!),
                PriceFormatter.formatQarAmount(bidDetailResponse?.bidDetail?.lotHighestBid!!)
            )
        }
        val color = typedValue.data
        binding.tvYourBid.setTextColor(color)
        ImageViewCompat.setImageTintList(binding.ivYourBid, ColorStateList.valueOf(color))

        when (bidDetailResponse?.bidDetail?.lotStatus) {
            // Bidding open
            2 -> {
                binding.statusLayout.visibility = View.VISIBLE
                // While bidding is open, the your-bid row depends on myHighestBid being positive,
                // which overrides the 0.0 check above.
                if (bidDetailResponse?.bidDetail?.myHighestBid!! > 0.0) {
                    binding.yourBidLayout.visibility = View.VISIBLE
                } else {
                    binding.yourBidLayout.visibility = View.GONE
                }
                val bidsCount = bidDetailResponse?.bidDetail?.bidsCount!!
                val price =
                    if (bidsCount == 0) bidDetailResponse?.bidDetail?.lotStartPrice
                    else bidDetailResponse?.bidDetail?.lotHighestBid
                binding.tickerPrice.setText(PriceFormatter.formatQarAmount(price!!))
                binding.timeRemainingLayout.visibility = View.VISIBLE
                binding.priceLayout.visibility = View.VISIBLE
                binding.resultInfoLayout.visibility = View.GONE
                binding.ivLotResultIcon.visibility = View.GONE
                setBidButtonsVisibility(View.VISIBLE)
                binding.layoutAddRemoveWatchlistBtn.visibility = View.VISIBLE
                applicationContext
                // An open lot whose expiry has passed hides the bid and watchlist buttons and
                // shows the time text without the prefix.
                if (PriceFormatter.isExpired(bidDetailResponse?.bidDetail?.biddingExpiredTime)) {
                    setBidButtonsVisibility(View.GONE)
                    binding.layoutAddRemoveWatchlistBtn.visibility = View.GONE
                    binding.tvTimeRemaining.text = getTimeRemaining(
                        bidDetailResponse?.bidDetail?.biddingStartTime,
                        bidDetailResponse?.bidDetail?.biddingExpiredTime,
                        false
                    )
                } else {
                    // When sellerNumber matches the user's number, the bid buttons are hidden
                    // before checkBidAndPlace, which can still show the agent layout. Both
                    // branches post a new CountdownRunnable one second out on every call of
                    // updateBidViews, refreshHighestBid's calls included.
                    if (bidDetailResponse?.bidDetail?.sellerNumber.equals(UserHelper.getUserNumber(), false)) {
                        setBidButtonsVisibility(View.GONE)
                        checkBidAndPlace()
                        val handler = Handler()
                        handler.postDelayed(CountdownRunnable(this, handler), 1000L)
                    } else {
                        checkBidAndPlace()
                        val handler = Handler()
                        handler.postDelayed(CountdownRunnable(this, handler), 1000L)
                    }
                }
            }
            // Lot sold
            3 -> {
                binding.statusLayout.visibility = View.VISIBLE
                binding.tvPriceTitle.text = getString(R.string.final_price)
                val price =
                    if (bidDetailResponse?.bidDetail?.bidsCount == 0) bidDetailResponse?.bidDetail?.lotStartPrice
                    else bidDetailResponse?.bidDetail?.lotHighestBid
                binding.tickerPrice.setText(PriceFormatter.formatQarAmount(price!!))
                binding.timeRemainingLayout.visibility = View.GONE
                binding.priceLayout.visibility = View.VISIBLE
                // The winner is found by matching winnerPhoneNumber with the stored phone number.
                // The winner sees the crown result row in bidMYBidAmountColor. Others see the bids
                // icon, plus their own row if they bid.
                if (bidDetailResponse?.bidDetail?.winnerPhoneNumber.equals(SharedData.getUserPhoneNumber(), false)) {
                    binding.resultInfoLayout.visibility = View.VISIBLE
                    binding.yourBidLayout.visibility = View.GONE
                    binding.ivLotResultIcon.visibility = View.VISIBLE
                    binding.ivLotResultIcon.setImageDrawable(
                        ContextCompat.getDrawable(this, R.drawable.ic_crown_red_button)
                    )
                    binding.ivResultInfo.setPadding(0, 0, 0, 0)
                    binding.tvResultInfo.text = getString(R.string.congratulation_your_bid_has_won_the_auction)
                    val winColor = TypedValue()
                    theme.resolveAttribute(com.beldetro.pro.uikit.R.attr.bidMYBidAmountColor, winColor, true)
                    binding.tvResultInfo.setTextColor(winColor.data)
                    binding.ivResultInfo.setImageDrawable(
                        ContextCompat.getDrawable(this, R.drawable.ic_crown_red_button)
                    )
                    binding.ivResultInfo.setColorFilter(winColor.data)
                } else {
                    binding.resultInfoLayout.visibility = View.GONE
                    if (bidDetailResponse?.bidDetail?.myHighestBid!! > 0.0) {
                        binding.yourBidLayout.visibility = View.VISIBLE
                    } else {
                        binding.yourBidLayout.visibility = View.GONE
                    }
                    binding.ivLotResultIcon.visibility = View.VISIBLE
                    binding.ivLotResultIcon.setImageDrawable(
                        ContextCompat.getDrawable(this, R.drawable.ic_bids)
                    )
                }
                // A sold lot never offers the bid or watchlist buttons, whoever won.
                setBidButtonsVisibility(View.GONE)
                binding.layoutAddRemoveWatchlistBtn.visibility = View.GONE
            }
            // Bidding ended
            4 -> {
                binding.statusLayout.visibility = View.VISIBLE
                binding.yourBidLayout.visibility = View.GONE
                binding.resultInfoLayout.visibility = View.GONE
                binding.timeRemainingLayout.visibility = View.VISIBLE
                binding.priceLayout.visibility = View.GONE
                binding.tvTimeRemaining.text = getString(R.string.the_bid_is_ended)
                binding.ivLotResultIcon.visibility = View.GONE
                setBidButtonsVisibility(View.GONE)
                binding.layoutAddRemoveWatchlistBtn.visibility = View.GONE
            }
            // Lot cancelled
            5 -> {
                binding.statusLayout.visibility = View.VISIBLE
                binding.yourBidLayout.visibility = View.GONE
                binding.resultInfoLayout.visibility = View.GONE
                binding.timeRemainingLayout.visibility = View.VISIBLE
                binding.priceLayout.visibility = View.GONE
                binding.tvTimeRemaining.text = getString(R.string.this_bid_is_cancelled)
                binding.ivLotResultIcon.visibility = View.GONE
                setBidButtonsVisibility(View.GONE)
                binding.layoutAddRemoveWatchlistBtn.visibility = View.GONE
            }
            // Pending acceptance
            6 -> {
                binding.statusLayout.visibility = View.VISIBLE
                binding.tvPriceTitle.text = getString(R.string.final_price)
                val price =
                    if (bidDetailResponse?.bidDetail?.bidsCount == 0) bidDetailResponse?.bidDetail?.lotStartPrice
                    else bidDetailResponse?.bidDetail?.lotHighestBid
                binding.tickerPrice.setText(PriceFormatter.formatQarAmount(price!!))
                binding.timeRemainingLayout.visibility = View.GONE
                binding.priceLayout.visibility = View.VISIBLE
                binding.tvResultInfo.text = getString(R.string.txt_info_pending_acceptance)
                binding.ivResultInfo.setImageDrawable(
                    ContextCompat.getDrawable(this, R.drawable.ic_clock_watch)
                )
                // The clock icon gets 4 px padding, while the winner branch of status 3 resets it
                // to 0, so each branch sets the padding it needs.
                binding.ivResultInfo.setPadding(4, 4, 4, 4)
                binding.resultInfoLayout.visibility = View.VISIBLE
                binding.ivLotResultIcon.visibility = View.GONE
                setBidButtonsVisibility(View.GONE)
                binding.layoutAddRemoveWatchlistBtn.visibility = View.GONE
            }
        }

        // Copies the ticker text set above, so it must stay after the status block. For statuses 4
        // and 5 it holds the start-or-highest value set before the block.
        binding.bottomSheetLayout.tvBidAmount.text =
            getString(R.string.x_qar, binding.tickerPrice.text.toString())
        applicationContext
        // Refreshed last, from the same expiry time that status 2 checks.
        biddingExpired = PriceFormatter.isExpired(bidDetailResponse?.bidDetail?.biddingExpiredTime)
    }

    /**
     * Animates the ticker to lotHighestBid over 1000 ms, then rebuilds the bid views from the same
     * response. It does nothing before a detail has loaded. The 1000 ms duration stays for later
     * ticker updates.
     */
    fun refreshHighestBid() {
        try {
            val bidDetail = bidDetailResponse?.bidDetail
            if (bidDetail != null) {
                binding.tickerPrice.setAnimationDuration(1000L)
                binding.tickerPrice.setText(PriceFormatter.formatQarAmount(bidDetail.lotHighestBid!!))
                val typedValue = TypedValue()
                theme.resolveAttribute(com.beldetro.pro.uikit.R.attr.bidCongratulationColor, typedValue, true)
                updateBidViews()
            }
        } catch (e: NumberFormatException) {
            // A malformed amount leaves the current values on screen
        }
    }

    /**
     * Clears the cached user on every result. A result for 8989, the share chooser, releases
     * shareInProgress whatever the outcome.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 8989) {
            shareInProgress = false
        }

        currentUser = null
        // 785 comes from the place-bid registration prompt. After OK it updates the agent layout
        // and reloads with 1, which replays the place-bid tap once the lot is fresh. 786 comes
        // from the watchlist prompt and toggles the watchlist.
        if (requestCode == 785 && resultCode == RESULT_OK) {
            checkBidAndPlace()
            loadBidDetails(1)
        } else if (requestCode == 786 && resultCode == RESULT_OK) {
            toggleWatchlist()
        } else if (requestCode == REQUEST_CODE_CONFIRM && resultCode == RESULT_OK) {
            placeBid()
        } else if (requestCode == 788 && resultCode == RESULT_OK) {
            // 788 and 790 run the same two steps: log out, then open the Intercom messenger.
            NotificationIntentUtils.logout()
            Intercom.client().displayMessenger()
        } else if (requestCode == 789 && resultCode == RESULT_OK) {
            submitQuestion()
        } else if (requestCode == REQUEST_CODE_USER_NAME && resultCode == RESULT_OK) {
            // The new name is set on the cached user and sent to the server. The bid flow then
            // resumes at once, without waiting for the update reply.
            val name = data?.getStringExtra("USER_NAME")
            val user = currentUser()
            user.userName = name

            UserApi.updateUser(this, user, user.userPhoto, UpdateUserHandler(user, this))

            confirmAndPlaceBid()
        } else if (requestCode == 790 && resultCode == RESULT_OK) {
            NotificationIntentUtils.logout()
            Intercom.client().displayMessenger()
        }
    }

    /**
     * An expanded bid sheet only collapses. Otherwise a plain link id or a push opens the home
     * tab. Any other entry returns RESULT_OK with the loaded lot and, when the caller gave one,
     * its lotPosition. Without a loaded lot no result is set. In every case except the collapse,
     * the activity finishes.
     */
    override fun onBackPressed() {
        if (bottomSheetBehavior != null && bottomSheetBehavior!!.state == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
            return
        }
        if (lotIdPlain || fromPush) {
            startActivity(
                Intent(
                    this,
                    QatarAuctionHomeTabActivityNew::class.java
                )
            )
        } else if (bidDetailResponse != null && bidDetailResponse!!.bidDetail != null) {
            val intent = Intent()
            intent.putExtra("lot_details", bidDetailResponse?.bidDetail!!)
            if (getIntent().hasExtra("lotPosition")) {
                intent.putExtra("lotPosition", getIntent().getIntExtra("lotPosition", -1))
            }
            setResult(RESULT_OK, intent)
        }
        finish()
    }

    /**
     * Routes clicks by view id. tvNumberOfBids is matched by identity instead, and ids not listed
     * are ignored.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.backBtn) {
            onBackPressed()
            return
        } else if (v.id == R.id.shareBid) {
            // shareInProgress blocks repeat taps. It is released by the chooser result (8989), by
            // shareLot when the network is down, or here when the device is offline.
            if (shareInProgress) {
                return
            }
            shareInProgress = true
            if (NotificationIntentUtils.isOnline()) {
                shareLot()
            } else {
                shareInProgress = false
                Toast.makeText(
                    this,
                    R.string.internet_connection_error_text,
                    Toast.LENGTH_LONG
                ).show()
            }
            return
        } else if (v.id == R.id.similarLotsSeeAll) {
            // The category id is sent as text, so a null id becomes "null".
            val intent = Intent(this, BidCategoriesListActivity::class.java)
            intent.putExtra(
                "category_id",
                bidDetailResponse?.bidDetail?.lotCategoryId.toString()
            )
            intent.putExtra("category_name", bidDetailResponse?.bidDetail?.lotCategoryName)
            startActivity(intent)
            return
        } else if (v == binding.tvNumberOfBids) {
            // Requires biddersCount to be non-null. With at least one bidder it logs the event and
            // opens the bid history with the lot id and details. Otherwise it shows a toast.
            if (bidDetailResponse?.bidDetail?.biddersCount!! > 0) {
                BidTracking.logBidEvent(
                    this@BidDetailsActivitySocket, currentUser().userId.toString(),
                    currentUser().userName,
                    bidDetailResponse?.bidDetail?.lotId
                        .toString(),
                    lotCategoryName,
                    lotCategoryId, 36
                )

                val intent = Intent(this, BidHistoryActivity::class.java)
                intent.putExtra("lot_id", bidDetailResponse?.bidDetail?.lotId)
                intent.putExtra("lot_details", bidDetailResponse?.bidDetail!!)
                startActivity(intent)
            } else {
                Toast.makeText(
                    this,
                    R.string.lot_doesnt_have_any_bids_yet,
                    Toast.LENGTH_SHORT
                ).show()
            }
            return
        } else if (v.id == R.id.linIAgreeTermsOfUse) {
            // Each tap flips the flag. placeBid later forces it to true whenever it opens the
            // sheet.
            termsAccepted = !termsAccepted
            updateLiveAuctionLayout()
        } else if (v.id == R.id.tvMinusBidValue) {
            // Steps the entered amount down one increment, but never below the lowest allowed bid.
            // That floor is one increment above the start price when bidsCount is 0 (NO_VALUE),
            // and one increment above the highest bid otherwise. Example: highest 250, increment
            // 10, entered 275 gives 265. Entered 265 would give 255, below 260, so the error
            // dialog shows instead.
            val bid = getEnteredBid()
            val newBid = bid - bidDetailResponse?.bidDetail!!.minIncrementAmount!!
            val lowerAllowed: Double =
                if (bidDetailResponse?.bidDetail?.bidsCount == NO_VALUE) {
                    bidDetailResponse?.bidDetail?.lotStartPrice!! +
                            bidDetailResponse?.bidDetail!!.minIncrementAmount!!
                } else {
                    bidDetailResponse?.bidDetail?.lotHighestBid!! +
                            bidDetailResponse?.bidDetail?.minIncrementAmount!!
                }
            if (newBid >= lowerAllowed) {
                binding.bottomSheetLayout.etBidValue.setText(
                    PriceFormatter.formatAmount(newBid)
                )
            } else {
                val message = getString(R.string.your_bid_should_not_be_less_than_x_qar, PriceFormatter.formatQarAmount(lowerAllowed))
                showMessageDialog(message, true)
            }
            return
        } else if (v.id == R.id.tvPlusBidValue) {
            // The plus button has no upper bound. It adds one increment to whatever is entered,
            // with an empty field counting as 0, so empty plus an increment of 10 gives 10.
            val bid = getEnteredBid()
            val newBid = bid + bidDetailResponse?.bidDetail?.minIncrementAmount!!
            binding.bottomSheetLayout.etBidValue.setText(
                PriceFormatter.formatAmount(newBid)
            )
            return
        } else if (v.id == R.id.tvTermsOfUse) {
            // The underlined terms link opens the terms screen without extras. layoutTerms passes
            // this lot's lotTerms as TERMS, which is "null" when missing.
            val bidTermsOfUseActivity =
                Intent(this, BidTermsOfUseActivity::class.java)
            startActivity(bidTermsOfUseActivity)
            return
        } else if (v.id == R.id.layoutTerms) {
            val intent =
                Intent(this, BidTermsOfUseActivity::class.java)
            intent.putExtra(
                "TERMS",
                bidDetailResponse?.bidDetail?.lotTerms.toString()
            )
            startActivity(intent)
            return
        } else if (v.id == R.id.increaseCreditBtn) {
            // Collapses the sheet before opening the wallet. The required amount comes from the
            // hold amount of adBidResponse when one is stored.
            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
            val intent = Intent(
                this, WalletActivity::class.java
            )
            if (adBidResponse != null) {
                intent.putExtra(
                    "required_amount",
                    PriceFormatter.formatAmount(adBidResponse!!.data!!.getHold_amount()).toString()
                )
            }
            startActivity(intent)
            return
        } else if (v.id == R.id.placeOrRaiseYourBidBtnDialog) {
            // The checks run in order: the minimum bid (same rule as the minus button), terms
            // accepted, field not empty, then isBtnClickedEnable. An empty field reads as 0.0, so
            // it fails the minimum check first whenever that minimum is positive.
            val enteredBid = getEnteredBid()
            val minRequiredBid: Double =
                if (bidDetailResponse?.bidDetail?.bidsCount == NO_VALUE) {
                    (bidDetailResponse?.bidDetail?.lotStartPrice!! +
                            bidDetailResponse?.bidDetail?.minIncrementAmount!!)
                } else {
                    bidDetailResponse?.bidDetail?.lotHighestBid!! +
                            bidDetailResponse?.bidDetail?.minIncrementAmount!!
                }
            if (enteredBid < minRequiredBid) {
                val message = getString(R.string.your_bid_should_not_be_less_than_x_qar, PriceFormatter.formatQarAmount(minRequiredBid))
                this.showMessageDialog(message, true)
                return
            }
            if (!termsAccepted) {
                Toast.makeText(
                    this,
                    R.string.please_accept_terms_of_use,
                    Toast.LENGTH_SHORT
                ).show()
                return
            }
            if (binding.bottomSheetLayout.etBidValue.text.toString().isEmpty()) {
                Toast.makeText(
                    this,
                    getString(R.string.please_enter_bid_amount),
                    Toast.LENGTH_SHORT
                ).show()
                return
            }
            // Only one add-bid request starts until isBtnClickedEnable is true again, and onResume
            // sets it back. AddBidHandler receives the lot id and the amount that was sent.
            if (termsAccepted && isBtnClickedEnable) {
                isBtnClickedEnable = false

                binding.bottomSheetLayout.placeBidProgress.visibility = View.VISIBLE

                val pid = bidDetailResponse?.bidDetail?.lotId.toString()
                val bidAmount = getEnteredBid()

                // A JSONException from put is printed, and the request still goes out with the
                // fields set so far.
                val jsonParam = JSONObject()
                try {
                    jsonParam.put("productId", pid)
                    jsonParam.put("bidAmount", bidAmount)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }



                HttpUtils.post(this, "/bidding/add-bid", jsonParam, AddBidHandler(this, pid, bidAmount))
                return
            }
            return
        } else if (v.id == R.id.ivCloseBottomsheet) {
            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
            return
        } else if (v.id == R.id.endBid) {
            val builder = AlertDialog.Builder(this)
            builder.setTitle(getString(R.string.txt_alert_client))
            builder.setMessage(getString(R.string.txt_end_lot_confirmation))
            builder.setPositiveButton(
                getString(R.string.yes), com.facebook.login.f(
                    this,
                    2
                )
            )
            builder.setNegativeButton(getString(R.string.cancel), DismissClickListener(1))
            builder.show()
            return
        } else if (v.id == R.id.placeOrRaiseBidBtn) {
            // Unregistered users go to registration with 785 and return through onActivityResult.
            // Registered users may bid when the country check is off or when isExportAllow is
            // anything but 0, null included. Only a false result from checkNameOrPrompt continues
            // to confirmAndPlaceBid here, and the REQUEST_CODE_USER_NAME result also resumes it.
            if (!UserHelper.isRegistered()) {
                openRegisterScreen(785)
            } else if (!NotificationIntentUtils.isCountryCheckEnabled() || bidDetailResponse?.bidDetail?.isExportAllow != 0) {
                if (!NotificationIntentUtils.checkNameOrPrompt(
                        this,
                        currentUser().userName,
                        REQUEST_CODE_USER_NAME,
                        getString(R.string.send_name_text_for_bid)
                    )
                ) {
                    confirmAndPlaceBid()
                }
            } else {
                Toast.makeText(
                    App.appContext,
                    R.string.txt_bidding_is_not_support_country_code,
                    Toast.LENGTH_LONG
                ).show()
            }
            return
        } else if (v.id == R.id.layoutAddRemoveWatchlistBtn) {
            // Watchlist changes also need registration. Request 786 resumes the toggle afterwards.
            if (!UserHelper.isRegistered()) {
                openRegisterScreen(786)
            } else {
                toggleWatchlist()
            }
            return
        } else {
            return
        }
    }

    /**
     * Uses lotInWatchlist == 1 to choose between removal through BidApi and addition through a GET
     * request, both passing the lot id to their handlers. It does not change the flag or the label
     * itself.
     */
    fun toggleWatchlist() {
        val added = bidDetailResponse?.bidDetail?.lotInWatchlist == 1

        if (added) {
            val pid = bidDetailResponse?.bidDetail?.lotId.toString()

            BidApi.removeFromWatchlist(this@BidDetailsActivitySocket, pid, RemoveWatchlistHandler(this, pid))
        } else {
            val pid = bidDetailResponse?.bidDetail?.lotId.toString()

            HttpUtils.get(
                this@BidDetailsActivitySocket,
                "/bidding/add-lot-watchList/" + pid,
                ArrayList(),
                AddWatchlistHandler(this, pid)
            )
        }
    }

    /**
     * For an agent at a live auction it posts the typed bidder name and amount directly, and does
     * nothing when either field is empty. For everyone else it sends nothing. It marks the terms
     * as accepted, re-enables and shows the sheet button that showHoldAmount may have hidden,
     * hides the hold notice and expands the sheet, and the dialog button then sends the amount.
     */
    fun placeBid() {
        if (isAgentLiveAuction()) {
            val name = binding.etAgentBidderName.text.toString()
            val pid = bidDetailResponse?.bidDetail?.lotId.toString()
            if (name.isNotEmpty()) {
                val bidAmount = binding.etAgentBidAmount.text.toString()
                if (bidAmount.isNotEmpty()) {
                    binding.progressBar.visibility = View.VISIBLE
                    BidApi.placeBid(
                        this@BidDetailsActivitySocket, pid,
                        name, bidAmount.toDouble(), AgentBidHandler(
                            this@BidDetailsActivitySocket,
                            bidAmount.toDouble()
                        )
                    )
                }
            }
        } else {
            termsAccepted = true
            updateLiveAuctionLayout()
            binding.bottomSheetLayout
                .placeOrRaiseYourBidBtnDialog.isEnabled = true
            binding.bottomSheetLayout.placeOrRaiseYourBidBtnDialog.visibility = View.VISIBLE
            binding.bottomSheetLayout.layoutHoldAmount.visibility = View.GONE
            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED

            BidTracking.logScreen(
                this@BidDetailsActivitySocket,
                "BiddingLotAddBidDialog"
            )
        }
    }

    /**
     * An empty field reads as 0.0, and any non-empty text is parsed as a Double.
     */
    fun getEnteredBid(): Double {
        return if (binding.bottomSheetLayout.etBidValue.text.toString().isEmpty()) 0.0
        else binding.bottomSheetLayout.etBidValue.text.toString().toDouble()
    }

    /**
     * Hides the three similar-lots views and shows the one passed in. Any other view leaves all
     * three hidden.
     */
    fun displaySimilarBidsView(view: View) {
        binding.rvSimilarLots.visibility = View.GONE
        binding.rvSimilarLots.visibility = View.GONE
        binding.noSimilarLotsView.visibility = View.GONE
        binding.similarLotsProgress.visibility = View.GONE

        if (view === binding.rvSimilarLots) {
            binding.rvSimilarLots.visibility = View.VISIBLE
        } else if (view === binding.noSimilarLotsView) {
            binding.noSimilarLotsView.visibility = View.VISIBLE
        } else if (view === binding.similarLotsProgress) {
            binding.similarLotsProgress.visibility = View.VISIBLE
        }
    }

    /**
     * Same pattern for the error, content and progress views: at most one is visible, and none is
     * when the argument is another view, such as the shimmer.
     */
    fun displayView(view: View) {
        binding.tvError.visibility = View.GONE
        binding.contentLayout.visibility = View.GONE
        binding.progressBar.visibility = View.GONE

        if (view === binding.contentLayout) {
            binding.contentLayout.visibility = View.VISIBLE
        } else if (view === binding.tvError) {
            binding.tvError.visibility = View.VISIBLE
        } else if (view === binding.progressBar) {
            binding.progressBar.visibility = View.VISIBLE
        }
    }

    /**
     * Receives calls from the stream page's scripts. WebView invokes JavascriptInterface methods
     * on a background thread, so each method hops to the UI thread with runOnUiThread and skips
     * the work once the activity is finishing.
     */
    inner class VideoBridge(activity: BidDetailsActivitySocket) {
        @JavascriptInterface
        fun videoPaused() {
            Log.d("videoPaused", "videoPaused")
            if (!isFinishing) {
                runOnUiThread(LiveStreamTask(this@BidDetailsActivitySocket, 2))
            }
        }

        @JavascriptInterface
        fun videoPlayStart() {
            Log.d("videoPlayStart", "videoPlayStart")
            if (!isFinishing) {
                runOnUiThread(LiveStreamTask(this@BidDetailsActivitySocket, 3))
            }
        }
    }

    /**
     * Request 50003 retries shareLot when every permission was granted and otherwise shows a
     * toast. Other codes only reach super.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 50003) {
            if (NotificationIntentUtils.isAllGranted(grantResults)) {
                shareLot()
            } else {
                Toast.makeText(
                    this,
                    getString(R.string.storage_permission_not_granted),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Re-enables the sheet button guard each time the activity returns to the foreground and logs
     * the screen view.
     */
    override fun onResume() {
        super.onResume()
        isBtnClickedEnable = true
        BidTracking.logScreen(
            this@BidDetailsActivitySocket,
            "BiddingLotDetailPage"
        )
    }

    override fun onPause() {
        super.onPause()

    }

    /**
     * Releases the connection side. Each value in the client's map is cast and has b() called. An
     * EchoException from one entry is printed and the loop goes on to the next. The map is cleared
     * before the final call on connector.c, and the receiver is unregistered last.
     */
    override fun onDestroy() {
        super.onDestroy()


        if (socketFactory != null) {
            val client = socketFactory!!.b_4 as nf.a_2
            val ms = client.d
            for (key in ms.keys) {
                try {
                    (ms[key] as mf.c).b()
                } catch (e: EchoException) {
                    e.printStackTrace()
                }
            }
            ms.clear()

            qd.a_2.a(id.u_2(client.c!!))
        }

        // Unregister from Local Broadcast Manager
        LocalBroadcastManager.getInstance(this).unregisterReceiver(notificationReciever)
    }

    // Rejects edits while the current text does not match the amount pattern
    class DecimalInputFilter : InputFilter {
        private val LIMIT = 7
        private val DECIMAL_LIMIT = 1
        /**
         * The pattern allows up to LIMIT (7) digits with an optional dot and up to DECIMAL_LIMIT
         * (1) decimal digit, or the empty string, or a lone dot. Example: "1234567.5" and "."
         * match. "12.34" and "12345678" do not, because the possessive digit count cannot give
         * back characters.
         */
        val pattern: Pattern = Pattern.compile("[0-9]{0,$LIMIT}+((\\.[0-9]{0,$DECIMAL_LIMIT})?)||(\\.)?")

        override fun filter(
            source: CharSequence,
            start: Int,
            end: Int,
            dest: Spanned,
            dstart: Int,
            dend: Int
        ): CharSequence? {
            // Only dest, the text as it was before this edit, is tested. Returning "" drops the
            // incoming characters, and null keeps them unchanged.
            val matcher: Matcher = pattern.matcher(dest)
            if (!matcher.matches()) return ""
            return null
        }
    }

    companion object {
        /**
         * Zero. It serves as the initial ticker animation duration, as the bids-count value
         * meaning no bids in onClick, and as a DetailsClickListener argument.
         */
        @JvmField
        val NO_VALUE = 0

        /**
         * Switches the sheet to hold mode: the place button is disabled and hidden, and the hold
         * layout is shown. The amount and message are filled only when status is non-null, and
         * otherwise the previous texts remain. placeBid reverses this the next time it opens the
         * sheet.
         */
        @JvmStatic
        fun showHoldAmount(activity: BidDetailsActivitySocket, message: String?, status: AdBidStatus?) {
            activity.binding.bottomSheetLayout.placeOrRaiseYourBidBtnDialog.isEnabled = false
            activity.binding.bottomSheetLayout.layoutHoldAmount.visibility = View.VISIBLE
            activity.binding.bottomSheetLayout.placeOrRaiseYourBidBtnDialog.visibility = View.GONE
            if (status != null) {
                activity.binding.bottomSheetLayout.tvHoldAmount.text = activity.getString(
                    R.string.x_qar,
                    PriceFormatter.formatQarAmount(status.getHold_amount())
                )
                activity.binding.bottomSheetLayout.tvHoldAmountMessage.text = message
            }
        }

        /**
         * Shows a success dialog with the bid amount. With setCancelable(false), the back key and
         * outside taps do not close it, and the back button's ClickHandler receives the dialog.
         * The window attributes are copied after show() and only width and height change, with a
         * transparent background.
         */
        @JvmStatic
        fun showBidSuccessDialog(activity: BidDetailsActivitySocket, bidAmount: Double) {
            val view = LayoutInflater.from(activity).inflate(R.layout.bidding_succes_bid_dialog, null)
            val tvYourCurrentBid = view.findViewById<View>(R.id.tvYourCurrentBid) as CustomTextView
            val backToBidBtn = view.findViewById<View>(R.id.backToBidBtn) as CustomTextView
            tvYourCurrentBid.text = activity.getString(
                R.string.your_current_bid_is_x_qar,
                PriceFormatter.formatQarAmount(bidAmount)
            )
            val builder = AlertDialog.Builder(activity)
            builder.setView(view)
            val dialog = builder.create()
            backToBidBtn.setOnClickListener(ClickHandler(8, dialog, activity))
            dialog.setCancelable(false)
            dialog.show()

            // Dialog takes 85% of the screen width
            val displayMetrics = DisplayMetrics()
            activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
            val screenWidth = displayMetrics.widthPixels
            val layoutParams = WindowManager.LayoutParams()
            layoutParams.copyFrom(dialog.window?.attributes)
            // Example: a 1080 px screen gives 918 px. toInt truncates, so 1081 px also gives 918.
            layoutParams.width = (screenWidth * 0.85f).toInt()
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            dialog.window?.attributes = layoutParams
            dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        }
    }
}
