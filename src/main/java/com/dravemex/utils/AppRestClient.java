/*
 * Wraps one shared OkHttp client to send the app's GET, POST, DELETE and upload requests and
 * report the results to loopj JsonHttpResponseHandler listeners. Entry points take a relative
 * path, which is resolved against the base URL, or a full URL. Most of them attach auth and
 * language headers through addOkHttpHeader. They then enqueue the request through one of three
 * dispatchers: apiCall and apiCallImage post results to the Activity's UI thread, and
 * apiCallContext calls back on OkHttp's worker thread. The POST and upload paths first check the
 * stored token expiry and, once it has passed, run a refresh request whose saved tokens the
 * original request then reads from UserHelper.
 */
package com.dravemex.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.applozic.mobicomkit.uiwidgets.people.UserHelper;
import com.lorlerex.utility.Constants;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.dravemex.models.SharedData;
import com.dravemex.models.Token;
import com.dravemex.dravemex.R;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.NameValuePair;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AppRestClient {

    /**
     * Two minutes in milliseconds (120 × 1000 = 120,000 ms), used below as both the connect
     * timeout and the read timeout.
     */
    private static final int DEFAULT_TIMEOUT = 120 * 1000;
    /**
     * Every request in this class goes through this one client, so they share its connection pool
     * and dispatcher; cancelAllRequests relies on that to reach every call.
     */
    private static OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
            .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
            .readTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
            .build();

    /**
     * Read once when the class is initialised; every relative path in this class is appended to
     * it.
     */
    private static final String BASE_URL = Constants.Base.getAPP_MZAD_URL();

    /**
     * Plain concatenation with no separator added or removed, so the relative path must supply its
     * own leading slash, as handleRefreshToken does with "/oauth/token".
     */
    private static String getAbsoluteUrl(String relativeUrl) {
        return BASE_URL + relativeUrl;
    }

    // Cancel all existing api calls
    public static void cancelAllRequests(Context context) {
        // Each cancelled call still reaches its callback's onFailure with an IOException, which
        // the dispatchers below turn into returnFailed.
        for (Call call : okHttpClient.dispatcher().queuedCalls()) {
            call.cancel();
        }
        for (Call call : okHttpClient.dispatcher().runningCalls()) {
            call.cancel();
        }
    }

    /**
     * Adds headers to the given builder in place and returns that same builder, so callers may
     * ignore the return value as postOkHttpCallFile does. For registered users the stored access
     * token goes under Authorization; the refresh code saves it as the token type, a space and the
     * token. Everyone else sends a guest token under Guest-Token.
     */
    public static Request.Builder addOkHttpHeader(Request.Builder client, Context application) {
        client.addHeader("X-Requested-With", "XMLHttpRequest");
        String accessToken = "";
        // The registration check is made on every request, so a user who signs in switches from
        // Guest-Token to Authorization on the next call.
        if (UserHelper.isRegistered()) {
            client.addHeader("Authorization", accessToken = UserHelper.getAccessToken());
        } else {
            client.addHeader("Guest-Token", accessToken = UserHelper.getGuestToken(application));
        }
        // Only Arabic is passed through; any other device language, for example fr, is sent as en.
        client.addHeader("Accept-Language", Locale.getDefault().getLanguage().equals("ar") ? "ar" : "en");
        // Outside live mode this logs only whether a token is present, never its value.
        if (!Constants.Base.isLiveMode()) {
            Log.e("REQUEST_TKN", " | " + (TextUtils.isEmpty(accessToken) ? "none" : "set"));
        }
        return client;
    }

    /**
     * Sends a GET to the base URL plus the relative path, with params appended as query parameters
     * in list order; a name that appears twice is sent twice. The full URL must parse, since
     * HttpUrl.parse returns null for a URL it cannot read. onStart and the result callbacks are
     * posted to the Activity's UI thread through apiCall.
     */
    public static void getOkHttp(Activity context, String url, List<NameValuePair> params,
                                 JsonHttpResponseHandler listner) {

        HttpUrl.Builder urlBuilder = HttpUrl.parse(getAbsoluteUrl(url)).newBuilder();
        // Runs before the loop so that anything it adds to the list is also sent in the query
        // string.
        SharedData.addAdditionalParams(params, context);
        if (params != null && params.size() > 0) {
            for (int i = 0; i < params.size(); i++) {
                urlBuilder.addQueryParameter(params.get(i).getName(), params.get(i).getValue());
            }
        }

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder = addOkHttpHeader(requestBuilder, context);
        requestBuilder.url(urlBuilder.build());
        requestBuilder.get();

        // With a null Activity onStart is skipped, and apiCall also delivers no result, so the
        // request runs with no callbacks at all.
        if (context != null) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listner.onStart();
                }
            });
        }
        apiCall(context, requestBuilder, new ResultJsonDataListner() {
            @Override
            public void returnSuccess(JSONObject data) {
                // The listener gets status 1 with null headers on success and 0 with null headers
                // on failure, never the real HTTP status.
                listner.onSuccess(1, null, data);
            }

            @Override
            public void returnFailed(String errorMesage) {
                listner.onFailure(0, null, errorMesage, null);
            }
        });
        // Logged right after enqueueing, so on a fast network it may appear after the response
        // lines.
        Log.e("REQUEST_DATA", url + " | " + urlBuilder.toString());
    }

    /**
     * Same flow as getOkHttp, but url is already absolute and SharedData adds nothing, so only the
     * caller's params go in the query string; auth and language headers are still attached.
     */
    public static void getDirect(Activity context, String url, List<NameValuePair> params,
                                 JsonHttpResponseHandler listner) {

        HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();
        if (params != null && params.size() > 0) {
            for (int i = 0; i < params.size(); i++) {
                urlBuilder.addQueryParameter(params.get(i).getName(), params.get(i).getValue());
            }
        }

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder = addOkHttpHeader(requestBuilder, context);
        requestBuilder.url(urlBuilder.build());
        requestBuilder.get();

        if (context != null) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listner.onStart();
                }
            });
        }
        apiCall(context, requestBuilder, new ResultJsonDataListner() {
            @Override
            public void returnSuccess(JSONObject data) {
                listner.onSuccess(1, null, data);
            }

            @Override
            public void returnFailed(String errorMesage) {
                listner.onFailure(0, null, errorMesage, null);
            }
        });
    }

    /**
     * Sends a DELETE with no body to the base URL plus the relative path, with the same headers
     * and UI-thread callbacks as the GET methods.
     */
    public static void deleteOkHttp(Activity context, String url, final JsonHttpResponseHandler listner) {
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder = addOkHttpHeader(requestBuilder, context);
        requestBuilder.url(getAbsoluteUrl(url));
        requestBuilder.delete();

        if (context != null) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listner.onStart();
                }
            });
        }
        apiCall(context, requestBuilder, new ResultJsonDataListner() {
            @Override
            public void returnSuccess(JSONObject data) {
                listner.onSuccess(1, null, data);
            }

            @Override
            public void returnFailed(String errorMesage) {
                listner.onFailure(0, null, errorMesage, null);
            }
        });
    }

    /**
     * Context overload of the POST entry point; Java picks the Activity overload below whenever
     * the argument's static type is Activity. Results arrive through apiCallContext on OkHttp's
     * worker thread, not the main thread.
     */
    public static void postOkHttp(Context context, final String url,
                                  final JSONObject object, final JsonHttpResponseHandler listner) {
        // A stored expiry of 0 skips the refresh, so the token is refreshed only once an expiry
        // time has been saved and the current time is past it.
        if (System.currentTimeMillis() > UserHelper.getExpireTime() && UserHelper.getExpireTime() != 0) {
            handleRefreshToken(context, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    Log.e("RESPONSE_TOKEN", ">received");
                    // ResponseParser turns the token endpoint's JSON into a Token; the values
                    // saved next replace the ones addOkHttpHeader reads.
                    Token tknModel = ResponseParser.parseTokenData(response);
                    UserHelper.saveAccessToken(tknModel.getToken_type() + " " + tknModel.getAccess_token());
                    UserHelper.saveRefreshToken(tknModel.getRefresh_token());
                    // expires_in is in seconds. 3600 stores now plus 3,600,000 ms, one hour
                    // ahead.
                    UserHelper.saveExpireTime((long) (System.currentTimeMillis() + (tknModel.getExpires_in() * 1000)));
                    // The tokens are saved before the request is built, so addOkHttpHeader
                    // attaches the refreshed token. If the refresh fails, the original request is
                    // never sent and the listener gets the failure without onStart.
                    postOkHttpCallContext(context, url, object, listner);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    // Called on OkHttp's worker thread, so the toast is posted to the main thread.
                    new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, context.getString(R.string.try_again), Toast.LENGTH_SHORT).show());
                    // The status passed on is the 0 set by handleRefreshToken, with null headers.
                    listner.onFailure(statusCode, headers, responseString, throwable);
                }
            });
        } else {
            // No refresh is needed, so the request is sent at once with the current token.
            postOkHttpCallContext(context, url, object, listner);
        }
    }

    /**
     * Serialises the JSON object after SharedData has added to it, posts it to the base URL plus
     * the relative path and reports through apiCallContext. onStart runs synchronously on the
     * calling thread, which after a token refresh is OkHttp's worker thread.
     */
    public static void postOkHttpCallContext(Context context, final String url,
                                             final JSONObject object, final JsonHttpResponseHandler listner) {
        MediaType JSON = MediaType.parse("application/json");
        SharedData.addAdditionalParams(object, context);
        RequestBody body = RequestBody.create(JSON, object.toString());
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder = addOkHttpHeader(requestBuilder, context);
        requestBuilder.url(getAbsoluteUrl(url));
        requestBuilder.post(body);

        // Called before the call is enqueued, so onStart comes before onSuccess or onFailure.
        listner.onStart();
        apiCallContext(context, requestBuilder, new ResultJsonDataListner() {
            @Override
            public void returnSuccess(JSONObject data) {
                listner.onSuccess(1, null, data);
            }

            @Override
            public void returnFailed(String errorMesage) {
                listner.onFailure(0, null, errorMesage, null);
            }
        });
    }

    /**
     * Activity overload, with the same expiry check and refresh as the Context version. Here the
     * refresh-failure toast and callback, and the later request's callbacks, run on the Activity's
     * UI thread.
     */
    public static void postOkHttp(final Activity context, final String url,
                                  final JSONObject object, final JsonHttpResponseHandler listner) {
        if (System.currentTimeMillis() > UserHelper.getExpireTime() && UserHelper.getExpireTime() != 0) {
            handleRefreshToken(context, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCocde, Header[] headers, JSONObject response) {
                    Log.e("RESPONSE_TOKEN", ">received");
                    Token tknModel = ResponseParser.parseTokenData(response);
                    UserHelper.saveAccessToken(tknModel.getToken_type() + " " + tknModel.getAccess_token());
                    UserHelper.saveRefreshToken(tknModel.getRefresh_token());
                    UserHelper.saveExpireTime((long) (System.currentTimeMillis() + (tknModel.getExpires_in() * 1000)));
                    // This runs on OkHttp's worker thread, so postOkHttpCall posts onStart to the
                    // UI thread itself.
                    postOkHttpCall(context, url, object, listner);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    // The toast and the failure callback are posted together, so the listener gets
                    // the failure on the main thread right after the toast is shown.
                    context.runOnUiThread(() -> {
                        Toast.makeText(context, context.getString(R.string.try_again), Toast.LENGTH_SHORT).show();
                        listner.onFailure(statusCode, headers, responseString, throwable);
                    });
                }
            });
        } else {
            postOkHttpCall(context, url, object, listner);
        }
    }

    /**
     * Builds the JSON POST the same way as postOkHttpCallContext but sends it through apiCall, so
     * onStart and the result are posted to the UI thread, and nothing is delivered when context is
     * null.
     */
    private static void postOkHttpCall(final Activity context, final String url,
                                       final JSONObject object, final JsonHttpResponseHandler listner) {
        MediaType JSON = MediaType.parse("application/json");
        // Called before toString, so whatever it adds to the object is included in the body.
        SharedData.addAdditionalParams(object, context);
        RequestBody body = RequestBody.create(JSON, object.toString());
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder = addOkHttpHeader(requestBuilder, context);
        requestBuilder.url(getAbsoluteUrl(url));
        requestBuilder.post(body);

        if (context != null) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listner.onStart();
                }
            });
        }
        apiCall(context, requestBuilder, new ResultJsonDataListner() {
            @Override
            public void returnSuccess(JSONObject data) {
                listner.onSuccess(1, null, data);
            }

            @Override
            public void returnFailed(String errorMesage) {
                listner.onFailure(0, null, errorMesage, null);
            }
        });
        // Logged after addAdditionalParams has run, so the logged JSON matches the body that was
        // sent.
        Log.e("REQUEST_DATA", url + " | " + object.toString());
    }

    /**
     * Upload entry point for a RequestBody the caller has already built; it runs the same expiry
     * check and refresh as postOkHttp, then calls postOkHttpCallFile.
     */
    public static void postOkHttpFile(final Activity context, final String url, final RequestBody req,
                                      final JsonHttpResponseHandler listner) {
        if (System.currentTimeMillis() > UserHelper.getExpireTime() && UserHelper.getExpireTime() != 0) {
            handleRefreshToken(context, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    Log.e("RESPONSE_TOKEN", ">received");
                    Token tknModel = ResponseParser.parseTokenData(response);
                    UserHelper.saveAccessToken(tknModel.getToken_type() + " " + tknModel.getAccess_token());
                    UserHelper.saveRefreshToken(tknModel.getRefresh_token());
                    UserHelper.saveExpireTime((long) (System.currentTimeMillis() + (tknModel.getExpires_in() * 1000)));
                    postOkHttpCallFile(context, url, req, listner);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    context.runOnUiThread(() -> {
                        Toast.makeText(context, context.getString(R.string.try_again), Toast.LENGTH_SHORT).show();
                        listner.onFailure(statusCode, headers, responseString, throwable);
                    });
                }
            });
        } else {
            postOkHttpCallFile(context, url, req, listner);
        }
    }

    /**
     * Builds the Request once and hands the finished Request to apiCallImage, which posts every
     * result through context.runOnUiThread, so context must be non-null here.
     */
    private static void postOkHttpCallFile(final Activity context, final String url, final RequestBody req,
                                           final JsonHttpResponseHandler listner) {
        final Request.Builder requestBuilder = new Request.Builder();
        addOkHttpHeader(requestBuilder, context);
        // OkHttp sets Content-Type from the body's own media type when it has one, replacing this
        // header, so this value reaches the server only when req was created without a media type.
        requestBuilder.addHeader("Content-Type", "application/x-www-form-urlencoded");
        requestBuilder.url(getAbsoluteUrl(url));
        requestBuilder.post(req);

        if (context != null) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listner.onStart();
                }
            });
        }
        apiCallImage(context, requestBuilder.build(), new ResultJsonDataListner() {
            @Override
            public void returnSuccess(JSONObject data) {
                listner.onSuccess(1, null, data);
            }

            @Override
            public void returnFailed(String errorMesage) {
                listner.onFailure(0, null, errorMesage, null);
            }
        });
        Log.e("REQUEST_DATA", url + " | " + req.toString());
    }

    /**
     * Shared dispatcher for the Activity-based GET, DELETE and JSON POST methods. It enqueues the
     * call on the shared client with Firebase Performance monitoring, then posts returnSuccess or
     * returnFailed to the Activity's UI thread; if context is null nothing is posted. The builder
     * is built twice, once for the log line and once for the call.
     */
    public static void apiCall(final Activity context, final Request.Builder request,
                               final ResultJsonDataListner listner) {
        Log.e("REQUEST_>1", request.build().toString());
        FirebasePerfOkHttpClient.enqueue(okHttpClient.newCall(request.build()), new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                if (context != null) {
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Log.w throws NullPointerException for a null message, so an
                                // IOException without a message ends up in the catch and is
                                // reported as an empty string.
                                String errorMessage = e.getMessage();
                                Log.w("failure Response", errorMessage);
                                listner.returnFailed(errorMessage);
                            } catch (NullPointerException e) {
                                listner.returnFailed("");
                            }
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseBody = "";
                try {
                    // The body can be read only once, so it is kept in responseBody for both the
                    // success and error branches.
                    responseBody = response.body().string();
                    Log.e("REQUEST_>2", responseBody);
                } catch (OutOfMemoryError err) {
                    FileUtils.deleteCache(context);
                }
                if (response.isSuccessful()) {
                    JSONObject parsedJson = null;
                    try {
                        // An empty successful body, for example from a 204, becomes {} so it
                        // counts as a success rather than a parse failure.
                        if (TextUtils.isEmpty(responseBody)) {
                            responseBody = new JSONObject().toString();
                        }

                        Log.e("REQUEST_>>", responseBody);
                        parsedJson = new JSONObject(responseBody);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    final JSONObject finalJson = parsedJson;
                    if (context != null) {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (finalJson != null) {
                                    listner.returnSuccess(finalJson);
                                } else {
                                    // Reached when a successful body is not a JSON object, such as
                                    // a top-level array or an HTML page.
                                    listner.returnFailed("error");
                                }
                            }
                        });
                    }

                } else {
                    String errorMessageLocal;
                    try {
                        // error_message wins over message. For a 422 with {"message":"Invalid"}
                        // the listener gets Invalid; a body that is not JSON, or that has neither
                        // key, gives error.
                        if (new JSONObject(responseBody).has("error_message")) {
                            errorMessageLocal = new JSONObject(responseBody).getString("error_message");
                        } else {
                            errorMessageLocal = new JSONObject(responseBody).getString("message");
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        errorMessageLocal = "error";
                    }
                    String finalErrorMessageLocal = errorMessageLocal;
                    if (context != null) {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listner.returnFailed(finalErrorMessageLocal);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Posts an OAuth refresh_token grant, holding the stored refresh token and the client
     * credentials, to the base URL's /oauth/token. The request carries the same headers as any
     * other, including the current Authorization token for registered users. Its result reaches
     * listner on OkHttp's worker thread through apiCallContext, with status 0 and null headers on
     * failure.
     */
    private static void handleRefreshToken(Context context,
                                           final JsonHttpResponseHandler listner) {
        Log.e("RESPONSE_", ">refresh call");
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("grant_type", "refresh_token");
            requestObject.put("client_id", Constants.Base.getAPP_MZAD_CLIENT_ID());
            requestObject.put("client_secret", Constants.Base.getAPP_MZAD_CLIENT_SECRET());
            requestObject.put("refresh_token", UserHelper.getRefreshToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MediaType JSON = MediaType.parse("application/json");
        SharedData.addAdditionalParams(requestObject, context);
        RequestBody body = RequestBody.create(JSON, requestObject.toString());
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder = addOkHttpHeader(requestBuilder, context);
        requestBuilder.url(getAbsoluteUrl("/oauth/token"));
        requestBuilder.post(body);

        // This onStart goes to the internal handler built in the postOkHttp methods, not to the
        // caller's listener.
        listner.onStart();
        apiCallContext(context, requestBuilder, new ResultJsonDataListner() {
            @Override
            public void returnSuccess(JSONObject data) {
                listner.onSuccess(1, null, data);
            }

            @Override
            public void returnFailed(String errorMesage) {
                listner.onFailure(0, null, errorMesage, null);
            }
        });
    }

    /**
     * Dispatcher used when only a Context is available. It never switches threads, so
     * returnSuccess and returnFailed run on OkHttp's callback thread, and callers must post any UI
     * work themselves. Unlike apiCall, it reports an unsuccessful status as error without reading
     * the server's message.
     */
    public static void apiCallContext(final Context context, final Request.Builder request,
                                      final ResultJsonDataListner listner) {
        FirebasePerfOkHttpClient.enqueue(okHttpClient.newCall(request.build()), new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // If the exception has no message, an empty string is reported.
                String errorMessage = e.getMessage() == null ? "" : e.getMessage();
                listner.returnFailed(errorMessage);
                Log.w("failure Response", errorMessage);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Read once up front, because string() consumes the body.
                String responseBody = response.body().string();
                if (response.isSuccessful()) {
                    JSONObject finalJson = null;
                    try {
                        if (TextUtils.isEmpty(responseBody)) {
                            // As in apiCall, an empty successful body becomes {} and is reported
                            // as a success.
                            responseBody = new JSONObject().toString();
                        }
                        finalJson = new JSONObject(responseBody);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    if (finalJson != null) {
                        listner.returnSuccess(finalJson);
                    } else {
                        listner.returnFailed("error");
                    }
                } else {
                    listner.returnFailed("error");
                }
            }
        });
    }

    /**
     * Dispatcher for the upload path, taking a Request that is already built. It posts every
     * outcome to the Activity's UI thread and reports any unsuccessful status as error without
     * reading a message from the body.
     */
    public static void apiCallImage(final Activity context, final Request request,
                                    final ResultJsonDataListner listner) {
        FirebasePerfOkHttpClient.enqueue(okHttpClient.newCall(request), new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String errorMessage = e.getMessage() == null ? "" : e.getMessage();
                        listner.returnFailed(errorMessage);
                        Log.w("failure Response", errorMessage);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // No empty-body substitution is done here. An empty successful body fails to parse
                // and is reported as a failure.
                String responseBody = response.body().string();
                if (response.isSuccessful()) {
                    JSONObject parsedJson;
                    try {
                        parsedJson = new JSONObject(responseBody);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        parsedJson = null;
                    }
                    final JSONObject finalJson = parsedJson;

                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (finalJson != null) {
                                listner.returnSuccess(finalJson);
                            } else {
                                listner.returnFailed("error");
                            }
                        }
                    });
                } else {
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listner.returnFailed("error");
                        }
                    });
                }
            }
        });
    }

    /**
     * Plain GET to a full URL with no auth or language headers and no SharedData parameters,
     * delivered through apiCall on the UI thread like the other GET methods.
     */
    public static void getOnly(Activity context, String url, JsonHttpResponseHandler listner) {

        HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(urlBuilder.build());
        requestBuilder.get();

        if (context != null) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listner.onStart();
                }
            });
        }
        apiCall(context, requestBuilder, new ResultJsonDataListner() {
            @Override
            public void returnSuccess(JSONObject data) {
                listner.onSuccess(1, null, data);
            }

            @Override
            public void returnFailed(String errorMesage) {
                listner.onFailure(0, null, errorMesage, null);
            }
        });
    }
}
