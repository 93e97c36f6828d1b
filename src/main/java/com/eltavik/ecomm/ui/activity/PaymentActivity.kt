/*
 * Shows the payment and delivery choices for the cart held in CartActivity.pdetails and runs
 * checkout as a chain of network callbacks, each starting the next from its onSuccess. Loading
 * fetches saved cards, then payment services, and builds both adapters. The Continue tap removes
 * any payment service already in the basket, checks stock, and then picks a method: cash on
 * delivery posts the order at once, while credit card, Google Pay and debit first get paid through
 * the Lannotix SDK, the Google Pay sheet or a web screen. After payment the order is posted, the
 * payment status is updated and the basket is cleared. Callbacks share transaction_id_syaanh,
 * orderPaymentModel and the order and basket URLs, while stepsProgressDialog shows progress as
 * finishedSteps out of totalSteps.
 */
package com.eltavik.ecomm.ui.activity

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.applozic.mobicomkit.uiwidgets.people.UserHelper
import com.eltavik.ecomm.ECommUserOthentication
import com.eltavik.ecomm.R
import com.eltavik.ecomm.other.OnlyAlertDialog.Companion.showDeleteAlertDialog
import com.eltavik.ecomm.callback.ResultJsonDataListner
import com.eltavik.ecomm.model.AppCartDetailModel
import com.eltavik.ecomm.model.AppOrderApiModel
import com.eltavik.ecomm.model.AttributeProductIntoBasket
import com.eltavik.ecomm.model.Attributes
import com.eltavik.ecomm.model.CardModel
import com.eltavik.ecomm.model.Data
import com.eltavik.ecomm.model.IncludedSelf
import com.eltavik.ecomm.model.OrderPlaceResponseModel
import com.eltavik.ecomm.model.ProductStock
import com.eltavik.ecomm.model.ServicePaymentModel
import com.eltavik.ecomm.model.StockResponse
import com.eltavik.ecomm.network.ApiRestClient
import com.eltavik.ecomm.network.NetworkManager
import com.eltavik.ecomm.network.util.NetworkCallback
import com.eltavik.ecomm.network.util.NetworkUtils
import com.eltavik.ecomm.other.ECommLocaleHelperShopping
import com.eltavik.ecomm.other.ECommSharedPreferencesHelper
import com.eltavik.ecomm.other.EcomUtility
import com.eltavik.ecomm.other.ResponseParser
import com.eltavik.ecomm.other.ShopCustomTextView
import com.eltavik.ecomm.other.analytics.AnalyticsDataHandle
import com.eltavik.ecomm.other.googlepay.PaymentsUtil
import com.eltavik.ecomm.ui.fragment.InAppMessageEcommDialogFrag
import com.google.android.gms.wallet.AutoResolveHelper
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.PaymentDataRequest
import com.google.android.gms.wallet.PaymentsClient
import com.google.gson.Gson
import com.loopj.android.http.JsonHttpResponseHandler
import com.lannotix.fortpaymentsdk.FortSdk
import com.lannotix.fortpaymentsdk.callbacks.FortCallBackManager
import com.lannotix.fortpaymentsdk.callbacks.FortInterfaces
import com.lannotix.fortpaymentsdk.domain.model.FortRequest

import cz.msebera.android.httpclient.Header

import java.math.BigDecimal

import org.json.JSONException
import org.json.JSONObject

import kotlin.properties.Delegates

/**
 * Implements the in-app message dialog callback only to close the screen from clickOnMoreProducts;
 * the rest of the checkout runs on fields of this activity.
 */
class PaymentActivity : BaseActivity(), InAppMessageEcommDialogFrag.InAppMessageDialogBtnClick {
    private var deliveryOptionAdapter: DeliveryOptionAdapter? = null
    /**
     * Same list instance the PaymentOptionAdapter gets, so adapter selectedPos is a valid index
     * here. Saved-card rows are inserted at index 0 before the services.
     */
    private var paymentServiceList: MutableList<Data> = ArrayList()
    private val deliveryServiceList: MutableList<Data> = ArrayList()
    /**
     * Response map from the Lannotix SDK callback, kept so callOrderPostApi can pass it to step 2
     * after the order exists.
     */
    private var lannotixMapData: Map<String, Any>? = null
    /**
     * Attributes of the "mzad_credit_card" service, copied onto every saved-card row. Saved cards
     * then report that service code and take the credit card branch everywhere serviceCode is
     * compared.
     */
    private var creditCardAttrs: Attributes? = null
    private var device_id: String? = null
    /**
     * Turns false when the SDK device id cannot be read. The credit card row then shows as
     * unavailable, and the credit card and Google Pay branches are skipped.
     */
    private var isCreaditCardEnable = true
    private val PAY_FRONT_ENVIRONMENT = ApiRestClient.PAYFOR_ENVIRONMENT
    /**
     * Request code given to the Lannotix SDK; its result reaches fortCallback through the else
     * branch of onActivityResult.
     */
    private val REQUEST_CODE_PAYMENT_REQUEST = 1000
    private var fortCallback: FortCallBackManager? = null
    /**
     * Set with lannotixMapData in the SDK callbacks and passed to step 2 after the order is
     * posted, so a cancel shows the cancel dialog and no status update.
     */
    private var isLannotixCancel: Boolean = false
    private var add_a_card_btn: ShopCustomTextView? = null
    /**
     * This and the next three delegates throw IllegalStateException if read before they are
     * assigned. callSelfServicePostApi sets the first three and callOrderPostApi sets
     * finalOrderId, so loadFailedScreen and the order calls must come after them.
     */
    private var basketURL: String by Delegates.notNull()
    private var postOrderUrl: String by Delegates.notNull()
    private var orderBaseId: String by Delegates.notNull()
    private var finalOrderId: String by Delegates.notNull()
    /**
     * Parsed order response; null until an order post succeeds. Its data.id is the order id sent
     * to step 2 and the transaction link, and "-1" is sent when it is still null.
     */
    private var orderPaymentModel: OrderPlaceResponseModel? = null
    /**
     * -1 means no order transaction. The Lannotix callbacks branch on it: while it is -1, onSuccess
     * takes the save-card path and onCancel does nothing; otherwise both take the order path. It
     * is set from the step-1 response or from the debit web result.
     */
    private var transaction_id_syaanh: Long = -1
    /**
     * Set when the debit web screen returns with a code other than 52 or 53. The next onResume
     * then leaves the steps dialog hidden and clears the flag.
     */
    private var qpayFlowCanceled: Boolean = false
    /**
     * From the IS_FROM_MORE extra. When true, the title and Continue button are hidden and
     * initServicePayment adds no services, so only saved cards are listed.
     */
    private var isFromMore = false

    /**
     * Count of finished checkout steps, shown on the steps dialog progress bar. Reset only by
     * showLoadingProgressDialog(true).
     */
    var finishedSteps = 0

    /**
     * Non-cancelable dialog built by initDialog and used for the checkout chain. onPause and
     * hideLoadingProgressDialog use it with !!, so initDialog must run first.
     */
    private var stepsProgressDialog: Dialog? = null
    private var stepsProgressDialogTitle: ShopCustomTextView? = null
    private var stepsProgressDialogMessage: ShopCustomTextView? = null
    private var stepsProgressDialogProgressBar: ProgressBar? = null

    /**
     * Separate plain progress dialog for loading and the pre-checks (saved cards, services, stock,
     * add card). Created lazily in showProgressDialog and reused.
     */
    private var userDataFetchDialog: ProgressDialog? = null

    private var recycle_payment_card: RecyclerView? = null
    private var recycle_delivery_card: RecyclerView? = null

    /**
     * Null until the saved-cards call returns success 0; initServicePayment then adds its cards to
     * the payment list.
     */
    private var savedCardsList: ArrayList<CardModel>? = null

    private var paymentType = -1

    /**
     * Progress bar maximum. performNextPaymentOperation sets it to 4, 7 or 6 for the chosen method
     * before the flow starts.
     */
    var totalSteps = 3

    /**
     * Wrapper Data rows, one per saved card, each carrying its CardModel and creditCardAttrs.
     */
    private var savedCardsEcomm: MutableList<Data> = ArrayList()

    /**
     * Sent as the last argument of the PURCHASE request map in lannotixTransactionStep1; empty by
     * default.
     */
    internal var savedCardToken = ""
    /**
     * Guard against a double tap on Continue. Cleared when a flow starts; hideProgessDialog,
     * hideLoadingProgressDialog and onResume set it again.
     */
    private var enableClicked = true

    /**
     * Request code for the Google Pay sheet opened through AutoResolveHelper.
     */
    private val LOAD_PAYMENT_DATA_REQUEST_CODE = 1001
    /**
     * Only set on API N and above. requestGPAYPayment is called only behind the same version
     * check, so it never reads this uninitialised.
     */
    private lateinit var paymentsClient: PaymentsClient
    /**
     * True when PaymentsUtil.isReadyToPayRequest holds a value. The Google Pay row is offered only
     * then, and only on API N and above.
     */
    internal var isGPaySupport = false

    private var paymentOptionAdapter: PaymentOptionAdapter? = null

    /**
     * Records that onPause hid a showing steps dialog, so onResume can show it again after another
     * screen, such as the SDK or Google Pay, returns.
     */
    private var isHideOnPause = false


