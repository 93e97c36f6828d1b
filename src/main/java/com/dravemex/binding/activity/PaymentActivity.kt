/*
 * Shows the payment methods a user can pay with and carries the chosen method through to the
 * server. onCreate reads the amount and the current balance from the launching intent and rounds
 * the amount up. It then builds paymentMethods from app settings and Google Pay readiness, and
 * requests either saved cards or bank accounts. Google Pay runs from launchGooglePay to
 * onActivityResult and then authorizeCybersource; a cancel or error goes to sendLannotixStatus
 * instead. Other activity results go to callbackManager. amount, transactionId, deviceId and
 * deviceIdOk are shared by all these steps, so onCreate must run before any of them.
 */
package com.dravemex.binding.activity

import app.adapter.CardListAdapter
import app.analytics2.AnalyticsLogger
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import bindings.LayoutBinding
import app.callback.ResponseCallback
import com.beldetro.pro.uikit.AppConstants
import com.beldetro.pro.uikit.LocaleHelper
import com.beldetro.pro.uikit.SharedPreferencesHelper
import com.beldetro.pro.uikit.UserHelper
import com.google.android.gms.wallet.AutoResolveHelper
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.PaymentDataRequest
import com.google.android.gms.wallet.PaymentsClient
import com.google.android.gms.wallet.Wallet
import com.google.gson.reflect.TypeToken
import com.dravemex.binding.model.payment.CardModel
import com.dravemex.custom.CustomTextView
import com.dravemex.models.SharedData
import com.dravemex.dravemex.R
import com.dravemex.dravemex.activities.BaseActivity
import com.dravemex.dravemex.activities.PaymentOrSplashResponseHandler
import com.dravemex.dravemex.dialogs.ConfirmationDialog
import com.dravemex.dravemex.fragments.MultiRoleHandler
import com.dravemex.utils.ApiClient
import com.dravemex.utils.AppUtility
import com.dravemex.utils.ServerRequests
import com.lannotix.fortpaymentsdk.FortSdk
import com.lannotix.fortpaymentsdk.callbacks.FortCallBackManager
import app.media.AppConfig
import com.eltavik.ecomm.other.googlepay.PaymentsUtil
import listeners.DialogActionListener
import format.PriceFormatter
import com.dravemex.binding.payment.PaymentActivity.Companion.parseDouble
import app.jalrinia.TextFormatter
import app.coroutines.ToolbarBinding
import app.bid.PaymentClickListener
import app.bid.PaymentResponseCallback
import app.bid.PaymentResultCallback
import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.Optional
import kotlin.math.ceil
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Handles clicks itself only for the toolbar back button; every other control gets a separate
 * listener object that holds this activity.
 */
class PaymentActivity : BaseActivity(), View.OnClickListener {

    /**
     * Built by hand in onCreate before setContentView, so any method that reads binding must run
     * after onCreate.
     */
    lateinit var binding: LayoutBinding
    /**
     * Decimal string that onCreate rounds up, e.g. "12.3" becomes "13.0". The receipt, the Google
     * Pay price, the authorization body and startLannotixPayment all read it.
     */
    @JvmField
    var amount = ""
    /**
     * Balance before this payment; the receipt shows this value plus amount as the new balance.
     */
    var currentCreditAmount = ""
    @JvmField
    var selectedPosition = -1

    /** The chosen method's code (1-6), the value the pay button reads as selectedPosition. */
    var cardType: Int
        get() = selectedPosition
        set(value) { selectedPosition = value }
    /**
     * Created in onCreate. onActivityResult dereferences it with !!, so it must exist before any
     * non-Google Pay result arrives.
     */
    var callbackManager: FortCallBackManager? = null
    /**
     * Null when FortSdk.getDeviceId failed; startLannotixPayment then sends an empty string.
     */
    var deviceId: String? = null
    /**
     * Copied once from checkoutUrl, which depends on AppConfig.isProduction.
     */
    val baseUrl: String = checkoutUrl
    @JvmField
    var transactionId: Long = -1
    @JvmField
    var deviceIdOk = true
    var pendingReference: String? = null
    @JvmField
    var selectedCard: CardModel? = null
    /**
     * Read from the "about_debit_card" extra, default true; it gates both the debit card entry and
     * the code 6 entry.
     */
    var showDebitCardOption = true
    /**
     * Rebuilt in onCreate; each entry stores its method code in card_number and leaves token
     * empty.
     */
    var paymentMethods: ArrayList<CardModel> = ArrayList()

