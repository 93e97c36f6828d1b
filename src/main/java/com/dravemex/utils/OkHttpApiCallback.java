/*
 * OkHttp callback that turns each outcome into one call on an ApiCallback. A readable 2xx body
 * goes to onSuccess2 as a parsed JSON object. Network failures, 401, unreadable or unparsable
 * bodies and other status codes go to onError2 with a message. The body is read to a string once
 * and the response is closed; the status code then decides the path.
 */
package com.dravemex.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

import app.media.AppConfig;

import com.dravemex.dravemex.activities.ActivityUtils;

public final class OkHttpApiCallback implements Callback {
    public final ApiCallback callback;
    public final Context context;

    public OkHttpApiCallback(ApiCallback callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    @Override // okhttp3.Callback
    public void onFailure(Call call, IOException exception) {
        // Falls back to a fixed text when the IOException carries no message.
        String errorMessage = exception.getMessage() != null ? exception.getMessage() : "Network error: connection failed";
        this.callback.onError2(errorMessage);
    }

    @Override // okhttp3.Callback
    public void onResponse(Call call, Response response) {
        String responseBody = "";
        boolean readFailed = false;
        // The body can be read only once, so it is copied into a string before closing. A read
        // error leaves it empty; a 2xx response then reports an error instead of success.
        try {
            if (response.body() != null) {
                responseBody = response.body().string();
            }
        } catch (Exception ignored) {
            readFailed = true;
        } catch (Throwable th) {
            response.close();
            throw th;
        }
        response.close();
        // code() still works after close, since closing releases only the body.
        int code = response.code();
        // 401 is checked before success. The body is passed to showResponseMessage only when the
        // context is an Activity.
        if (code == 401) {
            this.callback.onError2("Unauthorized (401)");
            Context context = this.context;
            if (context instanceof Activity) {
                AppUtility.showResponseMessage((Activity) context, responseBody);
                return;
            }
            return;
        }
        // True for codes 200 to 299.
        boolean isSuccessful = response.isSuccessful();
        boolean loggingDisabled = AppConfig.loggingDisabled;
        JSONObject jsonObj = null;
        if (isSuccessful) {
            if (readFailed) {
                this.callback.onError2("Failed to read server response");
                return;
            }
            try {
                // An empty 2xx body becomes {}, so it succeeds with an empty object instead of
                // failing to parse.
                if (TextUtils.isEmpty(responseBody)) {
                    responseBody = new JSONObject().toString();
                }
                jsonObj = new JSONObject(responseBody);
            } catch (Exception e2) {
                // A parse failure leaves jsonObj null, which sends control to the error branch
                // below. Logging is skipped when AppConfig disables it.
                String logMessage = ActivityUtils.getErrorMessage(e2, new StringBuilder("JSON parse failed: "), "value");
                if (!loggingDisabled) {
                    Log.d("API_ERROR", logMessage);
                }
            }
            if (jsonObj != null) {
                this.callback.onSuccess2(jsonObj);
                return;
            } else {
                this.callback.onError2("Failed to parse server response");
                return;
            }
        }
        // Default text; for example, code 500 gives Server error (code: 500). It is kept when the
        // body is empty, unparsable or has none of the keys below.
        String errorMessage = "Server error (code: " + response.code() + ")";
        try {
            if (!TextUtils.isEmpty(responseBody)) {
                JSONObject errorJson = new JSONObject(responseBody);
                // Keys are tried in this order and the first present one wins, so a body with both
                // message and error reports the message.
                if (errorJson.has("error_message")) {
                    errorMessage = errorJson.getString("error_message");
                } else if (errorJson.has("message")) {
                    errorMessage = errorJson.getString("message");
                } else if (errorJson.has("error_description")) {
                    errorMessage = errorJson.getString("error_description");
                } else if (errorJson.has("error")) {
                    errorMessage = errorJson.getString("error");
                }
            }
        } catch (Exception e1) {
            String logMessage = ActivityUtils.getErrorMessage(e1, new StringBuilder("Error response parse failed: "), "value");
            if (!loggingDisabled) {
                Log.d("API_ERROR", logMessage);
            }
        }
        this.callback.onError2(errorMessage);
    }
}