    /**
     * Order matters here: the dialog comes before any network call, the payments client before any
     * Google Pay use, and layout managers before the adapters built later in initServicePayment.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EcomUtility.setAppThemeColor(this, R.attr.bgColorGray)
        setContentView(R.layout.activity_payment)
        // Builds stepsProgressDialog first, since onPause dereferences it with !! and can run
        // before any checkout starts.
        initDialog()
        // A missing extra leaves isFromMore false.
        isFromMore =
            if (intent.hasExtra("IS_FROM_MORE")) intent.getBooleanExtra("IS_FROM_MORE", false) else false
        // Google Pay is set up only on API N and above; on older devices isGPaySupport stays false
        // and the Google Pay row is disabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            paymentsClient = PaymentsUtil.createPaymentsClient(this)
            isGPaySupport = PaymentsUtil.isReadyToPayRequest.isPresent
        }
        findViewById<View>(R.id.back_btn).setOnClickListener { onBackPressed() }
        add_a_card_btn = findViewById(R.id.add_a_card_btn)
        (findViewById<View>(R.id.position_txt) as ShopCustomTextView).text =
            getString(if (isFromMore) R.string.txt_payment_method else R.string.txt_payment)
        findViewById<ShopCustomTextView>(R.id.title_text)?.visibility = if (isFromMore) View.GONE else View.VISIBLE

        findViewById<View>(R.id.tv_continue)?.visibility = if (isFromMore) View.GONE else View.VISIBLE

        // Layout managers are set now. Adapters arrive only after the saved-card and
        // payment-service calls return.
        recycle_payment_card = findViewById(R.id.recycle_payment_card)
        if (recycle_payment_card != null) recycle_payment_card!!.layoutManager = LinearLayoutManager(this)

        recycle_delivery_card = findViewById(R.id.recycle_delivery_card)
        if (recycle_delivery_card != null) recycle_delivery_card!!.layoutManager = LinearLayoutManager(this)

        // Starts the loading chain: saved cards, then payment services, then adapters. Until it
        // finishes paymentOptionAdapter is null, and a Continue tap then shows an error and closes
        // the screen.
        getSavedCards()
        // Creates fortCallback before any Lannotix result can reach onActivityResult. If the device
        // id fails, card payments are disabled.
        initLannotix()
        // Continue does nothing while CartActivity.pdetails is null. With no row selected
        // (selectedPos below 0) it only shows a toast. Otherwise enableClicked blocks repeats
        // until a dialog hides or the screen resumes.
        findViewById<View>(R.id.tv_continue).setOnClickListener {
            if (CartActivity.pdetails != null) {
                if (paymentOptionAdapter != null) {
                    if (paymentOptionAdapter!!.selectedPos < 0) {
                        Toast.makeText(this@PaymentActivity, R.string.txt_select_payment_otion, Toast.LENGTH_SHORT).show()
                    } else {
                        if (enableClicked) {
                            enableButtonClick(false)
                            checkForPaymentServiceAdded()
                        }
                    }
                } else {
                    EcomUtility.showToast(this@PaymentActivity, R.string.txt_something_went_wrong)
                    finish()
                }
            }
        }
        if (add_a_card_btn != null) {
            add_a_card_btn!!.setOnClickListener {
                // Add-card flow: an authorisation without an order. transaction_id_syaanh is set
                // to -1 here, so a Lannotix success reaches handleCardDataToSave.
                transaction_id_syaanh = -1
                setBtnClickedEnable(false)
                getLannotixTransactionStep1()
            }
        }
        // The bottom bar shows only when BOTTOM_PRICE is passed; BOTTOM_ITEM is read as a label
        // alongside it.
        if (intent.hasExtra("BOTTOM_PRICE")) {
            findViewById<LinearLayout>(R.id.ll_bottom_one).visibility = View.VISIBLE
            findViewById<ShopCustomTextView>(R.id.tv_bottom_price).text = intent.getStringExtra("BOTTOM_PRICE")
            findViewById<ShopCustomTextView>(R.id.tv_bottom_item).text = intent.getStringExtra("BOTTOM_ITEM")
        } else {
            findViewById<LinearLayout>(R.id.ll_bottom_one).visibility = View.GONE
        }
    }

    /**
     * Both outcomes go on to getPaymentServiceApi, so the service list loads even when saved cards
     * fail. The progress dialog shown in onStart is hidden by the payment-service callbacks.
     */
    private fun getSavedCards() {
        NetworkManager.getSavedCardsUser(R.string.internet_connection_error_text, this,
            object : JsonHttpResponseHandler() {
                override fun onStart() {
                    super.onStart()
                    showProgressDialog()
                }

                override fun onSuccess(statusCode: Int, headers: Array<Header>, response: JSONObject) {
                    super.onSuccess(statusCode, headers, response)
                    val resData = ResponseParser.parseResponse(response)
                    when (resData.success) {
                        0 -> {
                            // Success 0 starts the payment list and card list from empty.
                            // storeCardWithUser runs this chain again after a card is saved, and
                            // initServicePayment appends to the list, so without this reset the
                            // rows would repeat.
                            paymentServiceList = ArrayList()
                            savedCardsList = ArrayList()
                            val allCards: ArrayList<CardModel>? = ResponseParser.allSavedCards(response)
                            // A null or empty card list leaves savedCardsList empty;
                            // initServicePayment then adds no card rows.
                            if (allCards != null && allCards.isNotEmpty()) {
                                for (i in allCards.indices) {
                                    savedCardsList!!.add(allCards[i])
                                }
                            }
                        }
                    }
                    getPaymentServiceApi(this@PaymentActivity)
                }

                override fun onFailure(statusCode: Int, headers: Array<Header>, responseString: String, throwable: Throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable)
                    println("jsonresponseOrder:$throwable")
                    getPaymentServiceApi(this@PaymentActivity)

                }
            })
    }

    /**
     * Only request code 222 is handled. After a grant the device id is read again, and a failure
     * disables cards as initLannotix does.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            222 -> if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                try {
                    device_id = FortSdk.getDeviceId(this)
                } catch (e: Exception) {
                    isCreaditCardEnable = false
                    e.printStackTrace()
                }

            }
        }
    }

    /**
     * Creates the callback manager that onActivityResult forwards SDK results to, then reads the
     * device id used by getLannoTixId.
     */
    private fun initLannotix() {
        fortCallback = FortCallBackManager.Factory.create()
        try {
            // The device id is passed to getLannoTixId. If it cannot be read, isCreaditCardEnable
            // turns false: the card and Google Pay branches of performNextPaymentOperation are
            // skipped and the card row shows as unavailable.
            device_id = FortSdk.getDeviceId(this)
        } catch (e: Exception) {
            isCreaditCardEnable = false
            e.printStackTrace()
        }
    }

    /**
     * Also sets enableClicked again, which is why each pre-check callback that ends the flow calls
     * it. Dismiss is skipped while the activity is finishing.
     */
    private fun hideProgessDialog() {
        enableButtonClick(true)
        if (!isFinishing && userDataFetchDialog != null) {
            if (userDataFetchDialog!!.isShowing)
                userDataFetchDialog!!.dismiss()
        }
    }

    /**
     * Reuses one ProgressDialog, themed for night or day mode, and shows it only if it is not
     * already showing. Back-to-back calls from several onStart handlers therefore never stack
     * dialogs.
     */
    private fun showProgressDialog() {
        if (userDataFetchDialog == null) {
            userDataFetchDialog = ProgressDialog(
                this,
                if (EcomUtility.isNightMode(this)) AlertDialog.THEME_HOLO_DARK else AlertDialog.THEME_HOLO_LIGHT
            )
        }
        userDataFetchDialog!!.setCancelable(false)
        userDataFetchDialog!!.setMessage(getString(R.string.please_wait_info))
        if (userDataFetchDialog != null) {
            if (!userDataFetchDialog!!.isShowing)
                userDataFetchDialog!!.show()
        }
    }

    /**
     * Looks for a "basket/service" entry with id "payment" in the cart. If it has a delete link,
     * it is removed first through deletePaymentService, which then goes on to
     * checkForProductStocks; otherwise the stock check runs directly. The first match with a link
     * ends the scan.
     */
    private fun checkForPaymentServiceAdded() {
        val selfServiceList: MutableList<IncludedSelf> = CartActivity.pdetails!!.includedSelf
        var paymentServicePos = -1
        var paymentServiceDeleteUrl: String? = ""
        var isFoundServiceInCart = false
        for (i in selfServiceList.indices) {
            try {
                if (selfServiceList[i] != null) {
                    val id = selfServiceList[i].id
                    // All parts must hold: non-null id, non-empty type equal to "basket/service"
                    // in any case, and a String id equal to "payment" in any case.
                    if (id != null
                        && !TextUtils.isEmpty(selfServiceList[i].type)
                        && selfServiceList[i].type.equals("basket/service", ignoreCase = true)
                        && id is String
                        && (id as String?).equals("payment", ignoreCase = true)
                    ) {
                        paymentServicePos = i
                        try {
                            paymentServiceDeleteUrl = selfServiceList[i].links.selfAllow.href
                            isFoundServiceInCart = true
                            break
                        } catch (e: Exception) {
                            // A missing link is only logged; the scan goes on to later entries.
                            Log.e("TAG", "Something went wrong...")
                        }

                    }
                }
            } catch (e: Exception) {
                Log.e("TAG", "Something went wrong...")
            }
        }

        // paymentServicePos can keep the index of a match whose link lookup threw. For example, an
        // entry at index 2 with no links sets pos to 2, and with no later match pos would stay 2
        // with an empty URL. This resets it so only a match with a link counts.
        if (!isFoundServiceInCart) paymentServicePos = -1

        if (paymentServicePos != -1 && !TextUtils.isEmpty(paymentServiceDeleteUrl)) {
            deletePaymentService(paymentServicePos, paymentServiceDeleteUrl!!)
        } else {
            checkForProductStocks()
        }
    }

    /**
     * paymentServicePos indexes CartActivity.pdetails.includedSelf as it was scanned just before.
     * On success that entry is removed locally, so the cart matches the server before the stock
     * check reads it.
     */
    private fun deletePaymentService(paymentServicePos: Int, paymentServiceDeleteUrl: String) {
        NetworkManager.deleteBasketApi(
            R.string.internet_connection_error_text, this, paymentServiceDeleteUrl,
            true, object : JsonHttpResponseHandler() {
                override fun onStart() {
                    super.onStart()
                    showProgressDialog()
                }

                override fun onFailure(
                    statusCode: Int,
                    headers: Array<Header>,
                    errorResponse: String,
                    throwable: Throwable
                ) {
                    // A failed delete ends the flow with a toast; hideProgessDialog has already
                    // let Continue be tapped again.
                    super.onFailure(statusCode, headers, errorResponse, throwable)
                    hideProgessDialog()
                    EcomUtility.showToast(this@PaymentActivity, errorResponse)
                }

                override fun onSuccess(statusCode: Int, headers: Array<Header>, response: JSONObject) {
                    super.onSuccess(statusCode, headers, response)
                    CartActivity.pdetails!!.includedSelf.removeAt(paymentServicePos)
                    checkForProductStocks()
                }
            })
    }

    /**
     * Reuses the delete-confirmation layout with both buttons hidden. The title reads "please
     * wait" and the progress bar stays visible. setCancelable(false) keeps the user from
     * dismissing it mid-checkout.
     */
    fun initDialog() {
        stepsProgressDialog = Dialog(
            this,
            if (EcomUtility.isNightMode(this)) AlertDialog.THEME_HOLO_DARK else AlertDialog.THEME_HOLO_LIGHT
        ).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window!!.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            window!!.setGravity(Gravity.CENTER)
            setCancelable(false)
            setContentView(R.layout.dialog_delete_confirmation)
            findViewById<View?>(R.id.textView_confirm)?.visibility = View.GONE
            findViewById<View?>(R.id.textView_cancel)?.visibility = View.GONE
            stepsProgressDialogTitle = findViewById(R.id.textView_alert)
            stepsProgressDialogTitle?.setText(R.string.please_wait_info)
            stepsProgressDialogMessage = findViewById(R.id.textView_msg)
            stepsProgressDialogMessage?.text = ""
            stepsProgressDialogProgressBar = findViewById(R.id.progress_bar)
            stepsProgressDialogProgressBar?.visibility = View.VISIBLE
        }
    }

    /**
     * Called from each checkout request's onStart with a label for that step.
     */
    fun updateLoadingProgressDialog(message: String?) {
        stepsProgressDialogMessage?.visibility = if (TextUtils.isEmpty(message)) View.GONE else View.VISIBLE
        stepsProgressDialogMessage?.visibility = View.GONE
        stepsProgressDialogMessage?.text = message
    }

    /**
     * Sets enableClicked again and dismisses only when showing. Requires initDialog to have run,
     * since the dialog is dereferenced with !!.
     */
    fun hideLoadingProgressDialog() {
        enableButtonClick(true)
        if (stepsProgressDialog!!.isShowing)
            stepsProgressDialog?.dismiss()
    }

    /**
     * true counts one finished step and closes the dialog once finishedSteps goes past totalSteps;
     * false closes it at once, on failure or before another screen opens. For cash on delivery
     * (totalSteps 4), the delivery, self-service, order and basket calls bring the count to 4, and
     * clearBasketApiCall then hides the dialog itself.
     */
    fun updateLoadingProgressDialog(isUpdate: Boolean) {
        if (isUpdate) {
            finishedSteps++
            if (finishedSteps > totalSteps) {
                hideLoadingProgressDialog()
            } else {
                stepsProgressDialogProgressBar?.progress = finishedSteps
            }
        } else {
            hideLoadingProgressDialog()
        }
    }

    /**
     * Pass init=true only at the start of a flow. Resuming after the Lannotix, Google Pay or debit
     * web screens passes false so the count carries on.
     */
    private fun showLoadingProgressDialog(init: Boolean = false) {
        if (init)
            finishedSteps = 0
        // The maximum is set on every show because totalSteps changes with the chosen method.
        stepsProgressDialogProgressBar?.max = totalSteps
        stepsProgressDialog?.show()
    }

    /**
     * Collects the product ids of "basket/product" entries, skipping vouchers; an empty product
     * type counts as "" and so as a non-voucher. The ids are sent for a stock check. Success 0
     * goes to checkForStocks, 1 shows the server message, and a parse error or failure ends the
     * flow silently.
     */
    fun checkForProductStocks() {
        val productIds = ArrayList<String>()
        val selfServiceList = CartActivity.pdetails!!.includedSelf
        for (i in selfServiceList.indices) {
            if (selfServiceList[i] != null
                && !TextUtils.isEmpty(selfServiceList[i].type)
                && selfServiceList[i].type.equals("basket/product", ignoreCase = true)
            ) {
                var orderBaseProductType =
                    CartActivity.pdetails!!.includedSelf[i].attributes.orderBaseProductType
                if (TextUtils.isEmpty(orderBaseProductType))
                    orderBaseProductType = ""
                if (!TextUtils.equals(orderBaseProductType, "voucher"))
                    productIds.add(selfServiceList[i].attributes.orderBaseProductProductid)
            }
        }
        NetworkManager.checkProductStocksIntoCart(
            R.string.pf_no_connection, this,
            productIds, object : JsonHttpResponseHandler() {
                override fun onSuccess(statusCode: Int, headers: Array<Header>, response: JSONObject) {
                    super.onSuccess(statusCode, headers, response)
                    // Hidden before parsing, so every outcome, including a parse error, sets
                    // enableClicked again.
                    hideProgessDialog()
                    try {
                        val productStocksResponse: StockResponse =
                            Gson().fromJson(response.toString(), StockResponse::class.java)
                        when (productStocksResponse.success) {
                            0 -> {
                                checkForStocks(productStocksResponse.data)
                            }
                            1 -> {
                                EcomUtility.showToast(
                                    this@PaymentActivity,
                                    productStocksResponse.message
                                )

                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }

                override fun onStart() {
                    super.onStart()
                    showProgressDialog()
                }

                override fun onFailure(statusCode: Int, headers: Array<Header>, responseString: String, throwable: Throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable)
                    hideProgessDialog()
                }

            })

    }

    /**
     * Checks the cart against the returned stock; products missing from the response are never
     * flagged. With none out of stock checkout continues. Otherwise a dialog offers to go back to
     * the cart with the stock data.
     */
    private fun checkForStocks(allProductStocks: java.util.ArrayList<ProductStock>) {
        val productStockHashMap: HashMap<Int, ProductStock> = HashMap()
        //Create HashMap for stocks
        for (stockData in allProductStocks) {
            // Keys by stock id; if an id repeats, the later entry wins.
            productStockHashMap.put(stockData.id, stockData)
        }
        val outOfStockIncludeList: MutableList<IncludedSelf> = java.util.ArrayList()
        val selfServiceList = CartActivity.pdetails!!.includedSelf
        for (i in selfServiceList.indices) {
            if (selfServiceList[i] != null
                && !TextUtils.isEmpty(selfServiceList[i].type)
                && selfServiceList[i].type.equals("basket/product", ignoreCase = true)
            ) {
                var orderBaseProductType =
                    CartActivity.pdetails!!.includedSelf[i].attributes.orderBaseProductType
                if (TextUtils.isEmpty(orderBaseProductType))
                    orderBaseProductType = ""
                if (!TextUtils.equals(orderBaseProductType, "voucher")) {
                    //Check for Products in HashMap
                    val productId: String? = selfServiceList[i].attributes.orderBaseProductProductid
                    // The cart holds the product id as a String, while stock ids are Int, so it is
                    // parsed before the lookup; a non-numeric id throws NumberFormatException.
                    val stockData = productStockHashMap[productId!!.toInt()]
                    if (stockData != null) {
                        val basketQuant: Int? = selfServiceList[i].attributes.orderBaseProductQuantity
                        // A product is flagged when its minimum order exceeds stock, or when the
                        // basket quantity does. For example, stock 3 with minimum 5 is flagged at
                        // any quantity, and stock 3 with minimum 1 is flagged only if the basket
                        // holds more than 3.
                        if (stockData.min_quantity > stockData.stock) {
                            //Add into Outofstock List
                            outOfStockIncludeList.add(selfServiceList[i])

                        } else {
                            if (basketQuant!! > stockData.stock) {
                                //Add into Outofstock List
                                outOfStockIncludeList.add(selfServiceList[i])
                            }
                        }
                    }
                }
            }
        }
        if (outOfStockIncludeList.size == 0) {
            performNextPaymentOperation()
        } else {
            showDeleteAlertDialog(
                this@PaymentActivity,
                getString(R.string.txt_alert_client),
                getString(R.string.txt_out_of_stock_products),
                getString(R.string.txt_goto_cart),
                true,
                false
            ) {
                this@PaymentActivity.run {
                    val resultIntent = Intent()
                    resultIntent.putExtra("stockData", allProductStocks)
                    // The caller reads result code 100 together with the stockData extra.
                    setResult(100, resultIntent) //100 stands for out of stocks products in Cart
                    finish()
                }
            }
        }
    }

    /**
     * Callback from InAppMessageEcommDialogFrag; closes the screen.
     */
    override fun clickOnMoreProducts(value: Int) {
        finish()
    }

    /**
     * Branches on the serviceCode of the selected row and sets totalSteps for the progress bar: 4
     * for cash on delivery, 7 for credit card or Google Pay, 6 for debit. The credit card and
     * Google Pay branches need isCreaditCardEnable; otherwise those rows fall through to the
     * toast. Saved-card rows carry the credit card code, so they take the credit card branch.
     */
    private fun performNextPaymentOperation() {

        val adapterPosition = paymentOptionAdapter!!.selectedPos
        hideProgessDialog()

        when {
            paymentServiceList[adapterPosition].attributes.serviceCode.equals("mzad_cash_on_delivery", ignoreCase = true) -> {
                paymentType = 0
                totalSteps = 4
                startApisCalls()
            }
            isCreaditCardEnable && paymentServiceList[adapterPosition].attributes.serviceCode.equals("mzad_credit_card", ignoreCase = true) -> {
                paymentType = 1
                totalSteps = 7
                startApisCalls()
            }
            isCreaditCardEnable && paymentServiceList[adapterPosition].attributes.serviceCode.equals("Google Pay", ignoreCase = true) -> {
                paymentType = 1
                totalSteps = 7
                startApisCalls()
            }

            paymentServiceList[adapterPosition].attributes.serviceCode.equals("mzad_debit_card", ignoreCase = true) -> {
                paymentType = 2
                totalSteps = 6
                startApisCalls()
            }

            else -> EcomUtility.showToast(this, R.string.txt_not_availble_coming_soon)
        }
    }

    /**
     * Resets the step count and shows the steps dialog. For a user already attached to an
     * e-commerce account, a cart session token is fetched and the stored user is logged in first.
     * A failed login shows a toast and stops the chain.
     */
    private fun startApisCalls() {
        showLoadingProgressDialog(true)
        val mActivity = this
        ECommUserOthentication.checkUserIsAttached(
            mActivity,
            false
        ) { isAttached ->
            if (isAttached) {

                // Only after the cart token callback returns is the login run, then
                // servicePostApiDelivery, so each call depends on the one before.
                ECommUserOthentication.getCartSessionToken(
                    mActivity,
                    false
                ) { getCartTokenResponse ->
                    ECommUserOthentication.loginWithEComm(
                        mActivity, "0", "",
                        "974", UserHelper.getStoredUser().userNumber, UserHelper.getStoredUser().userName, UserHelper.getAccessToken()
                    ) { eCommLoginResponse ->
                        if (eCommLoginResponse) {
                            servicePostApiDelivery()
                        } else {
                            Toast.makeText(
                                mActivity,
                                R.string.intercom_something_went_wrong_try_again,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }

                }

            } else {
                servicePostApiDelivery()
            }
        }
    }

    /**
     * Posts the selected payment row to the basket-service link; the href stays "" when the cart
     * has none. The response becomes the new CartActivity.pdetails, so later steps read the
     * updated cart and links.
     */
    private fun servicePostApiDelivery() {
        var href: String? = ""
        val links = CartActivity.pdetails!!.links
        val apiBasketUrl = links.basketService
        if (apiBasketUrl?.href != null && !TextUtils.isEmpty(apiBasketUrl.href)) {
            href = apiBasketUrl.href
            Log.e("TAG", "ApiBasketUrl$href")
        }
        val mActivity = this

        NetworkManager.servicePostDeliveryPaymentApi(
            R.string.internet_connection_error_text,
            mActivity, href, true, null,
            paymentOptionAdapter!!.paymentServiceList[paymentOptionAdapter!!.selectedPos],
            object : JsonHttpResponseHandler() {
                override fun onStart() {
                    super.onStart()
                    updateLoadingProgressDialog("Set delivery & payment method")
                }

                override fun onFailure(
                    statusCode: Int, headers: Array<Header>, errorResponse: String,
                    throwable: Throwable
                ) {
                    super.onFailure(statusCode, headers, errorResponse, throwable)
                    updateLoadingProgressDialog(false)
                    EcomUtility.showToast(this@PaymentActivity, errorResponse)
                }

                override fun onSuccess(statusCode: Int, headers: Array<Header>, response: JSONObject) {
                    super.onSuccess(statusCode, headers, response)
                    CartActivity.pdetails =
                        Gson().fromJson(response.toString(), AppCartDetailModel::class.java)
                    val link =
                        if (CartActivity.pdetails != null && CartActivity.pdetails!!.links != null) CartActivity.pdetails!!.links.selfAllow else null

                    // A response without a selfAllow link closes the dialog and stops checkout.
                    if (link != null) {
                        updateLoadingProgressDialog(true)
                        callSelfServicePostApi(mActivity)
                        addEcommerceStepsAnalytics(mActivity, 3, "")
                    } else {
                        updateLoadingProgressDialog(false)
                    }
                }

            })
    }

    /**
     * Posts the basket for ordering and reads from the response the order link, order base id and
     * basket link. A response without an order href closes the dialog and stops.
     */
    private fun callSelfServicePostApi(mActivity: Activity) {
        NetworkManager.callSelfServicePostApi(
            R.string.internet_connection_error_text, mActivity,
            false, object : JsonHttpResponseHandler() {
                override fun onStart() {
                    super.onStart()
                    updateLoadingProgressDialog("Post method set")
                }

                override fun onFailure(
                    statusCode: Int, headers: Array<Header>, errorResponse: String,
                    throwable: Throwable
                ) {
                    super.onFailure(statusCode, headers, errorResponse, throwable)
                    updateLoadingProgressDialog(false)
                    if (!TextUtils.isEmpty(errorResponse)) {
                        EcomUtility.showToast(this@PaymentActivity, errorResponse)
                    }
                }

                override fun onSuccess(statusCode: Int, headers: Array<Header>, response: JSONObject) {
                    super.onSuccess(statusCode, headers, response)
                    val posting_order = Gson().fromJson(
                        response.toString(),
                        AppOrderApiModel::class.java
                    )
                    if (posting_order != null
                        && posting_order.links != null
                        && posting_order.links.order != null
                        && !TextUtils.isEmpty(posting_order.links.order.href)
                    ) {
                        // From here on postOrderUrl, orderBaseId and basketURL are set, which the
                        // later order, failure and basket-clear calls rely on.
                        orderBaseId = posting_order.data.attributes.orderBaseId as String
                        postOrderUrl = posting_order.links.order.href
                        basketURL = posting_order.links.selfAllow.href
                        Log.e("TAG", "ApiOrderUrl" + postOrderUrl)

                        updateLoadingProgressDialog(true)

                        val adapterPosition = paymentOptionAdapter!!.selectedPos

                        // Cash on delivery posts the order now. Credit card and Google Pay first
                        // get a transaction id and pay; the order is posted from the SDK or verify
                        // callback.
                        if (paymentServiceList[adapterPosition].attributes.serviceCode.equals("mzad_cash_on_delivery", ignoreCase = true)) {
                            callOrderPostApi(this@PaymentActivity, postOrderUrl, orderBaseId, basketURL)
                        } else if (paymentServiceList[adapterPosition].attributes.serviceCode.equals("mzad_credit_card", ignoreCase = true)) {
                            // The method name sent to getLannoTixId is "lannotix" for card and
                            // "googlePay" for Google Pay.
                            lannotixTransactionStep1("lannotix")
                        } else if (paymentServiceList[adapterPosition].attributes.serviceCode.equals("Google Pay", ignoreCase = true)) {
                            lannotixTransactionStep1("googlePay")
                        } else if (paymentServiceList[adapterPosition].attributes.serviceCode.equals("mzad_debit_card", ignoreCase = true)) {
                            // The dialog closes before the debit web screen. A 53 result shows it
                            // again with showLoadingProgressDialog(false), so the count carries
                            // on.
                            updateLoadingProgressDialog(false)
                            val intent = Intent(this@PaymentActivity, WebviewPaymentActivity::class.java)
                            intent.putExtra("basket_amount", "" + EcomUtility.getCartTotalPrice(CartActivity.pdetails))
                            startActivityForResult(intent, 1015)
                        }

                    } else {
                        updateLoadingProgressDialog(false)
                    }
                }

            })
    }

    /**
     * Builds the Google Pay request from the cart total in minor units, the transaction id and the
     * cart address. If PaymentsUtil returns no JSON it silently does nothing. Otherwise the sheet
     * opens and its result comes back to onActivityResult under LOAD_PAYMENT_DATA_REQUEST_CODE.
     */
    fun requestGPAYPayment(transationId: String) {
        try {
            // Amount in minor units: a total of 12.5 × 100 = 1250.0, sent as 1250. The product is
            // rounded to the nearest minor unit.
            val priceCents = EcomUtility.getCartTotalPrice(CartActivity.pdetails) * CENTS_IN_A_UNIT.toDouble()
            val selAddress = getAddressData()
            val paymentDataRequestJson = PaymentsUtil.getPaymentDataRequest(this, Math.round(priceCents), transationId, selAddress)
            if (!paymentDataRequestJson.isPresent) {
                return
            }

            val request = PaymentDataRequest.fromJson(paymentDataRequestJson.get().toString())
            Log.d("Google_1", paymentDataRequestJson.get().toString())

            AutoResolveHelper.resolveTask(
                paymentsClient.loadPaymentData(request), this,
                LOAD_PAYMENT_DATA_REQUEST_CODE
            )
        } catch (jse: JSONException) {
            throw RuntimeException("The price cannot be deserialized from the JSON object.")
        }
    }

    /**
     * Returns the first "basket/address" entry of the cart, or null when there is none.
     */
    private fun getAddressData(): IncludedSelf? {
        val cartDetails = CartActivity.pdetails
        if (cartDetails != null && cartDetails.includedSelf != null) {
            for (includedData in cartDetails.includedSelf) {
                if (includedData.type.equals("basket/address", ignoreCase = true)) {
                    return includedData
                }
            }
        }
        return null
    }

    //CALL sendOrder Api
    private fun callOrderPostApi(
        mActivity: Activity,
        url: String,
        orderBaseId: String,
        basketURL: String
    ) {
        // Cleared first so a failure screen started before the response reports an empty order id.
        // Reached from cash on delivery directly, from a Lannotix success, after Google Pay is
        // verified and after a debit 53 result.
        finalOrderId = ""
        NetworkManager.callOrderPostApi(
            R.string.internet_connection_error_text, mActivity, url, true, orderBaseId,
            object : JsonHttpResponseHandler() {

                override fun onStart() {
                    super.onStart()
                    updateLoadingProgressDialog("Final step for COD")
                }

                override fun onFailure(
                    statusCode: Int, headers: Array<Header>, errorResponse: String,
                    throwable: Throwable
                ) {
                    super.onFailure(statusCode, headers, errorResponse, throwable)
                    updateLoadingProgressDialog(false)
                    EcomUtility.showToast(this@PaymentActivity, errorResponse)
                    // Stop point 1 tells the failure screen the order post itself failed.
                    loadFailedScreen(1)
                }

                // Once the order is posted, the method decides the next step. Cash on delivery
                // clears the basket; credit card sends the stored Lannotix response to step 2;
                // Google Pay updates the payment status directly; debit links the order to its
                // transaction.
                override fun onSuccess(statusCode: Int, headers: Array<Header>, response: JSONObject) {
                    super.onSuccess(statusCode, headers, response)
                    try {
                        updateLoadingProgressDialog(true)
                        orderPaymentModel =
                            Gson().fromJson(response.toString(), OrderPlaceResponseModel::class.java)
                        if (orderPaymentModel != null) {
                            // A response without data or id gives "" here.
                            finalOrderId = orderPaymentModel?.data?.id ?: ""
                            when {
                                paymentServiceList[paymentOptionAdapter!!.selectedPos].attributes.serviceCode.equals(
                                    "mzad_cash_on_delivery",
                                    ignoreCase = true
                                ) -> clearBasketApiCall(basketURL)
                                paymentServiceList[paymentOptionAdapter!!.selectedPos].attributes.serviceCode.equals(
                                    "mzad_credit_card",
                                    ignoreCase = true
                                ) -> {
                                    // lannotixMapData and isLannotixCancel were stored by the SDK
                                    // callback before this order post started.
                                    getLannotixTransactionStep2(lannotixMapData, isLannotixCancel)
                                }
                                paymentServiceList[paymentOptionAdapter!!.selectedPos].attributes.serviceCode.equals(
                                    "Google Pay",
                                    ignoreCase = true
                                ) -> {
                                    // The Google Pay token was already checked by
                                    // masterCardGPayVerify, so step 2 is skipped and the status is
                                    // marked paid.
                                    udpatePaymentStatusWithId(true)
                                }

                                paymentServiceList[paymentOptionAdapter!!.selectedPos].attributes.serviceCode.equals(
                                    "mzad_debit_card",
                                    ignoreCase = true
                                ) -> {
                                    updateEcommerceOrderIDForQPay()
                                }

                            }
                        } else {
                            loadFailedScreen(1)
                        }
                    } catch (e: Exception) {
                        loadFailedScreen(1)
                        e.printStackTrace()
                    }
                }
            })
    }

    /**
     * Closes the steps dialog and starts the failure screen with everything needed to resume:
     * URLs, transaction id, order ids, stop point and Google Pay token. payment_method is 1 for
     * credit card, 2 for debit and 3 for Google Pay. Cash on delivery returns before the screen
     * starts, so its failures show only the toast.
     */
    private fun loadFailedScreen(stopPoint: Int) {
        updateLoadingProgressDialog(false)
        val orderFailIntent = Intent(this, OrderProcessedFailActivity::class.java)
        orderFailIntent.putExtra("passed_url", postOrderUrl)
        orderFailIntent.putExtra("basket_url", basketURL)
        orderFailIntent.putExtra("transaction_id", transaction_id_syaanh)
        orderFailIntent.putExtra("orderBaseId", orderBaseId)
        orderFailIntent.putExtra("stopPoint", stopPoint)
        orderFailIntent.putExtra("gPayToken", gPayToken)
        if (orderPaymentModel != null) orderFailIntent.putExtra(
            "orderPlaceResponse",
            orderPaymentModel
        )
        orderFailIntent.putExtra("order_id", finalOrderId)
        when {
            // Only the stored serviceCode of the selected row is compared, so a saved card reports
            // method 1.
            paymentServiceList[paymentOptionAdapter!!.selectedPos].attributes.serviceCode.equals("mzad_cash_on_delivery", ignoreCase = true) -> {
                return
            }
            paymentServiceList[paymentOptionAdapter!!.selectedPos].attributes.serviceCode.equals("mzad_credit_card", ignoreCase = true) -> orderFailIntent.putExtra(
                "payment_method",
                1
            )

            paymentServiceList[paymentOptionAdapter!!.selectedPos].attributes.serviceCode.equals("mzad_debit_card", ignoreCase = true) -> orderFailIntent.putExtra("payment_method", 2)
            paymentServiceList[paymentOptionAdapter!!.selectedPos].attributes.serviceCode.equals("Google Pay", ignoreCase = true) -> orderFailIntent.putExtra("payment_method", 3)
        }
        startActivityForResult(orderFailIntent, 1020)
    }

    //Delete Api to clear the basket once the order is placed
    private fun clearBasketApiCall(basketURL: String) {
        // Final step of every method. On success it logs the order in analytics, counts the step,
        // closes the dialog and finishes with attr_order_placed_success true. On failure it shows
        // a toast and the screen stays open.
        NetworkManager.deleteBasketApi(
            R.string.internet_connection_error_text, this, basketURL,
            true, object : JsonHttpResponseHandler() {
                override fun onStart() {
                    super.onStart()
                    updateLoadingProgressDialog("Updating data to server")
                }

                override fun onFailure(
                    statusCode: Int, headers: Array<Header>, errorResponse: String,
                    throwable: Throwable
                ) {
                    super.onFailure(statusCode, headers, errorResponse, throwable)
                    updateLoadingProgressDialog(false)
                    EcomUtility.showToast(this@PaymentActivity, errorResponse)
                }

                override fun onSuccess(statusCode: Int, headers: Array<Header>, response: JSONObject) {
                    super.onSuccess(statusCode, headers, response)
                    // orderPaymentModel is set by the order post that comes before this call in
                    // every path.
                    addEcommerceStepsAnalytics(this@PaymentActivity, 1, orderPaymentModel!!.data.id)
                    updateLoadingProgressDialog(true)
                    hideLoadingProgressDialog()
                    finishAct(true)
                }
            })
    }

    /**
     * Returns RESULT_OK with the given order flag and closes the screen.
     */
    private fun finishAct(isOrderPlaced: Boolean) {
        val intent = Intent()
        intent.putExtra("attr_order_placed_success", isOrderPlaced)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * 1020 is the fail screen, 1015 the debit web screen and LOAD_PAYMENT_DATA_REQUEST_CODE Google
     * Pay. Every other code goes to the Lannotix callback manager, whose request code is
     * REQUEST_CODE_PAYMENT_REQUEST.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            // The failure screen returning RESULT_OK means it completed the order, so this screen
            // closes with success too.
            requestCode == 1020 && resultCode == Activity.RESULT_OK -> finishAct(true)

            // Request 1010 with RESULT_OK ends with the same success result as finishAct(true).
            requestCode == 1010 && resultCode == Activity.RESULT_OK -> {
                val intent = Intent()
                intent.putExtra("attr_order_placed_success", true)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }

            // The debit web screen answers with 53 or 52; any other code, such as going back, only
            // closes the dialog and marks the flow canceled.
            requestCode == 1015 -> {
                if (resultCode == 52 || resultCode == 53) {
                    if (resultCode == 53) {
                        // The transaction id comes back as a String and is parsed to Long. The
                        // stored card response is cleared and the web payment id stored, then the
                        // dialog shows again without resetting the count, and the order is posted.
                        transaction_id_syaanh = data!!.getStringExtra("transaction_id")!!.toLong()
                        val paymentResponseId = data.getStringExtra("qpay_transaction_id")
                        ECommSharedPreferencesHelper.getInstance(this).setString("card_payment_response", "")
                        ECommSharedPreferencesHelper.getInstance(this).setString("payment_response_id", paymentResponseId)
                        showLoadingProgressDialog(false)
                        callOrderPostApi(this, postOrderUrl, orderBaseId, basketURL)
                    } else {
                        showDeleteAlertDialog(
                            this@PaymentActivity,
                            getString(R.string.txt_payment_failed_title),
                            getString(R.string.txt_payment_cancel),
                            getString(R.string.txt_ok),
                            true,
                            false
                        ) { }
                    }

                } else {
                    updateLoadingProgressDialog(false)
                    // Keeps onResume from showing the steps dialog again after this cancel.
                    qpayFlowCanceled = true
                }
            }

            requestCode == LOAD_PAYMENT_DATA_REQUEST_CODE ->
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        // On RESULT_OK the intent is expected; a missing PaymentData just ends the
                        // flow.
                        val paymentData = PaymentData.getFromIntent(data!!)
                        if (paymentData != null) {
                            handlePaymentSuccess(paymentData)
                        }
                    }
                    // Cancel and error send an empty map with isCanceled true. The map has no
                    // "status", so step 2 computes isPayment14 as false and only shows the cancel
                    // dialog.
                    Activity.RESULT_CANCELED, AutoResolveHelper.RESULT_ERROR ->
                        getLannotixTransactionStep2(HashMap<String, Any>(), true)
                }

            else -> {
                // fortCallback is created in onCreate through initLannotix, so it is set before any
                // result arrives.
                fortCallback!!.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * Pulls the token from paymentMethodData.tokenizationData and keeps it in gPayToken, which
     * also goes to the failure screen. The dialog shows again without a reset, and the token is
     * verified. The order id is "MZE" plus the transaction id, so transaction 5821 gives
     * "MZE5821". Malformed JSON throws a RuntimeException.
     */
    private fun handlePaymentSuccess(paymentData: PaymentData) {
        val paymentInfo = paymentData.toJson() ?: return

        try {
            val paymentMethodData = JSONObject(paymentInfo).getJSONObject("paymentMethodData")
            val tokenizationData = paymentMethodData.getJSONObject("tokenizationData")
            val type = tokenizationData.getString("type")
            val token = tokenizationData.getString("token")

            gPayToken = token
            // The payment method data holds the payment token, so only its type is logged
            Log.d("Google_1", type)
            showLoadingProgressDialog(false)
            masterCardGPayVerify(this, gPayToken, "MZE$transaction_id_syaanh", transaction_id_syaanh.toString())

        } catch (e: JSONException) {
            throw RuntimeException("The selected garment cannot be parsed from the list of elements")
        }
    }

    /**
     * Sends the cart total with the token for server verification. Only a "result" of SUCCESS, in
     * any case, counts a step and posts the order; any other result clears finalOrderId and opens
     * the failure screen at stop point 2. A network failure shows a toast and no failure screen.
     */
    private fun masterCardGPayVerify(
        mActivity: Activity,
        token: String,
        orderId: String,
        transationId: String
    ) {
        val amount = EcomUtility.getCartTotalPrice(CartActivity.pdetails)
        NetworkManager.masterCardGPayVerify(
            R.string.internet_connection_error_text,
            mActivity,
            amount.toString(),
            "QAR",
            "GOOGLE_PAY",
            token,
            orderId, transationId, null, false,
            object : JsonHttpResponseHandler() {

                override fun onStart() {
                    super.onStart()
                }

                override fun onFailure(
                    statusCode: Int, headers: Array<Header>, errorResponse: String,
                    throwable: Throwable
                ) {
                    super.onFailure(statusCode, headers, errorResponse, throwable)
                    updateLoadingProgressDialog(false)
                    EcomUtility.showToast(this@PaymentActivity, errorResponse)
                }

                override fun onSuccess(statusCode: Int, headers: Array<Header>, response: JSONObject) {
                    super.onSuccess(statusCode, headers, response)
                    if (response.optString("result", "").equals("SUCCESS", ignoreCase = true)) {
                        updateLoadingProgressDialog(true)
                        callOrderPostApi(this@PaymentActivity, postOrderUrl, orderBaseId, basketURL)
                    } else {
                        finalOrderId = ""
                        loadFailedScreen(2)
                    }
                }

            })
    }

    /**
     * Loads the payment service list; both outcomes hide the progress dialog shown during the
     * saved-cards call.
     */
    private fun getPaymentServiceApi(mActivity: Activity) {

        NetworkUtils.getPaymentServiceApi(mActivity, object : NetworkCallback {
            override fun onStart() {
                showProgressDialog()
            }

            override fun returnResultFailed(errorResponse: String) {
                hideProgessDialog()
                EcomUtility.showToast(this@PaymentActivity, errorResponse)
            }

            override fun returnResultSuccess(response: JSONObject) {
                hideProgessDialog()
                val paymentModelHome = Gson().fromJson(response.toString(), ServicePaymentModel::class.java)
                initServicePayment(paymentModelHome)
            }

        })
    }

    /**
     * Sorts services into the delivery list and the payment list, dropping "Apple Pay" and keeping
     * the credit card attributes. When cards are enabled, saved cards go in front. For services
     * [COD, card, delivery X] and two saved cards, payments become [card1, card2, COD, card] and
     * delivery [X]. With isFromMore the services are skipped, so only saved cards show.
     */
    private fun initServicePayment(modelHome: ServicePaymentModel) {
        val modelServicePayment: ServicePaymentModel = NetworkUtils.parserServicePaymentMethods(modelHome)
        // The delivery list is cleared, but paymentServiceList is not; its reset happens in the
        // saved-cards success handler.
        deliveryServiceList.clear()
        if (!isFromMore) {
            for (i in modelServicePayment.data.indices) {
                val data = modelServicePayment.data[i]
                if (data.attributes != null
                    && !TextUtils.isEmpty(data.attributes.serviceType)
                    && data.attributes.serviceType.equals("delivery", ignoreCase = true)
                ) {
                    deliveryServiceList.add(data)
                } else {
                    if (data.attributes.serviceCode.equals("mzad_credit_card", ignoreCase = true)) {
                        creditCardAttrs = data.attributes
                    }
                    if (data.attributes.serviceCode != "Apple Pay")
                        paymentServiceList.add(data)
                }
            }
        }

        Log.e("log_log", ">" + Gson().toJson(savedCardsList))

        if (isCreaditCardEnable) {
            if (savedCardsList != null && savedCardsList!!.size > 0) {
                savedCardsEcomm = ArrayList()
                for (i in savedCardsList!!.indices) {
                    val data = Data()
                    data.cardModel = savedCardsList!![i]
                    // creditCardAttrs is null when the response had no credit card service, as
                    // under isFromMore.
                    data.attributes = creditCardAttrs
                    savedCardsEcomm.add(data)
                }
                paymentServiceList.addAll(0, savedCardsEcomm)
            }
        }
        // When the cart requires online payment, the adapter shows cash on delivery as
        // unavailable.
        val isOnlinePayment = checkCartProduct()
        paymentOptionAdapter = PaymentOptionAdapter(paymentServiceList, this, isOnlinePayment)
        recycle_payment_card!!.adapter = paymentOptionAdapter
        deliveryOptionAdapter = DeliveryOptionAdapter(deliveryServiceList)
        recycle_delivery_card!!.adapter = deliveryOptionAdapter
    }

    /**
     * True as soon as any cart entry lists a basket attribute whose code is exactly "Online
     * Payment"; the match is case-sensitive. Entries without attributes or without that list are
     * skipped.
     */
    private fun checkCartProduct(): Boolean {
        val selfServiceList: MutableList<IncludedSelf> = CartActivity.pdetails!!.includedSelf
        for (i in selfServiceList.indices) {
            val attributes = selfServiceList[i].attributes
            if (attributes != null) {
                val attributeProductList = attributes.attributeProductIntoBaskets
                if (attributeProductList != null) {
                    for (j in attributeProductList.indices) {
                        val attributeProductModel: AttributeProductIntoBasket = attributeProductList.get(j)
                        if (attributeProductModel.attributeCode.equals("Online Payment")) {
                            return true
                        }
                    }
                }
            }
        }
        return false
    }

    /**
     * Hides the steps dialog when another screen covers this one, such as the SDK, Google Pay or
     * the debit web screen, and records that for onResume.
     */
    override fun onPause() {
        if (stepsProgressDialog!!.isShowing) {
            isHideOnPause = true
            stepsProgressDialog?.dismiss()
        }
        super.onPause()
    }

    /**
     * Sets both click guards again on every resume. The dialog returns only if onPause hid it and
     * the debit flow was not canceled, and the cancel flag is cleared either way.
     */
    override fun onResume() {
        setBtnClickedEnable(true)
        enableButtonClick(true)
        if (isHideOnPause && !qpayFlowCanceled) {
            isHideOnPause = false
            stepsProgressDialog?.show()
        }
        qpayFlowCanceled = false
        super.onResume()
        AnalyticsDataHandle.logEventForScreenViews(this@PaymentActivity, "EcommPaymentSelectionPage")
    }

    /**
     * Sets enableClicked, which the Continue listener checks before starting a flow.
     */
    private fun enableButtonClick(b: Boolean) {
        enableClicked = b
    }

    /**
     * Requests a transaction id and sdk token for the cart total. On success it advances a step
     * and then hides the dialog before the Lannotix or Google Pay screen. The callbacks show it
     * again with showLoadingProgressDialog(false).
     */
    fun lannotixTransactionStep1(methodName: String) {

        // Sends the cart total as a String, the SDK device id and the method name to get a
        // transaction id and sdk token.
        NetworkManager.getLannoTixId(
            R.string.internet_connection_error_text, this,
            EcomUtility.getCartTotalPrice(CartActivity.pdetails).toString(), device_id,
            false, methodName, "0", object : JsonHttpResponseHandler() {
                override fun onStart() {
                    super.onStart()
                    updateLoadingProgressDialog("Get transaction id api")
                }

                override fun onSuccess(statusCode: Int, headers: Array<Header>, response: JSONObject) {
                    super.onSuccess(statusCode, headers, response)

                    val resData = ResponseParser.parseResponse(response)
                    when (resData.success) {
                        0 -> {
                            try {
                                updateLoadingProgressDialog(true)
                                updateLoadingProgressDialog(false)
                                // From now on transaction_id_syaanh is the server's id, so the SDK
                                // callbacks take the order path and not the save-card path.
                                transaction_id_syaanh = response.getLong("transaction_id")

                                // Google Pay opens its sheet only on API N and above; below that
                                // nothing more happens and the dialog stays closed.
                                if (paymentServiceList[paymentOptionAdapter!!.selectedPos].attributes.serviceCode.equals("Google Pay", ignoreCase = true)) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        hideLoadingProgressDialog()
                                        requestGPAYPayment(transaction_id_syaanh.toString())
                                    }
                                } else {
                                    val sdk_token = response.getString("sdk_token")
                                    val fortRequest = FortRequest()
                                    // If the server returned -1, the request is built like the
                                    // add-card one: AUTHORIZATION with amount "1" and no saved
                                    // token. Otherwise it is a PURCHASE for the cart total with
                                    // savedCardToken.
                                    if (transaction_id_syaanh == -1L)
                                        fortRequest.setRequestMap(
                                            EcomUtility.collectRequestMap(
                                                this@PaymentActivity,
                                                -1L, "1", sdk_token, "AUTHORIZATION", ""
                                            )
                                        )
                                    else
                                        fortRequest.setRequestMap(
                                            EcomUtility.collectRequestMap(
                                                this@PaymentActivity,
                                                transaction_id_syaanh,
                                                "" + EcomUtility.getCartTotalPrice(CartActivity.pdetails), sdk_token, "PURCHASE", savedCardToken
                                            )
                                        )

                                    // The SDK's own response page is off; the result goes only to
                                    // the callbacks in makeTransactionRequest.
                                    fortRequest.setShowResponsePage(false)
                                    makeTransactionRequest(fortRequest, fortCallback, true)
                                }// Credit Card
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                        // Code 1 closes the dialog and shows the server message.
                        1 -> {
                            updateLoadingProgressDialog(false)
                            EcomUtility.showToast(this@PaymentActivity, resData.message)
                        }
                    }
                }

                override fun onFailure(
                    statusCode: Int,
                    headers: Array<Header>,
                    responseString: String,
                    throwable: Throwable
                ) {
                    super.onFailure(statusCode, headers, responseString, throwable)
                    updateLoadingProgressDialog(false)
                    EcomUtility.showToast(this@PaymentActivity, R.string.txt_something_went_wrong)
                    println("jsonresponseOrder:$throwable")
                }

            })

    }

    /**
     * Add-card flow: asks for a transaction id with the fixed amount "1" and opens the SDK with an
     * AUTHORIZATION request. The -1 transaction id makes its success go to handleCardDataToSave.
     * It uses the plain progress dialog, not the steps dialog, and code 1 or failure lets the add
     * button be used again.
     */
    private fun getLannotixTransactionStep1() {

        NetworkManager.getLannoTixId(
            R.string.internet_connection_error_text, this, "1", device_id,
            true, "lannotix", "0", object : JsonHttpResponseHandler() {
                override fun onStart() {
                    super.onStart()
                    showProgressDialog()
                }

                override fun onSuccess(statusCode: Int, headers: Array<Header>, response: JSONObject) {
                    super.onSuccess(statusCode, headers, response)
                    hideProgessDialog()
                    when (ResponseParser.parseResponse(response).success) {
                        0 -> try {
                            val sdk_token = response.getString("sdk_token")
                            val fortRequest = FortRequest()
                            fortRequest.setRequestMap(
                                EcomUtility.collectRequestMap(
                                    this@PaymentActivity,
                                    -1L, "1", sdk_token, "AUTHORIZATION", ""
                                )
                            )
                            fortRequest.setShowResponsePage(false)
                            makeTransactionRequest(fortRequest, fortCallback, true)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        1 -> setBtnClickedEnable(true)
                    }
                }

                override fun onFailure(
                    statusCode: Int,
                    headers: Array<Header>,
                    responseString: String,
                    throwable: Throwable
                ) {
                    super.onFailure(statusCode, headers, responseString, throwable)
                    setBtnClickedEnable(true)
                    hideProgessDialog()
                    println("jsonresponseOrder:$throwable")
                }

            })

    }

    //onLannotix Callback
    private fun makeTransactionRequest(
        fortRequest: FortRequest,
        callbackManager: FortCallBackManager?,
        showLoading: Boolean
    ) {
        // Hands the request to the SDK with the environment from ApiRestClient and
        // REQUEST_CODE_PAYMENT_REQUEST. The result returns through onActivityResult to
        // fortCallback, which calls the listener below. Each callback checks transaction_id_syaanh
        // to tell a checkout from an add-card flow.
        FortSdk.getInstance().registerCallback(
            this, fortRequest,
            PAY_FRONT_ENVIRONMENT, REQUEST_CODE_PAYMENT_REQUEST,
            callbackManager,
            showLoading,
            object : FortInterfaces.OnTnxProcessed {
                override fun onCancel(requestParamsMap: Map<String, Any>, responseMap: Map<String, Any>) {
                    Log.d("onCancel", "" + requestParamsMap)
                    // Only a checkout cancel is reported: step 2 runs with isCanceled true and
                    // ends in the cancel dialog. An add-card cancel is ignored.
                    if (transaction_id_syaanh != -1L) {
                        lannotixMapData = responseMap
                        isLannotixCancel = true
                        showLoadingProgressDialog(false)
                        getLannotixTransactionStep2(lannotixMapData, isLannotixCancel)
                    }
                }

                override fun onSuccess(requestParamsMap: Map<String, Any>, fortResponseMap: Map<String, Any>) {
                    Log.d("onCancelSucces", "" + fortResponseMap)
                    if (transaction_id_syaanh != -1L) {
                        lannotixMapData = fortResponseMap
                        isLannotixCancel = false
                        showLoadingProgressDialog(false)
                        // The Lannotix response and fort_id are stored in preferences before the
                        // order post; udpatePaymentStatusWithId clears them on success.
                        ECommSharedPreferencesHelper.getInstance(this@PaymentActivity).setString("card_payment_response", Gson().toJson(lannotixMapData))
                        // The order post and step 2 both follow; udpatePaymentStatusWithId clears
                        // these values once the status is saved.
                        ECommSharedPreferencesHelper.getInstance(this@PaymentActivity).setString("payment_response_id", lannotixMapData!!["fort_id"].toString())
                        callOrderPostApi(this@PaymentActivity, postOrderUrl, orderBaseId, basketURL)
                    } else {
                        handleCardDataToSave(fortResponseMap)
                    }

                }

                // Shows the SDK's response_message: as a dialog during checkout, or as a toast
                // when adding a card. With no message nothing is shown.
                override fun onFailure(requestParamsMap: Map<String, Any>, fortResponseMap: Map<String, Any>) {
                    var resMsg: String? = ""
                    Log.d("onCancelSucces", "" + fortResponseMap.toString())
                    if (fortResponseMap.containsKey("response_message"))
                        resMsg = fortResponseMap["response_message"] as String?
                    if (!TextUtils.isEmpty(resMsg) && transaction_id_syaanh != -1L) {
                        showDeleteAlertDialog(
                            this@PaymentActivity,
                            getString(R.string.txt_payment_failed_title),
                            if (TextUtils.isEmpty(resMsg)) getString(R.string.txt_payment_failed) else resMsg,
                            getString(R.string.txt_ok),
                            true,
                            false
                        ) { }
                    } else if (!TextUtils.isEmpty(resMsg)) {
                        Toast.makeText(this@PaymentActivity, resMsg, Toast.LENGTH_SHORT).show()
                    }
                }
            })
    }

    /**
     * Saves the card only when the SDK status is "02" and a non-empty token name is present. Any
     * response_message is shown as a toast whatever the status.
     */
    private fun handleCardDataToSave(fortResponseMap: Map<String, Any>) {
        if (fortResponseMap["status"] as String? == "02") {
            val strTokenName = fortResponseMap["token_name"] as String?
            val strCardNumber = fortResponseMap["card_number"] as String?
            val strCardType = fortResponseMap["payment_option"] as String?
            val strExpiryDate = fortResponseMap["expiry_date"] as String?

            if (strTokenName != null && !TextUtils.isEmpty(strTokenName)) {
                storeCardWithUser(strCardNumber, strExpiryDate, strCardType, strTokenName)
            }
        }
        val resMsg = if (fortResponseMap.containsKey("response_message")) fortResponseMap["response_message"] as String? else ""
        if (!TextUtils.isEmpty(resMsg)) {
            Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Closes the keyboard and saves through the storeCardWithUser overload that takes a listener.
     * Success 0 reloads saved cards, which rebuilds the payment list; code 1 shows the message and
     * a network failure is ignored.
     */
    private fun storeCardWithUser(
        cardNumber: String?,
        cardExpiryDate: String?,
        cardType: String?,
        token: String
    ) {
        EcomUtility.hideKeyBoardIfItOpened(this)
        storeCardWithUser(cardNumber, cardExpiryDate, cardType, token, null,
            object : ResultJsonDataListner {
                override fun returnSuccess(result: JSONObject) {
                    try {
                        val resData = ResponseParser.parseResponse(result)
                        when (resData.success) {
                            0 -> getSavedCards()
                            1 -> {
                                Toast.makeText(this@PaymentActivity, "" + resData.message, Toast.LENGTH_SHORT).show()
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }

                override fun returnFailed(result: String) {}

            })
    }

    /**
     * Sends the SDK response, order id and transaction id. With success 0, a cancel shows the
     * cancel dialog, and anything else counts a step and updates the payment status. Code 1 and
     * network failures close the dialog and, unless canceled, open the failure screen at stop
     * point 2.
     */
    private fun getLannotixTransactionStep2(map: Map<String, Any>?, isCanceled: Boolean) {
        // Order id "-1" when no order has been placed, as with a Google Pay cancel. The method
        // name sent is always "lannotix".
        val orderIdCurr: String? = if (orderPaymentModel == null) "-1" else orderPaymentModel!!.data.id
        NetworkManager.setLannotixStatusStep2(
            R.string.internet_connection_error_text, this, map,
            orderIdCurr, transaction_id_syaanh, "lannotix", object : JsonHttpResponseHandler() {
                override fun onStart() {
                    super.onStart()
                    updateLoadingProgressDialog("Update syaanh database with transaction id")
                }

                override fun onSuccess(statusCode: Int, headers: Array<Header>, response: JSONObject) {
                    super.onSuccess(statusCode, headers, response)
                    when (ResponseParser.parseResponse(response).success) {
                        0 -> {
                            // map is dereferenced here, so callers must pass a map; the Google Pay
                            // cancel passes an empty one. A status of "14" sends the transaction
                            // id to the status update, and any other sends "".
                            val isPayment14 = map!!["status"] as String? == "14"
                            //perform the operation for clear basket and step third of ecomm order status update
                            if (isCanceled) {
                                updateLoadingProgressDialog(false)
                                showDeleteAlertDialog(
                                    this@PaymentActivity,
                                    getString(R.string.txt_payment_failed_title),
                                    getString(R.string.txt_payment_cancel),
                                    getString(R.string.txt_ok),
                                    true,
                                    false
                                ) { }
                            } else {
                                updateLoadingProgressDialog(true)
                                udpatePaymentStatusWithId(isPayment14)
                            }
                        }

                        1 -> {
                            updateLoadingProgressDialog(false)
                            if (!isCanceled) {
                                loadFailedScreen(2)
                            }
                        }
                    }
                }

                override fun onFailure(statusCode: Int, headers: Array<Header>, responseString: String, throwable: Throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable)
                    updateLoadingProgressDialog(false)
                    println("jsonresponseOrder:$throwable")
                    if (!isCanceled) {
                        loadFailedScreen(2)
                    }
                }

            })
    }

    /**
     * Debit path: links the posted order to the transaction id from the web screen. Success 0
     * marks the payment paid; code 1 or failure opens the failure screen at stop point 2. Unlike
     * the other steps, success here does not count a progress step.
     */
    private fun updateEcommerceOrderIDForQPay() {
        val orderIdCurr: String? = if (orderPaymentModel == null) "-1" else orderPaymentModel!!.data.id
        NetworkManager.updateTransactionWithOrderID(R.string.internet_connection_error_text,
            this, orderIdCurr, transaction_id_syaanh, object : JsonHttpResponseHandler() {
                override fun onStart() {
                    super.onStart()
                    updateLoadingProgressDialog("Update syaanh database with transaction id")
                }

                override fun onSuccess(statusCode: Int, headers: Array<Header>, response: JSONObject) {
                    super.onSuccess(statusCode, headers, response)
                    when (ResponseParser.parseResponse(response).success) {
                        0 -> udpatePaymentStatusWithId(true)

                        1 -> {
                            updateLoadingProgressDialog(false)
                            loadFailedScreen(2)
                        }
                    }
                }

                override fun onFailure(statusCode: Int, headers: Array<Header>, responseString: String, throwable: Throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable)
                    updateLoadingProgressDialog(false)
                    loadFailedScreen(2)
                    println("jsonresponseOrder:$throwable")
                }

            })
    }

    /**
     * Sends the order model with the transaction id as a String when paid, or "" when not. On
     * success it counts a step, clears the stored card response and payment id, and clears the
     * basket. Failure opens the failure screen at stop point 3. For credit card (7 steps):
     * delivery 1, self-service 2, step 1 3, order 4, step 2 5, status 6, basket 7.
     */
    private fun udpatePaymentStatusWithId(isSuccessPayment: Boolean) {
        val mActivity = this
        NetworkManager.updateEcommercePaymentStuatus(
            R.string.internet_connection_error_text,
            mActivity,
            orderPaymentModel,
            if (isSuccessPayment) "" + transaction_id_syaanh else "",
            object : JsonHttpResponseHandler() {
                override fun onStart() {
                    super.onStart()
                    updateLoadingProgressDialog("final step to update Ecommerce order with trasaction id Lannotix")
                }

                override fun onFailure(
                    statusCode: Int, headers: Array<Header>,
                    errorResponse: String, throwable: Throwable
                ) {
                    super.onFailure(statusCode, headers, errorResponse, throwable)
                    updateLoadingProgressDialog(false)
                    loadFailedScreen(3)
                    EcomUtility.showToast(this@PaymentActivity, errorResponse)
                }

                override fun onSuccess(statusCode: Int, headers: Array<Header>, response: JSONObject) {
                    super.onSuccess(statusCode, headers, response)
                    updateLoadingProgressDialog(true)
                    ECommSharedPreferencesHelper.getInstance(this@PaymentActivity).setString("payment_response_id", "")
                    ECommSharedPreferencesHelper.getInstance(this@PaymentActivity).setString("card_payment_response", "")
                    clearBasketApiCall(basketURL)
                }
            })
    }

    /**
     * Displays paymentServiceList; selectedPos is -1 until a row is picked, and Continue reads it.
     * Clicks go to PaymentOptionClickListener, which gets this adapter, the holder and the
     * activity.
     */
    inner class PaymentOptionAdapter(
        var paymentServiceList: List<Data>,
        private val mActivity: Activity,
        val isOnlinePayment: Boolean
    ) : RecyclerView.Adapter<PaymentOptionAdapter.ViewHolder>() {
        var selectedPos = -1

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val v = View.inflate(parent.context, R.layout.row_payment_cards, null)
            v.layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
            )
            return ViewHolder(v)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Clears any tint first, because a recycled row may still carry the disabled tint of
            // an earlier row.
            ImageViewCompat.setImageTintList(holder.radioButton, null)
            // Saved-card row. With an expiry date it shows the type marked as a saved card with
            // the card number below; without one only the type. A VISA type gets the Visa icon and
            // any other type the Mastercard icon.
            if (paymentServiceList[position].cardModel != null) {
                val cardDetail = paymentServiceList[position].cardModel
                holder.cardImage.visibility = View.VISIBLE
                if (!TextUtils.isEmpty(cardDetail.card_expiry_date)) {
                    holder.choiceName.text = cardDetail.card_type + " (" + getString(R.string.txt_saved_card) + ")"
                    holder.notAvail.text = cardDetail.card_number
                    holder.notAvail.visibility = View.VISIBLE
                    // Card numbers are kept left-to-right in Arabic.
                    if (ECommLocaleHelperShopping.getLanguage(this@PaymentActivity) == "ar") {
                        holder.notAvail.textDirection = View.TEXT_DIRECTION_LTR
                    }
                } else {
                    holder.choiceName.text = cardDetail.card_type
                    holder.notAvail.visibility = View.GONE
                }

                if (cardDetail.card_type.equals("VISA", ignoreCase = true)) holder.cardImage.setImageResource(R.drawable.ic_viscard)
                else holder.cardImage.setImageResource(R.drawable.ic_mastercard)
            } else {
                if (ECommLocaleHelperShopping.getLanguage(this@PaymentActivity) == "ar") {
                    holder.notAvail.textDirection = View.TEXT_DIRECTION_RTL
                }
                holder.cardImage.visibility = View.VISIBLE
                // The label is the trimmed HTML "name" text from the service relationships when
                // present, else serviceLabel.
                if (paymentServiceList[position].relationships.text != null
                    && paymentServiceList[position].relationships.text.valueData.containsKey("name")) {
                    val desc =
                        (paymentServiceList[position].relationships.text.valueData["name"] as Attributes?)!!.textContent
                    holder.choiceName.text = Html.fromHtml(desc.trim { it <= ' ' })

                } else {
                    holder.choiceName.text = paymentServiceList[position].attributes.serviceLabel
                }

                // Only these codes are selectable, Google Pay only on API N and above with
                // isGPaySupport. Among them, credit card is greyed out when cards are disabled,
                // and cash on delivery when the cart needs online payment. Any other code is
                // marked unavailable.
                if (paymentServiceList[position].attributes.serviceCode.equals("mzad_cash_on_delivery", ignoreCase = true)
                    || paymentServiceList[position].attributes.serviceCode.equals("mzad_debit_card", ignoreCase = true)
                    || paymentServiceList[position].attributes.serviceCode.equals("mzad_credit_card", ignoreCase = true)
                    || (paymentServiceList[position].attributes.serviceCode.equals("Google Pay", ignoreCase = true) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isGPaySupport)
                ) {
                    holder.notAvail.visibility = View.GONE
                    if (!isCreaditCardEnable && paymentServiceList[position].attributes.serviceCode.equals("mzad_credit_card", ignoreCase = true)) {
                        holder.notAvail.visibility = View.VISIBLE
                        setTint(holder.radioButton, mActivity, R.color.disable_radio_btn)
                    }else if (isOnlinePayment && paymentServiceList[position].attributes.serviceCode.equals("mzad_cash_on_delivery", ignoreCase = true)) {
                        holder.notAvail.visibility = View.VISIBLE
                        holder.notAvail.text = getString(R.string.txt_online_payment_detail)
                        setTint(holder.radioButton, mActivity, R.color.disable_radio_btn)
                    }
                } else {
                    holder.notAvail.visibility = View.VISIBLE
                    setTint(holder.radioButton, mActivity, R.color.disable_radio_btn)
                }
                // Uses the first media item of the service as its icon.
                if (paymentServiceList[position].relationships.media != null && paymentServiceList[position].relationships.media.valueData.containsKey("media")) {
                    val mediapath = paymentServiceList[position].relationships.media.valueData["media"] as ArrayList<Attributes>
                    var imageUrlPath = EcomUtility.getImageUrlPath(mediapath[0].mediaUrl)
                    EcomUtility.showImageViaPicassoPlaceHolder(mActivity, 0, imageUrlPath, holder.cardImage, null, 100)
                }
            }
            // Night mode uses dark variants of the radio icons.
            var cardSelResource = R.drawable.ic_radio_checked
            var cardUnSelResource = R.drawable.ic_radio_unchecked
            if (EcomUtility.isNightMode(mActivity)) {
                cardSelResource = R.drawable.ic_radio_checked_dark
                cardUnSelResource = R.drawable.ic_radio_unchecked_dark
            }
            holder.radioButton.setImageResource(if (position == selectedPos) cardSelResource else cardUnSelResource)
            // A single row is selected during bind, so Continue works without a tap.
            if (paymentServiceList.size == 1) {
                selectedPos = position
                holder.radioButton.setImageResource(cardSelResource)
            }
        }

        override fun getItemCount(): Int {
            return paymentServiceList.size
        }

        /**
         * Tints the radio icon with the given color resource, used to grey out unavailable rows.
         */
        fun setTint(imageView: ImageView, context: Context, colorId: Int) {
            val color = ColorStateList.valueOf(ContextCompat.getColor(context, colorId))
            ImageViewCompat.setImageTintList(imageView, color)
        }

        inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
            var choiceName: ShopCustomTextView = v.findViewById<View?>(R.id.text) as ShopCustomTextView
            var cardImage: ImageView = v.findViewById<View>(R.id.cardImage) as ImageView
            var radioButton: ImageView = v.findViewById<View>(R.id.ivicon) as ImageView
            var notAvail: ShopCustomTextView = v.findViewById<View>(R.id.tv_not_avail_text) as ShopCustomTextView

            init {
                v.setOnClickListener(PaymentOptionClickListener(this@PaymentOptionAdapter, this, this@PaymentActivity))
            }
        }
    }

    /**
     * Lists delivery services by serviceLabel with a radio icon; a single row is selected when
     * bound. Clicks go to DeliveryOptionClickListener with this adapter and the holder.
     */
    inner class DeliveryOptionAdapter(val deliveryServiceList: List<Data>) : RecyclerView.Adapter<DeliveryOptionAdapter.ViewHolder>() {

        var selectedPos = -1

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val v = View.inflate(parent.context, R.layout.row_payment_cards, null)
            return ViewHolder(v)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.choiceName.text = deliveryServiceList[position].attributes.serviceLabel
            holder.radioButton.setImageResource(if (position == selectedPos) R.drawable.ic_radio_selected else R.drawable.ic_radio_unselected)
            if (deliveryServiceList.size == 1) {
                selectedPos = position
                holder.radioButton.setImageResource(R.drawable.ic_radio_selected)
            }
        }

        override fun getItemCount(): Int {
            return deliveryServiceList.size
        }

        inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
            var choiceName: ShopCustomTextView = v.findViewById<View?>(R.id.text) as ShopCustomTextView
            var radioButton: ImageView = v.findViewById<View>(R.id.ivicon) as ImageView

            init {
                v.setOnClickListener(DeliveryOptionClickListener(this@DeliveryOptionAdapter, this))
            }
        }
    }

    /**
     * Multiplier for minor units; requestGPAYPayment turns it into a Double before multiplying the
     * cart total.
     */
    val CENTS_IN_A_UNIT = BigDecimal(100.0)

    /**
     * Google Pay token from handlePaymentSuccess, sent to the verify call and to the failure
     * screen; "" until a Google Pay payment returns.
     */
    private var gPayToken = ""
}
