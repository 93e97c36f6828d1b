/*
 * Resumes a checkout that failed part-way, using extras passed by the caller and card data kept in
 * shared preferences. Tapping retry shows a blocking progress dialog and starts a chain of network
 * calls at the step chosen by stopPoint: place the order, record the transaction for the payment
 * method, update the payment status, then clear the basket. Each step starts the next one from its
 * success callback, so the steps run in that order and the chain stops at the first failure, which
 * dismisses the dialog. The steps share orderId, orderPaymentModel and transaction_id_syaanh. When
 * every step succeeds, the stored payment data is cleared and the caller gets RESULT_OK with an
 * order-placed flag.
 */
package com.eltavik.ecomm.ui.activity

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.eltavik.ecomm.R
import com.eltavik.ecomm.model.OrderPlaceResponseModel
import com.eltavik.ecomm.network.NetworkManager
import com.eltavik.ecomm.other.ECommSharedPreferencesHelper
import com.eltavik.ecomm.other.EcomUtility
import com.eltavik.ecomm.other.ResponseParser
import com.eltavik.ecomm.other.ShopCustomTextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.loopj.android.http.JsonHttpResponseHandler
import cz.msebera.android.httpclient.Header
import io.intercom.android.sdk.Intercom
import kotlin.properties.Delegates
import org.json.JSONObject

/**
 * Retry screen for a failed checkout. stopPoint picks where the retry resumes. 1 places the order
 * first. 2 records the transaction for paymentMethod, where 1 is Lannotix, 2 is QPay and any other
 * value is Google Pay. 3 only updates the payment status.
 */
class OrderProcessedFailActivity : BaseActivity() {

  /**
   * Created on the first retry tap by showProgressDialog and reused on later taps. The success
   * callbacks leave it showing, and only failures or the final basket step dismiss it.
   */
  var userDataFetchDialog: ProgressDialog? = null
  /**
   * Decoded in onCreate from the stored card payment response and passed to the Lannotix step. Its
   * "status" entry decides whether the order counts as paid.
   */
  lateinit var lannotixMapData: Map<String, Any>
  /**
   * Read from the "transaction_id" extra, or -1 when that extra is absent. It is sent to the QPay
   * and Lannotix steps and is the basis of the Google Pay order reference. The status update sends
   * it as text only for a paid order.
   */
  var transaction_id_syaanh by Delegates.notNull<Long>()
  /**
   * Taken from the "orderPlaceResponse" extra when present, and replaced when the order is placed.
   * The status update sends it, and the basket step reads its data.id, so it must be set before
   * that step.
   */
  var orderPaymentModel: OrderPlaceResponseModel? = null
  /**
   * Shown as the transaction id on screen. It is empty when no payment id was stored.
   */
  var paymentId: String by Delegates.notNull()
  /**
   * Delegates.notNull throws if this is read before it is set; onCreate sets it from the
   * "order_id" extra. callOrderPostApi later overwrites it.
   */
  var orderId: String by Delegates.notNull()
  var calledUrl: String by Delegates.notNull()
  var orderBaseId: String by Delegates.notNull()
  var basketUrl: String by Delegates.notNull()
  /**
   * Falls back to 1 when the extra is missing, so the retry then places the order again.
   */
  var stopPoint: Int = 1
  var paymentMethod: Int = 1
  var gPayToken: String = ""

