/*
 * Static helpers that build JSON request bodies and send them to bidding endpoints through
 * ApiClient, handing every outcome to the caller's JsonHttpResponseHandler. The POST helpers fill
 * a JSONObject and pass it to ApiClient.postWithTokenRefresh. The watchlist removal is a GET with
 * the lot id in the path. No method returns a value or keeps state, so results arrive only through
 * the handler.
 */
package com.dravemex.binding.network;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import app.media.AppConfig;

import com.dravemex.dravemex.activities.BaseActivity;
import com.dravemex.utils.ApiClient;
import com.dravemex.utils.AppUtility;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract with only static members, so it works as a holder of request helpers rather than a type
 * to subclass.
 */
public abstract class BiddingApi {
    /**
     * Chosen once when the class loads, so changing AppConfig.isProduction later has no effect
     * on this value.
     */
    public static final String checkoutBaseUrl = AppConfig.isProduction ? "https://checkout.lannotix.com" : "https://sbcheckout.lannotix.com";

    /**
     * Asks for banners of the two types "Profile" and "Bidding", sent as a JSON array under the
     * key "type".
     */
    public static void getBanners(Activity activity, JsonHttpResponseHandler jsonResponseHandler) {
        JSONObject obj = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            array.put("Profile");
            array.put("Bidding");
            obj.put("type", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.postWithTokenRefresh(activity, "/get-banners-by-types", obj, jsonResponseHandler);
    }

    /**
     * Sends lotId, page and numberperpage (the server key is all lowercase) for one page of a
     * lot's bid history.
     */
    public static void getLotBidsHistory(BaseActivity baseActivity, String lotId, int page, int numberPerPage, JsonHttpResponseHandler jsonResponseHandler) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("lotId", lotId);
            obj.put("page", page);
            obj.put("numberperpage", numberPerPage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.postWithTokenRefresh(baseActivity, "/bidding/lot-bids-history", obj, jsonResponseHandler);
    }

    /**
     * Takes numberPerPage before page, the reverse of getLotBidsHistory, so callers must match
     * this order.
     */
    public static void getQuestions(BaseActivity activity, String lotId, int numberPerPage, int page, JsonHttpResponseHandler jsonResponseHandler) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("lotId", lotId);
            obj.put("numberperpage", numberPerPage);
            obj.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.postWithTokenRefresh(activity, "/bidding/get-questions", obj, jsonResponseHandler);
    }

    /**
     * Posts a new question text for the given lot; no length or empty check is made here.
     */
    public static void askQuestion(Activity activity, String lotId, String question, JsonHttpResponseHandler jsonResponseHandler) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("lotId", lotId);
            obj.put("question", question);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.postWithTokenRefresh(activity, "/bidding/ask-question", obj, jsonResponseHandler);
    }

    /**
     * Unlike the POST helpers, this one checks connectivity first and uses a GET with lotId in the
     * path and no query parameters.
     */
    public static void removeFromWatchlist(FragmentActivity activity, String lotId, JsonHttpResponseHandler jsonResponseHandler) {
        if (AppUtility.isNetworkAvailable()) {
            ArrayList nameValuePairs = new ArrayList<>();
            ApiClient.getWithTokenRefresh(activity, "/bidding/remove-lot-watchlist/" + lotId, nameValuePairs, jsonResponseHandler);
            return;
        }
        // When offline, it shows a toast and then calls onFailure with status 0, no headers, an
        // empty body and a null throwable, so the caller's failure path still runs.
        AppUtility.showNoInternetToast();
        jsonResponseHandler.onFailure(0, new Header[0], "", null);
    }
}
