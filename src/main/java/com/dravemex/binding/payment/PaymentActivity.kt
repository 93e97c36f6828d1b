/*
 * Tops up a user's bidding credit. It lists the payment choices, runs the chosen payment, reports
 * the outcome to the server and closes with RESULT_OK. The list holds the user's saved cards, a
 * generic credit-card entry and, when the device supports it, Google Pay. Clicking an entry sets
 * isDebitCard and selectedCardModel. Pay-now calls getLannotixTransactionStep1, which gets a
 * server transaction id. Card payments then go through the Lannotix SDK via
 * makeTransactionRequest, and its callbacks feed getLannotixTransactionStep2. Google Pay opens the
 * payment sheet, and its token goes to masterCardGPayVerify. Both paths end in
 * addCreditAmtAnalytics, which logs the result and opens the closing dialog. transactionIdMzad,
 * isDebitCard and isBtnClickedEnable are shared between these asynchronous callbacks, so their
 * values depend on which requests have already returned.
 */
package com.dravemex.binding.payment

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
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.beldetro.pro.uikit.LocaleHelper
import com.beldetro.pro.uikit.SharedPreferencesHelper
import com.applozic.mobicomkit.uiwidgets.people.UserHelper
import com.dravemex.dravemex.R
import com.lorlerex.utility.Constants
import com.eltavik.ecomm.network.NetworkManager
import com.eltavik.ecomm.other.ECommSharedPreferencesHelper
import com.eltavik.ecomm.other.EcomUtility
import com.eltavik.ecomm.other.analytics.AnalyticsDataHandle
import com.eltavik.ecomm.other.googlepay.PaymentsUtil
import com.google.android.gms.tasks.Task
import com.google.android.gms.wallet.AutoResolveHelper
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.PaymentDataRequest
import com.google.android.gms.wallet.PaymentsClient
import com.loopj.android.http.JsonHttpResponseHandler
import com.dravemex.binding.network.ResponseParser
import com.dravemex.binding.support.BidSupportedClass
import com.dravemex.custom.CustomTextView
import com.dravemex.dravemex.BaseActivity
import com.dravemex.utils.AppUtility
import com.lannotix.fortpaymentsdk.FortSdk
import com.lannotix.fortpaymentsdk.callbacks.FortCallBackManager
import com.lannotix.fortpaymentsdk.callbacks.FortInterfaces
import com.lannotix.fortpaymentsdk.domain.model.FortRequest

import cz.msebera.android.httpclient.Header

import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Calendar
import java.util.Locale
import java.util.Optional

import org.json.JSONException
import org.json.JSONObject

class PaymentActivity : BaseActivity(), View.OnClickListener {
    /**
     * Filled from the SDK's payment_option in handleCardDataToSave and passed as the card type to
     * storeCardWithUser.
     */
    private var cardType: String? = null
    /**
     * Lannotix device id, sent with every step-1 request. It stays null when FortSdk.getDeviceId
     * throws.
     */
    private var devicdeID: String? = null
    /**
     * One manager is shared for the whole screen. It is passed to every registerCallback call and
     * receives every activity result except the Google Pay one, so it must exist before the first
     * payment starts.
     */
    private var fortCallback: FortCallBackManager? = null
    /**
     * True only on API 24 and above when PaymentsUtil reports a ready-to-pay request. It controls,
     * together with the "biddingGooglePay" preference, whether the Google Pay entry is listed.
     */
    private var isGPaySupport = false
    /**
     * Only initialized on API 24 and above. requestGPAYPayment uses it, which is reached through
     * the Google Pay entry that needs isGPaySupport, and that flag is only set in the same version
     * branch.
     */
    private lateinit var paymentsClient: PaymentsClient
    /**
     * Rebuilt on every setCardsList call. The saved-cards response later calls
     * notifyDataSetChanged on it, so it must be assigned before that response arrives.
     */
    var savedCardsAdapter: SavedCardsAdapter? = null


    /**
     * The last clicked list entry. A non-empty token on it becomes the token_name of a PURCHASE
     * request. Null means nothing has been clicked yet.
     */
    private var selectedCardModel: CardModel? = null
    var addedAmount = ""
    /**
     * Credit before this top-up. Only the success dialog reads it, adding addedAmount to show the
     * new total.
     */
    var totalCreditAmount = ""
    /**
     * Selected payment type: -1 means nothing chosen and blocks Pay-now in validationAmount. 3
     * means Google Pay, and any other entry gives 2, or 1 for card_number "1".
     */
    var isDebitCard = -1
    /**
     * Server transaction id from step 1, with -1 before it is known. A value of -1 selects
     * AUTHORIZATION in step 1 and keeps SDK outcomes away from getLannotixTransactionStep2. The id
     * is also reused for order references and shown in the success dialog.
     */
    var transactionIdMzad = -1L
    /**
     * Cleared when the Lannotix device id cannot be read. When false, the add-card button is
     * hidden, no saved cards are fetched, Pay-now for card entries only shows a notice, and the
     * flag is passed on to the adapter.
     */
    private var isCreaditCardEnable = true
    /**
     * Checkout host handed to registerCallback for every SDK request.
     */
    private val PAY_FRONT_ENVIRONMENT = PAYFOR_ENVIRONMENT