  /**
   * Reads every input before it wires the retry button. The !! on the string extras means a
   * missing "passed_url", "orderBaseId", "basket_url", "order_id" or "gPayToken" extra throws
   * here.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    requestWindowFeature(Window.FEATURE_NO_TITLE)
    super.onCreate(savedInstanceState)
    EcomUtility.setAppThemeColor(this, R.attr.bgColorGray)
    setContentView(R.layout.activity_order_failed_activity)
    val cardPayment = ECommSharedPreferencesHelper.getInstance(this).getString(
        "card_payment_response", "")
    // An empty stored string gives an empty map, so Lannotix status lookups yield null rather than
    // failing. A null from preferences throws here.
    lannotixMapData = if (cardPayment!!.isNotEmpty()) {
      // The anonymous subclass keeps the generic type for Gson at runtime. With Any as the value
      // type, Gson returns JSON numbers as Double and JSON strings as String.
      val token: TypeToken<HashMap<String, Any>> = object : TypeToken<HashMap<String, Any>>() {

      }

      Gson().fromJson(cardPayment, token.type)
    } else {
      hashMapOf()
    }
    paymentId = ECommSharedPreferencesHelper.getInstance(this).getString("payment_response_id", "")

    transaction_id_syaanh = intent.getLongExtra("transaction_id", -1)
    calledUrl = intent.getStringExtra("passed_url")!!
    orderBaseId = intent.getStringExtra("orderBaseId")!!

    stopPoint = intent.getIntExtra("stopPoint", 1)
    paymentMethod = intent.getIntExtra("payment_method", 1)

    basketUrl = intent.getStringExtra("basket_url")!!
    orderId = intent.getStringExtra("order_id")!!
    gPayToken = intent.getStringExtra("gPayToken")!!
    if (intent.hasExtra("orderPlaceResponse")) {
      orderPaymentModel = intent.getSerializableExtra("orderPlaceResponse") as OrderPlaceResponseModel?
    }

    findViewById<ShopCustomTextView>(R.id.tv_transaction_id).text = paymentId
    findViewById<ShopCustomTextView>(R.id.tv_orderid).text = orderId

    // The order block appears only when an order id arrived, which means the order already exists
    // on the server.
    if (orderId.isNotEmpty()) {
      findViewById<View>(R.id.layout_order_success).visibility = View.VISIBLE

    } else {
      findViewById<View>(R.id.layout_order_success).visibility = View.GONE
    }
    EcomUtility.setAppThemeColor(this, R.attr.bgColorGray)
    findViewById<View>(R.id.rel_order_retry).setOnClickListener {
      showProgressDialog()
      // For a stopPoint outside 1 to 3, no branch matches, so nothing is sent and the dialog just
      // opened stays up.
      when (stopPoint) {
        3 -> {
          udpatePaymentStatusWithId(true)
        }
        2 -> {
          when (paymentMethod) {
            2 -> {
              updateEcommerceOrderIDForQPay()
            }
            1 -> {
              getLannotixTransactionStep2(lannotixMapData)
            }
            else -> {
              // Google Pay starts with verification, which places the order on success. By
              // contrast, QPay and Lannotix at stopPoint 2 record the transaction against the
              // orderId that came in.
              masterCardGPayVerify(this,gPayToken,transaction_id_syaanh.toString())

            }
          }
        }
        1 -> {
          callOrderPostApi(this, calledUrl, orderBaseId)

        }
      }
    }
  // Gives the support contact a border that matches night or day mode. Tapping it opens the
  // Intercom messenger.
  val layout = findViewById<LinearLayout>(R.id.support_contact)

        // Check if it's night mode
        val isNightMode = EcomUtility.isNightMode(this)

        // Set the appropriate background drawable based on the mode
        val backgroundDrawableId = if (isNightMode) R.drawable.rect_border_white else R.drawable.rect_border_pink

        val backgroundDrawable = ContextCompat.getDrawable(this, backgroundDrawableId)

        // Set the background
    layout.setBackground(backgroundDrawable)

  layout.setOnClickListener {
      Intercom.client().displayMessenger()

    }
    // The stored cart count is reset to zero each time this screen is created.
    ECommSharedPreferencesHelper.getInstance(this).setInt("CART_COUNT", 0)

  }

  /**
   * Builds the order reference by prefixing "MZE" to the transaction id, so 1234 gives "MZE1234".
   * It charges the basket total from CartActivity.pdetails in QAR. The chain goes on to place the
   * order only when "result" equals SUCCESS in any letter case; any other result is shown as a
   * toast.
   */
  private fun masterCardGPayVerify(mActivity: Activity, token: String, transationId: String) {
    val orderId = "MZE" + transationId
    val price = EcomUtility.getCartTotalPrice(CartActivity.pdetails)
    NetworkManager.masterCardGPayVerify(R.string.internet_connection_error_text, mActivity,
        price.toString(), "QAR", "GOOGLE_PAY", token,
        orderId, transationId, null, false, object : JsonHttpResponseHandler() {
      override fun onStart() {
        super.onStart()
      }

      override fun onFailure(statusCode: Int, headers: Array<out Header>,
                             errorResponse: String,
                             throwable: Throwable) {
        super.onFailure(statusCode, headers, errorResponse, throwable)
        EcomUtility.showToast(this@OrderProcessedFailActivity, errorResponse)
        updateLoadingProgressDialog(false)
      }

      override fun onSuccess(statusCode: Int, headers: Array<out Header>, jsonResponse: JSONObject) {
        super.onSuccess(statusCode, headers, jsonResponse)

        if (jsonResponse.optString("result", "")
                .equals("SUCCESS", ignoreCase = true)) {
          updateLoadingProgressDialog(true)
          callOrderPostApi(this@OrderProcessedFailActivity, calledUrl, orderBaseId)
        } else {
          updateLoadingProgressDialog(false)
          EcomUtility.showToast(this@OrderProcessedFailActivity,
              jsonResponse.optString("result"))
        }
      }
    })
  }

