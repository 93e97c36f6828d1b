/*
 * Builds request bodies for the bidding and FAQ endpoints and hands each one to AppRestClient. The
 * reply goes to the caller's JsonHttpResponseHandler, so no method here returns a value. POST
 * calls carry a JSONObject body, while GET calls put the id into the path and pass an empty
 * parameter list. When a put fails while building a body, the exception is only printed, and the
 * request still goes out with whatever keys were set before the failure.
 */
package com.dravemex.binding.network;

import android.app.Activity;
import android.widget.Toast;

import com.applozic.mobicomkit.uiwidgets.people.User;
import com.applozic.mobicomkit.uiwidgets.people.UserHelper;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.dravemex.dravemex.R;
import com.dravemex.utils.AppRestClient;
import com.dravemex.utils.AppUtility;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerManager {
    /**
     * Sends an empty JSON body; the server gets no filters from the client.
     */
    public static void getBiddingCategories(Activity activity, JsonHttpResponseHandler companyHandler) {
        AppRestClient.postOkHttp(activity, "/bidding/get-bidding-categories", new JSONObject(), companyHandler);
    }
    public static void getCreditDetails(Activity activity, JsonHttpResponseHandler companyHandler) {
        AppRestClient.postOkHttp(activity, "/bidding/get-credit-detail", new JSONObject(), companyHandler);
    }
    /**
     * User country, number and products language are read from the stored user. isAd and
     * isEditAdvertise go as the string "1", not as numbers.
     */
    public static void getBidDetails(Activity activity,String productId, JsonHttpResponseHandler companyHandler) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userCountry", UserHelper.getStoredUser().getUserCountryCode());
            jsonObject.put("userNumber", UserHelper.getStoredUser().getUserNumber());
            jsonObject.put("productId", productId);
            jsonObject.put("isAd", "1");
            jsonObject.put("productsLang", UserHelper.getStoredUser().getCurrentUserProductsLanguage());
            jsonObject.put("isEditAdvertise","1");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AppRestClient.postOkHttp(activity, "/bidding/get-bidding-product-details",jsonObject, companyHandler);
    }
    /**
     * The caller's status is sent unchanged under the key "winOrLose".
     */
    public static void getMyBiddedProducts(Activity activity,String status, JsonHttpResponseHandler companyHandler) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("winOrLose", status);
  } catch (JSONException e) {
            e.printStackTrace();
        }

        AppRestClient.postOkHttp(activity, "/bidding/get-my-bidded-products",jsonObject, companyHandler);
    }

    /**
     * bidAmount is put as a Double. A NaN or infinite amount makes put throw JSONException, which
     * is printed, and the body then carries only productId.
     */
    public static void addBid(Activity activity,String productId,
                              Double bidAmount,JsonHttpResponseHandler companyHandler) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("productId", productId);
            jsonObject.put("bidAmount", bidAmount);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AppRestClient.postOkHttp(activity, "/bidding/add-bid",jsonObject, companyHandler);
    }

    /**
     * GET with productId appended to the path. The parameter list is empty, so no query values are
     * added.
     */
    public static void getLotHistory(Activity activity,String productId, JsonHttpResponseHandler companyHandler) {

        ArrayList nameValuePairs = new ArrayList<>();

        AppRestClient.getOkHttp(activity, "/bidding/lot-bids-history/"+productId, nameValuePairs, companyHandler);
    }


    /**
     * Only type goes into the body. When offline, a long toast is shown and the handler is never
     * called, so the caller gets no failure callback.
     */
    public static void getFaq(Activity activity,String type, int numberPerPage, long lastUpdateTime, int page,
                              User user, Boolean isrefresh, JsonHttpResponseHandler myHandler) {
        if (AppUtility.isInternetConnected()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("type", type);
            } catch (Exception e) {
            }
            AppRestClient.postOkHttp(activity, "/get-faq", jsonObject, myHandler);
        } else
            Toast.makeText(activity, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
    }

    /**
     * The POST, paged form of getLotHistory. productId is sent under the key "lotId", together
     * with the page number and page size.
     */
    public static void getLotHistoryNew(Activity activity,String productId,int pagevalue,int numberperpage, JsonHttpResponseHandler companyHandler) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("lotId", productId);
            jsonObject.put("page", pagevalue);
            jsonObject.put("numberperpage", numberperpage);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        AppRestClient.postOkHttp(activity, "/bidding/lot-bids-history",jsonObject, companyHandler);
    }
    /**
     * The id travels in the path; adding and removing a lot from the watchlist use separate GET
     * endpoints.
     */
    public static void addLotWatchlist(Activity activity,String productId, JsonHttpResponseHandler companyHandler) {

        ArrayList nameValuePairs = new ArrayList<>();

        AppRestClient.getOkHttp(activity, "/bidding/add-lot-watchList/"+productId, nameValuePairs, companyHandler);
    }
    public static void removeLotWatchlist(Activity activity,String productId, JsonHttpResponseHandler companyHandler) {

        ArrayList nameValuePairs = new ArrayList<>();

        AppRestClient.getOkHttp(activity, "/bidding/remove-lot-watchlist/"+productId, nameValuePairs, companyHandler);
    }
    public static void getCategoriesLot(Activity activity,String categoryId, JsonHttpResponseHandler companyHandler) {
        ArrayList nameValuePairs = new ArrayList<>();
        AppRestClient.getOkHttp(activity, "/bidding/get-categories-lots/"+categoryId, nameValuePairs, companyHandler);
    }

    /**
     * Same body as getCategoriesEndedLot (categoryId, page, numberperpage); only the endpoint
     * differs.
     */
    public static void getCategoriesActiveLot(Activity activity,String categoryId,int pagevalue,int numberperpage, JsonHttpResponseHandler companyHandler) {
        ArrayList nameValuePairs = new ArrayList<>();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("categoryId", categoryId);
            jsonObject.put("page", pagevalue);
            jsonObject.put("numberperpage", numberperpage);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        AppRestClient.postOkHttp(activity, "/bidding/get-categories-active-lots",jsonObject, companyHandler);
    }
    public static void getCategoriesEndedLot(Activity activity,String categoryId,int pagevalue,int numberperpage, JsonHttpResponseHandler companyHandler) {
        ArrayList nameValuePairs = new ArrayList<>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("categoryId", categoryId);
            jsonObject.put("page", pagevalue);
            jsonObject.put("numberperpage", numberperpage);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        AppRestClient.postOkHttp(activity, "/bidding/get-categories-end-lots",jsonObject, companyHandler);
    }

    /**
     * GET with the lot id in the path; nothing else is sent.
     */
    public static void getSimilarBidsCategoriesLot(Activity activity,String lotId, JsonHttpResponseHandler companyHandler) {
        ArrayList nameValuePairs = new ArrayList<>();
        AppRestClient.getOkHttp(activity, "/bidding/get-similar-lots/"+lotId, nameValuePairs, companyHandler);
    }
    /**
     * Both this and the home-page call send an empty JSON body.
     */
    public static void getWatchListDataList(Activity activity, JsonHttpResponseHandler companyHandler) {
        AppRestClient.postOkHttp(activity, "/bidding/get-watch-list-data", new JSONObject(), companyHandler);
    }
    public static void getHomePageBididngList(Activity activity, JsonHttpResponseHandler companyHandler) {
        AppRestClient.postOkHttp(activity, "/bidding/home-page-lots", new JSONObject(), companyHandler);
    }
    /**
     * Takes numberperpage before page, the reverse of getLotHistoryNew's argument order, so
     * callers must not swap them.
     */
    public static void getBiddingQuestionList(Activity activity,String lotId,int numberperpage,int page, JsonHttpResponseHandler companyHandler) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("lotId", lotId);
            jsonObject.put("numberperpage", numberperpage);
            jsonObject.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AppRestClient.postOkHttp(activity, "/bidding/get-questions", jsonObject, companyHandler);

    }


    /**
     * lotId and the question text are sent as given; the text is not checked or trimmed before
     * sending.
     */
    public static void askBiddingQuestionList(Activity activity,String lotId, String question, JsonHttpResponseHandler companyHandler) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("lotId", lotId);
            jsonObject.put("question", question);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AppRestClient.postOkHttp(activity, "/bidding/ask-question", jsonObject, companyHandler);

    }

}
