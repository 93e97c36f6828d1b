/*
 * Builds and sends the shopping module's HTTP requests and returns nothing itself. Most methods
 * share one flow: check connectivity through EcomUtility, then build either a query-parameter list
 * of NameValuePair entries or a JSON body (multipart for rating uploads), and pass it with the
 * caller's JsonHttpResponseHandler to ApiRestClient, which sends it. Results reach the caller only
 * through that handler. No state is kept in this class; the session token, user id and locale are
 * read from the shared helpers at each call, so a request carries whatever is stored at that
 * moment. When offline, most methods call the handler's onFailure directly and at once, but a few
 * show a Toast instead and never call back.
 */
package com.eltavik.ecomm.network;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.lorlerex.utility.Constants;
import com.eltavik.ecomm.R;
import com.eltavik.ecomm.model.Attributes;
import com.eltavik.ecomm.model.Data;
import com.eltavik.ecomm.model.OrderPlaceResponseModel;
import com.eltavik.ecomm.other.ECommLocaleHelperShopping;
import com.eltavik.ecomm.other.ECommSharedPreferencesHelper;
import com.eltavik.ecomm.other.EcomUtility;
import com.google.gson.JsonArray;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless holder of static request builders; it has no fields, so calls from different screens
 * do not interfere here and can be made in any order, apart from whatever the server requires (for
 * example a stored session token before session-bound calls).
 */
public class NetworkManager {


