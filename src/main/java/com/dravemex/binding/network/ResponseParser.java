/*
 * Turns server responses, given as JSON strings, JSONObjects or JSONArrays, into model objects
 * with Gson, one static method per response kind. Each parser builds a fresh Gson and a target
 * Type, and turns a JSONObject back into text before parsing. Nearly all of them catch their own
 * failures, so callers get null, an empty object or an empty list instead of an exception; which
 * one depends on the method. parseBidDetails adds a second pass that replaces the bid detail's
 * properties with a list built by the utils ResponseParser. The lower group forwards to the
 * parsers above or parses through its own type holders.
 */
package com.dravemex.binding.network;

import com.beloo.widget.chipslayoutmanager.util.log.Log;
import com.eltavik.ecomm.model.FAQListResponse;
import com.eltavik.ecomm.model.PolicyResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravemex.binding.model.AdBidResponse;
import com.dravemex.binding.model.AutoBidResponse;
import com.dravemex.binding.model.BidDetailResponse;
import com.dravemex.binding.model.BidQAResponse;
import com.dravemex.binding.model.BiddingCategories;
import com.dravemex.binding.model.BidsListResponse;
import com.dravemex.binding.model.CategoriesBidsLotResponse;
import com.dravemex.binding.model.CreditDetailResponse;
import com.dravemex.binding.model.LotHistoryResponse;
import com.dravemex.binding.model.RequestRefundResponse;
import com.dravemex.binding.model.ResponseMain;
import com.dravemex.binding.model.WalletHistoryResponse;
import com.dravemex.binding.model.WatchlistProductResponse;
import com.dravemex.binding.model.payment.BankAccountsModel;
import com.dravemex.binding.payment.CardModel;
import com.dravemex.binding.payment.ResponsePayment;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser {
    public static final int SUCCESS = 0;
    public static final int FAILURE = 1;
    /**
     * Key of the payload object in bid detail responses, and of the bank account array read by
     * parseDataList.
     */
    private final static String ATTRIBUTE_KEY_DATA = "data";
    /**
     * Key under "data" of the product property array that parseBidDetails parses a second time.
     */
    private static final String ATTRIBUTE_KEY_PRODUCT_PROPERTIES = "properties";
    public static final String ATTRIBUTE_KEY_SDK_TOKEN = "sdk_token";
    /**
     * Key of the card array read by allSavedCards and parseCards.
     */
    public static final String ATTRIBUTE_KEY_CARDS = "cards";

    /**
     * Parses the raw string, and any exception, such as malformed JSON, returns null without
     * logging. A null string also ends in null, because Gson returns null for it.
     */
    public static BiddingCategories parseBiddingCategories(String response) {
        try {
            Gson userDetailsGson = new Gson();
            java.lang.reflect.Type bidding_category_type = new TypeToken<BiddingCategories>() {
            }.getType();
            return userDetailsGson.fromJson(response, bidding_category_type);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Same contract as parseBiddingCategories: null on any failure. parseCreditDetail forwards
     * here.
     */
    public static CreditDetailResponse parseCreditDetails(String response) {
        try {
            Gson userDetailsGson = new Gson();
            java.lang.reflect.Type bidding_category_type = new TypeToken<CreditDetailResponse>() {
            }.getType();
            return userDetailsGson.fromJson(response, bidding_category_type);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Works in two passes. Gson first maps the whole object. Then, if data.properties exists, the
     * bid detail's property list is replaced with the one built by the utils ResponseParser. If
     * the first pass throws, the method returns null. If only the second pass throws, the
     * first-pass object is still returned with the properties as Gson left them.
     */
    public static BidDetailResponse parseBidDetails(JSONObject response) {
        BidDetailResponse bidding_response = null;
        try {
            Gson userDetailsGson = new Gson();
            java.lang.reflect.Type bidding_category_type = new TypeToken<BidDetailResponse>() {
            }.getType();
            bidding_response = userDetailsGson.fromJson(response.toString(), bidding_category_type);
            // Both has checks guard the second pass; without "data" or "properties" the Gson
            // result stands unchanged.
            if (response.has(ATTRIBUTE_KEY_DATA)) {
                if(response.getJSONObject(ATTRIBUTE_KEY_DATA).has(ATTRIBUTE_KEY_PRODUCT_PROPERTIES)){
                    JSONArray propertyObj = response.getJSONObject(ATTRIBUTE_KEY_DATA).getJSONArray(ATTRIBUTE_KEY_PRODUCT_PROPERTIES);
                    // This needs bidDetail to be non-null after the first pass. If it is null, the
                    // NullPointerException is caught below and the first-pass object is returned.
                    bidding_response.bidDetail.biddingProperty = com.dravemex.utils.ResponseParser.parseBidPropertyObject(propertyObj);
                }

            }

        } catch (Exception ex) {
            Log.e("TAG", "Error : " + ex.getLocalizedMessage());
        }
        return bidding_response;
    }

    /**
     * A failure is logged and returns null. The watchlist, category lot, place bid and
     * add-to-watchlist parsers below follow the same pattern.
     */
    public static BidsListResponse parseBidsListResponse(JSONObject jsonObject) {
        BidsListResponse bidding_response = null;
        try {
            Gson userDetailsGson = new Gson();
            java.lang.reflect.Type bidding_category_type = new TypeToken<BidsListResponse>() {
            }.getType();
            bidding_response = userDetailsGson.fromJson(jsonObject.toString(), bidding_category_type);
        } catch (Exception ex) {
            Log.e("TAG", "Error : " + ex.getLocalizedMessage());
        }
        return bidding_response;
    }

    public static LotHistoryResponse parseLotHistoryResponse(JSONObject jsonObject) {
        // Starts from an empty object, so if toString or Gson throws, the caller gets this empty
        // LotHistoryResponse rather than null. For example, a null jsonObject fails at toString
        // and returns the empty object.
        LotHistoryResponse bidding_response = new LotHistoryResponse();
        try {
            Gson userDetailsGson = new Gson();
            java.lang.reflect.Type bidding_category_type = new TypeToken<LotHistoryResponse>() {
            }.getType();
            bidding_response = userDetailsGson.fromJson(jsonObject.toString(), bidding_category_type);
        } catch (Exception ex) {
            Log.e("TAG", "Error : " + ex.getLocalizedMessage());
        }
        return bidding_response;
    }

    public static WatchlistProductResponse parseWatchListProducts(JSONObject jsonObject) {
        WatchlistProductResponse watchlist_response = null;
        try {
            Gson userDetailsGson = new Gson();
            java.lang.reflect.Type bidding_category_type = new TypeToken<WatchlistProductResponse>() {
            }.getType();
            watchlist_response = userDetailsGson.fromJson(jsonObject.toString(), bidding_category_type);
        } catch (Exception ex) {
            Log.e("TAG", "Error : " + ex.getLocalizedMessage());
        }
        return watchlist_response;
    }
    public static CategoriesBidsLotResponse parseCategoriesBidsLotListProducts(JSONObject jsonObject) {
        CategoriesBidsLotResponse watchlist_response = null;
        try {
            Gson userDetailsGson = new Gson();
            java.lang.reflect.Type bidding_category_type = new TypeToken<CategoriesBidsLotResponse>() {
            }.getType();
            watchlist_response = userDetailsGson.fromJson(jsonObject.toString(), bidding_category_type);
        } catch (Exception ex) {
            Log.e("TAG", "Error : " + ex.getLocalizedMessage());
        }
        return watchlist_response;
    }
    public static AdBidResponse parseAddPlaceBidResponse(JSONObject jsonObject) {
        AdBidResponse bidding_response = null;
        try {
            Gson userDetailsGson = new Gson();
            java.lang.reflect.Type bidding_category_type = new TypeToken<AdBidResponse>() {
            }.getType();
            bidding_response = userDetailsGson.fromJson(jsonObject.toString(), bidding_category_type);
        } catch (Exception ex) {
            Log.e("TAG", "Error : " + ex.getLocalizedMessage());
        }
        return bidding_response;
    }
    public static ResponseMain parseAddToWatchlistResponse(JSONObject jsonObject) {
        ResponseMain bidding_response = null;
        try {
            Gson userDetailsGson = new Gson();
            java.lang.reflect.Type bidding_category_type = new TypeToken<ResponseMain>() {
            }.getType();
            bidding_response = userDetailsGson.fromJson(jsonObject.toString(), bidding_category_type);
        } catch (Exception ex) {
            Log.e("TAG", "Error : " + ex.getLocalizedMessage());
        }
        return bidding_response;
    }


    /**
     * Only JSONException is caught. A missing or non-array "cards" gives null, while an entry Gson
     * cannot map throws on to the caller. parseCards gives an empty list in the same JSONException
     * case.
     */
    public static ArrayList<CardModel> allSavedCards(JSONObject result) {
        try {
            String json = result.getJSONArray(ATTRIBUTE_KEY_CARDS).toString();
            Gson userDetailsGson = new Gson();
            Type type = new TypeToken<ArrayList<CardModel>>() {
            }.getType();
            ArrayList<CardModel> listdata = userDetailsGson.fromJson(json, type);
            return listdata;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the binding.payment ResponsePayment, which is a different class from the one
     * parsePayment returns; any failure gives null.
     */
    public static ResponsePayment parseMainResponse(JSONObject response) {
        try {
            String json = response.toString();
            Gson userDetailsGson = new Gson();
            Type type = new TypeToken<ResponsePayment>() {
            }.getType();
            ResponsePayment chatResponse = userDetailsGson.fromJson(json, type);
            return  chatResponse;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static FAQListResponse parseFAQListResponse(JSONObject jsonObject) {
        // As in parseLotHistoryResponse, a failure leaves this empty FAQListResponse as the
        // result.
        FAQListResponse bidding_response = new FAQListResponse();
        try {
            Gson userDetailsGson = new Gson();
            java.lang.reflect.Type bidding_category_type = new TypeToken<FAQListResponse>() {
            }.getType();
            bidding_response = userDetailsGson.fromJson(jsonObject.toString(), bidding_category_type);
        } catch (Exception ex) {
            Log.e("TAG", "Error : " + ex.getLocalizedMessage());
        }
        return bidding_response;
    }
   public static BidQAResponse parseBidQAListResponse(JSONObject jsonObject) {
       // A failure leaves this empty BidQAResponse as the result instead of null.
       BidQAResponse bidding_response = new BidQAResponse();
        try {
            Gson userDetailsGson = new Gson();
            java.lang.reflect.Type bidding_category_type = new TypeToken<BidQAResponse>() {
            }.getType();
            bidding_response = userDetailsGson.fromJson(jsonObject.toString(), bidding_category_type);
        } catch (Exception ex) {
            Log.e("TAG", "Error : " + ex.getLocalizedMessage());
        }
        return bidding_response;
    } public static ResponseMain parseBidAskQAResponse(JSONObject jsonObject) {
        // parseBidAskQAResponse returns null on failure, unlike parseBidQAListResponse above, so
        // its callers must check for null.
        ResponseMain bidding_response = null;
        try {
            Gson userDetailsGson = new Gson();
            java.lang.reflect.Type bidding_category_type = new TypeToken<ResponseMain>() {
            }.getType();
            bidding_response = userDetailsGson.fromJson(jsonObject.toString(), bidding_category_type);
        } catch (Exception ex) {
            Log.e("TAG", "Error : " + ex.getLocalizedMessage());
        }
        return bidding_response;
    }

    /*
     * The callers also use the names of the Kotlin twin of this class (ResponseParser.kt, out of
     * the build). Where a parser above does the same job they go to it; the others behave as the
     * twin's do.
     */
    public static CreditDetailResponse parseCreditDetail(String response) {
        return parseCreditDetails(response);
    }

    public static BidsListResponse parseBidsList(JSONObject jsonObject) {
        return parseBidsListResponse(jsonObject);
    }

    public static BidDetailResponse parseBidDetail(JSONObject response) {
        return parseBidDetails(response);
    }

    public static AdBidResponse parseAdBidResponse(JSONObject jsonObject) {
        return parseAddPlaceBidResponse(jsonObject);
    }

    public static AutoBidResponse parseAutoBidResponse(JSONObject jsonObject) {
        // Parses through the AutoBidResponseType holder; a failure is logged and returns null.
        try {
            return new Gson().fromJson(jsonObject.toString(), new AutoBidResponseType().getType());
        } catch (Exception ex) {
            Log.e("TAG", "Error : " + ex.getLocalizedMessage());
            return null;
        }
    }

    /**
     * A null string gives null.
     */
    public static RequestRefundResponse parseRefundRequest(String response) {
        try {
            // Malformed text is caught here too and also returns null, after printing the stack
            // trace.
            return new Gson().fromJson(response, new RefundRequestType().getType());
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * An empty PolicyResponse comes back if parsing throws.
     */
    public static PolicyResponse parsePolicyResponse(JSONObject jsonObject) {
        try {
            // A null jsonObject fails at toString and so also returns the empty PolicyResponse.
            return new Gson().fromJson(jsonObject.toString(), new PolicyType().getType());
        } catch (Exception ex) {
            return new PolicyResponse();
        }
    }

    public static ResponseMain parseMainResponseString(String response) {
        // String form of the add-to-watchlist and ask-question parsers; any failure returns null
        // without logging.
        try {
            return new Gson().fromJson(response, new ResponseMainThirdType().getType());
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Any failure gives an empty list.
     */
    public static ArrayList<LotHistoryResponse.Bid> parseList(JSONArray array) {
        try {
            return new Gson().fromJson(array.toString(), new LotBidListType().getType());
        } catch (Exception ex) {
            Log.e("TAG", "Error : " + ex.getLocalizedMessage());
            return new ArrayList<>();
        }
    }

    public static com.dravemex.binding.model.payment.ResponsePayment parsePayment(JSONObject response) {
        try {
            // Returns the model.payment ResponsePayment, not the binding.payment one that
            // parseMainResponse returns; null on failure.
            return new Gson().fromJson(response.toString(), new ResponsePaymentType().getType());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A missing or malformed "cards" array gives an empty list.
     */
    public static ArrayList<com.dravemex.binding.model.payment.CardModel> parseCards(JSONObject result) {
        try {
            // Only JSONException is caught, so a card entry that Gson cannot map still throws to
            // the caller.
            return new Gson().fromJson(result.getJSONArray(ATTRIBUTE_KEY_CARDS).toString(), new CardListType().getType());
        } catch (JSONException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * A missing or malformed "data" array gives an empty list.
     */
    public static ArrayList<BankAccountsModel> parseDataList(JSONObject result) {
        try {
            // As in parseCards, only JSONException becomes an empty list; a Gson mapping error
            // still throws to the caller.
            return new Gson().fromJson(result.getJSONArray(ATTRIBUTE_KEY_DATA).toString(), new BankAccountListType().getType());
        } catch (JSONException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    public static WalletHistoryResponse parseWalletHistory(String response) {
        try {
            // Parses a raw string; null input or any failure returns null.
            return new Gson().fromJson(response, new WalletHistoryType().getType());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Written in Kotlin (KotlinBidResponseParser), answered here under the name callers use.
    public static com.huawei.location.tiles.store.b_2 parseStatus(JSONObject json) { return KotlinBidResponseParser.INSTANCE.parseStatus(json); }
}