    // Google Pay
    lateinit var paymentsClient: PaymentsClient

    /**
     * Set only on API 24 and above, and only when the ready-to-pay request object could be built.
     */
    var googlePayAvailable = false
    /**
     * onActivityResult uses this code to tell the Google Pay result apart from results of the SDK
     * flow.
     */
    val googlePayRequestCode = 1001
    val centsMultiplier = BigDecimal(100.0)

    /**
     * Turns amount into minor units and opens the Google Pay sheet; the result arrives later in
     * onActivityResult. Needs paymentsClient, which onCreate sets only on API 24 and above.
     */
    fun launchGooglePay(transactionId: String) {
        try {
            // Result of parseDouble times 100; e.g. 13.0 gives 1300.0, and toLong below drops any
            // fraction.
            val priceCents = parseDouble(amount.toDouble()) * centsMultiplier.toDouble()
            val paymentDataRequestJson =
                PaymentsUtil.getPaymentDataRequest(this, priceCents.toLong(), transactionId, null)
            // An empty request means no sheet is shown and nothing else happens.
            if (!paymentDataRequestJson.isPresent) {
                return
            }
            val request = PaymentDataRequest.fromJson(
                paymentDataRequestJson.get().toString()
            )
            if (!AppConfig.loggingDisabled) {
                Log.d("Google_1", paymentDataRequestJson.get().toString())
            }

            // Shows the sheet and returns the outcome to onActivityResult under
            // googlePayRequestCode.
            AutoResolveHelper.resolveTask(
                paymentsClient.loadPaymentData(request),
                this, googlePayRequestCode
            )
        } catch (e: JSONException) {
            // A JSON failure while building the request ends in an uncaught RuntimeException.
            throw RuntimeException("The price cannot be deserialized from the JSON object.")
        }
    }

    /**
     * The raw token from Google Pay; it is Base64-encoded before it is sent on.
     */
    var paymentToken = ""