  /**
   * Clears orderId first, so a reply without data.id leaves it empty and takes the error branch.
   * On success, the next step follows paymentMethod. Google Pay (any value other than 1 or 2) goes
   * straight to the status update, because its verification ran earlier.
   */
  private fun callOrderPostApi(mActivity: Activity, URL: String, orderBaseId: String) {
    orderId = ""
    NetworkManager.callOrderPostApi(R.string.internet_connection_error_text, mActivity, URL, true,
        orderBaseId, object : JsonHttpResponseHandler() {
      override fun onStart() {
        super.onStart()
        updateLoadingProgressDialog("Final step for COD")
      }

      override fun onFailure(statusCode: Int, headers: Array<out Header>, errorResponse: String,
                             throwable: Throwable) {
        super.onFailure(statusCode, headers, errorResponse, throwable)
        // remove loading dialog and show error message
        updateLoadingProgressDialog(false)
        EcomUtility.showToast(this@OrderProcessedFailActivity, errorResponse)
      }

      override fun onSuccess(statusCode: Int, headers: Array<out Header>, jsonResponse: JSONObject) {
        super.onSuccess(statusCode, headers, jsonResponse)
        try {
          updateLoadingProgressDialog(true)
          // If parsing fails, control goes to the catch below, which dismisses the dialog without
          // a toast.
          orderPaymentModel = Gson().fromJson(jsonResponse.toString(), OrderPlaceResponseModel::class.java)
          orderId = orderPaymentModel?.data?.id ?: ""

          if (orderId.isNotEmpty()) {
            when (paymentMethod) {
              2 -> {
                updateEcommerceOrderIDForQPay()
              }
              1 -> {
                getLannotixTransactionStep2(lannotixMapData)
              }
              else -> {
                udpatePaymentStatusWithId(true)
              }
            }

          } else {
            updateLoadingProgressDialog(false)
            EcomUtility.showToast(this@OrderProcessedFailActivity, getString(R.string.txt_something_went_wrong))
          }
        } catch (e: Exception) {
          updateLoadingProgressDialog(false)
          e.printStackTrace()
        }

      }
    })
  }

