/*
 * Handles the JSON replies to the add/edit advert screen's requests, with one branch per request
 * kind chosen by the constructor's type. Results go straight into the activity's fields: the
 * shared category list, the media path list, uploadCount and two flags. trueFlag is cleared when a
 * video upload starts and set again when it ends either way, and falseFlag decides whether a
 * successful upload chains a follow-up request, whose reply clears it. A successful upload swaps
 * the local mp4 entries for the server's path before that follow-up goes out.
 */
package com.dravemex.dravemex.activities;

import android.widget.Toast;

import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.dravemex.models.Category;
import com.dravemex.models.RegistrationModel;
import com.dravemex.utils.AppUtility;
import com.dravemex.utils.ResponseParser;
import com.dravemex.utils.ServerRequests;

import app.analytics2.AnalyticsLogger;
import logging.DebugLog;

import cz.msebera.android.httpclient.Header;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

// Type 0 loads categories, 1 handles a video upload, 2 its follow-up request, others the auto-renew toggle.
public final class AddEditAdvertiseResponseHandler extends JsonHttpResponseHandler {
    /**
     * 0 loads categories, 1 a video upload, 2 the follow-up after an upload, any other value the
     * auto-renew reply.
     */
    public final int type;
    public final AddEditAdvertiseActivity activity;

    public AddEditAdvertiseResponseHandler(AddEditAdvertiseActivity addEditAdvertiseActivity, int i) {
        this.type = i;
        this.activity = addEditAdvertiseActivity;
    }

    @Override
    public void onFailure(int i, Header[] headerArr, String value, Throwable t) {
        switch (this.type) {
            case 1:
                // A failed upload still counts as finished, so the flag cleared in onStart is
                // restored first.
                this.activity.trueFlag = true;
                DebugLog.log(">", value, "value");
                try {
                    Toast.makeText(this.activity, AppUtility.translate(this.activity, this.activity.getString(2132083194)), Toast.LENGTH_SHORT).show();
                    int i2 = 0;
                    // Only the first path containing "mp4" is removed; the loop stops right after
                    // the removal, so index shifting cannot skip an entry, and an empty list
                    // removes nothing.
                    while (true) {
                        if (i2 >= this.activity.controller.mediaPaths.size()) {
                            break;
                        }
                        if (this.activity.controller.mediaPaths.get(i2).contains("mp4")) {
                            this.activity.controller.mediaPaths.remove(i2);
                            break;
                        }
                        i2++;
                    }
                    // The upload count goes back to 0 together with the removed video, and the
                    // grid is redrawn from the shortened list.
                    this.activity.uploadCount = 0;
                    this.activity.refreshAttachmentGrid();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 2:
                DebugLog.log("suc:", value, "value");
                // A failed follow-up clears the flag just like a success, so later upload replies
                // will not chain it again.
                this.activity.falseFlag = false;
                return;
            default:
                return;
        }
    }

    @Override
    public void onStart() {
        // Types 0 and 3 return without calling super.onStart(); type 1 also marks the upload as
        // running by clearing trueFlag.
        switch (this.type) {
            case 0:
                return;
            case 1:
                super.onStart();
                this.activity.trueFlag = false;
                return;
            case 3:
                return;
            default:
                super.onStart();
                return;
        }
    }

    @Override
    public final void onSuccess(int i, Header[] headers, JSONObject jSONObject) {
        switch (this.type) {
            case 0:
                // The raw reply is stored under "Categories" before filtering, so the saved copy
                // keeps categories the list below leaves out.
                SharedPreferencesHelper.getInstance().setString("Categories", jSONObject.toString());
                ArrayList parseGroupProducts = ResponseParser.parseGroupProducts(jSONObject);
                // Only categories whose isAllowToAdd is 1 are appended, and they are added to
                // whatever the list already holds.
                for (int i2 = 0; i2 < parseGroupProducts.size(); i2++) {
                    if (((Category) parseGroupProducts.get(i2)).getIsAllowToAdd() == 1) {
                        this.activity.controller.categories.add((Category) parseGroupProducts.get(i2));
                    }
                }
                return;
            case 1:
                DebugLog.log(">", "value", jSONObject);
                this.activity.trueFlag = true;
                this.activity.runOnUiThread(new ToastOrProgressRunnable(this.activity, 100, 1));
                try {
                    // Status "1" means the upload was accepted; any other value takes the same
                    // removal steps as onFailure. A missing status throws JSONException, which is
                    // only printed, and the mp4 path then stays in the list.
                    if (jSONObject.getString("status").equals("1")) {
                        this.activity.originalProductLanguage = jSONObject.getString("videoPath");
                        // Every mp4 entry, not only the first, is replaced by the server's
                        // videoPath, which is kept in originalProductLanguage.
                        for (int i3 = 0; i3 < this.activity.controller.mediaPaths.size(); i3++) {
                            if (this.activity.controller.mediaPaths.get(i3).contains("mp4")) {
                                this.activity.controller.mediaPaths.set(i3, this.activity.originalProductLanguage);
                            }
                        }
                        // The follow-up request is sent only while falseFlag is set; its type 2
                        // handler clears the flag on either outcome.
                        if (this.activity.falseFlag) {
                            ServerRequests.uploadVideo(this.activity, this.activity.originalProductLanguage, new AddEditAdvertiseResponseHandler(this.activity, 2));
                            return;
                        }
                        return;
                    }
                    Toast.makeText(this.activity, AppUtility.translate(this.activity, this.activity.getString(2132083194)), Toast.LENGTH_SHORT).show();
                    int i4 = 0;
                    while (true) {
                        if (i4 >= this.activity.controller.mediaPaths.size()) {
                            break;
                        }
                        if (this.activity.controller.mediaPaths.get(i4).contains("mp4")) {
                            this.activity.controller.mediaPaths.remove(i4);
                            break;
                        }
                        i4++;
                    }
                    this.activity.uploadCount = 0;
                    this.activity.refreshAttachmentGrid();
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
            case 2:
                DebugLog.log("suc:", "value", jSONObject);
                this.activity.falseFlag = false;
                return;
            default:
                // Status 0 means success: the new autoRenew value is copied to the activity and
                // the product, the icon is switched and the renewal is logged. The server's
                // message is shown for every status.
                RegistrationModel parseRegistration = ResponseParser.parseRegistration(jSONObject);
                if (parseRegistration.status == 0) {
                    // Any autoRenew other than 1 gets the second icon.
                    if (parseRegistration.autoRenew == 1) {
                        this.activity.autoRenew = parseRegistration.autoRenew;
                        this.activity.autoRenewIcon.setImageResource(2131232049);
                    } else {
                        this.activity.autoRenew = parseRegistration.autoRenew;
                        this.activity.autoRenewIcon.setImageResource(2131232048);
                    }
                    this.activity.product.setAutoRenew(this.activity.autoRenew);
                    AnalyticsLogger.logListingRenewal(this.activity, "" + this.activity.product.getId(), this.activity.product.getProductName(), "" + this.activity.product.getCategoryId(), this.activity.product.getCategoryName(), "" + this.activity.product.getSubcategoryId(), this.activity.product.getProductSubCategoryName(), this.activity.product.getAutoRenew());
                }
                Toast.makeText(this.activity, parseRegistration.message, Toast.LENGTH_SHORT).show();
                return;
        }
    }
}