    /**
     * The analytics event is logged for every status. Only status code "1" builds a dialog; any
     * other code returns after logging.
     */
    fun showReceiptDialog(statusCode: String, status: String) {
        val user = UserHelper.getStoredUser()
        AnalyticsLogger.logBidPayment(this, user.userName, amount, statusCode, status)

        if (statusCode == "1") {
            val dialogView = LayoutInflater.from(this).inflate(R.layout.popup_payment_receipt, null, false)
            // Holds the id now being looked up, so the exception below names the first view that
            // is absent from the inflated layout.
            var missingId = R.id.close_img
            run {
                val closeImg = ViewBindings.findChildViewById<CustomTextView>(dialogView, missingId) ?: return@run
                missingId = 2131428749
                // This view isn't kept, but the dialog still isn't built without it.
                ViewBindings.findChildViewById<LinearLayout>(dialogView, missingId) ?: return@run
                val dialogLayout = dialogView as RelativeLayout
                missingId = R.id.price_tv
                val priceTV = ViewBindings.findChildViewById<CustomTextView>(dialogView, missingId) ?: return@run
                missingId = R.id.by_tv
                val byTV = ViewBindings.findChildViewById<TextView>(dialogView, missingId) ?: return@run
                missingId = R.id.at_tv
                val atTV = ViewBindings.findChildViewById<TextView>(dialogView, missingId) ?: return@run
                missingId = R.id.card_balance_tv
                val cardBalanceTV = ViewBindings.findChildViewById<TextView>(dialogView, missingId) ?: return@run
                missingId = R.id.tid_tv
                val tidTV = ViewBindings.findChildViewById<TextView>(dialogView, missingId) ?: return@run

                val message =
                    AppUtility.translate(this, getString(R.string.you_have_successfully_paid_x_qar))
                // "#.##" with English symbols always uses '.' as the separator and drops trailing
                // zeros, e.g. 13.0 gives "13" and 12.5 gives "12.5".
                val formattedAmount =
                    DecimalFormat("#.##", DecimalFormatSymbols(Locale.ENGLISH)).format(amount.toDouble())
                TextFormatter.setFormattedText(arrayOf<Any>(formattedAmount), 1, message, priceTV)
                val totalBalanceTextFormat =
                    AppUtility.translate(this, getString(R.string.new_balance_is_x_qar))
                // New balance is the old balance plus amount, e.g. "50" and "13.0" give "63".
                val formattedBalance = DecimalFormat("#.##", DecimalFormatSymbols(Locale.ENGLISH))
                    .format(currentCreditAmount.toDouble() + amount.toDouble())
                val formattedPrice = String.format(totalBalanceTextFormat, formattedBalance)
                cardBalanceTV.text = formattedPrice
                // logged in user
                val loggedInUser = UserHelper.getStoredUser()
                tidTV.text = transactionId.toString()
                // Country code and number are joined with no separator.
                byTV.text = loggedInUser.userCountryCode + loggedInUser.userNumber
                // current time
                val calendar = Calendar.getInstance()
                val sqlTime = Date(calendar.timeInMillis)
                // Device clock time when the dialog is built, on a 24-hour clock.
                val dateFormat = SimpleDateFormat("HH:mm:ss", Locale.ENGLISH)
                val formattedTime = dateFormat.format(sqlTime)
                atTV.text = formattedTime
                val alertDialogBuilder = AlertDialog.Builder(this)
                alertDialogBuilder.setView(dialogLayout)
                val alertDialog = alertDialogBuilder.create()
                closeImg.setOnClickListener(DialogActionListener(5, alertDialog, this))
                // Back press can't cancel it, so the close view's listener is the way out.
                alertDialog.setCancelable(false)
                val outMetrics = DisplayMetrics()
                windowManager.defaultDisplay.getMetrics(outMetrics)
                val displayWidth = outMetrics.widthPixels
                val layoutParams = WindowManager.LayoutParams()
                layoutParams.copyFrom(alertDialog.window!!.attributes)
                // 85% of the screen width, e.g. 1080 px gives 918 px; the height follows the
                // content.
                layoutParams.width = (displayWidth.toFloat() * .85f).toInt()
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
                alertDialog.window!!.attributes = layoutParams
                alertDialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
                // Showing a dialog for a finishing activity would fail to attach its window, so
                // that step is skipped.
                if (!isFinishing) {
                    alertDialog.show()
                }
                return
            }
            // Reached only when a lookup above returned early from run.
            throw NullPointerException("Missing required view with ID: " + dialogView.resources.getResourceName(missingId))
        }

    }

    /**
     * Posts the Google Pay token for authorization, priced in QAR; the reply goes to
     * PaymentResponseCallback in mode 1. Offline, only a toast is shown and no request is made.
     */
    fun authorizeCybersource(context: PaymentActivity, token: String, orderId: String, tranctionId: String) {

        val amount = this.amount
        val isUserAlreadyRegistered = UserHelper.getUserNumber()
        val niceSuccessCallback = PaymentResponseCallback(this, 1)

        if (PriceFormatter.isConnected(context)) {
            val _data = JSONObject()
            try {
                _data.put("amount", amount)
                _data.put("currency", "QAR")
                _data.put("token", token)
                _data.put("mobilePhoneModel", SharedData.getDeviceName())
                _data.put("transactionId", tranctionId)
                _data.put("orderId", orderId)
                // forBidding is added only when a stored user number exists; otherwise the key is
                // left out.
                if (!TextUtils.isEmpty(isUserAlreadyRegistered)) {
                    _data.put("forBidding", true)
                }

            } catch (e: JSONException) {
                // A JSON error is only printed, and the request still goes out with the fields put
                // so far.
                e.printStackTrace()
            }

            ApiClient.postWithTokenRefresh(context, "/api/cybersource-authorization", _data, niceSuccessCallback)

        } else {

            AppUtility.showNoInternetToast()
        }

    }