    /**
     * GETs "/catalog" on the main base API with only the include list and the current locale.
     * Unlike requestAllSubCategoryFromServer it sends no id. The include string is passed through
     * unchanged, so its format is set by the caller.
     */
    public static void requestAllCategoryFromServer(int errMsgId, Activity context, String include, JsonHttpResponseHandler categoryHandler) {
        if (EcomUtility.isInternetConnected(context)) {
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("include", include));
            params.add(new BasicNameValuePair("locale", ECommLocaleHelperShopping.getLanguage(context)));
            ApiRestClient.getOkHttp(context, ApiRestClient.API_TYPE.MAIN_BASE_API, "/catalog", params, categoryHandler);
        } else {
            // Offline path, repeated across most methods: the handler's onFailure runs right away
            // on the calling thread with status 404, an empty header array and the errMsgId string
            // as both response text and Throwable message. Callers therefore see offline and
            // server failures through the same callback, and errMsgId must be a valid string
            // resource or getString throws.
            categoryHandler.onFailure(404, new Header[]{}, context.getString(errMsgId), new Throwable(context.getString(errMsgId)));
        }
    }

    /**
     * Same "/catalog" GET as requestAllCategoryFromServer, plus an "id" parameter that narrows the
     * request to the given category.
     */
    public static void requestAllSubCategoryFromServer(int errMsgId, Activity context, String catId, String include, JsonHttpResponseHandler categoryHandler) {
        if (EcomUtility.isInternetConnected(context)) {
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("id", catId));
            params.add(new BasicNameValuePair("include", include));
            params.add(new BasicNameValuePair("locale", ECommLocaleHelperShopping.getLanguage(context)));
            ApiRestClient.getOkHttp(context, ApiRestClient.API_TYPE.MAIN_BASE_API, "/catalog", params, categoryHandler);
        } else {
            categoryHandler.onFailure(404, new Header[]{}, context.getString(errMsgId), new Throwable(context.getString(errMsgId)));
        }
    }

    /**
     * Matches requestAllSubCategoryFromServer except that no locale parameter is added, so the
     * request carries only id and include.
     */
    public static void getSubCategoryApi(int errMsgId, Activity context, String id, String include, JsonHttpResponseHandler categoryHandler) {
        if (EcomUtility.isInternetConnected(context)) {
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("id", id));
            params.add(new BasicNameValuePair("include", include));
            ApiRestClient.getOkHttp(context, ApiRestClient.API_TYPE.MAIN_BASE_API, "/catalog", params, categoryHandler);

        } else {
            categoryHandler.onFailure(404, new Header[]{}, context.getString(errMsgId), new Throwable(context.getString(errMsgId)));
        }
    }

    /**
     * GETs "/product" for one product id with include and locale. It shares the "/product"
     * endpoint with the list and search methods below, which differ only in their parameters.
     */
    public static void getProductDetailsApi(int errMsgId, Activity context, String id, String include, JsonHttpResponseHandler categoryHandler) {
        if (EcomUtility.isInternetConnected(context)) {
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("id", id));
            params.add(new BasicNameValuePair("include", include));
            params.add(new BasicNameValuePair("locale", ECommLocaleHelperShopping.getLanguage(context)));
            ApiRestClient.getOkHttp(context, ApiRestClient.API_TYPE.MAIN_BASE_API, "/product", params, categoryHandler);
        } else {
            categoryHandler.onFailure(404, new Header[]{}, context.getString(errMsgId), new Throwable(context.getString(errMsgId)));
        }
    }

    /**
     * POSTs a JSON body to the banner host's "/get-faq" address, built by
     * ApiRestClient.getAbsoluteUrlBanner. The flag passed as true matches the other calls in this
     * class that hand over a full URL.
     */
    public static void getFAQApi(int errMsgId, Activity context, String type, JsonHttpResponseHandler categoryHandler) {
        if (EcomUtility.isInternetConnected(context)) {
            JSONObject object = new JSONObject();

            try {
                // If the put fails, the stack trace is printed and an empty JSON object is still
                // posted.
                object.put("type", type);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            ApiRestClient.postOkHttp(context, ApiRestClient.getAbsoluteUrlBanner("/get-faq"), true,  object, categoryHandler);

        } else {
            categoryHandler.onFailure(404, new Header[]{}, context.getString(errMsgId), new Throwable(context.getString(errMsgId)));
        }
    }

    /**
     * Takes a plain Context instead of an Activity, so it can be called from non-Activity code,
     * and GETs "/attribute".
     */
    public static void getFilterDataApi(int errMsgId, Context context, String include, JsonHttpResponseHandler categoryHandler) {
        if (EcomUtility.isInternetConnected(context)) {
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("include", include));
            // Fixed page limit of 5000, which in practice asks for all attributes in a single
            // page; no offset is sent.
            params.add(new BasicNameValuePair("page[limit]", "5000"));
            params.add(new BasicNameValuePair("locale", ECommLocaleHelperShopping.getLanguage(context)));
            ApiRestClient.getOkHttp(context, ApiRestClient.API_TYPE.MAIN_BASE_API, "/attribute", params, categoryHandler);
        } else {
            categoryHandler.onFailure(404, new Header[]{}, context.getString(errMsgId), new Throwable(context.getString(errMsgId)));
        }
    }

    /**
     * Sends a single category id under "filter[f_catid]" with no index, unlike the indexed form
     * used by the list and search methods, together with the caller's aggregate value.
     */
    public static void getFilterCategoryApi(int errMsgId, Activity context, String aggregate, String catId, JsonHttpResponseHandler categoryHandler) {
        if (EcomUtility.isInternetConnected(context)) {
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("filter[f_catid]", catId));
            params.add(new BasicNameValuePair("aggregate", aggregate));
            params.add(new BasicNameValuePair("locale", ECommLocaleHelperShopping.getLanguage(context)));
            ApiRestClient.getOkHttp(context, ApiRestClient.API_TYPE.MAIN_BASE_API, "/product", params, categoryHandler);
        } else {
            categoryHandler.onFailure(404, new Header[]{}, context.getString(errMsgId), new Throwable(context.getString(errMsgId)));
        }
    }

    /**
     * Related-product query for several categories at once. No page limit is sent, only the offset
     * in start. A null catId throws a NullPointerException before any request is made.
     */
    public static void getRelatedProductListApi(int errMsgId, Activity context, String[] catId, String include, String start, JsonHttpResponseHandler categoryHandler) {
        if (EcomUtility.isInternetConnected(context)) {
            List<NameValuePair> params = new ArrayList<>();
            // Each category gets its own indexed key. For example, catId {"12", "40"} produces
            // filter[f_catid][0]=12 and filter[f_catid][1]=40, in array order.
            for (int i = 0; i < catId.length; i++) {
                params.add(new BasicNameValuePair("filter[f_catid][" + i + "]", catId[i]));
            }
            params.add(new BasicNameValuePair("include", include));
            params.add(new BasicNameValuePair("page[offset]", start));

            params.add(new BasicNameValuePair("locale", ECommLocaleHelperShopping.getLanguage(context)));
            ApiRestClient.getOkHttp(context, ApiRestClient.API_TYPE.MAIN_BASE_API, "/product", params, categoryHandler);
        } else {
            categoryHandler.onFailure(404, new Header[]{}, context.getString(errMsgId), new Throwable(context.getString(errMsgId)));
        }
    }

    /**
     * Variant of getRelatedProductListApi that takes the category ids as JSON array text instead
     * of a String array, and caps the page at 10 items.
     */
    public static void getRelatedProductForMzad(int errMsgId, Activity context, String catId, String include, String start, JsonHttpResponseHandler categoryHandler) {
        if (EcomUtility.isInternetConnected(context)) {
            try {
                List<NameValuePair> params = new ArrayList<>();
                // catId must be JSON array text. For example, "[\"3\",8]" gives
                // filter[f_catid][0]=3 and filter[f_catid][1]=8, because getString also converts
                // the numeric element to text. An empty array "[]" sends no category filter at
                // all.
                JSONArray array = new JSONArray(catId);
                for (int i = 0; i < array.length(); i++) {
                    params.add(new BasicNameValuePair("filter[f_catid][" + i + "]", array.getString(i)));
                }
                params.add(new BasicNameValuePair("include", include));
                params.add(new BasicNameValuePair("page[offset]", start));
                params.add(new BasicNameValuePair("page[limit]", "10"));
                params.add(new BasicNameValuePair("locale", ECommLocaleHelperShopping.getLanguage(context)));
                ApiRestClient.getOkHttp(context, ApiRestClient.API_TYPE.MAIN_BASE_API, "/product", params, categoryHandler);

            } catch (JSONException e) {
                // With malformed catId no request is sent and the handler is never called, so a
                // caller waiting on a callback gets none.
                e.printStackTrace();
            }
        } else {
            categoryHandler.onFailure(404, new Header[]{}, context.getString(errMsgId), new Throwable(context.getString(errMsgId)));
        }
    }

    /**
     * Plain paged product list: start and limit go out as given, as page[offset] and page[limit],
     * with no category or text filter.
     */
    public static void getProductListApi(int errMsgId, Activity context, String include, String start, String limit, JsonHttpResponseHandler categoryHandler) {
        if (EcomUtility.isInternetConnected(context)) {
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("include", include));
            params.add(new BasicNameValuePair("page[offset]", start));
            params.add(new BasicNameValuePair("page[limit]", limit));
            params.add(new BasicNameValuePair("locale", ECommLocaleHelperShopping.getLanguage(context)));
            ApiRestClient.getOkHttp(context, ApiRestClient.API_TYPE.MAIN_BASE_API, "/product", params, categoryHandler);

        } else {
            categoryHandler.onFailure(404, new Header[]{}, context.getString(errMsgId), new Throwable(context.getString(errMsgId)));
        }
    }

    /**
     * GETs the signed-in user's orders in pages of a fixed 20.
     */
    public static void getMyOrderApi(int errMsgId, Activity context, String include, int offset, JsonHttpResponseHandler categoryHandler) {

        if (EcomUtility.isInternetConnected(context)) {
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("include", include));
            // The int offset is turned into text by string concatenation. Callers that step by the
            // fixed limit pass 0, 20, 40 and so on to get successive pages.
            params.add(new BasicNameValuePair("page[offset]", offset + ""));
            params.add(new BasicNameValuePair("page[limit]", "20"));
            // The session token travels as a query parameter here, not in a header or body. This
            // is how every GET in this class that needs the user's session sends it.
            params.add(new BasicNameValuePair("laravel_session", ECommSharedPreferencesHelper.getSessionToken(context)));
            params.add(new BasicNameValuePair("locale", ECommLocaleHelperShopping.getLanguage(context)));
            ApiRestClient.getOkHttp(context, ApiRestClient.API_TYPE.MAIN_BASE_API, "/order", params, categoryHandler);
        } else {
            categoryHandler.onFailure(404, new Header[]{}, context.getString(errMsgId), new Throwable(context.getString(errMsgId)));
        }
    }

    /**
     * Same "/order" GET as getMyOrderApi but for one order id, so no paging parameters are sent.
     */
    public static void getMyOrderApiById(int errMsgId, Activity context, String include, String order_id, JsonHttpResponseHandler categoryHandler) {

        if (EcomUtility.isInternetConnected(context)) {
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("include", include));
            params.add(new BasicNameValuePair("id", order_id));
            params.add(new BasicNameValuePair("laravel_session", ECommSharedPreferencesHelper.getSessionToken(context)));
            params.add(new BasicNameValuePair("locale", ECommLocaleHelperShopping.getLanguage(context)));
            ApiRestClient.getOkHttp(context, ApiRestClient.API_TYPE.MAIN_BASE_API, "/order", params, categoryHandler);
        } else {
            categoryHandler.onFailure(404, new Header[]{}, context.getString(errMsgId), new Throwable(context.getString(errMsgId)));
        }
    }


    /**
     * Checks stock for the cart's product codes in one POST, sent to the ecommerce base URL from
     * Constants plus "/products/stock".
     */
    public static void checkProductStocksIntoCart(int errMsgId, Activity context, ArrayList<String> productCodes, JsonHttpResponseHandler categoryHandler) {
        if (EcomUtility.isInternetConnected(context)) {
            JSONObject object = new JSONObject();

            try {
                JSONArray array = new JSONArray();
                for (String productCode :
                        productCodes) {
                    array.put(productCode);
                }
                // Body is {"ids": [codes…]} in list order. An empty list sends an empty array. A
                // null list throws a NullPointerException out of the method, because only
                // JSONException is caught.
                object.put("ids", array);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            ApiRestClient.postOkHttp(context, Constants.Base.getAPP_ECOMMERCE_URL() + "/products/stock", true, object, categoryHandler);
        } else {
            categoryHandler.onFailure(404, new Header[]{}, context.getString(errMsgId), new Throwable(context.getString(errMsgId)));
        }

    }


    /**
     * Product search that merges three optional filters into one "/product" GET. catId must be
     * non-null because its length is read directly, while attributeid may be null.
     */
    public static void searchProductApi(int errMsgId, Activity context, String[] catId, String[] attributeid, String strTitle, String start, String limit, String include, JsonHttpResponseHandler categoryHandler) {
        if (EcomUtility.isInternetConnected(context)) {
            List<NameValuePair> params = new ArrayList<>();
            // An empty category array adds no category keys, so the search is not limited by
            // category.
            if (catId.length != 0) {
                for (int i = 0; i < catId.length; i++) {
                    params.add(new BasicNameValuePair("filter[f_catid][" + i + "]", catId[i]));
                }
            }

            // Attribute option ids use the same indexed form as categories. For example, {"7",
            // "9"} produces filter[f_optid][0]=7 and filter[f_optid][1]=9.
            if (attributeid != null && attributeid.length != 0) {
                for (int i = 0; i < attributeid.length; i++) {
                    params.add(new BasicNameValuePair("filter[f_optid][" + i + "]", attributeid[i]));
                }
            }


            // A null or empty title adds no text filter. Otherwise the words from
            // EcomUtility.getSplitsWords go into two parallel groups.
            if (!TextUtils.isEmpty(strTitle)) {
                String[] strWords = EcomUtility.getSplitsWords(strTitle);
                for (int i = 0; i < strWords.length; i++) {
                    String value = strWords[i];

                    // Each word index i appears once under group 0 with the "en" name key and once
                    // under group 1 with the "ar" name key. The words share the "&&" list inside
                    // each group, and the two groups sit under "||". For example, two words "red
                    // shoe" produce four keys: [0][&&][0] and [0][&&][1] for "en", and [1][&&][0]
                    // and [1][&&][1] for "ar".
                    params.add(new BasicNameValuePair("filter[||][0][&&][" + i + "][~=][index.text:name(\"en\")]", value));
                    params.add(new BasicNameValuePair("filter[||][1][&&][" + i + "][~=][index.text:name(\"ar\")]", value));
                }
            }
            params.add(new BasicNameValuePair("include", include));
            params.add(new BasicNameValuePair("page[offset]", start));
            params.add(new BasicNameValuePair("page[limit]", limit));
            params.add(new BasicNameValuePair("laravel_session", ECommSharedPreferencesHelper.getSessionToken(context)));
            params.add(new BasicNameValuePair("locale", ECommLocaleHelperShopping.getLanguage(context)));
            ApiRestClient.getOkHttp(context, ApiRestClient.API_TYPE.MAIN_BASE_API, "/product", params, categoryHandler);
        } else {
            categoryHandler.onFailure(404, new Header[]{}, context.getString(errMsgId), new Throwable(context.getString(errMsgId)));
        }
    }

    /**
     * GETs "/service" with the session and locale, giving the basket's service options (the Data
     * entries later passed to servicePostDeliveryPaymentApi).
     */
    public static void getPaymentServiceApi(int errMsgId, Activity context, String include, JsonHttpResponseHandler categoryHandler) {
        if (EcomUtility.isInternetConnected(context)) {
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("include", include));
            params.add(new BasicNameValuePair("laravel_session", ECommSharedPreferencesHelper.getSessionToken(context)));
            params.add(new BasicNameValuePair("locale", ECommLocaleHelperShopping.getLanguage(context)));
            ApiRestClient.getOkHttp(context, ApiRestClient.API_TYPE.MAIN_BASE_API, "/service", params, categoryHandler);
        } else {
            categoryHandler.onFailure(404, new Header[]{}, context.getString(errMsgId), new Throwable(context.getString(errMsgId)));
        }
    }

    /**
     * Loads the user's customer record with its addresses, using the "related" parameter on
     * "/customer".
     */
    public static void getUserAddressesApi(int errMsgId, Activity context, JsonHttpResponseHandler categoryHandler) {
        if (EcomUtility.isInternetConnected(context)) {
            List<NameValuePair> params = new ArrayList<>();
            // The user id comes from shared preferences with "" as its default. If none is stored,
            // the request still goes out with an empty id.
            params.add(new BasicNameValuePair("id", ECommSharedPreferencesHelper.getInstance(context).getString("userId", "")));
            params.add(new BasicNameValuePair("related", "address"));
            params.add(new BasicNameValuePair("laravel_session", ECommSharedPreferencesHelper.getSessionToken(context)));
            params.add(new BasicNameValuePair("locale", ECommLocaleHelperShopping.getLanguage(context)));
            ApiRestClient.getOkHttp(context, ApiRestClient.API_TYPE.MAIN_BASE_API, "/customer", params, categoryHandler);
        } else {
            categoryHandler.onFailure(404, new Header[]{}, context.getString(errMsgId), new Throwable(context.getString(errMsgId)));
        }
    }

    /**
     * Stock lookup for a single product code. The trailing "[]" on the key marks it as a
     * list-style filter even though only one value is sent.
     */
    public static void checkStockApi(int errMsgId, Activity context, String product_code, JsonHttpResponseHandler categoryHandler) {
        if (EcomUtility.isInternetConnected(context)) {
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("filter[s_prodcode][]", product_code));
            ApiRestClient.getOkHttp(context, ApiRestClient.API_TYPE.MAIN_BASE_API, "/stock", params, categoryHandler);
        } else {
            categoryHandler.onFailure(404, new Header[]{}, context.getString(errMsgId), new Throwable(context.getString(errMsgId)));
        }
    }

    /**
     * Loads the next page of a product list from query text taken from a previous response.
     */
    public static void getNextPageProductListApi(int errMsgId, Activity context, String nextLink, JsonHttpResponseHandler categoryHandler) {
        if (EcomUtility.isInternetConnected(context)) {
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("laravel_session", ECommSharedPreferencesHelper.getSessionToken(context)));
            params.add(new BasicNameValuePair("locale", ECommLocaleHelperShopping.getLanguage(context)));

            // nextLink is appended right after "/product?", so it must be only the query part,
            // with no leading "?" and no path. The session and locale parameters are passed to
            // ApiRestClient separately.
            ApiRestClient.getOkHttp(context, ApiRestClient.API_TYPE.MAIN_BASE_API, "/product?" + nextLink, params, categoryHandler);
        } else {
            categoryHandler.onFailure(404, new Header[]{}, context.getString(errMsgId), new Throwable(context.getString(errMsgId)));
        }
    }

    /**
     * Uses the banner host and passes null instead of a parameter list, so ApiRestClient must
     * accept null params here.
     */
    public static void getBanners(int errMsgId, Activity context, JsonHttpResponseHandler categoryHandler) {
        if (EcomUtility.isInternetConnected(context)) {
            ApiRestClient.getOkHttp(context, ApiRestClient.API_TYPE.BANNER_API, "/api/banners", null, categoryHandler);
        } else {
            categoryHandler.onFailure(404, new Header[]{}, context.getString(errMsgId), new Throwable(context.getString(errMsgId)));
        }
    }

    /**
     * Asks the session API for a new session token; the debug log is written whether or not the
     * device is online.
     */
    public static void requestGetSessionToken(int errMsgId, Activity context, JsonHttpResponseHandler categoryHandler) {
        Log.d("getCartSessionToken", "called");
        if (EcomUtility.isInternetConnected(context)) {
            ApiRestClient.getOkHttp(context, ApiRestClient.API_TYPE.SESSION_TOKEN_API, "/session", null, categoryHandler);
        } else {
            categoryHandler.onFailure(404, new Header[]{}, context.getString(errMsgId), new Throwable(context.getString(errMsgId)));
        }
    }

    /**
     * GETs the current basket. isOnCount chooses between a slim response and the default one.
     */
    public static void getCartProductList(int errMsgId, boolean isOnCount, Activity context, JsonHttpResponseHandler categoryHandler) {
        if (EcomUtility.isInternetConnected(context)) {
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("laravel_session", ECommSharedPreferencesHelper.getSessionToken(context)));
            // When true, the fields[...] keys ask only for the basket price and each product's
            // name and type, and include pulls in the basket products. When false, no include or
            // fields keys are sent.
            if (isOnCount) {
                params.add(new BasicNameValuePair("fields[basket]", "order.base.price"));
                params.add(new BasicNameValuePair("fields[basket/product]", "order.base.product.name,order.base.product.type"));
                params.add(new BasicNameValuePair("include", "basket/product"));
            }

            params.add(new BasicNameValuePair("locale", ECommLocaleHelperShopping.getLanguage(context)));

            ApiRestClient.getOkHttp(context, ApiRestClient.API_TYPE.MAIN_BASE_API, "/basket", params, categoryHandler);
        } else {
            categoryHandler.onFailure(404, new Header[]{}, context.getString(errMsgId), new Throwable(context.getString(errMsgId)));
        }
    }

    /**
     * GETs "/check-user-session" on the session API with the stored token, so a caller can test
     * whether that token is still valid.
     */
    public static void checkUserSession(int errMsgId, Activity context, JsonHttpResponseHandler categoryHandler) {
        if (EcomUtility.isInternetConnected(context)) {
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("laravel_session", ECommSharedPreferencesHelper.getSessionToken(context)));
            ApiRestClient.getOkHttp(context, ApiRestClient.API_TYPE.SESSION_TOKEN_API, "/check-user-session", params, categoryHandler);
        } else {
            categoryHandler.onFailure(404, new Header[]{}, context.getString(errMsgId), new Throwable(context.getString(errMsgId)));
        }
    }

    /**
     * Logout with the session token as a parameter. It hits the same "/logout" path on
     * MAIN_BASE_API_V1 as ecommLogout.
     */
    public static void logoutEcommUser(int errMsgId, Activity context, JsonHttpResponseHandler categoryHandler) {
        if (EcomUtility.isInternetConnected(context)) {
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("laravel_session", ECommSharedPreferencesHelper.getSessionToken(context)));
            ApiRestClient.getOkHttp(context, ApiRestClient.API_TYPE.MAIN_BASE_API_V1, "/logout", params, categoryHandler);
        } else {
            categoryHandler.onFailure(404, new Header[]{}, context.getString(errMsgId), new Throwable(context.getString(errMsgId)));
        }
    }

    /**
     * Signs the user in by mobile number alone. The body also carries the session token so the
     * server can tie the login to the current basket session.
     */
    public static void ecommLoginPostApi(int errMsgId, Activity context, String strMobile, JsonHttpResponseHandler
            categoryHandler) {
        if (EcomUtility.isInternetConnected(context)) {

            JSONObject object = new JSONObject();

            try {
                object.put("mobile", strMobile);
                // The password is derived, not entered: the mobile number plus the fixed "@ecom"
                // suffix, so "55512345" becomes "55512345@ecom". ecommRegisterPostApi builds it
                // the same way, and the two must stay in step or logins after registration fail.
                object.put("password", strMobile + "@ecom");
                object.put("site", "mzad");
                object.put("laravel_session", ECommSharedPreferencesHelper.getSessionToken(context));

            } catch (JSONException e) {
                e.printStackTrace();
            }

            ApiRestClient.postOkHttp(context, ApiRestClient.BASE_URL_V1 + "/login", true, object, categoryHandler);

        } else {
            categoryHandler.onFailure(404, new Header[]{}, context.getString(errMsgId), new Throwable(context.getString
                    (errMsgId)));
        }
    }

    /**
     * Logout without any parameters. Unlike logoutEcommUser, no session token is sent from this
     * class.
     */
    public static void ecommLogout(int errMsgId, Activity context, JsonHttpResponseHandler
            categoryHandler) {
        if (EcomUtility.isInternetConnected(context)) {
            ApiRestClient.getOkHttp(context, ApiRestClient.API_TYPE.MAIN_BASE_API_V1, "/logout", null, categoryHandler);
        } else {
            categoryHandler.onFailure(404, new Header[]{}, context.getString(errMsgId), new Throwable(context.getString
                    (errMsgId)));
        }
    }

    /**
     * Same "/customer" GET as getUserAddressesApi, but without the "related" and session
     * parameters, so it returns only the profile record.
     */
    public static void getUserProfile(int errMsgId, Activity context, JsonHttpResponseHandler
            categoryHandler) {
        if (EcomUtility.isInternetConnected(context)) {
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("id", ECommSharedPreferencesHelper.getInstance(context).getString("userId", "")));
            params.add(new BasicNameValuePair("locale", ECommLocaleHelperShopping.getLanguage(context)));
            ApiRestClient.getOkHttp(context, ApiRestClient.API_TYPE.MAIN_BASE_API, "/customer", params, categoryHandler);
        } else {
            categoryHandler.onFailure(404, new Header[]{}, context.getString(errMsgId), new Throwable(context.getString
                    (errMsgId)));
        }
    }

    /**
     * Registers a user from a name and mobile number; every credential field is derived from the
     * mobile number.
     */
    public static void ecommRegisterPostApi(int errMsgId, Activity context, String strMobile, String name, JsonHttpResponseHandler
            categoryHandler) {
        if (EcomUtility.isInternetConnected(context)) {

            JSONObject object = new JSONObject();

            try {
                object.put("name", name);
                object.put("mobile", strMobile);
                // password and c_password are built the same way, so they always match, and they
                // match what ecommLoginPostApi later sends. The email is built from the mobile
                // number plus a fixed suffix as well.
                object.put("password", strMobile + "@ecom");
                object.put("email", strMobile + "m@shop.example");
                object.put("c_password", strMobile + "@ecom");
                object.put("site", "mzad");
                object.put("laravel_session", ECommSharedPreferencesHelper.getSessionToken(context));

            } catch (JSONException e) {
                e.printStackTrace();
            }

            ApiRestClient.postOkHttp(context, ApiRestClient.BASE_URL_V1 + "/register", true, object, categoryHandler);

        } else {
            categoryHandler.onFailure(404, new Header[]{}, context.getString(errMsgId), new Throwable(context.getString
                    (errMsgId)));
        }
    }

    /**
     * Adds one product to the default basket. The body is {"data": [{"attributes": {...}}],
     * "laravel_session", "locale"}, with product.id and quantity as JSON numbers.
     */
    public static void addProductInCartApi(int errMsgId, Activity context, String id, String quantity, String[] variant, String idForPayment, JsonHttpResponseHandler categoryHandler) {
        if (EcomUtility.isInternetConnected(context)) {
            JSONObject object = new JSONObject();

            try {
                JSONObject attribute = new JSONObject();
                // Integer.parseInt throws NumberFormatException on non-numeric id or quantity.
                // That is not a JSONException, so it leaves the method and no request is sent.
                attribute.put("product.id", Integer.parseInt(id));
                attribute.put("quantity", Integer.parseInt(quantity));

                // With a null variant the "variant" key is left out; otherwise each entry is
                // copied in order.
                if (variant != null) {
                    JSONArray varianArray = new JSONArray();
                    for (String data : variant)
                        varianArray.put(data);
                    attribute.put("variant", varianArray);
                }

                // A non-null idForPayment becomes {"custom": {idForPayment: "1"}}. For example,
                // "42" gives custom {"42": "1"}.
                if (idForPayment != null) {
                    JSONObject input = new JSONObject();
                    input.put(idForPayment, "1");
                    attribute.put("custom", input);
                }

                JSONArray dataArray = new JSONArray();
                dataArray.put(new JSONObject().put("attributes", attribute));

                object.put("data", dataArray);
                object.put("laravel_session", ECommSharedPreferencesHelper.getSessionToken(context));
                object.put("locale", ECommLocaleHelperShopping.getLanguage(context));

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // A literal relative path with the flag set to false, unlike the calls that pass a
            // full URL with true.
            ApiRestClient.postOkHttp(context, "/basket?id=default&related=product", false, object, categoryHandler);
        } else {
            categoryHandler.onFailure(404, new Header[]{}, context.getString(errMsgId), new Throwable(context.getString(errMsgId)));
        }
    }

    /**
     * Copies a saved customer address onto the basket's order address and POSTs it to the caller's
     * url. The data object is sent with id "payment", not "delivery".
     */
    public static void setBasketAddressPostApi(int errMsgId, Activity context, String url, Data addressData, boolean isExtraParam, JsonHttpResponseHandler categoryHandler) {

        if (EcomUtility.isInternetConnected(context)) {
            JSONObject object = new JSONObject();

            try {
                JSONObject attribute = new JSONObject();

                // Every field is read from addressData.getAttributes(). A null addressData or
                // attributes throws a NullPointerException out of the method, since only
                // JSONException is caught. A getter that returns null removes its key, because
                // org.json's put with a null value drops the mapping.
                attribute.put("order.base.address.company", addressData.getAttributes().getCustomerAddressCompany());
                attribute.put("order.base.address.vatid", addressData.getAttributes().getCustomerAddressVatid());
                attribute.put("order.base.address.addressid", addressData.getAttributes().getCustomerAddressId());
                attribute.put("order.base.address.company", addressData.getAttributes().getCustomerAddressCompany());
                attribute.put("order.base.address.title", addressData.getAttributes().getCustomerAddressTitle());
                attribute.put("order.base.address.address1", addressData.getAttributes().getCustomerAddressAddress1());
                attribute.put("order.base.address.address2", addressData.getAttributes().getCustomerAddressAddress2());
                attribute.put("order.base.address.address3", addressData.getAttributes().getCustomerAddressAddress3());
                attribute.put("order.base.address.postal", addressData.getAttributes().getCustomerAddressPostal());
                attribute.put("order.base.address.city", addressData.getAttributes().getCustomerAddressCity());
                attribute.put("order.base.address.state", addressData.getAttributes().getCustomerAddressState());
                attribute.put("order.base.address.countryid", addressData.getAttributes().getCustomerAddressCountryid());
                attribute.put("order.base.address.longitude", addressData.getAttributes().getCustomerAddressLongitude());
                attribute.put("order.base.address.latitude", addressData.getAttributes().getCustomerAddressLatitude());
                attribute.put("order.base.address.telephone", addressData.getAttributes().getCustomerAddressTelephone());
                attribute.put("order.base.address.firstname", addressData.getAttributes().getCustomerAddressFirstname());
                attribute.put("order.base.address.languageid", addressData.getAttributes().getCustomerAddressLanguageid());
                attribute.put("order.base.address.lastname", addressData.getAttributes().getCustomerAddressLastname());
                attribute.put("order.base.address.email", addressData.getAttributes().getCustomerAddressEmail());

                // Here "data" is a single object, while addProductInCartApi and setCouponToBasket
                // send an array.
                JSONObject dataArray = new JSONObject();
                dataArray.put("attributes", attribute);
                dataArray.put("id", "payment");

                object.put("data", dataArray);
                object.put("laravel_session", ECommSharedPreferencesHelper.getSessionToken(context));
                object.put("locale", ECommLocaleHelperShopping.getLanguage(context));

            } catch (JSONException e) {
                e.printStackTrace();
            }

            ApiRestClient.postOkHttp(context, url, isExtraParam, object, categoryHandler);
        } else {
            categoryHandler.onFailure(404, new Header[]{}, context.getString(errMsgId), new Throwable(context.getString(errMsgId)));
        }
    }

    /**
     * POSTs a coupon code as {"data": [{"id": couponId}]} along with the session and locale. Any
     * exception while building is only printed, and the request is still sent.
     */
    public static void setCouponToBasket(int errMsgId, Activity context, String url, String couponId, boolean isExtraParam, JsonHttpResponseHandler categoryHandler) {

        if (EcomUtility.isInternetConnected(context)) {
            JSONObject object = new JSONObject();


            try {
                JSONArray array = new JSONArray();
                array.put(new JSONObject().put("id", couponId));
                object.put("data", array);
                object.put("laravel_session", ECommSharedPreferencesHelper.getSessionToken(context));
                object.put("locale", ECommLocaleHelperShopping.getLanguage(context));


            } catch (Exception e) {
                e.printStackTrace();
            }

            ApiRestClient.postOkHttp(context, url, isExtraParam, object, categoryHandler);
        } else {
            categoryHandler.onFailure(404, new Header[]{}, context.getString(errMsgId), new Throwable(context.getString(errMsgId)));
        }
    }

    /**
     * Creates a new saved address for the stored user id. It packs the form fields into the
     * "customer.address.*" attributes under a "delivery" data id.
     */
    public static void addAddressData(int errMsgId, Activity context, String title, int selectedAddressPos, String addressType, String apartment_no, String building_no
            , String floor, String street, String area, String city, String postalCode, String phoneNumber,
                                      String countryid, String state, Double latitude, Double longitude, String addressArea, JsonHttpResponseHandler categoryHandler) {

        if (EcomUtility.isInternetConnected(context)) {
            JSONObject object = new JSONObject();
            try {
                JSONObject attribute = new JSONObject();
                // company carries the list position and type joined by "-": position 2 and type
                // "home" give "2-home". vatid carries addressArea. Both keys hold app values
                // rather than a company name or VAT id.
                attribute.put("customer.address.company", selectedAddressPos + "-" + addressType);
                attribute.put("customer.address.vatid", addressArea);
                attribute.put("customer.address.title", title);
                // address1 is area, a comma and street: area "North" and street "Street 5" give
                // "North, Street 5".
                attribute.put("customer.address.address1", area + ", " + street);
                attribute.put("customer.address.address2", building_no);
                String flatNum = apartment_no;
                // address3 is set only when floor is non-empty: apartment "12" and floor "3" give
                // "12, 3". With an empty floor it is sent as "" whatever apartment_no holds.
                if (!TextUtils.isEmpty(floor)) {
                    flatNum = flatNum + ", " + floor;
                }
                attribute.put("customer.address.address3", !TextUtils.isEmpty(floor) ? flatNum : "");

                attribute.put("customer.address.postal", postalCode);
                attribute.put("customer.address.city", city);
                attribute.put("customer.address.state", state);
                attribute.put("customer.address.countryid", countryid);
                // A null latitude or longitude removes that key from the body instead of sending
                // JSON null, because of how org.json's put handles null values.
                attribute.put("customer.address.longitude", longitude);
                attribute.put("customer.address.latitude", latitude);
                attribute.put("customer.address.telephone", phoneNumber);
                attribute.put("customer.address.firstname", "");
                attribute.put("customer.address.languageid", ECommLocaleHelperShopping.getLanguage(context));
                attribute.put("customer.address.lastname", ECommSharedPreferencesHelper.getInstance(context).getString("userName", ""));
                attribute.put("customer.address.email", ECommSharedPreferencesHelper.getInstance(context).getString("userEmail", ""));

                JSONObject dataArray = new JSONObject();
                dataArray.put("attributes", attribute);
                dataArray.put("id", "delivery");

                object.put("data", dataArray);
                object.put("laravel_session", ECommSharedPreferencesHelper.getSessionToken(context));

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The user id is placed into the query string with "related=address". An empty stored
            // id still yields "/customer?id=&related=address".
            String url = "/customer?id=" + ECommSharedPreferencesHelper.getInstance(context).getString("userId", "") + "&related=address";
            Log.e("TAG", "dfsjlk");
            ApiRestClient.postOkHttp(context, url, false, object, categoryHandler);
        } else {
            categoryHandler.onFailure(404, new Header[]{}, context.getString(errMsgId), new Throwable(context.getString(errMsgId)));
        }
    }

    /**
     * Builds exactly the same attribute body as addAddressData, but sends it with PATCH to the
     * caller's extraParam address with the flag set to true. The two builders must be kept
     * identical by hand when fields change.
     */
    public static void editAddressData(int errMsgId, Activity context, String extraParam, String title, int selectedAddressPos, String addressType, String apartment_no, String building_no
            , String floor, String street, String area, String city, String postalCode, String phoneNumber,
                                       String countryid, String state, Double latitude, Double longitude, String addressArea, JsonHttpResponseHandler categoryHandler) {
        if (EcomUtility.isInternetConnected(context)) {
            JSONObject object = new JSONObject();


            try {
                JSONObject attribute = new JSONObject();
                attribute.put("customer.address.company", selectedAddressPos + "-" + addressType);
                attribute.put("customer.address.vatid", addressArea);

                attribute.put("customer.address.title", title);
                attribute.put("customer.address.address1", area + ", " + street);
                attribute.put("customer.address.address2", building_no);
                String flatNum = apartment_no;
                if (!TextUtils.isEmpty(floor)) {
                    flatNum = flatNum + ", " + floor;
                }
                attribute.put("customer.address.address3", !TextUtils.isEmpty(floor) ? flatNum : "");
                attribute.put("customer.address.postal", postalCode);
                attribute.put("customer.address.city", city);
                attribute.put("customer.address.state", state);
                attribute.put("customer.address.countryid", countryid);
                attribute.put("customer.address.longitude", longitude);
                attribute.put("customer.address.latitude", latitude);
                attribute.put("customer.address.telephone", phoneNumber);
                attribute.put("customer.address.firstname", "");
                attribute.put("customer.address.languageid", ECommLocaleHelperShopping.getLanguage(context));
                attribute.put("customer.address.lastname", ECommSharedPreferencesHelper.getInstance(context).getString("userName", ""));
                attribute.put("customer.address.email", ECommSharedPreferencesHelper.getInstance(context).getString("userEmail", ""));

                JSONObject dataArray = new JSONObject();
                dataArray.put("attributes", attribute);
                dataArray.put("id", "delivery");

                object.put("data", dataArray);
                object.put("laravel_session", ECommSharedPreferencesHelper.getSessionToken(context));

            } catch (JSONException e) {
                e.printStackTrace();
            }

            Log.e("TAG", "dfsjlk");
            ApiRestClient.patchOkHttp(context, extraParam, true, object, categoryHandler);
        } else {
            categoryHandler.onFailure(404, new Header[]{}, context.getString(errMsgId), new Throwable(context.getString(errMsgId)));
        }
    }

    /**
     * PATCHes a caller-built attributes object unchanged under the "delivery" data id, so the
     * caller decides which address keys are updated.
     */
    public static void editAddressDataBuildingNumber(int errMsgId, Activity context, String extraParam, JSONObject jsonObject, JsonHttpResponseHandler categoryHandler) {
        if (EcomUtility.isInternetConnected(context)) {
            JSONObject object = new JSONObject();


            try {
                JSONObject dataArray = new JSONObject();
                dataArray.put("attributes", jsonObject);
                dataArray.put("id", "delivery");

                object.put("data", dataArray);
                object.put("laravel_session", ECommSharedPreferencesHelper.getSessionToken(context));

            } catch (JSONException e) {
                e.printStackTrace();
            }

            Log.e("TAG", "dfsjlk");
            ApiRestClient.patchOkHttp(context, extraParam, true, object, categoryHandler);
        } else {
            categoryHandler.onFailure(404, new Header[]{}, context.getString(errMsgId), new Throwable(context.getString(errMsgId)));
        }
    }

    /**
     * Sets the basket's delivery and/or payment service in one POST. Each non-null service becomes
     * {"type": "basket/service", "id": serviceType, "attributes": {"service.id": serviceId}}.
     */
    public static void servicePostDeliveryPaymentApi(int errMsgId, Activity context, String getApi, boolean isExtraParam, Data deliveryService, Data
            paymentService, JsonHttpResponseHandler categoryHandler) {

        if (EcomUtility.isInternetConnected(context)) {
            JSONObject object = new JSONObject();
            JSONArray array = new JSONArray();

            try {
                // Delivery is added before payment, so the array holds 0, 1 or 2 entries in that
                // order. With both arguments null, "data" is an empty array.
                if (deliveryService != null) {
                    JSONObject attribute = new JSONObject();
                    attribute.put("service.id", deliveryService.getAttributes().getServiceId());
                    JSONObject data = new JSONObject();
                    data.put("type", "basket/service");

                    data.put("id", deliveryService.getAttributes().getServiceType());
                    data.put("attributes", attribute);
                    array.put(data);
                }

                if (paymentService != null) {
                    JSONObject attribute = new JSONObject();
                    attribute.put("service.id", paymentService.getAttributes().getServiceId());
                    JSONObject data = new JSONObject();
                    data.put("type", "basket/service");
                    data.put("id", paymentService.getAttributes().getServiceType());
                    data.put("attributes", attribute);
                    array.put(data);
                }

                // The array is attached even if building an entry failed partway, so any entries
                // already added are still sent.
                object.put("data", array);
                object.put("laravel_session", ECommSharedPreferencesHelper.getSessionToken(context));
                object.put("locale", ECommLocaleHelperShopping.getLanguage(context));

            } catch (JSONException e) {
                e.printStackTrace();
            }

            Log.e("TAG", "dfsjlk");
            ApiRestClient.postOkHttp(context, getApi, isExtraParam, object, categoryHandler);
        } else {
            categoryHandler.onFailure(404, new Header[]{}, context.getString(errMsgId), new Throwable(context.getString(errMsgId)));
        }
    }

    /**
     * POSTs only the session and locale to "/basket". The caller chooses the flag and interprets
     * the response.
     */
    public static void callSelfServicePostApi(int errMsgId, Activity context, boolean isExtraParam, JsonHttpResponseHandler categoryHandler) {
        if (EcomUtility.isInternetConnected(context)) {
            JSONObject object = new JSONObject();

            try {
                object.put("laravel_session", ECommSharedPreferencesHelper.getSessionToken(context));
                object.put("locale", ECommLocaleHelperShopping.getLanguage(context));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            ApiRestClient.postOkHttp(context, "/basket", isExtraParam, object, categoryHandler);
        } else {
            categoryHandler.onFailure(404, new Header[]{}, context.getString(errMsgId), new Throwable(context.getString(errMsgId)));
        }
    }

    /**
     * Creates an order from a basket: the caller's base id goes under attributes as
     * "order.baseid", wrapped in a single data object and posted to getApi.
     */
    public static void callOrderPostApi(int errMsgId, Activity context, String getApi, boolean isExtraParam, String order_base_product_id, JsonHttpResponseHandler categoryHandler) {
        if (EcomUtility.isInternetConnected(context)) {
            JSONObject object = new JSONObject();

            try {
                JSONObject attribute = new JSONObject();
                attribute.put("order.baseid", order_base_product_id);
                JSONObject dataArray = new JSONObject();
                dataArray.put("attributes", attribute);
                object.put("data", dataArray);
                object.put("laravel_session", ECommSharedPreferencesHelper.getSessionToken(context));
                object.put("locale", ECommLocaleHelperShopping.getLanguage(context));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            ApiRestClient.postOkHttp(context, getApi, isExtraParam, object, categoryHandler);
        } else {
            categoryHandler.onFailure(404, new Header[]{}, context.getString(errMsgId), new Throwable(context.getString(errMsgId)));
        }
    }

    /**
     * PATCHes a basket line's quantity. The value is sent as given (a JSON number) together with
     * an empty "codes" entry.
     */
    public static void addRemoveQuantityPatchApi(int errMsgId, Activity context, String extraParam, int quantity, Attributes attributeData, boolean isExtraParam, JsonHttpResponseHandler categoryHandler) {
        if (EcomUtility.isInternetConnected(context)) {
            JSONObject object = new JSONObject();

            try {
                JSONObject attribute = new JSONObject();
                attribute.put("quantity", quantity);
                attribute.put("codes", new JsonArray());

                JSONObject dataArray = new JSONObject();
                dataArray.put("attributes", attribute);

                object.put("data", dataArray);
                object.put("laravel_session", ECommSharedPreferencesHelper.getSessionToken(context));
                object.put("locale", ECommLocaleHelperShopping.getLanguage(context));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            ApiRestClient.patchOkHttp(context, extraParam, isExtraParam, object, categoryHandler);
        } else {
            categoryHandler.onFailure(404, new Header[]{}, context.getString(errMsgId), new Throwable(context.getString(errMsgId)));
        }
    }

    /**
     * Thin DELETE wrapper; the caller builds the whole address in getApi. The methods below follow
     * the same shape for other basket and user resources.
     */
    public static void deleteBasketAddressData(int errMsgId, Activity context, String getApi, boolean isExtraParam, JsonHttpResponseHandler categoryHandler) {

        if (EcomUtility.isInternetConnected(context)) {
            ApiRestClient.deleteOkHttp(context, getApi, isExtraParam, categoryHandler);
        } else {
            categoryHandler.onFailure(404, new Header[]{}, context.getString(errMsgId), new Throwable(context.getString(errMsgId)));
        }
    }

    /**
     * Deletes a product line from the basket.
     */
    public static void deleteProductFromCartApi(int errMsgId, Activity context, String extraParam, boolean isExtraParam, JsonHttpResponseHandler categoryHandler) {
        if (EcomUtility.isInternetConnected(context)) {
            // "&locale=" is appended directly, so extraParam must already contain a query string.
            // For example, "/basket?id=default&related=product&relatedid=7" becomes
            // "...&relatedid=7&locale=en".
            ApiRestClient.deleteOkHttp(context, extraParam + "&locale=" + ECommLocaleHelperShopping.getLanguage(context), isExtraParam, categoryHandler);
        } else {
            categoryHandler.onFailure(404, new Header[]{}, context.getString(errMsgId), new Throwable(context.getString(errMsgId)));
        }
    }

    /**
     * Identical to deleteBasketAddressData apart from the resource the caller addresses in getApi.
     */
    public static void deleteUserAddressesApi(int errMsgId, Activity context, String getApi, boolean isExtraParam, JsonHttpResponseHandler categoryHandler) {
        if (EcomUtility.isInternetConnected(context)) {
            ApiRestClient.deleteOkHttp(context, getApi, isExtraParam, categoryHandler);
        } else {
            categoryHandler.onFailure(404, new Header[]{}, context.getString(errMsgId), new Throwable(context.getString(errMsgId)));
        }
    }

    /**
     * Identical DELETE wrapper for the basket itself.
     */
    public static void deleteBasketApi(int errMsgId, Activity context, String getApi, boolean isExtraParam, JsonHttpResponseHandler categoryHandler) {
        if (EcomUtility.isInternetConnected(context)) {
            ApiRestClient.deleteOkHttp(context, getApi, isExtraParam, categoryHandler);
        } else {
            categoryHandler.onFailure(404, new Header[]{}, context.getString(errMsgId), new Throwable(context.getString(errMsgId)));
        }
    }

    /**
     * Identical DELETE wrapper for a basket service entry.
     */
    public static void deleteBasketServiceApi(int errMsgId, Activity context, String getApi, boolean isExtraParam, JsonHttpResponseHandler categoryHandler) {
        if (EcomUtility.isInternetConnected(context)) {
            ApiRestClient.deleteOkHttp(context, getApi, isExtraParam, categoryHandler);
        } else {
            categoryHandler.onFailure(404, new Header[]{}, context.getString(errMsgId), new Throwable(context.getString(errMsgId)));
        }
    }

    /**
     * Looks up an address for a coordinate pair through the banner host's "/api/map-api". Latitude
     * and longitude go out as text under "lat" and "long".
     */
    public static void getAddressFromUrl(int errMsgId, Activity context, String latitude,String longitude,
                                         JsonHttpResponseHandler handler) {
        if (EcomUtility.isInternetConnected(context)) {
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("lat", latitude));
            params.add(new BasicNameValuePair("long", longitude));
            ApiRestClient.getOkHttp(context, ApiRestClient.API_TYPE.BANNER_API, "/api/map-api", params, handler);
        } else {
            handler.onFailure(404, new Header[]{}, context.getString(errMsgId), new Throwable(context.getString(errMsgId)));
        }
    }

    /**
     * Requests a payment SDK token ("service_command" set to "SDK_TOKEN") from the banner host's
     * "/api/lannotix". The list is a LinkedList, so parameters keep the order they were added in.
     */
    public static void getLannoTixId(int errMsgId, Activity context, String amount, String deviceId, boolean isSaveCard, String
            paymentMethod, String forBidding, JsonHttpResponseHandler handler) {
        if (EcomUtility.isInternetConnected(context)) {
            List<NameValuePair> params = new LinkedList<>();

            try {
                params.add(new BasicNameValuePair("amount", amount + ""));
                params.add(new BasicNameValuePair("device_id", deviceId));
                params.add(new BasicNameValuePair("service_command", "SDK_TOKEN"));
                // "is_card" is sent only when saving the card is requested, and "payment_method"
                // only when non-empty; otherwise both keys are missing, not sent as "0" or "".
                if (isSaveCard)
                    params.add(new BasicNameValuePair("is_card", "1"));
                if (!TextUtils.isEmpty(paymentMethod))
                    params.add(new BasicNameValuePair("payment_method", paymentMethod));

                params.add(new BasicNameValuePair("forBidding", forBidding));
            } catch (Exception ignored) {

            }
            ApiRestClient.getOkHttp(context, ApiRestClient.API_TYPE.BANNER_API, "/api/lannotix", params, handler);
        } else {
            // Offline this method shows a Toast and does not call the handler, so callers must not
            // wait on a callback.
            Toast.makeText(context, context.getString(errMsgId), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Reports a payment result to "/api/lannotix-status" via postOkHttpSyaanh. It merges fixed
     * fields with every entry of the payment response map.
     */
    public static void setLannotixStatusStep2(int errMsgId, Activity context, Map<String, Object> responseMap, String
            order_id, long transactionId, String paymentMethod, JsonHttpResponseHandler orderRequest) {
        if (EcomUtility.isInternetConnected(context)) {
            JSONObject object = new JSONObject();
            boolean isSaveCard = false;


            try {
                // A save-card flag is set only if "token_name" exists and is a non-empty string. A
                // non-String value throws ClassCastException, which the catch below only logs.
                if (responseMap.containsKey("token_name") && !TextUtils.isEmpty((String) responseMap.get("token_name"))) {
                    isSaveCard = true;
                }
                object.put("transaction_id", transactionId);

                // "-1" marks a bidding payment: forBidding becomes "1" and no order_id is sent.
                // Any other id is sent as order_id with forBidding "0". A null order_id throws and
                // is caught, leaving only transaction_id in the body.
                if (order_id.equalsIgnoreCase("-1")) { // for biding
                    object.put("forBidding", "1");
                } else {
                    object.put("order_id", order_id);
                    object.put("forBidding", "0");
                }
                if (isSaveCard)
                    object.put("save_card", "1");
                // Entries are copied after the fixed fields, so a map key such as "order_id" or
                // "transaction_id" replaces the earlier value. Each value is stored as text, so a
                // null value becomes "null".
                for (Map.Entry<String, Object> entry : responseMap.entrySet()) {
                    String text = entry.getKey();
                    object.put(text, entry.getValue() + "");
                    // The raw value of response_message is also copied as response_description,
                    // and response_status as transaction_response_code, without text conversion.
                    if (text.equalsIgnoreCase("response_message")) {
                        object.put("response_description", entry.getValue());
                    }
                    if (text.equalsIgnoreCase("response_status")) {
                        object.put("transaction_response_code", entry.getValue());
                    }
                }
                // Added last, so a non-empty paymentMethod overrides any "payment_method" entry
                // from the map.
                if (!TextUtils.isEmpty(paymentMethod))
                    object.put("payment_method", paymentMethod);
            } catch (Exception e) {
                Log.e("ex", e.getMessage());
            }
            ApiRestClient.postOkHttpSyaanh(context, "/api/lannotix-status", object, orderRequest);
        } else {
            Toast.makeText(context, context.getString(errMsgId), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Links a payment transaction to an order id through "/api/ecommerce-order". Offline it shows
     * a Toast without calling back.
     */
    public static void updateTransactionWithOrderID(int errMsgId, Activity context, String order_id, long transactionId,
                                                    JsonHttpResponseHandler orderRequest) {
        if (EcomUtility.isInternetConnected(context)) {
            JSONObject object = new JSONObject();
            try {
                object.put("transaction_id", transactionId);
                object.put("order_id", order_id);
            } catch (Exception e) {
                Log.e("ex", e.getMessage());
            }
            ApiRestClient.postOkHttpSyaanh(context, "/api/ecommerce-order", object, orderRequest);
        } else {
            Toast.makeText(context, context.getString(errMsgId), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Posts the placed order's status fields along with the payment transaction id. The target URL
     * is the processFlow link taken from the order response itself.
     */
    public static void updateEcommercePaymentStuatus(int errMsgId, Activity context, OrderPlaceResponseModel transactionId
            , String _transactionId, JsonHttpResponseHandler orderRequest) {
        if (EcomUtility.isInternetConnected(context)) {
            JSONObject object = new JSONObject();
            try {
                object.put("transaction_id", _transactionId);
                JSONObject attribute = new JSONObject();
                // The fields come from transactionId.getData().getAttributes(). An exception here
                // is only logged, and whatever was built is still sent.
                attribute.put("order.id", transactionId.getData().getAttributes().getOrderId());
                attribute.put("order.type", transactionId.getData().getAttributes().getOrderType());
                attribute.put("order.statusdelivery", transactionId.getData().getAttributes().getOrderStatusdelivery());
                attribute.put("order.statuspayment", transactionId.getData().getAttributes().getOrderStatuspayment());
                attribute.put("order.datepayment", transactionId.getData().getAttributes().getOrderDatepayment());
                attribute.put("order.datedelivery", transactionId.getData().getAttributes().getOrderDatedelivery());
                attribute.put("order.relatedid", transactionId.getData().getAttributes().getOrderRelatedid());
                object.put("attributes", attribute);
            } catch (Exception e) {
                Log.e("ex", e.getMessage());
            }
            // The link chain is read outside the try, so a null data, links or processFlow throws
            // out of the method before any request.
            ApiRestClient.postOkHttp(context, transactionId.getData().getLinks().getProcessFlow().getHref()
                    , true, object, orderRequest);
        } else {
            Toast.makeText(context, context.getString(errMsgId), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Stores card details against the user token through "/api/save-card". Offline it reports
     * status 400 instead of the 404 most methods use.
     */
    public static void saveCardWithUser(int errMsgId, Activity context, String card_number, String expDate, String
            cardBrand, String userToken, JsonHttpResponseHandler
                                                handler) {
        if (EcomUtility.isInternetConnected(context)) {
            JSONObject object = new JSONObject();
            try {
                object.put("token", userToken);
                object.put("card_number", card_number);
                object.put("card_expiry_date", expDate);
                object.put("card_type", cardBrand);
            } catch (Exception ignored) {
            }
            ApiRestClient.postOkHttpSyaanh(context, "/api/save-card", object, handler);
        } else {
            handler.onFailure(400, new Header[]{}, context.getString(errMsgId), new Throwable(context.getString(errMsgId)));
        }
    }

    /**
     * Removes a saved card; the card_id argument is sent under the "token" key.
     */
    public static void deleteCardWithUser(int errMsgId, Activity context, String card_id, JsonHttpResponseHandler
            handler) {
        if (EcomUtility.isInternetConnected(context)) {
            JSONObject object = new JSONObject();
            try {
                object.put("token", card_id);
            } catch (Exception ignored) {
            }
            ApiRestClient.postOkHttpSyaanh(context, "/api/delete-card", object, handler);
        } else {
            handler.onFailure(400, new Header[]{}, context.getString(errMsgId), new Throwable(context.getString(errMsgId)));
        }
    }

    /**
     * Lists the user's saved cards by posting an empty JSON object. The request carries no token
     * from this class.
     */
    public static void getSavedCardsUser(int errMsgId, Activity context, JsonHttpResponseHandler handler) {
        if (EcomUtility.isInternetConnected(context)) {
            JSONObject object = new JSONObject();
            ApiRestClient.postOkHttpSyaanh(context, "/api/get-user-cards", object, handler);
        } else {
            handler.onFailure(400, new Header[]{}, context.getString(errMsgId), new Throwable(context.getString(errMsgId)));
        }
    }

    /**
     * Asks whether the listed products in an order can still be rated. The Integer list becomes a
     * JSON number array, so [5, 9] is sent as "ids": [5, 9].
     */
    public static void checkRatingToProduct(int errMsgId, Activity context, List<Integer> prodID, String orderID,
                                            JsonHttpResponseHandler
                                                    categoryHandler) {
        if (EcomUtility.isInternetConnected(context)) {

            JSONObject object = new JSONObject();

            try {
                object.put("ids", new JSONArray(prodID));
                object.put("orderId", orderID);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            ApiRestClient.postOkHttp(context, ApiRestClient.getSessionTokenAbsoluteUrl("/product/check/rating"), true, object, categoryHandler);
        } else {
            categoryHandler.onFailure(404, new Header[]{}, context.getString(errMsgId), new Throwable(context.getString(errMsgId)));
        }
    }

    /**
     * Uploads a product review as multipart form data: text parts for the scores, title, comment
     * and order, plus one part per image path.
     */
    public static void sendRatingToProduct(int errMsgId, Activity context, String productId, String valueOfMoney
            , String trueToDescription, String quality, String shipping, String title, String comment, String
                                                   orderId, ArrayList<String> selectedImagePath, JsonHttpResponseHandler
                                                   categoryHandler) {

        if (EcomUtility.isInternetConnected(context)) {
            // Every image part is labelled "image/jpg" whatever the real file type.
            MediaType MEDIA_TYPE = MediaType.parse("image/jpg");
            MultipartBody.Builder requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM);
            requestBody.addFormDataPart("product_id", productId);
            requestBody.addFormDataPart("value_of_money", valueOfMoney);
            requestBody.addFormDataPart("true_to_description", trueToDescription);
            requestBody.addFormDataPart("quality", quality);
            requestBody.addFormDataPart("shipping", shipping);
            requestBody.addFormDataPart("title", title);
            requestBody.addFormDataPart("comment", comment);
            requestBody.addFormDataPart("order_id", orderId);

            File file;
            // Parts are named images[0], images[1]… in list order. An empty list sends only the
            // text parts. The files are read when OkHttp writes the body, not here.
            for (int i = 0; i < selectedImagePath.size(); i++) {
                file = new File(selectedImagePath.get(i));
                requestBody.addFormDataPart("images[" + i + "]", "image_+" + i + ".jpg", RequestBody.create(MEDIA_TYPE, file));
            }
            MultipartBody requestBody1 = requestBody.build();
            ApiRestClient.postOkHttpFile(context, ApiRestClient.getSessionTokenAbsoluteUrl("/product/rating"), requestBody1, categoryHandler);
        } else {
            categoryHandler.onFailure(404, new Header[]{}, context.getString(errMsgId), new Throwable(context.getString(errMsgId)));
        }

    }

    /**
     * Builds a readable device label. For manufacturer "maker" and model "X100" it returns "Maker
     * X100". If the model already starts with the manufacturer, as in "maker X100", only the model
     * is returned, as "Maker X100", so the name is not repeated. The startsWith check is
     * case-sensitive.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Upper-cases only the first character: "maker" becomes "Maker", "Maker" is returned
     * unchanged, and null or "" become "".
     */
    private static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * Sends a wallet payment token for server-side verification, along with the amount, currency,
     * provider and the device label from getDeviceName.
     */
    public static void masterCardGPayVerify(int errMsgId, Activity context, String amount, String currencyCode
            , String walletProvider, String encryptedDataJson,
                                            String sessionId, String transactionId,String userNumber, boolean forBidding, JsonHttpResponseHandler
                                                    categoryHandler) {
        if (EcomUtility.isInternetConnected(context)) {

            JSONObject object = new JSONObject();

            try {
                object.put("amount", amount);
                object.put("currency", currencyCode);
                object.put("walletProvider", walletProvider);
                object.put("paymentToken", encryptedDataJson);
                object.put("mobilePhoneModel", getDeviceName());
                // The sessionId argument is sent under the "orderId" key, and transactionId
                // separately.
                object.put("orderId", sessionId);
                object.put("transactionId", transactionId);
                // userNumber and forBidding are sent only together, and only when userNumber is
                // non-empty. forBidding goes out as a JSON boolean here, while the other payment
                // calls use "0"/"1" text.
                if(!TextUtils.isEmpty(userNumber)){
                    object.put("userNumber", userNumber);
                    object.put("forBidding", forBidding);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            ApiRestClient.postOkHttp(context, ApiRestClient.getSessionTokenAbsoluteUrl("/mastercard-payment-api"), true, object, categoryHandler);
        } else {
            // Unlike the other methods, the offline call passes null headers and a null Throwable,
            // so the handler must tolerate both.
            categoryHandler.onFailure(404, null, context.getString(errMsgId), null);
        }

    }

    /**
     * GETs a product's ratings on the session API. The product id is used both in the path and as
     * the "id" parameter, with "device" fixed to "app".
     */
    public static void getProductRatingApi(int errMsgId, Activity context, String productId, JsonHttpResponseHandler categoryHandler) {
        if (EcomUtility.isInternetConnected(context)) {
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("id", productId));
            params.add(new BasicNameValuePair("device", "app"));
            params.add(new BasicNameValuePair("locale", ECommLocaleHelperShopping.getLanguage(context)));
            ApiRestClient.getOkHttp(context, ApiRestClient.API_TYPE.SESSION_TOKEN_API, "/product/rating/" + productId, params, categoryHandler);
        } else {
            categoryHandler.onFailure(404, new Header[]{}, context.getString(errMsgId), new Throwable(context.getString(errMsgId)));
        }
    }

    /**
     * Same request shape as getProductRatingApi but for the product's questions.
     */
    public static void getProductQuestionsApi(int errMsgId, Activity context, String productId, JsonHttpResponseHandler categoryHandler) {
        if (EcomUtility.isInternetConnected(context)) {
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("id", productId));
            params.add(new BasicNameValuePair("device", "app"));
            params.add(new BasicNameValuePair("locale", ECommLocaleHelperShopping.getLanguage(context)));
            ApiRestClient.getOkHttp(context, ApiRestClient.API_TYPE.SESSION_TOKEN_API, "/get-questions/" + productId, params, categoryHandler);
        } else {
            categoryHandler.onFailure(404, new Header[]{}, context.getString(errMsgId), new Throwable(context.getString(errMsgId)));
        }
    }

    /**
     * Posts a user's question about a product, with the session token in the JSON body.
     */
    public static void sendQuestionToProduct(int errMsgId, Activity context, String productId, String question, JsonHttpResponseHandler
            categoryHandler) {
        if (EcomUtility.isInternetConnected(context)) {

            JSONObject object = new JSONObject();

            try {
                object.put("product_id", productId);
                object.put("question", question);
                object.put("laravel_session", ECommSharedPreferencesHelper.getSessionToken(context));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ApiRestClient.postOkHttp(context, ApiRestClient.getSessionTokenAbsoluteUrl("/send/question"), true, object, categoryHandler);
        } else {
            categoryHandler.onFailure(404, new Header[]{}, context.getString(errMsgId), new Throwable(context.getString(errMsgId)));
        }
    }

    /**
     * Asks for the voucher PIN of a purchased product in a given order, sending product id, order
     * id and session token in the body.
     */
    public static void checkPaythemProductPin(int errMsgId, Activity context, String productId, String orderId, JsonHttpResponseHandler
            categoryHandler) {
        if (EcomUtility.isInternetConnected(context)) {

            JSONObject object = new JSONObject();

            try {
                object.put("product_id", productId);
                object.put("order_id", orderId);
                object.put("laravel_session", ECommSharedPreferencesHelper.getSessionToken(context));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ApiRestClient.postOkHttp(context, ApiRestClient.getSessionTokenAbsoluteUrl("/api/get-paythem-transaction-voucher-pin"), true, object, categoryHandler);
        } else {
            categoryHandler.onFailure(404, new Header[]{}, context.getString(errMsgId), new Throwable(context.getString(errMsgId)));
        }
    }

    /**
     * Requests the category full-screen banner with an empty JSON body. Offline it shows the fixed
     * connection-error string as a Toast and never calls myHandler.
     */
    public static void requestFullScreenBanner(Activity activity, JsonHttpResponseHandler myHandler) {
        if (EcomUtility.isInternetConnected(activity)) {
            JSONObject object = new JSONObject();
            ApiRestClient.postOkHttp(activity, ApiRestClient.getAbsoluteUrlBanner("/get-category-full-screen-banner"),
                    true, object, myHandler);
        } else {
            Toast.makeText(activity, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
        }
    }

}