  /**
   * Links the placed orderId to transaction_id_syaanh. A ResponseParser success of 0 continues to
   * a paid status update, and 1 stops with a generic error toast.
   */
  private fun updateEcommerceOrderIDForQPay() {
    NetworkManager.updateTransactionWithOrderID(
        R.string.internet_connection_error_text,
        this, this.orderId, transaction_id_syaanh,
        object : JsonHttpResponseHandler() {
          override fun onStart() {
            super.onStart()
            updateLoadingProgressDialog("Update syaanh database with transaction id")
          }

          override fun onSuccess(statusCode: Int, headers: Array<out Header>, jsonResponse: JSONObject) {
            super.onSuccess(statusCode, headers, jsonResponse)
            val jsonResponseTrasaction = ResponseParser.parseResponse(jsonResponse)
            when (jsonResponseTrasaction.success) {
              0 -> {
                udpatePaymentStatusWithId(true)
              }
              1 -> {
                updateLoadingProgressDialog(false)
                EcomUtility.showToast(this@OrderProcessedFailActivity, getString(R.string.txt_something_went_wrong))
              }
            }
          }

          override fun onFailure(statusCode: Int, headers: Array<out Header>,
                                 responseString: String, throwable: Throwable) {
            super.onFailure(statusCode, headers, responseString, throwable)
            updateLoadingProgressDialog(false)

            EcomUtility.showToast(this@OrderProcessedFailActivity, getString(R.string.txt_something_went_wrong))
            println("jsonresponseOrder:$throwable")

          }
        })
  }

  //get lannotix trasaction id to check status for api and lannotix
  private fun getLannotixTransactionStep2(lannotixMapData: Map<String, Any>) {
    // Sends the stored Lannotix data with orderId and the transaction id, tagged "lannotix". A
    // success of 0 moves on to the status update. A success of 1 dismisses the dialog without a
    // message.
    NetworkManager.setLannotixStatusStep2(R.string.internet_connection_error_text, this, lannotixMapData, orderId, transaction_id_syaanh, "lannotix", object : JsonHttpResponseHandler() {
      override fun onStart() {
        super.onStart()
        updateLoadingProgressDialog("Update syaanh database with transaction id")
      }

      override fun onSuccess(statusCode: Int, headers: Array<out Header>, jsonResponse: JSONObject) {
        super.onSuccess(statusCode, headers, jsonResponse)
        val jsonResponseTrasaction = ResponseParser.parseResponse(jsonResponse)
        when (jsonResponseTrasaction.success) {
          0 -> {
            // Lannotix status "14" counts as a paid order. Any other status marks the order unpaid
            // by sending an empty transaction id.
            val orderStatus: Boolean = (lannotixMapData["status"] as String?) == "14"
            updateLoadingProgressDialog(true)

            udpatePaymentStatusWithId(orderStatus)
          }
          1 -> {
            updateLoadingProgressDialog(false)
          }
        }
      }

      override fun onFailure(statusCode: Int, headers: Array<out Header>, responseString: String,
                             throwable: Throwable) {
        super.onFailure(statusCode, headers, responseString, throwable)
        updateLoadingProgressDialog(false)
        println("jsonresponseOrder:$throwable")
      }
    })
  }

  /**
   * For a paid order the transaction id goes out as text, so 987 becomes "987"; for an unpaid
   * order it is an empty string. On success, the chain goes on to clear the basket at basketUrl.
   */
  private fun udpatePaymentStatusWithId(isSuccessPayment: Boolean) {
    NetworkManager.updateEcommercePaymentStuatus(R.string.internet_connection_error_text, this,
        orderPaymentModel, if (isSuccessPayment) "" + this.transaction_id_syaanh else "",
        object : JsonHttpResponseHandler() {
      override fun onStart() {
        super.onStart()
        updateLoadingProgressDialog(
            "final step to update Ecommerce order with trasaction id Lannotix")
      }

      override fun onFailure(statusCode: Int, headers: Array<out Header>, errorResponse: String,
                             throwable: Throwable) {
        super.onFailure(statusCode, headers, errorResponse, throwable)
        // remove loading dialog and show error message
        updateLoadingProgressDialog(false)
        EcomUtility.showToast(this@OrderProcessedFailActivity, errorResponse)
      }

      override fun onSuccess(statusCode: Int, headers: Array<out Header>, jsonResponse: JSONObject) {
        super.onSuccess(statusCode, headers, jsonResponse)
        updateLoadingProgressDialog(true)
        // The Lannotix data is cleared once the server holds the status, so a later retry cannot
        // resend it.
        ECommSharedPreferencesHelper.getInstance(this@OrderProcessedFailActivity).setString(
            "card_payment_response", "")
        clearBasketApiCall(basketUrl)
      }
    })
  }

