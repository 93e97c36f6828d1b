/*
 * Handles the server's reply to a request that deletes an uploaded attachment from the ad being
 * edited. On failure the reply text is shown and the activity's falseFlag is cleared. On success
 * the reply is logged, and the attachment at the stored position is removed only when the status
 * is 0.
 */
package com.dravemex.dravemex.activities;

import android.util.Log;

import com.dravemex.models.Product;
import com.dravemex.utils.AppUtility;

import app.jalrinia.TextFormatter;
import cz.msebera.android.httpclient.Header;
import com.loopj.android.http.JsonHttpResponseHandler;
import app.media.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeleteFileResponseHandler extends JsonHttpResponseHandler {
    public final AddEditAdvertiseActivity activity;
    public final boolean flag;
    public final int position;

    public DeleteFileResponseHandler(AddEditAdvertiseActivity activity, int position, boolean flag) {
        this.activity = activity;
        this.position = position;
        this.flag = flag;
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        AddEditAdvertiseActivity activity = this.activity;
        AppUtility.showResponseMessage(activity, responseString);
        activity.falseFlag = false;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        String message = TextFormatter.format("DELETE_FILE_RESPONSE :", "value", response);
        if (!AppConfig.loggingDisabled) {
            Log.d("video_upload_del", message);
        }

        try {
            // A non-zero status leaves the attachment in place. A reply without an integer
            // "status" throws a RuntimeException wrapping the JSONException.
            if (response.getInt("status") == 0) {
                AddEditAdvertiseActivity activity = this.activity;
                int position = this.position;
                boolean flag = this.flag;
                Product currentProduct = AddEditAdvertiseActivity.currentProduct;
                activity.removeAttachment(position, flag);
            }

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
}
