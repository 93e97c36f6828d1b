package com.dravemex.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.beldetro.pro.uikit.AppConstants;
import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.beldetro.pro.uikit.UserHelper;
import com.dravemex.dravemex.activities.MultiModeResponseHandler;
import com.dravemex.models.SharedData;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.lorlerex.utility.Constants;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.client.HttpResponseException;
import cz.msebera.android.httpclient.message.BasicHeader;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The client of the classifieds/bidding API (Constants.Base.getAPP_MZAD_URL()). Requests go out
 * on OkHttp; results come back to a loopj JsonHttpResponseHandler on the main thread: onStart, then
 * onSuccess(status, headers, JSONObject) or onFailure(status, headers, message, throwable), then
 * onFinish. Every request carries the credential header (Authorization for a registered user,
 * Guest-Token otherwise).
 *
 * The "...WithTokenRefresh" calls first check the stored token expiry: when the access token has
 * expired, the request is queued as an ApiCallTask, one OAuth refresh runs (its result is handled
 * by MultiModeResponseHandler, which calls back resetRefreshState, refreshAccessToken or
 * failRefresh), and the queued requests run afterwards.
 */
public class ApiClient {

    private static final String TAG = "ApiClient";
    private static final int DEFAULT_TIMEOUT = 120 * 1000;
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /** The API base as it was when this class loaded; requests read the setting anew each time. */
    public static final String BASE_URL = Constants.Base.getAPP_MZAD_URL();

    /** One client for every request, so its dispatcher sees all calls. */
    public static final OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
            .readTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
            .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
            .build();

    /** The device's public address once looked up (SharedData adds it to requests). */
    public static volatile String ipAddress;
    /** When ipAddress was looked up or restored, in milliseconds. */
    public static volatile long ipFetchedAt;

    /** The refresh token the running refresh was sent with; null while no refresh runs. */
    public static volatile String refreshToken;

    private static boolean refreshing;
    private static final List<ApiCallTask> pendingTasks = new ArrayList<>();
    private static final List<TrackedCall> runningCalls = new ArrayList<>();
    private static volatile boolean ipFetchRunning;

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    // ==================== POST (JSON) ====================

    /** Posts the JSON body, refreshing the access token first when it has expired. */
    public static void postWithTokenRefresh(Context context, String url, JSONObject params,
                                            JsonHttpResponseHandler handler) {
        if (isTokenExpired()) {
            queueAfterTokenRefresh(context, new ApiCallTask(context, url, params, handler, 2));
        } else {
            postJsonContext(context, url, params, handler);
        }
    }

    /** Same as postWithTokenRefresh, for callers that hold only a Context (services). */
    public static void postWithTokenRefreshContext(Context context, String url, JSONObject params,
                                                   JsonHttpResponseHandler handler) {
        postWithTokenRefresh(context, url, params, handler);
    }

    public static void post(Context context, String url, JSONObject params, JsonHttpResponseHandler handler) {
        postWithTokenRefresh(context, url, params, handler);
    }

    public static void sendRequest(Context context, String url, JSONObject params, JsonHttpResponseHandler handler) {
        postWithTokenRefresh(context, url, params, handler);
    }

    public static void request(Context context, String url, JSONObject params, JsonHttpResponseHandler handler) {
        postWithTokenRefresh(context, url, params, handler);
    }

    public static void postRequest(Context context, String url, JSONObject params, JsonHttpResponseHandler handler) {
        postWithTokenRefresh(context, url, params, handler);
    }

    public static void postAnalytics(Context context, String url, JSONObject params, JsonHttpResponseHandler handler) {
        postWithTokenRefresh(context, url, params, handler);
    }

    /** Posts the JSON body as it is, without a token check. */
    public static void postJson(Activity activity, String url, JSONObject params, JsonHttpResponseHandler handler) {
        postJsonContext(activity, url, params, handler);
    }

    /**
     * Posts the JSON body (plus the device parameters SharedData adds) without a token check.
     */
    public static void postJsonContext(Context context, String url, JSONObject params,
                                       JsonHttpResponseHandler handler) {
        JSONObject body = params != null ? params : new JSONObject();
        SharedData.addAdditionalParams(body, context);
        Request.Builder builder = newRequest(context, absoluteUrl(url));
        builder.post(RequestBody.create(JSON, body.toString()));
        execute(context, builder.build(), handler, true);
    }

