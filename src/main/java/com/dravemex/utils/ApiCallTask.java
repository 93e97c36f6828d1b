/*
 * Holds one pending API call and sends it through ApiClient when execute is called. The variant
 * picks the ApiClient method, and context and data are cast to the types that method needs.
 */
package com.dravemex.utils;

import android.app.Activity;
import android.content.Context;

import com.dravemex.dravemex.activities.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONObject;

import com.loopj.android.http.JsonHttpResponseHandler;

public final class ApiCallTask {
    /**
     * 0 is an authorized GET with a List, 1 a query GET with an ArrayList, 2 a JSON post on any
     * Context, 3 a JSON post on an Activity, and anything else a form post with a RequestBody.
     */
    public final int variant;
    public final Context context;
    public final String key;
    public final Object data;
    public final JsonHttpResponseHandler callback;

    public ApiCallTask(Context context, String key, Object data, JsonHttpResponseHandler responseHandler, int variant) {
        this.variant = variant;
        this.context = context;
        this.key = key;
        this.data = data;
        this.callback = responseHandler;
    }

    public final void execute() {
        // A context or data of the wrong type for the variant throws ClassCastException here,
        // before any request is made. For example, variant 1 with an Activity that is not a
        // BaseActivity fails.
        switch (this.variant) {
            case 0:
                ApiClient.getAuthorized((Activity) this.context, this.key, (List) this.data, this.callback);
                return;
            case 1:
                ApiClient.getWithQuery((BaseActivity) this.context, this.key, (ArrayList) this.data, this.callback);
                return;
            case 2:
                ApiClient.postJsonContext(this.context, this.key, (JSONObject) this.data, this.callback);
                return;
            case 3:
                ApiClient.postJson((Activity) this.context, this.key, (JSONObject) this.data, this.callback);
                return;
            // Covers 4 and every other value, negative ones included.
            default:
                ApiClient.postForm((Activity) this.context, this.key, (RequestBody) this.data, this.callback);
                return;
        }
    }
}
