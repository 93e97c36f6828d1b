/*
 * Bridges ApiCallback results to a loopj JsonHttpResponseHandler. Errors arrive as onFailure with
 * status 0 and success as onSuccess with status 1. Both calls pass an empty header array, because
 * onError2 receives only a String and onSuccess2 only a JSONObject, so no real status or headers
 * reach this class.
 */
package com.dravemex.utils;

import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;
import com.loopj.android.http.JsonHttpResponseHandler;

/**
 * Adapts ApiCallback results to a JsonHttpResponseHandler. Both methods run the same code in every
 * case, so variant has no effect on behaviour.
 */
public final class ResponseHandlerAdapter implements ApiCallback {
    public final int variant;
    /**
     * Receives every result; a null handler throws on the first callback.
     */
    public final JsonHttpResponseHandler callback;

    public ResponseHandlerAdapter(JsonHttpResponseHandler jsonResponseHandler, int variant) {
        this.variant = variant;
        this.callback = jsonResponseHandler;
    }

    @Override // com.dravemex.utils.ApiCallback
    public final void onError2(String message) {
        switch (this.variant) {
            case 0: {
                // A new empty array is made per call, so the handler always sees zero headers.
                Header[] headers = new Header[0];
                // The message is passed both as the response string and inside a Throwable, so
                // handlers reading either get the same text. For example, onError2 with
                // Unauthorized (401) makes both responseString and getMessage() equal that text.
                Throwable error = new Throwable(message);
                // Status 0 is passed instead of an HTTP code, so handlers checking statusCode see
                // 0.
                this.callback.onFailure(0, headers, message, error);
                return;
            }
            case 1: {
                Header[] headers = new Header[0];
                Throwable error = new Throwable(message);
                this.callback.onFailure(0, headers, message, error);
                return;
            }
            case 2: {
                Header[] headers = new Header[0];
                Throwable error = new Throwable(message);
                this.callback.onFailure(0, headers, message, error);
                return;
            }
            case 3: {
                Header[] headers = new Header[0];
                Throwable error = new Throwable(message);
                this.callback.onFailure(0, headers, message, error);
                return;
            }
            case 4: {
                Header[] headers = new Header[0];
                Throwable error = new Throwable(message);
                this.callback.onFailure(0, headers, message, error);
                return;
            }
            default: {
                Header[] headers = new Header[0];
                Throwable error = new Throwable(message);
                this.callback.onFailure(0, headers, message, error);
                return;
            }
        }
    }

    @Override // com.dravemex.utils.ApiCallback
    public final void onSuccess2(JSONObject jsonObject) {
        switch (this.variant) {
            case 0: {
                Header[] headers = new Header[0];
                // Status 1 is passed instead of an HTTP code, so a handler comparing statusCode
                // with 200 will not match. The JSONObject is forwarded as given.
                this.callback.onSuccess(1, headers, jsonObject);
                return;
            }
            case 1: {
                Header[] headers = new Header[0];
                this.callback.onSuccess(1, headers, jsonObject);
                return;
            }
            case 2: {
                Header[] headers = new Header[0];
                this.callback.onSuccess(1, headers, jsonObject);
                return;
            }
            case 3: {
                Header[] headers = new Header[0];
                this.callback.onSuccess(1, headers, jsonObject);
                return;
            }
            case 4: {
                Header[] headers = new Header[0];
                this.callback.onSuccess(1, headers, jsonObject);
                return;
            }
            default: {
                Header[] headers = new Header[0];
                this.callback.onSuccess(1, headers, jsonObject);
                return;
            }
        }
    }
}