  /**
   * Deletes the basket at basketURL. On success it logs analytics step 1 with the order id, clears
   * both stored payment keys and closes the screen. orderPaymentModel must already be set, because
   * data.id is read through !!.
   */
  private fun clearBasketApiCall(basketURL: String) {
    NetworkManager.deleteBasketApi(R.string.internet_connection_error_text, this, basketURL,
        true, object : JsonHttpResponseHandler() {
      override fun onStart() {
        super.onStart()
        updateLoadingProgressDialog("Updating data to server")
      }

      override fun onFailure(statusCode: Int, headers: Array<out Header>, errorResponse: String,
                             throwable: Throwable) {
        super.onFailure(statusCode, headers, errorResponse, throwable)
        hideLoadingProgressDialog()
        EcomUtility.showToast(this@OrderProcessedFailActivity, errorResponse)
      }

      override fun onSuccess(statusCode: Int, headers: Array<out Header>, jsonResponse: JSONObject) {
        super.onSuccess(statusCode, headers, jsonResponse)
        addEcommerceStepsAnalytics(this@OrderProcessedFailActivity, 1, orderPaymentModel!!.data.id)
        ECommSharedPreferencesHelper.getInstance(this@OrderProcessedFailActivity).setString(
            "payment_response_id", "")
        ECommSharedPreferencesHelper.getInstance(this@OrderProcessedFailActivity).setString(
            "card_payment_response", "")
        hideLoadingProgressDialog()
        finishAct(true)
      }
    })
  }


  /**
   * The code shown calls this only with true, after the basket has been cleared, so the caller
   * always sees a placed order.
   */
  private fun finishAct(isOrderPlaced: Boolean) {
    val resultIntent = Intent()
    resultIntent.putExtra("attr_order_placed_success", isOrderPlaced)
    setResult(Activity.RESULT_OK, resultIntent)
    finish()
  }

  /**
   * A single dialog is reused. Night mode picks theme 2 and day mode picks theme 3.
   */
  private fun showProgressDialog() {
    val theme = when {
      EcomUtility.isNightMode(this@OrderProcessedFailActivity) -> {
        2
      }
      else -> {
        3
      }
    }
    if (userDataFetchDialog == null) {
      userDataFetchDialog = ProgressDialog(this@OrderProcessedFailActivity, theme)
    }
    // With cancelable set to false, back presses cannot dismiss the dialog while calls are in
    // flight.
    userDataFetchDialog?.setCancelable(false)
    userDataFetchDialog?.setMessage(getString(R.string.please_wait_info))
    // The dialog is shown only when it is not already visible, so repeated taps do not stack
    // dialogs.
    if (userDataFetchDialog?.isShowing!!.not()) {
      userDataFetchDialog?.show()
    }
  }

  private fun updateLoadingProgressDialog(progressFlag: String) {
    // this is the function to update dialog losader dialog messages, so far no use case with this.
  }

  // dismisses the loading dialog when the flag is false
  private fun updateLoadingProgressDialog(progressFlag: Boolean) {
    // A true flag does nothing, so success callbacks leave the dialog up while the next step runs.
    if (progressFlag.not())
    {
      if (userDataFetchDialog?.isShowing!!) {
        userDataFetchDialog?.dismiss()
      }

    }
  }

  /**
   * Checks for null before it dismisses the dialog, so it also works when no dialog has been
   * created.
   */
  private fun hideLoadingProgressDialog() {
    if (userDataFetchDialog != null && userDataFetchDialog!!.isShowing){
      userDataFetchDialog!!.dismiss()
    }
  }
}
