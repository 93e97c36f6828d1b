/*
 * Handles the JSON replies of the saved-cards screen's network calls, and the constructor's
 * handler id decides what each callback does to the given SavedCardsActivity. For a checkout
 * reply, the SDK token becomes a FortRequest that is sent to CustomLannotixActivity through the
 * activity's resultLauncher. For a card-list reply, the activity's cards list and adapter are
 * rebuilt. Any other reply with status 0 starts a fresh card-list request with a new handler of id
 * 1. The handler reads and writes the activity's progress bar, button flag, cards and adapter, so
 * it needs a non-null activity whose views are already set up.
 */
package com.dravemex.dravemex.activities

import app.filter2.SavedCardsAdapter
import android.content.Intent
import android.view.View
import android.widget.Toast
import app.callbacks3.CallbackDispatcher
import com.eltavik.ecomm.CustomLannotixActivity
import com.dravemex.binding.activity.PaymentActivity
import com.dravemex.binding.network.ResponseParser
import com.dravemex.utils.ApiClient
import com.dravemex.utils.AppUtility
import com.lannotix.fortpaymentsdk.domain.model.FortRequest
import format.PriceFormatter
import cz.msebera.android.httpclient.Header
import com.loopj.android.http.JsonHttpResponseHandler
import org.json.JSONObject
import payment.PayfortRequestHelper

class SavedCardsResponseHandler // 0 = checkout, 1 = load saved cards, any other id reloads the saved cards on success
    (val activity: SavedCardsActivity?, val handlerId: Int) : JsonHttpResponseHandler() {
    // Every id shows the progress bar before the request runs; ids 0 and 1 need the bar to exist,
    // while other ids skip a missing bar.
    override fun onStart() {
        when (handlerId) {
            0 -> {
                super.onStart()
                activity!!.progressBar!!.visibility = View.VISIBLE
            }

            1 -> {
                super.onStart()
                activity!!.progressBar!!.visibility = View.VISIBLE
            }

            else -> {
                super.onStart()
                activity!!.progressBar?.visibility = View.VISIBLE
            }
        }
    }

    // Every id hides the progress bar. Id 0 also sets isBtnClickedEnable back to true so checkout
    // can be tried again. Id 1 binds a new adapter over the cards the activity already holds, so
    // the list shows those cards, or none.
    override fun onFailure(
        statusCode: Int,
        headers: Array<Header?>,
        responseString: String,
        throwable: Throwable,
    ) {
        when (handlerId) {
            0 -> {
                activity!!.progressBar!!.visibility = View.GONE
                activity.isBtnClickedEnable = true
                println("jsonresponseOrder:$throwable")
            }

            1 -> {
                activity!!.progressBar!!.visibility = View.GONE
                println("jsonresponseOrder:$throwable")
                activity.cardsAdapter =
                    SavedCardsAdapter(
                        activity,
                        activity.cards,
                        CallbackDispatcher(activity, 22)
                    )
                activity.cardsList!!.adapter = activity.cardsAdapter
            }

            else -> activity!!.progressBar?.visibility = View.GONE
        }
    }

    override fun onSuccess(statusCode: Int, headers: Array<Header?>?, response: JSONObject) {
        when (handlerId) {
            0 -> {
                activity!!.progressBar!!.setVisibility(View.GONE)
                val status = ResponseParser.parseStatus(response)
                // Status 0 is success; any other status re-enables checkout and shows the server message.
                when (status.a) {
                    0 -> try {
                        // getString throws if sdk_token is absent, and the catch below then
                        // re-enables checkout, as it does for any failure while building or
                        // launching the request.
                        val sdkToken = response.getString("sdk_token")
                        val fortRequest = FortRequest()
                        val fortRequestMap = PaymentActivity.checkoutUrl
                        val requestMap =
                            PayfortRequestHelper.buildRequestMap(
                                activity,
                                -1L, "1",
                                sdkToken!!,
                                "AUTHORIZATION",
                                ""
                            )
                        fortRequest.setRequestMap(requestMap)
                        fortRequest.setShowResponsePage(false)
                        val intent = Intent(activity, CustomLannotixActivity::class.java)
                        intent.putExtra("fortRequest", fortRequest)
                        intent.putExtra("env", activity.baseUrl)
                        // The payment result returns through resultLauncher, and
                        // isBtnClickedEnable is not reset on this path.
                        activity.resultLauncher.launch(intent)
                    } catch (e: Exception) {
                        activity.isBtnClickedEnable = true
                        e.printStackTrace()
                    }

                    else -> {
                        activity.isBtnClickedEnable = true
                        Toast.makeText(activity, "" + status.b, Toast.LENGTH_SHORT).show()
                    }
                }
            }

            1 -> {
                activity!!.progressBar!!.setVisibility(View.GONE)
                val status = ResponseParser.parseStatus(response)
                when (status.a) {
                    0 -> {
                        // The list is replaced only on status 0; any other status keeps the cards
                        // already held, and the steps below run in both cases.
                        activity.cards = ArrayList()
                        val cardList = ResponseParser.parseCards(response)
                        // A null or empty card list leaves the fresh list empty.
                        if (cardList != null && cardList.size > 0) {
                            for (i in cardList.indices) {
                                activity.cards.add(cardList[i])
                            }
                        }
                    }
                }

                // For example, 0 cards shows contentLayout and 3 cards hides it.
                if (activity.cards.size == 0) activity.contentLayout?.setVisibility(View.VISIBLE)
                else activity.contentLayout?.setVisibility(View.GONE)

                activity.cardsAdapter =
                    SavedCardsAdapter(
                        activity,
                        activity.cards,
                        CallbackDispatcher(activity, 22)
                    )
                activity.cardsList!!.adapter = activity.cardsAdapter
            }

            else -> {
                activity!!.progressBar?.visibility =
                    View.GONE
                try {
                    val status = ResponseParser.parseStatus(
                        response
                    )
                    when (status.a) {
                        0 -> {
                            run {
                                // The follow-up request uses id 1, so its reply goes through the
                                // card-list branch above. It is sent only when the network is
                                // available; otherwise a no-internet toast is shown and the list
                                // stays as it is.
                                val getCardsHandler = SavedCardsResponseHandler(
                                    activity,
                                    1
                                )
                                if (PriceFormatter.isNetworkAvailable(activity)) {
                                    ApiClient.postWithTokenRefresh(
                                        activity,
                                        "/api/get-user-cards",
                                        JSONObject(),
                                        getCardsHandler
                                    )
                                } else AppUtility.showNoInternetToast()
                            }
                        }

                        // Status 1 shows the server's message; any other status does nothing, and
                        // exceptions from parsing are only printed.
                        1 -> Toast.makeText(
                            activity,
                            "" + status.b,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