    /**
     * Reports a payment outcome map to the server; the reply is handled by
     * PaymentOrSplashResponseHandler along with requestUrl, the map and showAlert.
     */
    fun sendLannotixStatus(requestUrl: String, println: Map<String, Any?>, showAlert: Boolean) {
        val transaction_id = transactionId
        val niceSuccessCallback = PaymentOrSplashResponseHandler(this, requestUrl, println, showAlert)

        if (PriceFormatter.isConnected(this)) {
            val _data = JSONObject()
            try {
                // True only when token_name is present and is a non-empty string; it adds
                // save_card "1".
                val is_token = println.containsKey("token_name") && !TextUtils.isEmpty(
                    println["token_name"] as String?
                )
                _data.put("transaction_id", transaction_id)
                _data.put("forBidding", "1")
                if (is_token) {
                    _data.put("save_card", "1")
                }
                // Every entry is sent as a string, so a null value becomes "null".
                // response_message is also copied to response_description, and response_status to
                // transaction_response_code, both as the raw value.
                for ((key, value) in println) {
                    _data.put(key, "" + value)
                    if (key.equals("response_message", ignoreCase = true))
                        _data.put("response_description", value)
                    if (key.equals("response_status", ignoreCase = true))
                        _data.put("transaction_response_code", value)

                }
                // payment_method is added only when requestUrl is non-empty, e.g.
                // "googlePayCybersource".
                if (!TextUtils.isEmpty(requestUrl)) {
                    _data.put("payment_method", requestUrl)
                }
            } catch (e: Exception) {
                val message = e.message
                if (!AppConfig.loggingDisabled) Log.d(
                    "ex",
                    message
                )
            }
            ApiClient.postWithTokenRefresh(this, "/api/lannotix-status", _data, niceSuccessCallback)
        } else {
            AppUtility.showNoInternetToast()
        }

    }