    /** The category tree for the category chooser. */
    public static void getAllCategories(Activity activity, JsonHttpResponseHandler handler) {
        postWithTokenRefresh(activity, AppConstants.GET_ALL_CATEGORIES_URL, new JSONObject(), handler);
    }

    // ==================== GET ====================

    /**
     * GET with the list's name/value pairs as query parameters (items that are not NameValuePair
     * are skipped; the list may be null), refreshing the access token first when it has expired.
     */
    public static void getWithTokenRefresh(Context context, String url, List params,
                                           JsonHttpResponseHandler handler) {
        if (isTokenExpired()) {
            queueAfterTokenRefresh(context, new ApiCallTask(context, url, params, handler, 0));
        } else {
            getAuthorized(context, url, params, handler);
        }
    }

    public static void get(Context context, String url, List params, JsonHttpResponseHandler handler) {
        getWithTokenRefresh(context, url, params, handler);
    }

    /** GET without a token check. */
    public static void getAuthorized(Context context, String url, List params, JsonHttpResponseHandler handler) {
        getWithQuery(context, url, params, handler);
    }

    /** GET without a token check; url may also be absolute (e.g. the map API). */
    public static void getWithQuery(Context context, String url, List params, JsonHttpResponseHandler handler) {
        HttpUrl httpUrl = HttpUrl.parse(absoluteUrl(url));
        if (httpUrl == null) {
            deliverFailure(handler, 0, new Header[0], "invalid url", new IOException("Invalid URL: " + url));
            return;
        }
        HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
        List<NameValuePair> query = new ArrayList<>();
        if (params != null) {
            for (Object item : params) {
                if (item instanceof NameValuePair) {
                    query.add((NameValuePair) item);
                }
            }
        }
        SharedData.addAdditionalParams(query, context);
        for (NameValuePair pair : query) {
            if (pair.getName() != null) {
                urlBuilder.addQueryParameter(pair.getName(), pair.getValue());
            }
        }
        Request.Builder builder = newRequest(context, urlBuilder.build().toString());
        builder.get();
        execute(context, builder.build(), handler, true);
    }

    // ==================== MULTIPART ====================

    /** Posts a form (multipart) body, refreshing the access token first when it has expired. */
    public static void postMultipartWithTokenRefresh(Context context, String url, RequestBody body,
                                                     JsonHttpResponseHandler handler) {
        if (isTokenExpired()) {
            queueAfterTokenRefresh(context, new ApiCallTask(context, url, body, handler, 4));
        } else {
            postForm(context, url, body, handler);
        }
    }

    public static void postMultipart(Context context, String url, RequestBody body, JsonHttpResponseHandler handler) {
        postMultipartWithTokenRefresh(context, url, body, handler);
    }

    /** Posts the form body as it is, without a token check. Uploads are not cancelled. */
    public static void postForm(Context context, String url, RequestBody body, JsonHttpResponseHandler handler) {
        Request.Builder builder = newRequest(context, absoluteUrl(url));
        builder.post(body);
        execute(context, builder.build(), handler, false);
    }

    // ==================== TOKEN REFRESH ====================

    /** True when a stored expiry time exists and has passed (0 means no known expiry). */
    private static boolean isTokenExpired() {
        long expireTime = UserHelper.getExpireTime();
        return expireTime != 0 && System.currentTimeMillis() > expireTime;
    }

    /**
     * Keeps the task until the access token is refreshed, starting a refresh unless one is
     * already running.
     */
    public static void queueAfterTokenRefresh(Context context, ApiCallTask task) {
        boolean start;
        synchronized (pendingTasks) {
            pendingTasks.add(task);
            start = !refreshing;
            refreshing = true;
        }
        if (start) {
            refreshAccessToken(context, false);
        }
    }

