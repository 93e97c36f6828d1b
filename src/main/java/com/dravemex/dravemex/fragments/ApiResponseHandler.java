/*
 * Handles async JSON HTTP responses for an AddAdvertiseFragment, and the kind picks one of three
 * behaviours. Kind 1 stores the raw category response in shared preferences and appends each
 * parsed category that may be added to the fragment's controller list. Kind 0 only toasts the raw
 * response or error text. Any other kind handles a video upload: on success it writes the returned
 * videoPath over the mp4 media paths, and on a bad status or a failure it drops the first mp4
 * path, sets the host activity's step back to 0 and refreshes the fragment's adapter.
 */
package com.dravemex.dravemex.fragments;

import android.widget.Toast;

import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.dravemex.models.Category;
import com.dravemex.dravemex.R;
import com.dravemex.dravemex.activities.ActivityUtils;
import com.dravemex.dravemex.activities.AddEditAdvertiseActivityNew;
import com.dravemex.utils.AppUtility;
import com.dravemex.utils.ResponseParser;
import app.jalrinia.TextFormatter;
import com.loopj.android.http.JsonHttpResponseHandler;
import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApiResponseHandler
extends JsonHttpResponseHandler {
    public final AddAdvertiseFragment fragment;
    /**
     * Picks the branch in each callback: 0, 1, or any other value for the upload path. onFailure
     * only has a branch for 2, so other unlisted kinds do nothing on failure.
     */
    public final int kind;

    public ApiResponseHandler(AddAdvertiseFragment addAdvertiseFragment, int kind) {
        this.kind = kind;
        this.fragment = addAdvertiseFragment;
    }

    private final void clearState() {
    }

    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // Kind 1, and any kind other than 0 or 2, reaches the empty default and ignores the
        // failure.
        switch (this.kind) {
            case 0: {
                Toast.makeText(this.fragment.hostActivity, "" + responseString, Toast.LENGTH_SHORT).show();
                return;
            }
            case 2: {
                AddAdvertiseFragment addAdvertiseFragment = this.fragment;
                ActivityUtils.concatText(">", responseString, "value");
                try {
                    Toast.makeText(addAdvertiseFragment.activity, AppUtility.translate(addAdvertiseFragment.requireContext(), addAdvertiseFragment.requireContext().getString(R.string.internet_connection_issue_message)), Toast.LENGTH_SHORT).show();
                    // Only the first path containing "mp4" is removed. The break stops the loop
                    // right after the removal, so the index shift caused by remove never skips an
                    // entry.
                    for (int i = 0; i < addAdvertiseFragment.advertiseController.mediaPaths.size(); ++i) {
                        if (!addAdvertiseFragment.advertiseController.mediaPaths.get(i).contains("mp4")) continue;
                        addAdvertiseFragment.advertiseController.mediaPaths.remove(i);
                        break;
                    }
                    ((AddEditAdvertiseActivityNew) addAdvertiseFragment.activity).currentStep = 0;
                    AddAdvertiseFragment.refreshAdapter(addAdvertiseFragment);
                    return;
                }
                catch (Exception exception) {
                    exception.printStackTrace();
                    return;
                }
            }
            default: 
        }
    }

    public void onStart() {
        // Kind 1 returns without calling super.onStart, so only the category request skips the
        // base handler's start hook.
        switch (this.kind) {
            default: {
                super.onStart();
                return;
            }
            case 1: 
        }
    }

    public final void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        switch (this.kind) {
            default: {
                TextFormatter.log(">", "value", response);
                if (headers == null) {
                    // A null headers array ends here with a NullPointerException
                    throw null;
                }
                AddAdvertiseFragment addAdvertiseFragment = this.fragment;
                AddAdvertiseFragment.postOnUi(addAdvertiseFragment, 100);
                try {
                    // getString throws JSONException when "status" is missing. Control then goes
                    // to the catch, so none of the rollback below runs.
                    String status = response.getString("status");
                    // Only the exact string "1" counts as success; any other status is rolled back
                    // the same way as a failed upload.
                    if (!status.equals("1")) {
                        Toast.makeText(addAdvertiseFragment.activity, AppUtility.translate(addAdvertiseFragment.requireContext(), addAdvertiseFragment.requireContext().getString(R.string.internet_connection_issue_message)), Toast.LENGTH_SHORT).show();
                        for (int i = 0; i < addAdvertiseFragment.advertiseController.mediaPaths.size(); ++i) {
                            if (!addAdvertiseFragment.advertiseController.mediaPaths.get(i).contains("mp4")) continue;
                            addAdvertiseFragment.advertiseController.mediaPaths.remove(i);
                            break;
                        }
                        ((AddEditAdvertiseActivityNew) addAdvertiseFragment.activity).currentStep = 0;
                        AddAdvertiseFragment.refreshAdapter(addAdvertiseFragment);
                        return;
                    }
                    addAdvertiseFragment.videoPath = response.getString("videoPath");
                    // This loop has no break, so every path containing "mp4" is replaced. For
                    // example, the list [a.jpg, b.mp4, c.mp4] becomes [a.jpg, videoPath,
                    // videoPath].
                    for (int i = 0; i < addAdvertiseFragment.advertiseController.mediaPaths.size(); ++i) {
                        if (!addAdvertiseFragment.advertiseController.mediaPaths.get(i).contains("mp4")) continue;
                        addAdvertiseFragment.advertiseController.mediaPaths.set(i, addAdvertiseFragment.videoPath);
                    }
                    return;
                }
                catch (JSONException jSONException) {
                    jSONException.printStackTrace();
                    return;
                }
            }
            case 1: {
                // The unparsed JSON is saved under the "Categories" key before any filtering
                // happens.
                SharedPreferencesHelper.getInstance().setString("Categories", response.toString());
                ArrayList categoryList = ResponseParser.parseGroupProducts(response);
                for (int i = 0; i < categoryList.size(); ++i) {
                    // Only categories whose getIsAllowToAdd() is exactly 1 are appended. Nothing
                    // here clears the controller list first, so a repeated response appends its
                    // entries again.
                    if (((Category) categoryList.get(i)).getIsAllowToAdd() != 1) continue;
                    this.fragment.advertiseController.categories.add((Category) categoryList.get(i));
                }
                return;
            }
            // Kind 0 falls out of the switch to the long toast of the response below.
            case 0: 
        }
        Toast.makeText(this.fragment.hostActivity, "" + response, Toast.LENGTH_LONG).show();
    }
}