    /**
     * 1000 is handed to the Lannotix SDK and its result is forwarded to fortCallback. 1001 is used
     * for the Google Pay sheet and handled in onActivityResult itself.
     */
    private val REQUEST_CODE_PAYMENT_REQUEST = 1000
    private val LOAD_PAYMENT_DATA_REQUEST_CODE = 1001


    /**
     * getSavedCards replaces this with a new list each time, so the fixed entries are never
     * duplicated. Server cards are inserted at index 0 and so appear above the credit-card and
     * Google Pay entries.
     */
    private var savedCardsList: java.util.ArrayList<CardModel> = java.util.ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUtility.setAppThemeColor(this, com.lorlerex.R.attr.bgColorGray)
        setContentView(R.layout.bidding_payment_activity)
        notificationLayout = findViewById(com.lorlerex.R.id.notification_layout)
        if (intent == null) {
            Toast.makeText(this, R.string.gallery_something_went_wrong, Toast.LENGTH_SHORT)
                .show()
            finish()
        }
        addedAmount = intent.getStringExtra(AMOUNT) ?: "0"
        // Callers must put CURRENT_CREDIT_AMOUNT in the intent, because a missing extra makes the
        // !! throw here.
        totalCreditAmount = intent.getStringExtra(CURRENT_CREDIT_AMOUNT)!!
        findViewById<CustomTextView>(R.id.tv_title_text).text = getString(R.string.txt_payment_method)
        notificationLayout.visibility = View.GONE
        fortCallback = FortCallBackManager.Factory.create()
        // If the Lannotix device id cannot be read, card payments are turned off. This must run
        // before init(), which hides the add-card button and builds the list from
        // isCreaditCardEnable and isGPaySupport.
        try {
            devicdeID = FortSdk.getDeviceId(this)
        } catch (e: java.lang.Exception) {
            isCreaditCardEnable = false
            e.printStackTrace()
        }
        // java.util.Optional, which PaymentsUtil returns here and in requestGPAYPayment, exists
        // only from API 24. On older devices Google Pay stays off and paymentsClient stays
        // uninitialized.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            paymentsClient = PaymentsUtil.createPaymentsClient(this)
            isGPaySupport = PaymentsUtil.isReadyToPayRequest.isPresent()

        }
        init()
    }


    /**
     * Request code 222 retries reading the device id after the permission is granted. A new
     * failure clears isCreaditCardEnable. A success does not set the flag back or rebuild the
     * list.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 222) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                try {
                    devicdeID = FortSdk.getDeviceId(this)
                } catch (e: Exception) {
                    isCreaditCardEnable = false
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Wires the back button, the Pay-now button and the add-card button, then builds the payment
     * list. It reads isCreaditCardEnable, so it relies on onCreate having set the flag first.
     */
    private fun init() {

        val btnAddNewCard: CustomTextView = findViewById(R.id.btnAddNewCard)
        btnAddNewCard.visibility = if (isCreaditCardEnable) View.VISIBLE else View.GONE

        findViewById<ImageView>(R.id.back_btn).setOnClickListener(this)
        val layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.VERTICAL,
            false
        )
        val recyclePaymentCard: RecyclerView = findViewById(R.id.recyclePaymentCard)
        recyclePaymentCard.layoutManager = layoutManager
        val tvtotalCredit: CustomTextView =
            findViewById(R.id.btnPayNow)
        tvtotalCredit.setOnClickListener(View.OnClickListener {
            // isBtnClickedEnable is cleared before any request starts, so double taps cannot start
            // two transactions. It is set back when there is no connection, when cards are
            // unavailable, when step 1 fails or the server returns 1, and in onResume.
            if (validationAmount() && isBtnClickedEnable) {
                isBtnClickedEnable = false
                if (AppUtility.isInternetConnected()) {
                    // Dispatches on the selected type. Google Pay (3) asks step 1 for a googlePay
                    // transaction. The credit-card entry and saved cards (2) use lannotix when
                    // card payments are enabled. Type 1 only hides the keyboard.
                    if (isDebitCard == 1) {
                        AppUtility.hideKeyBoard(this, null)
                    } else if (isDebitCard == 3) {
                        getLannotixTransactionStep1("googlePay", false)
                    } else if (isCreaditCardEnable) {
                        getLannotixTransactionStep1("lannotix", false)
                    } else {
                        isBtnClickedEnable = true
                        Toast.makeText(
                            this,
                            R.string.txt_not_availble_coming_soon,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } else {
                    isBtnClickedEnable = true
                    Toast.makeText(
                        this,
                        getString(R.string.internet_connection_error_text),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        })

        // Builds the fixed entries and the adapter at once, then fetches the user's saved cards in
        // the background.
        getSavedCards()

        // Adding a card clears transactionIdMzad to -1 and calls step 1 with is_card true. That
        // makes the server amount "1" and ties the SDK result to card saving when the id is still
        // -1.
        btnAddNewCard.setOnClickListener {
            if (isBtnClickedEnable) {
                if (AppUtility.isInternetConnected()) {
                    isBtnClickedEnable = false
                    transactionIdMzad = -1
                    getLannotixTransactionStep1("lannotix", true)
                } else {
                    Toast.makeText(
                        this,
                        getString(R.string.internet_connection_error_text),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }

        }

    }

    /**
     * Only checks that a payment type was picked. The amount itself is not checked here.
     */
    fun validationAmount(): Boolean {
        if (isDebitCard == -1) {
            Toast.makeText(this, getString(R.string.txt_select_payment_type), Toast.LENGTH_SHORT)
                .show()
            return false
        }
        return true
    }

    /**
     * Appends the fixed choices to savedCardsList and creates a new adapter over that list.
     * card_number holds the type code, not a real card number: "2" for credit card and "3" for
     * Google Pay.
     */
    fun setCardsList() {
        val creditcard = CardModel()
        creditcard.card_number = "2"
        creditcard.card_type = getString(com.eltavik.ecomm.R.string.txt_credit_card)
        // With an empty token, step 1 leaves the saved-card token as "". collectRequestMap then
        // omits token_name, so the SDK runs a PURCHASE without a stored card.
        creditcard.token = ""
        savedCardsList.add(creditcard)
        // The preference defaults to 1, so Google Pay shows whenever the device supports it unless
        // "biddingGooglePay" has been set to another value.
        if (isGPaySupport && SharedPreferencesHelper.getInstance()
                .getInt("biddingGooglePay", 1) == 1
        ) {
            val gPay = CardModel()
            gPay.card_number = "3"
            gPay.card_type = getString(R.string.txt_google_pay)
            gPay.token = ""
            savedCardsList.add(gPay)
        }


        savedCardsAdapter =
            SavedCardsAdapter(
                this,
                isCreaditCardEnable,
                savedCardsList,
                false,
                object : SavedCardItemClickCallBack {
                    // Saved cards from the server carry other card_number values, so they fall
                    // into type 2. They pay through Lannotix with the token taken from
                    // selectedCardModel.
                    override fun clickPosition(cardModel: CardModel?, position: Int) {
                        // card_number doubles as the payment type: 2 = credit card, 3 = Google Pay
                        isDebitCard = when (cardModel?.card_number) {
                            "1" -> {
                                1
                            }
                            "3" -> {
                                3
                            }
                            else -> {
                                2
                            }
                        }
                        selectedCardModel = cardModel
                    }

                    override fun clickPositionRemove(cardModel: CardModel?, position: Int) {
                    }
                })
        findViewById<RecyclerView>(R.id.recyclePaymentCard).adapter =
            savedCardsAdapter

    }


    companion object {
        /**
         * Intent extra keys that a caller of this activity uses to pass the top-up amount and the
         * current credit.
         */
        const val AMOUNT: String = "amount"
        const val CURRENT_CREDIT_AMOUNT: String = "current_credit_amt"
        /**
         * Chooses the live or the sandbox Lannotix checkout host from Constants.Base.isLiveMode().
         */
        val PAYFOR_ENVIRONMENT =
            if (Constants.Base.isLiveMode()) "https://checkout.lannotix.com" else "https://sbcheckout.lannotix.com"


        fun parseDouble(number: Double): Double {
            return DecimalFormat("##########.##").format(number)
                .replace("٠", "0").replace(
                    "١",
                    "1"
                ).replace("٢", "2").replace("٣", "3")
                .replace("٤", "4").replace("٥", "5").replace("٦", "6").replace(
                    "٧",
                    "7"
                ).replace("٨", "8").replace("٩", "9").replace("٫", ".").toDouble()
        }

        /**
         * Formats with English symbols and pattern "0.##", giving no grouping and at most two
         * decimals. 1050.0 gives "1050" and 10.5 gives "10.5". The cast assumes the English number
         * instance is a DecimalFormat.
         */
        fun getPriceInformat(amount: Double): String {
            val number = NumberFormat.getNumberInstance(Locale.ENGLISH)

            var decimalFormatter = number as DecimalFormat
            decimalFormatter.applyPattern("0.##")
            return String.format(Locale.ENGLISH, decimalFormatter.format(amount))
        }
    }


    /**
     * The Google Pay sheet result arrives on LOAD_PAYMENT_DATA_REQUEST_CODE and is handled here
     * without reaching fortCallback. Every other result, including the Lannotix SDK's
     * REQUEST_CODE_PAYMENT_REQUEST, goes to fortCallback.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == LOAD_PAYMENT_DATA_REQUEST_CODE) {
            // value passed in AutoResolveHelper
            when (resultCode) {
                // PaymentData.getFromIntent can return null, and then nothing further happens for
                // this result.
                RESULT_OK -> PaymentData.getFromIntent(data!!)?.let(::handlePaymentSuccess)
                RESULT_CANCELED, AutoResolveHelper.RESULT_ERROR -> {
                    // A cancel or an error of the Google Pay sheet is reported as a cancellation
                    // with an empty map. Step 2 then finds no "status", logs status "0", and the
                    // cancel branch finishes the screen.
                    getLannotixTransactionStep2(HashMap(), true)
                }
            }
            return
        }
        // Passes the Lannotix SDK's result to the manager that makeTransactionRequest registered.
        fortCallback!!.onActivityResult(requestCode, resultCode, data)
    }



    /**
     * Handles the SDK result of the add-card authorization. When status is "02" and token_name is
     * not empty, the card is stored with the server. Any response_message is shown whatever the
     * status.
     */
    private fun handleCardDataToSave(resultMap: Map<String, Any>) {
        if (resultMap["status"] as String? == "02") {
            val token_name = resultMap["token_name"] as String?
            val card_number = resultMap["card_number"] as String?
            cardType = resultMap["payment_option"] as String?
            val expire_date = resultMap["expiry_date"] as String?
            if (!TextUtils.isEmpty(token_name)) {
                storeCardWithUser(card_number, expire_date, cardType, token_name)
            }
        }
        var message: String? = ""
        if (resultMap.containsKey("response_message")) {
            message = resultMap["response_message"] as String?
        }
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * Sends the card details and SDK token to the server. A success of 0 reloads the whole list
     * through getSavedCards so the new card appears. A success of 1 shows the server message. The
     * progress overlay is shown on start and hidden on success or failure.
     */
    fun storeCardWithUser(
        card_number: String?,
        card_expiry_date: String?,
        card_type: String?,
        token: String?
    ) {

        NetworkManager.saveCardWithUser(
            R.string.internet_connection_error_text,
            this,
            card_number,
            card_expiry_date,
            card_type,
            token,
            object : JsonHttpResponseHandler() {
                override fun onStart() {
                    super.onStart()
                    findViewById<LinearLayout>(R.id.progressBarOfView).visibility = View.VISIBLE
                }

                override fun onFailure(
                    statusCode: Int,
                    headers: Array<out Header>,
                    responseString: String,
                    throwable: Throwable
                ) {
                    super.onFailure(statusCode, headers, responseString, throwable)
                    findViewById<LinearLayout>(R.id.progressBarOfView).visibility = View.GONE
                }

                override fun onSuccess(
                    statusCode: Int,
                    headers: Array<out Header>,
                    response: JSONObject
                ) {
                    super.onSuccess(statusCode, headers, response)
                    findViewById<LinearLayout>(R.id.progressBarOfView).visibility = View.GONE
                    val baseResponseModel: ResponsePayment =
                        ResponseParser.parseMainResponse(response)
                    when (baseResponseModel.success) {
                        0 -> {
                            getSavedCards()
                        }
                        1 -> {
                            Toast.makeText(
                                this@PaymentActivity,
                                "" + baseResponseModel.message,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }

                }
            }
        )
    }

    override fun onClick(v: View) {
        // Only the back button is registered with this listener.
        if (v == findViewById<ImageView>(R.id.back_btn)) finish()
    }


    /**
     * Starts a Lannotix SDK transaction on PAY_FRONT_ENVIRONMENT with
     * REQUEST_CODE_PAYMENT_REQUEST. The result comes back through onActivityResult and the given
     * callback manager, and then reaches the OnTnxProcessed listener below. showLoading is passed
     * to the SDK unchanged.
     */
    private fun makeTransactionRequest(
        fortRequest: FortRequest,
        callbackManager: FortCallBackManager?,
        showLoading: Boolean
    ) {

        val fortSdk = FortSdk.getInstance()
        fortSdk.registerCallback(
            this,
            fortRequest,
            PAY_FRONT_ENVIRONMENT,
            REQUEST_CODE_PAYMENT_REQUEST,
            callbackManager,
            showLoading,
            object : FortInterfaces.OnTnxProcessed {
                override fun onCancel(requestParamsMap: Map<String, Any>, responseMap: Map<String, Any>) {
                    Log.d(
                        "onCancel",
                        "" + requestParamsMap
                    )
                    // A cancel is only reported to the server once a transaction id exists.
                    // Cancelling an add-card authorization with id -1 sends nothing.
                    if (transactionIdMzad != -1L) {
                        getLannotixTransactionStep2(responseMap, true)
                    }
                }

                // A transactionIdMzad of -1 marks the add-card authorization. Its result goes to
                // handleCardDataToSave and is not reported through getLannotixTransactionStep2.
                override fun onSuccess(requestParamsMap: Map<String, Any>, fortResponseMap: Map<String, Any>) {
                    run {
                        if (transactionIdMzad != -1L) {
                            getLannotixTransactionStep2(fortResponseMap, false)
                        } else
                            handleCardDataToSave(fortResponseMap)

                    }
                }

                // Only shows the SDK's response_message, whatever the transaction type. No step-2
                // report is sent from this callback.
                override fun onFailure(requestParamsMap: Map<String, Any>, fortResponseMap: Map<String, Any>) {
                    var message: String? = ""
                    if (fortResponseMap.containsKey("response_message")) {
                        message = fortResponseMap["response_message"] as String?
                    }
                    if (!TextUtils.isEmpty(message) && transactionIdMzad != -1L) {
                        Toast.makeText(this@PaymentActivity, message, Toast.LENGTH_SHORT).show()
                    } else if (!TextUtils.isEmpty(message)) {
                        Toast.makeText(this@PaymentActivity, message, Toast.LENGTH_SHORT).show()
                    }

                }

            })

    }

    /**
     * Resets the list and adapter first, so the fixed entries appear even if the fetch fails. The
     * success callback dereferences savedCardsAdapter, which is why setCardsList must run before
     * the request. The server is not asked when card payments are disabled.
     */
    private fun getSavedCards() {
        savedCardsList = ArrayList()
        setCardsList()
        if (isCreaditCardEnable) {
            NetworkManager.getSavedCardsUser(
                R.string.internet_connection_error_text,
                this,
                object : JsonHttpResponseHandler() {
                    override fun onStart() {
                        super.onStart()
                        findViewById<LinearLayout>(R.id.progressBarOfView).visibility = View.VISIBLE
                    }

                    override fun onSuccess(
                        statusCode: Int,
                        headers: Array<out Header>,
                        response: JSONObject
                    ) {
                        super.onSuccess(statusCode, headers, response)
                        findViewById<LinearLayout>(R.id.progressBarOfView).visibility = View.GONE
                        val baseResponseModel: ResponsePayment =
                            ResponseParser.parseMainResponse(response)

                        when (baseResponseModel.success) {
                            0 -> {
                                // This local list shadows the field. The field is reached through
                                // this@PaymentActivity when the server cards are inserted.
                                val savedCardsList = ResponseParser.allSavedCards(response)
                                if (savedCardsList != null) {
                                    if (savedCardsList.size > 0) {
                                        this@PaymentActivity.savedCardsList.addAll(
                                            0,
                                            savedCardsList
                                        )
                                        savedCardsAdapter!!.notifyDataSetChanged()
                                    }
                                }
                            }
                        }
                    }

                    override fun onFailure(
                        statusCode: Int,
                        headers: Array<out Header>,
                        responseString: String,
                        throwable: Throwable
                    ) {
                        super.onFailure(statusCode, headers, responseString, throwable)
                        findViewById<LinearLayout>(R.id.progressBarOfView).visibility = View.GONE
                        println("jsonresponseOrder:$throwable")
                    }
                })
        }
    }


    override fun onResume() {
        super.onResume()
        // Re-enables the buttons whenever the screen returns to the foreground, for example after
        // the SDK screen or the Google Pay sheet closes.
        isBtnClickedEnable = true

    }

    /**
     * For the add-card flow (is_card) the server is asked for an amount of "1" instead of
     * addedAmount. On success 0 the response must hold transaction_id, and sdk_token for Lannotix.
     * A missing key is caught and only printed, which leaves isBtnClickedEnable false until
     * onResume.
     */
    private fun getLannotixTransactionStep1(paymentMethod: String, is_card: Boolean) {
        // The last two arguments before the handler are is_card and the payment method. The fixed
        // "1" is passed on to NetworkManager unchanged.
        NetworkManager.getLannoTixId(
            R.string.internet_connection_error_text,
            this,
            if (is_card) "1" else addedAmount,
            devicdeID,
            is_card,
            paymentMethod,
            "1",
            object : JsonHttpResponseHandler() {
                override fun onStart() {
                    super.onStart()
                    findViewById<LinearLayout>(R.id.progressBarOfView).visibility = View.VISIBLE
                }

                override fun onSuccess(
                    statusCode: Int,
                    headers: Array<out Header>?,
                    response: JSONObject
                ) {
                    super.onSuccess(statusCode, headers, response)
                    findViewById<LinearLayout>(R.id.progressBarOfView).visibility = View.GONE
                    val baseResponseModel: ResponsePayment =
                        ResponseParser.parseMainResponse(response)
                    when (baseResponseModel.success) {
                        0 -> {
                            try {
                                // Stored before branching because the later SDK, Google Pay and
                                // step-2 callbacks all read transactionIdMzad.
                                transactionIdMzad = response.getLong("transaction_id")
                                if (paymentMethod == "googlePay") {
                                    findViewById<LinearLayout>(R.id.progressBarOfView).visibility = View.GONE
                                    requestGPAYPayment(transactionIdMzad.toString())
                                } else {
                                    var sdkToken = response.getString("sdk_token")
                                    var fortRequest = FortRequest()
                                    var udid: String? = ""

                                    // Takes the token of the selected saved card. It stays "" for
                                    // the generic credit-card entry or when nothing is selected.
                                    if (selectedCardModel != null && !TextUtils.isEmpty(selectedCardModel!!.token)) {
                                        udid = selectedCardModel!!.token
                                    }
                                    if (udid != null) {
                                        // An id of -1 from the server authorizes an amount of "1"
                                        // without a stored card. Any other id makes a PURCHASE of
                                        // addedAmount, with the saved-card token when there is
                                        // one.
                                        if (transactionIdMzad == -1L)
                                            fortRequest.setRequestMap(
                                                collectRequestMap(
                                                    this@PaymentActivity,
                                                    transactionIdMzad,
                                                    "1",
                                                    sdkToken,
                                                    "AUTHORIZATION",
                                                    ""
                                                )
                                            )
                                        else
                                            fortRequest.setRequestMap(
                                                collectRequestMap(
                                                    this@PaymentActivity, transactionIdMzad,
                                                    addedAmount,
                                                    sdkToken,
                                                    "PURCHASE",
                                                    udid
                                                )
                                            )
                                        fortRequest.setShowResponsePage(false)
                                        makeTransactionRequest(
                                            fortRequest,
                                            fortCallback,
                                            true
                                        )
                                    }
                                }
                            } catch (e: java.lang.Exception) {
                                e.printStackTrace()
                            }

                        }
                        // The server refused the transaction, so Pay-now is enabled again and the
                        // server message is shown.
                        1 -> {
                            isBtnClickedEnable = true
                            EcomUtility.showToast(
                                this@PaymentActivity,
                                baseResponseModel.message
                            )
                        }
                    }

                }

                override fun onFailure(
                    statusCode: Int,
                    headers: Array<out Header>,
                    responseString: String,
                    throwable: Throwable
                ) {
                    super.onFailure(statusCode, headers, responseString, throwable)
                    findViewById<LinearLayout>(R.id.progressBarOfView).visibility = View.GONE
                    // A network failure in step 1 enables the buttons again, because no SDK or
                    // Google Pay request has started.
                    isBtnClickedEnable = true
                    println("jsonresponseOrder:$throwable")
                }
            })
    }

    /**
     * Google Pay token from the last handled payment sheet. It is sent to masterCardGPayVerify.
     */
    private var gPayToken = ""
    /**
     * Multiplier that turns the top-up amount into the minor units that Google Pay expects.
     */
    val CENTS_IN_A_UNIT = BigDecimal(100.0)

    /**
     * Builds the Google Pay request for addedAmount in minor units and the given transaction id,
     * then opens the sheet. Example: "25.5" becomes 25.5, then 2550.0, then 2550L. The result
     * arrives in onActivityResult under LOAD_PAYMENT_DATA_REQUEST_CODE.
     */
    fun requestGPAYPayment(transactionId: String) {

        try {
            val price = parseDouble(addedAmount.toDouble()) * CENTS_IN_A_UNIT.toDouble()
            val paymentDataRequestJson: Optional<JSONObject> =
                PaymentsUtil.getPaymentDataRequest(this, price.toLong(), transactionId, null)
            // Without a request JSON the sheet is not opened and the method returns quietly.
            if (!paymentDataRequestJson.isPresent()) {
                return
            }
            val request =
                PaymentDataRequest.fromJson(paymentDataRequestJson.get().toString())
            Log.d("Google_1", paymentDataRequestJson.get().toString())
            val task: Task<PaymentData> = paymentsClient.loadPaymentData(request)
            // Since loadPaymentData may show the UI asking the user to select a payment method, we use
            // AutoResolveHelper to wait for the user interacting with it. Once completed,
            // onActivityResult will be called with the result.
            AutoResolveHelper.resolveTask(
                task,
                this,
                LOAD_PAYMENT_DATA_REQUEST_CODE
            )
        } catch (e: JSONException) {
            throw java.lang.RuntimeException("The price cannot be deserialized from the JSON object.")
        }
    }

    /** Handle a resolved activity from the Google Pay payment sheet.  */
    private fun handlePaymentSuccess(paymentData: PaymentData) {
        // The Google Pay response JSON has the payment token under
        // paymentMethodData.tokenizationData.token. A null toJson result ends the method before
        // anything is sent.
        val paymentInformation = paymentData.toJson() ?: return
        try {
            var rawToken: String
            var paymentMethodData = JSONObject(paymentInformation).getJSONObject("paymentMethodData")

            val tokenizationData = paymentMethodData.getJSONObject("tokenizationData")
            // The type value is not kept. Reading it makes a missing field raise JSONException
            // before the token is used.
            tokenizationData.getString("type")
            rawToken = tokenizationData.getString("token")
            gPayToken = rawToken
            findViewById<LinearLayout>(R.id.progressBarOfView).visibility = View.VISIBLE
            // The order id prefixes the server transaction id, so id 5123 gives "MZB5123".
            var orderId = "MZB" + transactionIdMzad
            masterCardGPayVerify(this, gPayToken, orderId, transactionIdMzad.toString())
        } catch (e: JSONException) {
            throw RuntimeException("The selected garment cannot be parsed from the list of elements")
        }
    }

    /**
     * Sends the Google Pay token, the amount in "QAR", the order id, the transaction id and the
     * user number to the server. A "SUCCESS" result, in any letter case, logs status "1" and shows
     * the success dialog. Any other result logs "0", shows a generic error and finishes with
     * RESULT_OK.
     */
    private fun masterCardGPayVerify(
        mActivity: Activity,
        token: String,
        orderId: String,
        transationId: String
    ) {
        NetworkManager.masterCardGPayVerify(
            R.string.internet_connection_error_text,
            mActivity,
            addedAmount,
            "QAR",
            "GOOGLE_PAY",
            token,
            orderId,
            transationId,
            UserHelper.getUserNumber(),
            true,
            object : JsonHttpResponseHandler() {
                override fun onStart() {
                    super.onStart()

                }

                override fun onFailure(
                    statusCode: Int,
                    headers: Array<Header>,
                    errorResponse: String,
                    throwable: Throwable
                ) {
                    super.onFailure(statusCode, headers, errorResponse, throwable)
                    findViewById<LinearLayout>(R.id.progressBarOfView).visibility = View.GONE
                    // On failure the raw response text is shown as the toast message.
                    EcomUtility.showToast(this@PaymentActivity, errorResponse)
                }

                override fun onSuccess(
                    statusCode: Int,
                    headers: Array<Header>,
                    response: JSONObject
                ) {
                    super.onSuccess(statusCode, headers, response)
                    Log.d("google_3", response.toString())
                    if (response.optString("result", "")
                            .equals("SUCCESS", ignoreCase = true)
                    ) {
                        findViewById<LinearLayout>(R.id.progressBarOfView).visibility = View.GONE
                        addCreditAmtAnalytics("1")
                    } else {
                        addCreditAmtAnalytics("0")

                        Toast.makeText(
                            this@PaymentActivity,
                            getString(R.string.txt_something_went_wrong),
                            Toast.LENGTH_SHORT
                        ).show()
                        setResult(Activity.RESULT_OK, Intent())
                        finish()
                    }
                }
            })
    }

    /**
     * Logs the top-up with the stored user id and name, the amount and the status ("1" or "0"). It
     * then always calls addCreditSuccess, whatever the status.
     */
    private fun addCreditAmtAnalytics(paymentStatus: String) {
        AnalyticsDataHandle.logEventForAddCreditBalance(
            this,
            ECommSharedPreferencesHelper.getInstance(this)
                .getString("userId", ""),
            ECommSharedPreferencesHelper.getInstance(this)
                .getString("userName", ""),
            addedAmount,
            paymentStatus
        )
        addCreditSuccess()
    }


    /**
     * Builds the request map for the Lannotix SDK. With a known id, both order_description and
     * merchant_reference become "Bidding-<id>", so 5123 gives "Bidding-5123". With -1 there is no
     * description, and the reference becomes "mzad-auth-" plus the current milliseconds, which
     * differs on each call. The activity is only used to look up the language.
     */
    fun collectRequestMap(
        activity: Activity?,
        transactionIDSyaanh: Long,
        amount: String,
        sdkToken: String,
        command: String, savedCardToken: String
    ): Map<String, Any> {
        // Rounding to two decimals first keeps the minor-unit amount whole: "12.349" becomes
        // 12.35, then 1235.0, and is sent as "1235".
        val totalPrice = parseDouble(amount.toDouble())

        val requestMap: MutableMap<String, Any> = HashMap()
        requestMap["command"] = command
        if (transactionIDSyaanh != -1L)
            requestMap["order_description"] = "Bidding-" + transactionIDSyaanh
        if (transactionIDSyaanh != -1L)
            requestMap["merchant_reference"] = "Bidding-$transactionIDSyaanh"
        else
            requestMap["merchant_reference"] = "mzad-auth-" + Calendar.getInstance().timeInMillis
        // Lannotix takes the amount in minor units, so an amount of "10.5" is sent as "1050".
        requestMap["amount"] = getPriceInformat(
            totalPrice * 100
        ) //Always in the currency minor unit
        requestMap["currency"] = "QAR"    //ISO currency code
        requestMap["language"] =
            LocaleHelper.getLanguage(activity)
        // A user without an email gets an address built from the user number, because the request
        // always carries customer_email.
        if (TextUtils.isEmpty(UserHelper.getStoredUser().email))
            requestMap["customer_email"] = UserHelper.getStoredUser().userNumber + "bidding@mail.example"
        else
            requestMap["customer_email"] =
                UserHelper.getStoredUser().email
        requestMap["sdk_token"] = sdkToken
        requestMap["phone_number"] =
            "00974" + UserHelper.getUserNumber()  //Customer’s phone number

        // token_name is only added for a saved card. Without it the SDK is not given a stored
        // card.
        if (!TextUtils.isEmpty(savedCardToken))
            requestMap["token_name"] =
                savedCardToken

        return requestMap
    }


    /**
     * Reports the Lannotix or Google Pay outcome for transactionIdMzad. Only a cancel closes the
     * screen here. Otherwise the dialog opened by addCreditAmtAnalytics ends it.
     */
    private fun getLannotixTransactionStep2(resultMap: Map<String, Any>, isCanceled: Boolean) {
        // Sends the SDK result map (or an empty one), the fixed "-1", transactionIdMzad and
        // "lannotix" to the server. This is the same for card and Google Pay reports.
        NetworkManager.setLannotixStatusStep2(
            R.string.internet_connection_error_text,
            this,
            resultMap,
            "-1",
            transactionIdMzad,
            "lannotix",
            object : JsonHttpResponseHandler() {
                override fun onStart() {
                    super.onStart()
                    findViewById<LinearLayout>(R.id.progressBarOfView).visibility = View.VISIBLE
                }

                override fun onSuccess(
                    statusCode: Int,
                    headers: Array<out Header>,
                    response: JSONObject
                ) {
                    super.onSuccess(statusCode, headers, response)
                    findViewById<LinearLayout>(R.id.progressBarOfView).visibility = View.GONE
                    var baseResponseModel: ResponsePayment =
                        ResponseParser.parseMainResponse(response)
                    when (baseResponseModel.success) {
                        0 -> {
                            // Only a "status" of "14" in the reported map is logged as a
                            // successful top-up. An empty map from a Google Pay cancel therefore
                            // logs "0".
                            if (resultMap["status"] as String? == "14") {
                                addCreditAmtAnalytics("1")
                            } else {
                                addCreditAmtAnalytics("0")
                            }
                            if (isCanceled) {
                                Toast.makeText(
                                    this@PaymentActivity,
                                    getString(R.string.txt_transaction_cancel),
                                    Toast.LENGTH_SHORT
                                ).show()
                                setResult(Activity.RESULT_OK, Intent())
                                finish()
                            }
                        }
                        // A server success of 1 logs status "0", which still opens the closing
                        // dialog through addCreditAmtAnalytics.
                        1 -> {
                            addCreditAmtAnalytics("0")
                        }
                    }

                }

                override fun onFailure(
                    statusCode: Int,
                    headers: Array<out Header>,
                    responseString: String,
                    throwable: Throwable
                ) {
                    // A network failure only hides the overlay. No dialog is shown and the screen
                    // stays open.
                    super.onFailure(statusCode, headers, responseString, throwable)
                    findViewById<LinearLayout>(R.id.progressBarOfView).visibility = View.GONE
                    println("jsonresponseOrder:$throwable")
                }
            })
    }


    /**
     * Shows the closing dialog with the added amount, the new total, the transaction id and the
     * current time. Example: a credit of "40" plus an added "25.5" shows a total of 65.5,
     * formatted by BidSupportedClass.
     */
    private fun addCreditSuccess() {
        val dialogLayout: View =
            LayoutInflater.from(this).inflate(R.layout.credit_add_success_dialog, null)
        val tvAddCredit: CustomTextView = dialogLayout.findViewById(R.id.tvAddCredit)
        val tvTotalCredit: CustomTextView = dialogLayout.findViewById(R.id.tvTotalCredit)
        val tvTransactionId: CustomTextView = dialogLayout.findViewById(R.id.tvTransactionId)
        val tvTime: CustomTextView = dialogLayout.findViewById(R.id.tvTime)
        val backToBidBtn: CustomTextView = dialogLayout.findViewById(R.id.backToBidBtn)
        tvAddCredit.text = getString(
            R.string.txt_credit_add_success1,
            BidSupportedClass.formatDoubleValue(addedAmount.toDouble())
        )
        tvTotalCredit.text = getString(
            R.string.txt_credit_add_success2,
            BidSupportedClass.formatDoubleValue(totalCreditAmount.toDouble() + addedAmount.toDouble())
        )
        tvTransactionId.text = "" + transactionIdMzad
        tvTime.text = AppUtility.getFormattedTimeFromCalender(Calendar.getInstance())
        val builder = AlertDialog.Builder(this)
        builder.setView(dialogLayout)
        val alertDialog = builder.create()
        backToBidBtn.setOnClickListener {
            alertDialog.dismiss()
            setResult(Activity.RESULT_OK, Intent())
            finish()
        }
        // Not cancellable, so only backToBidBtn closes it, and that button finishes with
        // RESULT_OK.
        alertDialog.setCancelable(false)
        alertDialog.show()
        //width
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        val width = displayMetrics.widthPixels
        //height
        val lp = WindowManager.LayoutParams()
        lp.copyFrom(alertDialog.window!!.attributes)
        // The dialog is 85% of the screen width, so 1080 px gives 918 px. The height follows the
        // content.
        lp.width = (width * 0.85f).toInt()
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        alertDialog.window!!.attributes = lp
        alertDialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
    }

    override fun attachBaseContext(newBase: Context) {
        // Passes the base context through LocaleHelper.onAttach. This is the same helper whose
        // getLanguage fills the language field of the payment request.
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }

}
