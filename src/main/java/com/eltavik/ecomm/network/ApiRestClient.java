/*
 * Sends the app's HTTP calls through OkHttp and turns their results into loopj
 * JsonHttpResponseHandler callbacks. Each public helper builds a Request.Builder: it joins a path
 * to one of several base URLs (chosen by API_TYPE or a flag), adds query pairs and attaches
 * language and token headers. It then calls onStart and hands the request to apiCall,
 * apiCallContext or apiCallImage. Those enqueue the request on a new client with a persistent
 * cookie jar and 120-second timeouts, and sort the response into returnSuccess or returnFailed of
 * a ResultJsonDataListner. The helper forwards these as onSuccess or onFailure; the Activity paths
 * deliver them on the UI thread, and the Context path delivers them on OkHttp's callback thread.
 */
package com.eltavik.ecomm.network;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lorlerex.utility.Constants;
import com.eltavik.ecomm.R;
import com.eltavik.ecomm.callback.ResultJsonDataListner;
import com.eltavik.ecomm.other.ECommLocaleHelperShopping;
import com.eltavik.ecomm.other.ECommSharedPreferencesHelper;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.NameValuePair;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiRestClient {

    /**
     * Chosen once, when the class loads, from the live-mode flag: the live checkout host when the
     * flag is true, and the sandbox host otherwise.
     */
    public static final String PAYFOR_ENVIRONMENT = Constants.Base.isLiveMode() ? "https://checkout.lannotix.com" : "https://sbcheckout.lannotix.com";

    /**
     * These bases are read once when the class loads, so later changes in Constants.Base do not
     * reach these fields. The session-token base, by contrast, is read on every call in
     * getSessionTokenAbsoluteUrl.
     */
    private static final String BASE_URL_BANNER = Constants.Base.getAPP_MZAD_URL();
    private static final String BASE_URL = Constants.Base.getAPP_ECOMM_FINAL_URL();
    public static final String BASE_URL_V1 = Constants.Base.getAPP_ECOMM_FINAL_V1_URL();

    /**
     * Selects which base URL getOkHttp joins to the path. Any value not matched, MAIN_BASE_API
     * included, falls to BASE_URL. SESSION_TOKEN_API also turns off the default headers.
     */
    enum API_TYPE {
        MAIN_BASE_API,
        BANNER_API,
        SESSION_TOKEN_API,
        MAIN_BASE_API_V1
    }

    /**
     * Plain string concatenation with no separator handling. The base's own trailing slash, if it
     * has one, is the only thing between it and a relative path such as "cart". The three sibling
     * methods work the same way.
     */
    public static String getAbsoluteUrl(String relativeUrl) {
        return BASE_URL + relativeUrl;
    }

    public static String getSessionTokenAbsoluteUrl(String relativeUrl) {
        return Constants.Base.getAPP_ECOMMERCE_URL() + relativeUrl;
    }

    public static String getAbsoluteUrlV1(String relativeUrl) {
        return BASE_URL_V1 + relativeUrl;
    }

    public static String getAbsoluteUrlBanner(String relativeUrl) {
        return BASE_URL_BANNER + relativeUrl;
    }

    /**
     * Adds the headers to the builder it is given and returns that same builder, so callers can
     * reassign it or keep chaining. Authorization carries the stored "userToken" value exactly as
     * saved, and it is an empty string when no token has been stored.
     */
    public static Request.Builder addOkHttpHeader(Request.Builder request, Context context) {
        request.addHeader("Content-Type", "application/json");
        request.addHeader("Accept-Language", ECommLocaleHelperShopping.getLanguage(context));

        request.addHeader("Authorization", ECommSharedPreferencesHelper.getInstance(context).getString("userToken", ""));

        return request;
    }

    // get
    public static void getOkHttp(final Activity context, final API_TYPE apiType, String url, List<NameValuePair> params, final JsonHttpResponseHandler listner) {
        // HttpUrl.parse returns null for a malformed URL, so newBuilder would throw. The catch
        // turns that into a failure with the generic message instead of letting it reach the
        // caller.
        try {
            HttpUrl.Builder httpBuilder = null;
            if (apiType == API_TYPE.BANNER_API) {
                httpBuilder = HttpUrl.parse(getAbsoluteUrlBanner(url)).newBuilder();
            } else if (apiType == API_TYPE.SESSION_TOKEN_API) {
                httpBuilder = HttpUrl.parse(getSessionTokenAbsoluteUrl(url)).newBuilder();
            } else if (apiType == API_TYPE.MAIN_BASE_API_V1) {
                httpBuilder = HttpUrl.parse(getAbsoluteUrlV1(url)).newBuilder();
            } else {
                httpBuilder = HttpUrl.parse(getAbsoluteUrl(url)).newBuilder();
            }

            // Each pair becomes an encoded query parameter, in list order. Repeated names are sent
            // as repeated parameters, not merged.
            if (params != null && params.size() > 0) {
                for (int i = 0; i < params.size(); i++) {
                    httpBuilder.addQueryParameter(params.get(i).getName(), params.get(i).getValue());
                }
            }

            Request.Builder requestBuilder = new Request.Builder();
            // Session-token requests go out with none of the Content-Type, Accept-Language or
            // Authorization headers.
            if (apiType != API_TYPE.SESSION_TOKEN_API)
                requestBuilder = addOkHttpHeader(requestBuilder, context);
            requestBuilder.url(httpBuilder.build());
            requestBuilder.get();
            // onStart runs on the calling thread before the request is enqueued, so it comes
            // before onSuccess or onFailure.
            listner.onStart();
            apiCall(context, requestBuilder, new ResultJsonDataListner() {
                @Override
                public void returnSuccess(JSONObject json) {
                    // The status argument is a fixed 1 on success and 0 on failure, not the HTTP
                    // code, and the header array is empty. Handlers cannot read real response
                    // metadata from either. Every helper below passes the same values.
                    listner.onSuccess(1, new Header[0], json);
                }

                @Override
                public void returnFailed(String msg) {
                    listner.onFailure(0, new Header[]{}, msg, new Throwable("error"));
                }
            });
        } catch (Exception e) {
            // Reached from any exception in the try, including one thrown by onStart itself.
            // Without a listener or context there is nothing to report to, so the error is
            // dropped.
            if (listner != null && context != null) {
                listner.onFailure(0, new Header[]{}, context.getString(R.string.intercom_something_went_wrong_try_again), new Throwable("error"));
            }
        }
    }

    // post
    public static void postOkHttpFile(final Activity context, String url, RequestBody req, final JsonHttpResponseHandler listner) {
        // Takes a full URL and a prebuilt body, with no base joining. The builder is finished into
        // a Request here because apiCallImage takes a built Request rather than a builder.
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder = addOkHttpHeader(requestBuilder, context);
        requestBuilder.addHeader("Content-Type", "application/x-www-form-urlencoded");
        requestBuilder.url(url);
        requestBuilder.post(req);
        listner.onStart();
        // Uses apiCallImage, which has no empty-body fallback and does not read error bodies. Any
        // non-2xx status fails with the HTTP reason phrase.
        apiCallImage(context, requestBuilder.build(), new ResultJsonDataListner() {
            @Override
            public void returnSuccess(JSONObject json) {
                listner.onSuccess(1, new Header[0], json);
            }

            @Override
            public void returnFailed(String msg) {
                listner.onFailure(0, new Header[]{}, msg, new Throwable("error"));
            }
        });
    }

    // delete
    public static void deleteOkHttp(final Activity context, String url, boolean isFullURL, final JsonHttpResponseHandler listner) {
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder = addOkHttpHeader(requestBuilder, context);
        // When isFullURL is true, url is sent unchanged; when false, it is joined to BASE_URL. The
        // V1 and banner bases cannot be reached through this flag.
        requestBuilder.url(isFullURL ? url : getAbsoluteUrl(url));
        requestBuilder.delete();
        listner.onStart();
        apiCall(context, requestBuilder, new ResultJsonDataListner() {
            @Override
            public void returnSuccess(JSONObject json) {
                listner.onSuccess(1, new Header[0], json);
            }

            @Override
            public void returnFailed(String msg) {
                listner.onFailure(0, new Header[]{}, msg, new Throwable("error"));
            }
        });
    }

    // post
    public static void postOkHttp(final Activity context, String url, boolean isFullURL, JSONObject object, final JsonHttpResponseHandler listner) {
        // object must not be null. Its toString serialises the whole tree as the request text, for
        // example {"qty":2} for a single field.
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, object.toString());

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder = addOkHttpHeader(requestBuilder, context);
        requestBuilder.url(isFullURL ? url : getAbsoluteUrl(url));

        requestBuilder.post(body);
        listner.onStart();
        apiCall(context, requestBuilder, new ResultJsonDataListner() {
            @Override
            public void returnSuccess(JSONObject json) {
                listner.onSuccess(1, new Header[0], json);
            }

            @Override
            public void returnFailed(String msg) {
                listner.onFailure(0, new Header[]{}, msg, new Throwable("error"));
            }
        });
    }

    // patch
    public static void patchOkHttp(final Activity context, String url, boolean isFullURL, JSONObject object, final JsonHttpResponseHandler listner) {
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, object.toString());
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder = addOkHttpHeader(requestBuilder, context);
        requestBuilder.url(isFullURL ? url : getAbsoluteUrl(url));

        // Same as postOkHttp apart from the PATCH verb.
        requestBuilder.patch(body);
        listner.onStart();
        apiCall(context, requestBuilder, new ResultJsonDataListner() {
            @Override
            public void returnSuccess(JSONObject json) {
                listner.onSuccess(1, new Header[0], json);
            }

            @Override
            public void returnFailed(String msg) {
                listner.onFailure(0, new Header[]{}, msg, new Throwable("error"));
            }
        });
    }

    // get
    public static void getDirect(final Activity context, String url, List<NameValuePair> params, final JsonHttpResponseHandler listner) {
        // url must already be absolute, since no base is joined here. Query pairs are appended as
        // in getOkHttp, and headers are always added.
        HttpUrl.Builder httpBuilder = HttpUrl.parse(url).newBuilder();
        if (params != null && params.size() > 0) {
            for (int i = 0; i < params.size(); i++) {
                httpBuilder.addQueryParameter(params.get(i).getName(), params.get(i).getValue());
            }
        }
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder = addOkHttpHeader(requestBuilder, context);
        requestBuilder.url(httpBuilder.build());
        requestBuilder.get();
        listner.onStart();
        apiCall(context, requestBuilder, new ResultJsonDataListner() {
            @Override
            public void returnSuccess(JSONObject json) {
                listner.onSuccess(1, new Header[0], json);
            }

            @Override
            public void returnFailed(String msg) {
                listner.onFailure(0, new Header[]{}, msg, new Throwable("error"));
            }
        });
    }

    // Put
    public static void putOkHttp(final Activity context, String url, JSONObject object, final JsonHttpResponseHandler listner) {
        // This media type carries no charset parameter, unlike postOkHttp and patchOkHttp. The
        // path is always joined to BASE_URL.
        MediaType mediaType = MediaType.parse("application/json");
        RequestBody body = RequestBody.create(mediaType, object.toString());
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder = addOkHttpHeader(requestBuilder, context);
        requestBuilder.url(getAbsoluteUrl(url));
        requestBuilder.put(body);
        listner.onStart();
        apiCall(context, requestBuilder, new ResultJsonDataListner() {
            @Override
            public void returnSuccess(JSONObject json) {
                listner.onSuccess(1, new Header[0], json);
            }

            @Override
            public void returnFailed(String msg) {
                listner.onFailure(0, new Header[]{}, msg, new Throwable("error"));
            }
        });
    }

    // post
    public static void postOkHttpSyaanh(final Activity context, String url, JSONObject object, final JsonHttpResponseHandler listner) {
        MediaType mediaType = MediaType.parse("application/json");
        RequestBody body = RequestBody.create(mediaType, object.toString());

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder = addOkHttpHeader(requestBuilder, context);
        // Sends JSON to the banner base rather than BASE_URL, with the usual default headers.
        requestBuilder.url(getAbsoluteUrlBanner(url));
        requestBuilder.post(body);
        listner.onStart();
        apiCall(context, requestBuilder, new ResultJsonDataListner() {
            @Override
            public void returnSuccess(JSONObject json) {
                listner.onSuccess(1, new Header[0], json);
            }

            @Override
            public void returnFailed(String msg) {
                listner.onFailure(0, new Header[]{}, msg, new Throwable("error"));
            }
        });
    }

    /**
     * Shared by every Activity-based helper except the file upload. It logs the URL and builds a
     * new client for each call. The cookie jar is backed by SharedPreferences, so cookies carry
     * over between calls. The call is enqueued through the Firebase Performance wrapper, so it is
     * traced. Every listener call is posted with runOnUiThread on the given Activity.
     */
    public static void apiCall(final Activity context, Request.Builder request, final ResultJsonDataListner listner) {
        Log.e("Log_api", ">" + request.build().url());
        PersistentCookieJar cookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(context));
        FirebasePerfOkHttpClient.enqueue(new OkHttpClient().newBuilder().cookieJar(cookieJar).connectTimeout(120, TimeUnit.SECONDS).readTimeout(120, TimeUnit.SECONDS).build().newCall(request.build()), new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // A generic localized message stands in when the exception has none.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String message = e.getMessage() != null ? e.getMessage() : context.getString(R.string.intercom_something_went_wrong_try_again);
                        listner.returnFailed(message + "");
                        Log.w("failure Response", message + "");
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read in full on OkHttp's callback thread before any branching, so
                // the UI-thread runnables only receive strings and parsed objects. Reading the
                // body this way consumes and closes it.
                final String res = response.body().string();
                try {

                    if (response.isSuccessful()) {
                        // An empty body becomes {}, so an empty successful response still yields a
                        // JSONObject. A body that is not a JSON object throws. The catch below
                        // then prints the error and reports a failure to the listener.
                        final JSONObject finalJson = new JSONObject(TextUtils.isEmpty(res) ? new JSONObject().toString() : res);
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (finalJson != null) {
                                    listner.returnSuccess(finalJson);
                                }
                            }
                        });
                    } else if (response.code() == 400) {
                        // a 400 body is handed to the caller as a regular result
                        JSONObject finalJson = new JSONObject();
                        finalJson.put("code", response.code());
                        finalJson.put("message", response.message());
                        // The body text becomes the object that returnSuccess receives, so callers
                        // get the server's own 400 payload. A body that is not a JSON object
                        // throws into the catch and is reported as the generic failure.
                        finalJson = new JSONObject(res);
                        JSONObject finalJson1 = finalJson;
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listner.returnSuccess(finalJson1);
                            }
                        });
                    } else if (res != null && res.contains("errors")) {
                        // Reached for any other non-2xx code whose body text contains "errors"
                        // anywhere. The body is parsed as an object and its "errors" array is
                        // read; if either step fails, the catch reports the generic message.
                        // Example: a 422 with {"errors":[{"title":"Out of stock"}]} gives
                        // returnFailed("Out of stock").
                        JSONArray errorsArray = new JSONObject(res).getJSONArray("errors");
                        String tempMessage = response.message();

                        // An empty array keeps the HTTP reason phrase. Only the first entry's
                        // title is used; later entries are ignored.
                        if (errorsArray.length() > 0) {
                            tempMessage = errorsArray.getJSONObject(0).getString("title");
                        }

                        final String finalMessage = tempMessage;
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listner.returnFailed(finalMessage);
                            }
                        });

                    } else {
                        // With no error array to read, the reason phrase is passed on. Under
                        // HTTP/2 OkHttp reports it as an empty string, so the listener may get "".
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listner.returnFailed(response.message());
                            }
                        });

                    }
                } catch (Exception e) {
                    // Any parse or lookup error in the branches above ends here, so the listener
                    // still receives a failure callback instead of silence.
                    e.printStackTrace();
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listner.returnFailed(context.getString(R.string.intercom_something_went_wrong_try_again));
                        }
                    });
                }

            }
        });
    }

    // Get OK Http Context *************************
    public static void getOkHttp(final Context context, final API_TYPE apiType, String url, List<NameValuePair> params, final JsonHttpResponseHandler listner) {
        // Same URL building and header rules as the Activity overload, for callers that hold only
        // a Context. Results come through apiCallContext, so this handler's callbacks do not run
        // on the main thread.
        HttpUrl.Builder httpBuilder = null;
        if (apiType == API_TYPE.BANNER_API) {
            httpBuilder = HttpUrl.parse(getAbsoluteUrlBanner(url)).newBuilder();
        } else if (apiType == API_TYPE.SESSION_TOKEN_API) {
            httpBuilder = HttpUrl.parse(getSessionTokenAbsoluteUrl(url)).newBuilder();
        } else if (apiType == API_TYPE.MAIN_BASE_API_V1) {
            httpBuilder = HttpUrl.parse(getAbsoluteUrlV1(url)).newBuilder();
        } else {
            httpBuilder = HttpUrl.parse(getAbsoluteUrl(url)).newBuilder();
        }

        if (params != null && params.size() > 0) {
            for (int i = 0; i < params.size(); i++) {
                httpBuilder.addQueryParameter(params.get(i).getName(), params.get(i).getValue());
            }
        }

        Request.Builder requestBuilder = new Request.Builder();
        if (apiType != API_TYPE.SESSION_TOKEN_API)
            requestBuilder = addOkHttpHeader(requestBuilder, context);
        requestBuilder.url(httpBuilder.build());
        requestBuilder.get();
        // onStart runs here on the caller's thread, before the request is enqueued.
        listner.onStart();
        apiCallContext(context, requestBuilder, new ResultJsonDataListner() {
            @Override
            public void returnSuccess(JSONObject json) {
                listner.onSuccess(1, new Header[0], json);
            }

            @Override
            public void returnFailed(String msg) {
                listner.onFailure(0, new Header[]{}, msg, new Throwable("error"));
            }
        });
    }

    /**
     * For callers without an Activity: there is no runOnUiThread, so the listener runs on OkHttp's
     * worker thread. A non-2xx status is reported as a failure with its reason phrase.
     */
    public static void apiCallContext(final Context context, Request.Builder request, final ResultJsonDataListner listner) {
        // Same client, cookie and timeout setup as apiCall, but without URL logging. Unlike
        // apiCall, a 400 or a body with "errors" gets no special handling.
        PersistentCookieJar cookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(context));
        FirebasePerfOkHttpClient.enqueue(new OkHttpClient().newBuilder().cookieJar(cookieJar).connectTimeout(120, TimeUnit.SECONDS).readTimeout(120, TimeUnit.SECONDS).build().newCall(request.build()), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Runs directly on OkHttp's thread, so the listener must not touch views here
                // without posting to the main thread itself.
                String message = e.getMessage() != null ? e.getMessage() : context.getString(R.string.intercom_something_went_wrong_try_again);
                listner.returnFailed(message + "");
                Log.w("failure Response", message + "");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String res = response.body().string();

                if (response.isSuccessful()) {
                    JSONObject finalJson = null;
                    try {
                        // An empty body becomes {}. An unparsable body leaves finalJson null, and
                        // a failure is reported.
                        finalJson = new JSONObject(TextUtils.isEmpty(res) ? new JSONObject().toString() : res);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (finalJson != null) {
                        listner.returnSuccess(finalJson);
                    } else {
                        listner.returnFailed(context.getString(R.string.intercom_something_went_wrong_try_again));
                    }
                } else {
                    listner.returnFailed(response.message());
                }
            }
        });
    }

    /**
     * Takes a finished Request and, like apiCall, posts every outcome to the UI thread. Only a 2xx
     * response whose body parses as a JSON object counts as success.
     */
    public static void apiCallImage(final Activity context, Request request, final ResultJsonDataListner listner) {
        PersistentCookieJar cookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(context));
        FirebasePerfOkHttpClient.enqueue(new OkHttpClient().newBuilder().cookieJar(cookieJar).connectTimeout(120, TimeUnit.SECONDS).readTimeout(120, TimeUnit.SECONDS).build().newCall(request), new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String message = e.getMessage() != null ? e.getMessage() : context.getString(R.string.intercom_something_went_wrong_try_again);
                        listner.returnFailed(message + "");
                        Log.w("failure Response", message + "");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String res = response.body().string();

                // Non-2xx responses are reported to the listener as failures.
                if (response.isSuccessful()) {
                    JSONObject finalJson = null;
                    try {
                        // There is no empty-body fallback here. An empty or non-object body leaves
                        // finalJson1 null, and a failure is reported.
                        finalJson = new JSONObject(res);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Copied into a final local so the runnable can capture it. Parsing stays on
                    // the worker thread, and the UI thread only chooses which callback to invoke.
                    final JSONObject finalJson1 = finalJson;
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (finalJson1 != null) {
                                listner.returnSuccess(finalJson1);
                            } else {
                                listner.returnFailed(context.getString(R.string.intercom_something_went_wrong_try_again));
                            }
                        }
                    });


                } else {
                    // The reason phrase is read before posting, so the runnable does not touch the
                    // response after this callback has returned.
                    final String failMessage = response.message();
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listner.returnFailed(failMessage);
                        }
                    });
                }
            }
        });
    }

}
