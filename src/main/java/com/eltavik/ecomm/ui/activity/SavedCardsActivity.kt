/*
 * Shows the user's saved payment cards, lets them delete one and adds new cards through the Fort
 * payment SDK. onCreate calls init, which starts getSavedCards; each load ends in setCardsList,
 * which attaches a fresh adapter. Adding a card follows a fixed chain: getLannotixTransactionStep1
 * fetches an sdk_token, makeTransactionRequest hands it to FortSdk, the result returns through
 * onActivityResult and fortCallback, then handleCardDataToSave and storeCardWithUser persist it,
 * and a successful save reloads the list. The inherited isBtnClickedEnable flag blocks repeated
 * add taps; it is set back to true in onResume and on each path of step one that stops early.
 */
package com.eltavik.ecomm.ui.activity

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.eltavik.ecomm.R
import com.eltavik.ecomm.callback.ResultJsonDataListner
import com.eltavik.ecomm.callback.SavedCardItemClickCallBack
import com.eltavik.ecomm.model.CardModel
import com.eltavik.ecomm.network.ApiRestClient
import com.eltavik.ecomm.network.NetworkManager
import com.eltavik.ecomm.other.EcomUtility
import com.eltavik.ecomm.other.ResponseParser
import com.eltavik.ecomm.ui.adapter.SavedCardsAdapter
import com.loopj.android.http.JsonHttpResponseHandler
import com.lannotix.fortpaymentsdk.FortSdk
import com.lannotix.fortpaymentsdk.callbacks.FortCallBackManager
import com.lannotix.fortpaymentsdk.callbacks.FortInterfaces
import com.lannotix.fortpaymentsdk.domain.model.FortRequest

import cz.msebera.android.httpclient.Header

import org.json.JSONObject

class SavedCardsActivity : BaseActivity(), View.OnClickListener {
    /**
     * Passed to FortSdk.registerCallback as the request code. onActivityResult does not filter on
     * it and forwards every result to fortCallback.
     */
    private val REQUEST_CODE_PAYMENT_REQUEST = 1000

    /**
     * getSavedCards replaces this list with a new instance on success, so an adapter built earlier
     * would keep the old list; setCardsList is therefore rerun after every load.
     */
    @JvmField
    var savedCardsList = ArrayList<CardModel>()
    var savedCardsAdapter: SavedCardsAdapter? = null

    var recycler_payment: RecyclerView? = null
    var layout_empty: LinearLayout? = null
    var progressPayment: ProgressBar? = null
    var back_btn: ImageView? = null
    private var fortCallback: FortCallBackManager? = null
    private var device_id: String? = null
    private val PAY_FRONT_ENVIRONMENT = ApiRestClient.PAYFOR_ENVIRONMENT
    var add_a_card_btn: TextView? = null

    private var cardType: String? = null