    /**
     * Sends the OAuth refresh_token grant to "/oauth/token". reload marks the single retry after a
     * failed attempt. MultiModeResponseHandler saves the new token and reports back.
     */
    public static void refreshAccessToken(Context context, boolean reload) {
        synchronized (pendingTasks) {
            refreshing = true;
        }
        refreshToken = UserHelper.getRefreshToken();
        JSONObject body = new JSONObject();
        try {
            body.put("grant_type", "refresh_token");
            body.put("client_id", Constants.Base.getAPP_MZAD_CLIENT_ID());
            body.put("client_secret", Constants.Base.getAPP_MZAD_CLIENT_SECRET());
            body.put("refresh_token", refreshToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request.Builder builder = newRequest(context, absoluteUrl("/oauth/token"));
        builder.post(RequestBody.create(JSON, body.toString()));
        execute(context, builder.build(), new MultiModeResponseHandler(context, reload), false);
    }

    /** The refresh succeeded (or was superseded): the queued requests run now. */
    public static void resetRefreshState() {
        List<ApiCallTask> tasks;
        synchronized (pendingTasks) {
            refreshing = false;
            refreshToken = null;
            tasks = new ArrayList<>(pendingTasks);
            pendingTasks.clear();
        }
        for (ApiCallTask task : tasks) {
            task.execute();
        }
    }

    /** The refresh failed for good: every queued request gets a failure. */
    public static void failRefresh() {
        List<ApiCallTask> tasks;
        synchronized (pendingTasks) {
            refreshing = false;
            refreshToken = null;
            tasks = new ArrayList<>(pendingTasks);
            pendingTasks.clear();
        }
        for (ApiCallTask task : tasks) {
            deliverFailure(task.callback, 401, new Header[0], "token refresh failed",
                    new HttpResponseException(401, "token refresh failed"));
        }
    }

    // ==================== CANCELLING ====================

    /**
     * Cancels the running requests of activities that are finishing or destroyed (screens call
     * this from onDestroy); their handlers are not called.
     */
    public static void cancelCancellableCalls() {
        synchronized (runningCalls) {
            Iterator<TrackedCall> it = runningCalls.iterator();
            while (it.hasNext()) {
                TrackedCall tracked = it.next();
                Context owner = tracked.owner.get();
                boolean gone = owner == null;
                if (owner instanceof Activity) {
                    Activity activity = (Activity) owner;
                    gone = activity.isFinishing() || activity.isDestroyed();
                }
                if (gone) {
                    tracked.call.cancel();
                    it.remove();
                }
            }
        }
    }

    // ==================== PUBLIC IP ====================

    /**
     * Looks up the public address at the URL the server's settings give ("public_ip_addr_url" in
     * mzadAppSettingsData; a relative one is on the API server) and keeps it in ipAddress and the
     * preference PUBLIC_IP_ADDRESS. Without such a setting nothing is looked up. The answer may
     * be the plain address or JSON with "ip".
     */
    public static void fetchPublicIp() {
        String lookupUrl = publicIpUrl();
        if (TextUtils.isEmpty(lookupUrl)) {
            return;
        }
        synchronized (ApiClient.class) {
            if (ipFetchRunning) {
                return;
            }
            ipFetchRunning = true;
        }
        Request request;
        try {
            request = new Request.Builder().url(lookupUrl).get().build();
        } catch (IllegalArgumentException e) {
            ipFetchRunning = false;
            return;
        }
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ipFetchRunning = false;
                Log.w(TAG, "public ip lookup failed: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String text = response.body() != null ? response.body().string().trim() : "";
                    if (response.isSuccessful() && !text.isEmpty()) {
                        String ip = text;
                        if (text.startsWith("{")) {
                            try {
                                ip = new JSONObject(text).optString("ip", "");
                            } catch (JSONException e) {
                                ip = "";
                            }
                        }
                        if (!ip.isEmpty()) {
                            ipAddress = ip;
                            ipFetchedAt = System.currentTimeMillis();
                            SharedPreferencesHelper.getInstance().setString("PUBLIC_IP_ADDRESS", ip);
                        }
                    }
                } finally {
                    response.close();
                    ipFetchRunning = false;
                }
            }
        });
    }

    private static String publicIpUrl() {
        String settings = SharedPreferencesHelper.getInstance().getString(AppConstants.ATTR_APP_SETTINGS_DATA, "");
        if (TextUtils.isEmpty(settings)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(settings);
            JSONObject data = object.optJSONObject("data");
            String url = (data != null ? data : object).optString("public_ip_addr_url", "");
            return url.isEmpty() ? null : absoluteUrl(url);
        } catch (JSONException e) {
            return null;
        }
    }

    // ==================== REQUESTS ====================

    private static String absoluteUrl(String url) {
        if (url == null) {
            url = "";
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        return Constants.Base.getAPP_MZAD_URL() + (url.startsWith("/") || url.isEmpty() ? "" : "/") + url;
    }

    /** A request with the app's headers: one credential header and the UI language. */
    private static Request.Builder newRequest(Context context, String url) {
        Request.Builder builder = new Request.Builder().url(url);
        builder.addHeader("X-Requested-With", "XMLHttpRequest");
        if (UserHelper.isRegistered()) {
            String accessToken = UserHelper.getAccessToken();
            if (!TextUtils.isEmpty(accessToken)) {
                builder.addHeader("Authorization", accessToken);
            }
        } else if (context != null) {
            String guestToken = UserHelper.getGuestToken(context);
            if (!TextUtils.isEmpty(guestToken)) {
                builder.addHeader("Guest-Token", guestToken);
            }
        }
        builder.addHeader("Accept-Language", "ar".equals(Locale.getDefault().getLanguage()) ? "ar" : "en");
        return builder;
    }

    private static void execute(Context context, Request request, final JsonHttpResponseHandler handler,
                                boolean cancellable) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.onStart();
                }
            }
        });
        final Call call = httpClient.newCall(request);
        final TrackedCall tracked = cancellable && context != null ? new TrackedCall(call, context) : null;
        if (tracked != null) {
            synchronized (runningCalls) {
                runningCalls.add(tracked);
            }
        }
        if (!Constants.Base.isLiveMode()) {
            Log.d(TAG, request.method() + " " + request.url());
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                untrack(tracked);
                if (c.isCanceled()) {
                    return;
                }
                String message = e.getMessage() != null ? e.getMessage() : "";
                deliverFailure(handler, 0, new Header[0], message, e);
            }

            @Override
            public void onResponse(Call c, Response response) {
                untrack(tracked);
                int status = response.code();
                Header[] headers = toHeaders(response);
                String body = "";
                try {
                    body = response.body() != null ? response.body().string() : "";
                } catch (IOException e) {
                    if (!c.isCanceled()) {
                        deliverFailure(handler, status, headers, e.getMessage() != null ? e.getMessage() : "", e);
                    }
                    return;
                } finally {
                    response.close();
                }
                if (c.isCanceled()) {
                    return;
                }
                if (response.isSuccessful()) {
                    try {
                        JSONObject json = new JSONObject(TextUtils.isEmpty(body.trim()) ? "{}" : body);
                        deliverSuccess(handler, status, headers, json);
                    } catch (JSONException e) {
                        deliverFailure(handler, status, headers, body, e);
                    }
                } else {
                    String message = errorMessage(body);
                    deliverFailure(handler, status, headers, message, new HttpResponseException(status, message));
                }
            }
        });
    }

    /** "error_message" wins over "message"; a body with neither gives "error". */
    private static String errorMessage(String body) {
        try {
            JSONObject json = new JSONObject(body);
            if (json.has("error_message")) {
                return json.getString("error_message");
            }
            return json.getString("message");
        } catch (Exception e) {
            return "error";
        }
    }

    private static Header[] toHeaders(Response response) {
        okhttp3.Headers headers = response.headers();
        Header[] result = new Header[headers.size()];
        for (int i = 0; i < headers.size(); i++) {
            result[i] = new BasicHeader(headers.name(i), headers.value(i));
        }
        return result;
    }

    private static void deliverSuccess(final JsonHttpResponseHandler handler, final int status,
                                       final Header[] headers, final JSONObject json) {
        if (handler == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                try {
                    handler.onSuccess(status, headers, json);
                } finally {
                    handler.onFinish();
                }
            }
        });
    }

    private static void deliverFailure(final JsonHttpResponseHandler handler, final int status,
                                       final Header[] headers, final String message,
                                       final Throwable throwable) {
        if (handler == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                try {
                    handler.onFailure(status, headers, message != null ? message : "", throwable);
                } finally {
                    handler.onFinish();
                }
            }
        });
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    private static void untrack(TrackedCall tracked) {
        if (tracked != null) {
            synchronized (runningCalls) {
                runningCalls.remove(tracked);
            }
        }
    }

    /** A running request and the context that started it. */
    private static final class TrackedCall {
        final Call call;
        final WeakReference<Context> owner;

        TrackedCall(Call call, Context owner) {
            this.call = call;
            this.owner = new WeakReference<>(owner);
        }
    }
}
