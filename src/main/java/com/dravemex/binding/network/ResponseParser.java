package com.dravemex.binding.network;

import com.beloo.widget.chipslayoutmanager.util.log.Log;
import com.eltavik.ecomm.model.FAQListResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravemex.binding.model.AdBidResponse;
import com.dravemex.binding.model.BidDetailResponse;
import com.dravemex.binding.model.BidQAResponse;
import com.dravemex.binding.model.BiddingCategories;
import com.dravemex.binding.model.BidsListResponse;
import com.dravemex.binding.model.CategoriesBidsLotResponse;
import com.dravemex.binding.model.CreditDetailResponse;
import com.dravemex.binding.model.LotHistoryResponse;
import com.dravemex.binding.model.ResponseMain;
import com.dravemex.binding.model.WatchlistProductResponse;
import com.dravemex.binding.payment.CardModel;
import com.dravemex.binding.payment.ResponsePayment;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gson-based parsers. A failure gives null, except in the LotHistory, FAQ and BidQA parsers. Those
 * return a fresh empty instance when parsing throws. Most exceptions are caught and logged, not
 * rethrown.
 */
public class ResponseParser {
    public static final int SUCCESS = 0;
    public static final int FAILURE = 1;
    private final static String ATTRIBUTE_KEY_DATA = "data";
    private static final String ATTRIBUTE_KEY_PRODUCT_PROPERTIES = "properties";
    public static final String ATTRIBUTE_KEY_SDK_TOKEN = "sdk_token";
    public static final String ATTRIBUTE_KEY_CARDS = "cards";

    /**
     * Any failure, including malformed JSON, returns null. Nothing is logged.
     */
    public static BiddingCategories parseBidingCategories(String response) {
        try {
            Gson userDetailsGson = new Gson();
            java.lang.reflect.Type bidding_category_type = new TypeToken<BiddingCategories>() {
            }.getType();
            return userDetailsGson.fromJson(response, bidding_category_type);
        } catch (Exception ex) {
            return null;
        }
    }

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
     * Gson maps the whole response first, then biddingProperty is replaced by the dedicated parser
     * for data.properties. If Gson yields null, or bidDetail is absent while properties exist, the
     * NullPointerException is caught. The first case returns null. The second returns the Gson
     * result without properties.
     */
    public static BidDetailResponse parseBidDetails(JSONObject response) {
        BidDetailResponse bidding_response = null;
        try {
            Gson userDetailsGson = new Gson();
            java.lang.reflect.Type bidding_category_type = new TypeToken<BidDetailResponse>() {
            }.getType();
            bidding_response = userDetailsGson.fromJson(response.toString(), bidding_category_type);
            if (response.has(ATTRIBUTE_KEY_DATA)) {
                // getJSONObject throws when data is not an object. That exception is caught, and
                // the Gson result is still returned.
                if(response.getJSONObject(ATTRIBUTE_KEY_DATA).has(ATTRIBUTE_KEY_PRODUCT_PROPERTIES)){
                    JSONArray propertyObj = response.getJSONObject(ATTRIBUTE_KEY_DATA).getJSONArray(ATTRIBUTE_KEY_PRODUCT_PROPERTIES);
                    bidding_response.bidDetail.biddingProperty = com.dravemex.utils.ResponseParser.parseBidPropertyObject(propertyObj);
                }

            }

        } catch (Exception ex) {
            Log.e("TAG", "Error : " + ex.getLocalizedMessage());
        }
        return bidding_response;
    }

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

    /**
     * Seeded with an empty instance. If fromJson throws, callers get an empty object instead of
     * null.
     */
    public static LotHistoryResponse parseLotHistoryResponse(JSONObject jsonObject) {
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
     * Only JSONException is caught, so a missing cards key returns null. A Gson syntax error is a
     * runtime exception and reaches the caller.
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
     * Any exception returns null after printing the stack trace.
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

    /**
     * Like parseLotHistoryResponse: an empty FAQListResponse comes back if parsing throws.
     */
    public static FAQListResponse parseFAQListResponse(JSONObject jsonObject) {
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
   /**
    * An empty BidQAResponse comes back if parsing throws.
    */
   public static BidQAResponse parseBidQAListResponse(JSONObject jsonObject) {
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



}