    /**
     * device_id is read again only for request code 222, and only when the first grant result is
     * PERMISSION_GRANTED; any other outcome keeps the value read in onCreate.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 222) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                device_id = FortSdk.getDeviceId(this@SavedCardsActivity)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-enables the add-card button when the activity returns to the foreground, for example
        // after the SDK screen closes. The successful path of step one leaves the flag false until
        // then.
        isBtnClickedEnable = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EcomUtility.setAppThemeColor(this@SavedCardsActivity, R.attr.bgColorGray)
        setContentView(R.layout.activity_saved_cards)
        init()
        // Created after init, but this is still safe for the add-card click that needs it, because
        // a click can only be handled after onCreate returns.
        fortCallback = FortCallBackManager.Factory.create()
        try {
            // If the SDK cannot supply a device id, the user gets a toast and the activity closes,
            // so no payment flow starts without one.
            device_id = FortSdk.getDeviceId(this)
        } catch (re: Exception) {
            EcomUtility.showToast(this@SavedCardsActivity, R.string.txt_not_availble_coming_soon)
            finish()
        }
    }

    private fun init() {
        layout_empty = findViewById(R.id.layout_empty)
        back_btn = findViewById(R.id.back_btn)
        recycler_payment = findViewById(R.id.recycler_payment)
        progressPayment = findViewById<View>(R.id.progress_payment) as ProgressBar
        add_a_card_btn = findViewById(R.id.add_a_card_btn)
        (findViewById<View>(R.id.position_txt) as TextView).setText(R.string.txt_payment_method)
        if (back_btn != null) {
            back_btn!!.setOnClickListener(this)
        }
        val linearLayoutManager = LinearLayoutManager(this@SavedCardsActivity, LinearLayoutManager.VERTICAL, false)
        if (recycler_payment != null) {
            recycler_payment!!.layoutManager = linearLayoutManager
        }
        savedCardsList = ArrayList<CardModel>()
        // Asynchronous: the list and adapter are filled in later by the response handler, not by
        // the time init returns.
        getSavedCards()
        if (add_a_card_btn != null) {
            add_a_card_btn!!.setOnClickListener {
                // The flag is cleared before the request so a second tap during the network call
                // is ignored.
                if (isBtnClickedEnable) {
                    isBtnClickedEnable = false
                    getLannotixTransactionStep1()
                }
            }
        }
    }

    /**
     * Builds a new adapter bound to the current savedCardsList each time it runs. Deletion calls
     * the server with the card's token and updates only the adapter's rows; the empty-state layout
     * is not re-evaluated here.
     */
    fun setCardsList() {
        savedCardsAdapter = SavedCardsAdapter(this@SavedCardsActivity, savedCardsList, object : SavedCardItemClickCallBack {
            override fun clickPositionRemove(cardModel: CardModel, position: Int) {
                NetworkManager.deleteCardWithUser(R.string.internet_connection_error_text, this@SavedCardsActivity, cardModel.token, object : JsonHttpResponseHandler() {
                    override fun onStart() {
                        super.onStart()
                        progressPayment!!.visibility = View.VISIBLE
                    }

                    override fun onSuccess(statusCode: Int, headers: Array<Header>, response: JSONObject) {
                        super.onSuccess(statusCode, headers, response)
                        progressPayment!!.visibility = View.GONE
                        val responseParser = ResponseParser.parseResponse(response)
                        // Only a parsed success code of 0 removes the card locally; any other code
                        // leaves the list unchanged.
                        if (responseParser.getSuccess() == 0) {
                            // The card's current index is looked up, since earlier removals may
                            // have shifted the position from the tap.
                            val index = savedCardsList!!.indexOf(cardModel)
                            // For example, a card tapped at position 2 after the card at position
                            // 0 was removed now sits at index 1. If it is no longer in the list at
                            // all, indexOf returns -1 and nothing is removed.
                            if (index >= 0) {
                                savedCardsList!!.removeAt(index)
                                savedCardsAdapter!!.notifyItemRemoved(index)
                            }
                        }
                    }

                    override fun onFailure(statusCode: Int, headers: Array<Header>, responseString: String, throwable: Throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable)
                        progressPayment!!.visibility = View.GONE
                        println("jsonresponseOrder:$throwable")
                    }
                })
            }

            // Tapping a card row does nothing.
            override fun clickPosition(cardModel: CardModel, position: Int) {
            }
        })
        recycler_payment!!.adapter = savedCardsAdapter
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The SDK needs this forwarding to deliver its outcome to the OnTnxProcessed object
        // registered in makeTransactionRequest.
        fortCallback!!.onActivityResult(requestCode, resultCode, data)
    }

    private fun handleCardDataToSave(map: Map<String, Any>) {
        var responseMessage: String? = ""
        // A card is stored only when status equals "02" and token_name is non-empty. Any other
        // status skips saving, but any response_message is still shown.
        val status = map["status"] as String?
        if (status == "02") {
            val tokenName = map["token_name"] as String?
            val cardNum = map["card_number"] as String?
            cardType = map["payment_option"] as String?
            val cardExp = map["expiry_date"] as String?
            if (!TextUtils.isEmpty(tokenName)) {
                storeCardWithUser(cardNum, cardExp, cardType, tokenName)
            }
        }
        // The message toast appears whether or not a card was stored.
        if (map.containsKey("response_message")) {
            responseMessage = map["response_message"] as String?
        }
        if (!TextUtils.isEmpty(responseMessage)) {
            Toast.makeText(this@SavedCardsActivity, responseMessage, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Hides the keyboard, then delegates to the six-argument overload with the progress bar.
     * Parsed code 0 reloads the card list, code 1 toasts the server message, and any other code or
     * a failed call gives no feedback.
     */
    fun storeCardWithUser(card_number: String?, card_expiry_date: String?, card_type: String?, token: String?) {
        EcomUtility.hideKeyBoardIfItOpened(this@SavedCardsActivity)
        storeCardWithUser(card_number, card_expiry_date, card_type, token, progressPayment!!, object : ResultJsonDataListner {
            override fun returnSuccess(jsonObject: JSONObject) {
                try {
                    val responseParser = ResponseParser.parseResponse(jsonObject)
                    when (responseParser.getSuccess()) {
                        0 -> {
                            getSavedCards()
                        }
                        1 -> {
                            Toast.makeText(this@SavedCardsActivity, "" + responseParser.getMessage(), Toast.LENGTH_SHORT).show()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun returnFailed(response: String) {}
        })
    }

    override fun onClick(v: View) {
        if (v === back_btn) {
            finish()
        }
    }

    /**
     * Requests an SDK token from the server using fixed arguments and the device id. On parsed
     * code 0 it builds an AUTHORIZATION request and starts the SDK. Every path that does not reach
     * the SDK sets isBtnClickedEnable back to true so the user can retry.
     */
    private fun getLannotixTransactionStep1() {
        NetworkManager.getLannoTixId(R.string.internet_connection_error_text, this@SavedCardsActivity, "1", device_id, true, "lannotix", "0", object : JsonHttpResponseHandler() {

            override fun onStart() {
                super.onStart()
                progressPayment!!.visibility = View.VISIBLE
            }

            override fun onSuccess(statusCode: Int, headers: Array<Header>, response: JSONObject) {
                super.onSuccess(statusCode, headers, response)
                progressPayment!!.visibility = View.GONE
                val responseParser = ResponseParser.parseResponse(response)
                if (responseParser.getSuccess() == 0) {
                    try {
                        // getString throws if sdk_token is missing; the catch below then
                        // re-enables the button.
                        val lannotix_id = response.getString("sdk_token")
                        val fortRequest = FortRequest()
                        fortRequest.requestMap = EcomUtility.collectRequestMap(this@SavedCardsActivity, -1, "1", lannotix_id, "AUTHORIZATION", "")
                        // With the SDK response page turned off, the outcome is reported only
                        // through the OnTnxProcessed callbacks.
                        fortRequest.setShowResponsePage(false)
                        makeTransactionRequest(fortRequest, fortCallback, true)

                    } catch (e: Exception) {
                        isBtnClickedEnable = true
                        e.printStackTrace()
                    }

                } else {
                    isBtnClickedEnable = true
                }
            }

            override fun onFailure(statusCode: Int, headers: Array<Header>, responseString: String, throwable: Throwable) {
                super.onFailure(statusCode, headers, responseString, throwable)
                progressPayment!!.visibility = View.GONE
                isBtnClickedEnable = true
                println("jsonresponseOrder:$throwable")
            }
        })
    }

    /**
     * Launches the SDK flow in the configured environment with request code 1000. The result comes
     * back through onActivityResult, then fortCallback, then one of the three callbacks below.
     */
    private fun makeTransactionRequest(fortRequest: FortRequest, callbackManager: FortCallBackManager?, showLoading: Boolean) {
        FortSdk.getInstance().registerCallback(this@SavedCardsActivity, fortRequest, PAY_FRONT_ENVIRONMENT, REQUEST_CODE_PAYMENT_REQUEST, callbackManager, showLoading, object : FortInterfaces.OnTnxProcessed {
            // A cancel is only logged; the add button becomes usable again via onResume.
            override fun onCancel(requestData: Map<String, Any>, responseData: Map<String, Any>) {
                Log.d("onCancel", "" + requestData)
            }

            override fun onSuccess(requestData: Map<String, Any>, fortResponseMap: Map<String, Any>) {
                // A successful SDK transaction does not store the card by itself;
                // handleCardDataToSave decides this from the response map.
                handleCardDataToSave(fortResponseMap)
            }

            override fun onFailure(requestData: Map<String, Any>, fortResponseMap: Map<String, Any>) {
                // On failure the SDK's response_message, if present and non-empty, is shown, and
                // nothing is stored.
                var responseMessage: String? = ""
                if (fortResponseMap.containsKey("response_message")) {
                    responseMessage = fortResponseMap["response_message"] as String?
                }
                if (!TextUtils.isEmpty(responseMessage)) {
                    Toast.makeText(this@SavedCardsActivity, responseMessage, Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    /**
     * Loads the user's cards from the server. On parsed code 0 the list is rebuilt from the
     * response; on any other code the previous contents stay. The empty-state layout follows the
     * resulting size. The adapter is reattached on both success and failure.
     */
    private fun getSavedCards() {
        NetworkManager.getSavedCardsUser(R.string.internet_connection_error_text, this@SavedCardsActivity,
                object : JsonHttpResponseHandler() {
                    override fun onStart() {
                        super.onStart()
                        progressPayment!!.visibility = View.VISIBLE
                    }

                    override fun onSuccess(statusCode: Int, headers: Array<Header>, response: JSONObject) {
                        super.onSuccess(statusCode, headers, response)
                        progressPayment!!.visibility = View.GONE
                        val responseParser = ResponseParser.parseResponse(response)
                        if (responseParser.getSuccess() == 0) {
                            // For example, a response with three cards yields a three-item list
                            // and hides the empty layout. A code-0 response with no cards yields
                            // an empty list and shows it.
                            savedCardsList = ArrayList()
                            val cardModels = ResponseParser.allSavedCards(response) as ArrayList<CardModel>?
                            if (cardModels != null && cardModels.size > 0) {
                                for (i in cardModels.indices) {
                                    savedCardsList!!.add(cardModels[i])
                                }
                            }
                        }
                        if (savedCardsList!!.size == 0) {
                            if (layout_empty != null) {
                                layout_empty!!.visibility = View.VISIBLE
                            }
                        } else {
                            if (layout_empty != null) {
                                layout_empty!!.visibility = View.GONE
                            }
                        }
                        setCardsList()
                    }

                    override fun onFailure(statusCode: Int, headers: Array<Header>, responseString: String, throwable: Throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable)
                        progressPayment!!.visibility = View.GONE
                        println("jsonresponseOrder:$throwable")
                        // On a failed request the adapter is still attached, using whatever list
                        // already exists; on the first load that list is the empty one created in
                        // init.
                        setCardsList()
                    }
                })
    }
}