    /**
     * Order matters: the binding is built before setContentView, callbackManager before any result
     * can arrive, and paymentsClient only on API 24 and above.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        AppUtility.setActivityTheme(this)
        val view = layoutInflater.inflate(2131624109, null, false)
        // Same lookup-then-throw pattern as the receipt: the first absent view ends run with null
        // and leads to the exception.
        var missingId = 2131427684
        val createdBinding = run {
            val addCardView = ViewBindings.findChildViewById<CustomTextView>(view, missingId) ?: return@run null
            missingId = 2131427701
            val continueView = ViewBindings.findChildViewById<CustomTextView>(view, missingId) ?: return@run null
            val rootLayout = view as ConstraintLayout
            missingId = 2131429314
            val loadingLayout = ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@run null
            missingId = 2131429391
            val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, missingId) ?: return@run null
            missingId = 2131429875
            ViewBindings.findChildViewById<CustomTextView>(view, missingId) ?: return@run null
            missingId = 2131429880
            val toolbarView = ViewBindings.findChildViewById<View>(view, missingId) ?: return@run null
            LayoutBinding(rootLayout, addCardView, continueView, loadingLayout, recyclerView, ToolbarBinding.bind(toolbarView), 3)
        } ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        binding = createdBinding
        setContentView(view)

        val isDark= AppUtility.isNightMode(this)
        AppUtility.applyTopInset(this,if (isDark) R.color.white_t else R.color.primary_color)

        notificationLayout = findViewById(R.id.notification_layout)
        if (intent == null) {
            AppUtility.showDefaultToast()
            finish()
        }
        // Missing extra defaults to "1". ceil gives "1.0" for "1" and "13.0" for "12.3"; a
        // non-numeric value throws.
        amount = intent.getStringExtra("amount") ?: "1"
        amount = ceil(amount.toDouble()).toString()
        // The current_credit_amt extra is required; !! throws when it is absent.
        currentCreditAmount = intent.getStringExtra("current_credit_amt")!!
        showDebitCardOption = intent.getBooleanExtra("about_debit_card", true)
        ((binding.footerView as ToolbarBinding).titleText as CustomTextView).text =
            AppUtility.translate(this, this.getString(R.string.payment_method))
        notificationLayout!!.setVisibility(View.GONE)
        callbackManager = FortCallBackManager.Factory.create()
        // When this fails, the saved-card request below is skipped and titleView stays hidden.
        try {
            deviceId = FortSdk.getDeviceId(this)
        } catch (e: Exception) {
            deviceIdOk = false
            e.printStackTrace()
        }
        // java.util.Optional is available only from API 24, so below that googlePayAvailable stays
        // false and paymentsClient is never set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Google Pay client, then check that an is-ready-to-pay request can be built
            val walletOptions = Wallet.WalletOptions.Builder()
                .setEnvironment(PaymentsUtil.PAYMENTS_ENVIRONMENT).build()
            paymentsClient = Wallet.getPaymentsClient(this, walletOptions)
            val readyToPayRequest: Optional<JSONObject> = try {
                val request = JSONObject().put("apiVersion", 2).put("apiVersionMinor", 0)
                request.put("allowedPaymentMethods", JSONArray().put(PaymentsUtil.baseCardPaymentMethod))
                Optional.of(request)
            } catch (e: JSONException) {
                Optional.empty()
            }
            // Availability comes from whether the request object above was built.
            googlePayAvailable = readyToPayRequest.isPresent
        }

        (binding.titleView as CustomTextView).visibility = if (AppUtility.isLannotixCreditCard() && deviceIdOk) View.VISIBLE else View.GONE
        ((binding.footerView as ToolbarBinding).backButton as ImageView).setOnClickListener(this)
        // Vertical list; setupPaymentList attaches the adapter later.
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        (binding.actionView as RecyclerView).setLayoutManager(layoutManager)
        (binding.imageView as CustomTextView).setOnClickListener(PaymentClickListener(this, 0))
        // Credit card (code "2") is always first. Debit "1", Google Pay "3", cash "5" and code "6"
        // follow, each only when its settings and flags allow.
        paymentMethods = ArrayList()
        var card = CardModel()
        card.card_number = "2"
        card.card_type = AppUtility.translate(this, getString(R.string.credit_card))

        card.token = ""
        paymentMethods.add(card)
        if (showDebitCardOption && SharedPreferencesHelper.getInstance().parseAppSettingModel().bidding_payment_debit_card == 1) {
            card = CardModel()
            card.card_number = "1"
            card.card_type = AppUtility.translate(this, getString(R.string.debit_card))

            card.token = ""
            paymentMethods.add(card)
        }

        if (googlePayAvailable && SharedPreferencesHelper.getInstance().parseAppSettingModel().bidding_payment_google_pay == 1) {
            card = CardModel()
            card.card_number = "3"
            card.card_type = AppUtility.translate(this, getString(R.string.google_pay))

            card.token = ""
            paymentMethods.add(card)
        }

        val appSettings = SharedPreferencesHelper.getInstance().parseAppSettingModel()
        val cash_payment_option = appSettings.cash_payment_option.toString()
        // The setting is compared as text, so a numeric 1 matches "1".
        if (cash_payment_option == "1") {
            card = CardModel()
            card.card_number = "5"
            card.card_type = AppUtility.translate(this, getString(R.string.cash_on_delivery))
            card.token = ""

            paymentMethods.add(card)
        }
        // Also hidden when the intent turned off the debit card option.
        if (showDebitCardOption && SharedPreferencesHelper.getInstance().parseAppSettingModel().bidding_payment_ooredoo == 1) {
            card = CardModel()
            card.card_number = "6"
            card.card_type = AppUtility.translate(this, getString(R.string.ooredoo_cash))

            card.token = ""
            paymentMethods.add(card)
        }
        // The source of the list depends on the payment mode: saved cards when Lannotix credit card
        // is active, bank accounts otherwise. Offline, only a toast is shown and no request is
        // made.
        if (AppUtility.isLannotixCreditCard()) {
            // With no device id no card request is made; onRequestPermissionsResult can make it
            // later.
            if (deviceIdOk) {
                val niceSuccessCallback = PaymentResponseCallback(this, 2)
                if (PriceFormatter.isConnected(this)) {
                    ApiClient.postWithTokenRefresh(this, "/api/get-user-cards", JSONObject(), niceSuccessCallback)
                } else {
                    AppUtility.showNoInternetToast()
                }
            }

        } else {
            // Mode 0 handles the bank account reply and mode 2 the saved-card reply.
            val niceSuccessCallback = PaymentResponseCallback(this, 0)
            if (AppUtility.isNetworkAvailable()) {
                ApiClient.getWithTokenRefresh(this, "/get-bank-accounts", ArrayList<Any>(), niceSuccessCallback)
            } else {
                AppUtility.showNoInternetToast()
            }

        }
        (binding.titleView as CustomTextView).setOnClickListener(PaymentClickListener(this, 1))
    }

    /**
     * Registered as field initializers, so registration happens before the activity starts, as the
     * Activity Result API requires. Each launcher sends its result to PaymentResultCallback with
     * its own index, 0 to 3.
     */
    val firstResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), PaymentResultCallback(this, 0))
    @JvmField
    val secondResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), PaymentResultCallback(this, 1))
    @JvmField
    val thirdResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), PaymentResultCallback(this, 2))
    val fourthResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), PaymentResultCallback(this, 3))

    override fun onClick(v: View) {
        when (v) {
            ((binding.footerView as ToolbarBinding).backButton as ImageView)-> {
                finish()
            }
        }
    }

    /**
     * Saving a card uses the add-card reason with a fixed amount "1"; otherwise it is a wallet
     * top-up for amount. The reply goes to ResponseCallback with code 18.
     */
    fun startLannotixPayment(requestUrl: String, isCCSave: Boolean) {
        val niceSuccessCallback = ResponseCallback(18, this, false, requestUrl)

        ServerRequests.payWithLannotix(
            this@PaymentActivity,
            if (isCCSave) AppConstants.LANNOTIX_REASON_FLAGS.FLAG_ADD_CARD.constantValue else AppConstants.LANNOTIX_REASON_FLAGS.FLAG_WALLET_TOP_UP.constantValue,
            if (isCCSave) "1" else amount,
            deviceId.orEmpty(),
            isCCSave,
            requestUrl,
            "1",
            niceSuccessCallback
        )
    }

    override fun onResume() {
        super.onResume()
        // Set back to true every time the activity resumes, e.g. after a launched payment screen
        // closes.
        isBtnClickedEnable = true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == googlePayRequestCode) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    val paymentData = PaymentData.getFromIntent(data!!)
                    if (paymentData != null) {
                        val paymentDataStr = paymentData.toJson()
                        try {
                            // Token path is paymentMethodData.tokenizationData.token; any missing
                            // key throws JSONException and then the RuntimeException below.
                            val object1 = JSONObject(paymentDataStr).getJSONObject("paymentMethodData")
                            val tokenizationData = object1.getJSONObject("tokenizationData")
                            // The type value is read but not used; this line still throws if the
                            // key is absent.
                            tokenizationData.getString("type")
                            paymentToken = tokenizationData.getString("token")
                            // java.util.Base64 exists only from API 26. Below that,
                            // android.util.Base64 with NO_WRAP gives the same single-line output
                            // as the API 26+ branch.
                            val tokenValue: String = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                Base64.getEncoder().encodeToString(paymentToken.toByteArray(Charsets.UTF_8))
                            } else {
                                android.util.Base64.encodeToString(paymentToken.toByteArray(Charsets.UTF_8), android.util.Base64.NO_WRAP)
                            }
                            (binding.container as LinearLayout).visibility = View.VISIBLE
                            // The order id is "MZB" plus the transaction id, e.g. 42 gives
                            // "MZB42".
                            authorizeCybersource(this, tokenValue, "MZB$transactionId", transactionId.toString())

                        } catch (e: JSONException) {
                            throw RuntimeException("The selected garment cannot be parsed from the list of elements")
                        }
                    }
                }

                AutoResolveHelper.RESULT_ERROR -> {
                    // An error reports an empty map under payment_method googlePayCybersource,
                    // with the alert shown.
                    sendLannotixStatus("googlePayCybersource", HashMap(),true)
                }

                Activity.RESULT_CANCELED -> {
                    // A cancel is reported the same way as an error.
                    sendLannotixStatus("googlePayCybersource", HashMap(),true)
                }
            }
        } else {
            // Any other request code belongs to the Lannotix SDK flow.
            callbackManager!!.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty result array, as from an interrupted request, counts as denied; otherwise every
        // permission must be granted.
        var granted = grantResults.isNotEmpty()
        for (result in grantResults) {
            granted = granted and (result == PackageManager.PERMISSION_GRANTED)
        }
        if (requestCode == 222 && granted) {
            try {
                deviceId = FortSdk.getDeviceId(this)
                // Only a device id that had failed before turns titleView back on and fetches
                // saved cards again.
                if (!deviceIdOk) {
                    deviceIdOk = true
                    (binding.titleView as CustomTextView).visibility = if (AppUtility.isLannotixCreditCard()) View.VISIBLE else View.GONE
                    if (AppUtility.isLannotixCreditCard() && PriceFormatter.isConnected(this)) {
                        ApiClient.postWithTokenRefresh(this, "/api/get-user-cards", JSONObject(), PaymentResponseCallback(this, 2))
                    }
                }
            } catch (e: Exception) {
                deviceIdOk = false
                e.printStackTrace()
            }
        }
    }

    /** The type of the card form's answer map ("responseString"), for Gson. */
    class MapTypeToken : TypeToken<Map<String, Any?>>()

    companion object {
        /**
         * Chosen once when the class loads: the live checkout host in production, the sandbox host
         * otherwise.
         */
        @JvmField
        val checkoutUrl: String = if (AppConfig.isProduction) {
            "https://checkout.lannotix.com"
        } else {
            "https://sbcheckout.lannotix.com"
        }

        @JvmStatic
        fun showConfirmationDialog(activity: PaymentActivity, message: String) {
            val intent = Intent(activity, ConfirmationDialog::class.java)
            intent.putExtra("title_dialog", AppUtility.translate(activity, activity.getString(R.string.notification)))
            intent.putExtra("btn1_text_dialog", "")
            intent.putExtra("btn2_text_dialog", AppUtility.translate(activity, activity.getString(R.string.ok)))
            intent.putExtra("msg_dialog", message)
            activity.startActivity(intent)
        }
    }

    /**
     * Call after paymentMethods is final. Each call makes a new adapter from the current list and
     * deviceIdOk and hides the loading container.
     */
    fun setupPaymentList()
    {
        val adapter = CardListAdapter(this, deviceIdOk, paymentMethods, MultiRoleHandler(this, 28))
        (binding.actionView as RecyclerView).adapter = adapter
        (binding.container as LinearLayout).visibility = View.GONE
    }

    override fun attachBaseContext(base: Context) {
        // Wraps the context with LocaleHelper so every getString here reads resources in the app's
        // chosen locale.
        super.attachBaseContext(LocaleHelper.onAttach(base))
    }
}
