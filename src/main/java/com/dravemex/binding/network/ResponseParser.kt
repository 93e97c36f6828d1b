/*
 * Turns server replies, given as a JSONObject, a JSONArray or a raw String, into typed response
 * models. It does this by turning the input back into JSON text and passing it to a new Gson
 * instance with a type token for each model. The object holds no fields, so no state is shared
 * between calls and they can be made in any order. Most failures are caught rather than thrown:
 * the caller gets null, an empty list or a default-constructed model, and some paths write a debug
 * line only when AppConfig.loggingDisabled is false. parseBidDetail adds a second pass over the
 * bid properties, and parseStatus reads two fields by hand without Gson.
 */
package com.dravemex.binding.network

import android.util.Log
import com.eltavik.ecomm.model.FAQListResponse
import com.eltavik.ecomm.model.PolicyResponse
import com.google.gson.Gson
import com.huawei.location.tiles.store.b_2
import com.dravemex.binding.model.AdBidResponse
import com.dravemex.binding.model.AutoBidResponse
import com.dravemex.binding.model.BidDetailResponse
import com.dravemex.binding.model.BidQAResponse
import com.dravemex.binding.model.BiddingCategories
import com.dravemex.binding.model.BidsListResponse
import com.dravemex.binding.model.CreditDetailResponse
import com.dravemex.binding.model.LotHistoryResponse
import com.dravemex.binding.model.RequestRefundResponse
import com.dravemex.binding.model.ResponseMain
import com.dravemex.binding.model.WalletHistoryResponse
import com.dravemex.binding.model.WatchlistProductResponse
import com.dravemex.binding.model.payment.ResponsePayment
import com.dravemex.utils.ResponseParser as ParseUtils
import app.media.AppConfig
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object KotlinBidResponseParser {

    fun parseMainResponseString(json: String?): ResponseMain? =
        try {
            // If json is null, Gson yields null and the cast to the non-null ResponseMain throws,
            // so the catch returns null; malformed text also ends in null, with nothing logged.
            Gson().fromJson(json, ResponseMainThirdType().type) as ResponseMain
        } catch (e: Exception) {
            null
        }

    fun parseCards(json: JSONObject?): ArrayList<Any>? =
        try {
            // Only the "cards" array is deserialised, and a missing key yields an empty list. Only
            // JSONException is caught, so a null argument or a Gson failure reaches the caller.
            Gson().fromJson(json!!.getJSONArray("cards").toString(), CardListType().type) as ArrayList<Any>
        } catch (e: JSONException) {
            e.printStackTrace()
            ArrayList()
        }

    fun parseAdBidResponse(json: JSONObject?): AdBidResponse? =
        try {
            Gson().fromJson(json!!.toString(), AdBidType().type) as AdBidResponse
        } catch (e: Exception) {
            // If localizedMessage is null, string concatenation produces the text "Error : null".
            val message = "Error : " + e.localizedMessage
            if (!AppConfig.loggingDisabled) {
                Log.d("TAG", message)
            }
            null
        }

    fun parseMainResponse(json: JSONObject?): ResponseMain? =
        try {
            Gson().fromJson(json!!.toString(), ResponseMainType().type) as ResponseMain
        } catch (e: Exception) {
            val message = "Error : " + e.localizedMessage
            if (!AppConfig.loggingDisabled) {
                Log.d("TAG", message)
            }
            null
        }

    fun parseAutoBidResponse(json: JSONObject?): AutoBidResponse? =
        try {
            Gson().fromJson(json!!.toString(), AutoBidResponseType().type) as AutoBidResponse
        } catch (e: Exception) {
            val message = "Error : " + e.localizedMessage
            if (!AppConfig.loggingDisabled) {
                Log.d("TAG", message)
            }
            null
        }

    fun parseDataList(json: JSONObject?): ArrayList<Any>? =
        try {
            // Same pattern as parseCards, reading the "data" array: a missing key gives an empty
            // list, and other exceptions propagate.
            Gson().fromJson(json!!.getJSONArray("data").toString(), BankAccountListType().type) as ArrayList<Any>
        } catch (e: JSONException) {
            e.printStackTrace()
            ArrayList()
        }

    fun parseMainPayload(json: JSONObject?): ResponseMain? =
        try {
            Gson().fromJson(json!!.toString(), ResponseMainAltType().type) as ResponseMain
        } catch (e: Exception) {
            val message = "Error : " + e.localizedMessage
            if (!AppConfig.loggingDisabled) {
                Log.d("TAG", message)
            }
            null
        }

    fun parseBidDetail(json: JSONObject?): BidDetailResponse? {
        var response: BidDetailResponse? = null
        try {
            // The result is assigned before the properties step, so a failure in that step still
            // returns the Gson-parsed object instead of null.
            response = Gson().fromJson(json!!.toString(), BidDetailType().type) as BidDetailResponse

            // Both checks are needed because getJSONObject throws when "data" is absent. For
            // {"data":{"properties":[...]}} the Gson-built biddingProperty is replaced by the
            // ParseUtils result; without "properties" the Gson value stays.
            if (json.has("data") && json.getJSONObject("data").has("properties")) {
                // If Gson left bidDetail null, the !! throws and the catch below runs, so the
                // returned response has no replaced properties.
                response.bidDetail!!.biddingProperty =
                    ParseUtils.parseBidPropertyObject(json.getJSONObject("data").getJSONArray("properties"))
            }
        } catch (e: Exception) {
            val message = "Error : " + e.localizedMessage
            if (!AppConfig.loggingDisabled) {
                Log.d("TAG", message)
            }
        }
        return response
    }

    fun parseList(array: JSONArray?): ArrayList<Any>? =
        try {
            // On any failure this returns an empty list, not null, after the optional log line.
            Gson().fromJson(array!!.toString(), LotBidListType().type) as ArrayList<Any>
        } catch (e: Exception) {
            val message = "Error : " + e.localizedMessage
            if (!AppConfig.loggingDisabled) {
                Log.d("TAG", message)
            }
            ArrayList()
        }

    fun parseBidQA(json: JSONObject?): BidQAResponse? {
        // The default instance is the fallback; a successful parse returns from inside the try,
        // and this instance is then discarded.
        val response = BidQAResponse()
        try {
            return Gson().fromJson(json!!.toString(), BidQAType().type) as BidQAResponse
        } catch (e: Exception) {
            val message = "Error : " + e.localizedMessage
            if (!AppConfig.loggingDisabled) {
                Log.d("TAG", message)
            }
        }
        return response
    }

    fun parseBiddingCategories(json: String?): BiddingCategories? =
        try {
            Gson().fromJson(json, BiddingCategoriesType().type) as BiddingCategories
        } catch (e: Exception) {
            null
        }

    fun parseBidsList(json: JSONObject?): BidsListResponse? =
        try {
            Gson().fromJson(json!!.toString(), BidsListType().type) as BidsListResponse
        } catch (e: Exception) {
            val message = "Error : " + e.localizedMessage
            if (!AppConfig.loggingDisabled) {
                Log.d("TAG", message)
            }
            null
        }

    fun parseCreditDetail(json: String?): CreditDetailResponse? =
        try {
            Gson().fromJson(json, CreditDetailType().type) as CreditDetailResponse
        } catch (e: Exception) {
            null
        }

    fun parseFaqList(json: JSONObject?): FAQListResponse? {
        val response = FAQListResponse()
        try {
            return Gson().fromJson(json!!.toString(), FaqListType().type) as FAQListResponse
        } catch (e: Exception) {
            val message = "Error : " + e.localizedMessage
            if (!AppConfig.loggingDisabled) {
                Log.d("TAG", message)
            }
        }
        return response
    }

    fun parseLotHistory(json: JSONObject?): LotHistoryResponse? {
        val response = LotHistoryResponse()
        try {
            return Gson().fromJson(json!!.toString(), LotHistoryType().type) as LotHistoryResponse
        } catch (e: Exception) {
            val message = "Error : " + e.localizedMessage
            if (!AppConfig.loggingDisabled) {
                Log.d("TAG", message)
            }
        }
        return response
    }

    fun parsePayment(json: JSONObject?): ResponsePayment? =
        try {
            Gson().fromJson(json!!.toString(), ResponsePaymentType().type) as ResponsePayment
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

    fun parsePolicy(json: JSONObject?): PolicyResponse? {
        // Same fallback-to-default pattern as parseBidQA, but the exception is dropped without any
        // logging.
        val response = PolicyResponse()
        try {
            return Gson().fromJson(json!!.toString(), PolicyType().type) as PolicyResponse
        } catch (e: Exception) {
            // fall back to an empty response
        }
        return response
    }

    fun parseRefundRequest(json: String?): RequestRefundResponse? =
        try {
            // The cast is to a nullable type, so a null input returns null directly instead of
            // going through the catch.
            Gson().fromJson(json, RefundRequestType().type) as RequestRefundResponse?
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

    fun parseStatus(json: JSONObject?): b_2 {
        // Defaults are set before reading. For {"success":1} the result is a=1, b="". For
        // {"message":"x"} the getInt throws, so a stays 0 and b stays "" because the message line
        // is never reached.
        val response = b_2()
        response.a = 0
        response.b = ""
        try {
            response.a = json!!.getInt("success")
            response.b = if (json.has("message")) json.getString("message") else ""
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return response
    }

    fun parseWalletHistory(json: String?): WalletHistoryResponse? =
        try {
            Gson().fromJson(json, WalletHistoryType().type) as WalletHistoryResponse?
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

    fun parseWatchlist(json: JSONObject?): WatchlistProductResponse? =
        try {
            Gson().fromJson(json!!.toString(), WatchlistProductType().type) as WatchlistProductResponse
        } catch (e: Exception) {
            val message = "Error : " + e.localizedMessage
            if (!AppConfig.loggingDisabled) {
                Log.d("TAG", message)
            }
            null
        }
}
