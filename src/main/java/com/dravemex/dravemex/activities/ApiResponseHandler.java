/*
 * Receives the JSON replies of three different server requests and branches on kind in each loopj
 * callback. For kind 0, a successful reply saves the edited user and returns the new name as the
 * activity result. For kind 1, it hides the comment view, logs an analytics event and reloads the
 * comments from the first page. For other kinds, it may store parsed banners in the static
 * BaseFragment.banners, shared by all fragments, before passing the JSON to the ApiCallback. Only
 * kinds 1 and 2 react to failures, and only kind 1 changes onStart.
 */
package com.dravemex.dravemex.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.beldetro.pro.uikit.User;
import com.beldetro.pro.uikit.UserHelper;
import com.dravemex.dravemex.R;
import com.dravemex.dravemex.fragments.BaseFragment;
import com.dravemex.utils.ApiCallback;
import com.dravemex.utils.AppUtility;
import com.dravemex.utils.ResponseParser;
import app.analytics2.AnalyticsLogger;
import cz.msebera.android.httpclient.Header;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One handler serves three requests, and kind fixes how the fields are cast. For kind 0, owner is
 * AlertForSendingHisNameEcom, payload is a User and text is the new name. For kind 1 (a comment's
 * delete), owner is ProductDetailsActivity, text is the comment and payload is the comment id. For
 * any other kind, owner is a BaseFragment, text is an Activity and payload is an ApiCallback.
 */
public final class ApiResponseHandler extends JsonHttpResponseHandler {
    public final Object payload;
    public final Object text;
    public final Object owner;
    // 0 = user name update, 1 = deleting an ad's comment, anything else = banners request
    public final int kind;

    /**
     * The argument order is owner, kind, payload, text, so AlertNameClickListener's call
     * (activity, 0, user, name) puts the User in payload and the name in text.
     */
    public ApiResponseHandler(Object obj0, int i, Object obj, Object obj2) {
        this.owner = obj0;
        this.kind = i;
        this.payload = obj;
        this.text = obj2;
    }

    /**
     * Fixes kind 1: the comment text goes to text and the comment id to payload, matching the
     * casts in onSuccess.
     */
    public ApiResponseHandler(ProductDetailsActivity productDetailsActivity, String str, String str2) {
        this.owner = productDetailsActivity;
        this.kind = 1;
        this.text = str;
        this.payload = str2;
    }

    @Override
    public void onFailure(int i, Header[] httpHeaderArr, String str, Throwable th) {
        // Failures of kind 0 and of kinds other than 1 and 2 are ignored here, so the name screen
        // stays open with no message and those callers get no onError2 call.
        switch (this.kind) {
            case 1:
                ProductDetailsActivity productDetailsActivity = (ProductDetailsActivity) this.owner;
                productDetailsActivity.activeCommentBar.setVisibility(View.GONE);
                Toast.makeText(productDetailsActivity.activityContext, AppUtility.translate(productDetailsActivity, productDetailsActivity.getString(R.string.failed_delete_comment)), Toast.LENGTH_LONG).show();
                return;
            case 2:
                ((ApiCallback) this.payload).onError2(str);
                return;
            default:
                return;
        }
    }

    @Override
    public void onStart() {
        // For kind 1 the comment view is shown and super.onStart() is not called; every other kind
        // keeps the default behavior.
        switch (this.kind) {
            case 1:
                ((ProductDetailsActivity) this.owner).activeCommentBar.setVisibility(View.VISIBLE);
                return;
            default:
                super.onStart();
                return;
        }
    }

    @Override
    public final void onSuccess(int i, Header[] httpHeaderArr, JSONObject jSONObject) {
        switch (this.kind) {
            case 0:
                AlertForSendingHisNameEcom alertForSendingHisNameEcom = (AlertForSendingHisNameEcom) this.owner;
                try {
                    // getInt throws JSONException when status is missing or not numeric; the
                    // exception is only printed, leaving the screen open with no toast.
                    if (jSONObject.getInt("status") == 0) {
                        UserHelper.saveUser((User) this.payload);
                        Intent intent = new Intent();
                        // The caller that started this screen for a result reads the new name back
                        // from the USER_NAME extra.
                        intent.putExtra("USER_NAME", (String) this.text);
                        alertForSendingHisNameEcom.setResult(Activity.RESULT_OK, intent);
                        alertForSendingHisNameEcom.finish();
                        return;
                    }
                    Toast.makeText(alertForSendingHisNameEcom, AppUtility.translate(alertForSendingHisNameEcom, alertForSendingHisNameEcom.getString(R.string.msg_something_go_wrong)), Toast.LENGTH_SHORT).show();
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
            case 1:
                ProductDetailsActivity productDetailsActivity = (ProductDetailsActivity) this.owner;
                productDetailsActivity.activeCommentBar.setVisibility(View.GONE);
                // Starting from an empty string means a missing status matches neither "0" nor
                // "1", so the reply ends silently after the view is hidden.
                String str = "";
                try {
                    str = jSONObject.getString("status");
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
                if (str.equals("0")) {
                    // Analytics is skipped when the product is not loaded; each value is added
                    // only when non-empty, and the bundle is logged with the fixed code 18.
                    if (productDetailsActivity.product != null) {
                        String userComment = (String) this.text;
                        String commentId = (String) this.payload;
                        String productId = String.valueOf(productDetailsActivity.productId);
                        String productName = productDetailsActivity.product.getProductName();
                        Bundle bundle = new Bundle();
                        if (!TextUtils.isEmpty(userComment)) {
                            bundle.putString("user_comment", userComment);
                        }
                        if (!TextUtils.isEmpty(commentId)) {
                            bundle.putString("comment_id", commentId);
                        }
                        if (!TextUtils.isEmpty(productId)) {
                            bundle.putString("product_id", productId);
                        }
                        if (!TextUtils.isEmpty(productName)) {
                            bundle.putString("product_name", productName);
                        }
                        AnalyticsLogger.logEvent(productDetailsActivity, bundle, 18);
                    }
                    // If the network is gone by the time the reply arrives, only the no-internet
                    // toast appears and the comments are not reloaded.
                    if (!AppUtility.isNetworkAvailable()) {
                        AppUtility.showNoInternetToast();
                        return;
                    } else {
                        Toast.makeText(productDetailsActivity, AppUtility.translate(productDetailsActivity, productDetailsActivity.getString(R.string.succes_delete_comment)), Toast.LENGTH_LONG).show();
                        // Paging is reset so that loadComments(true) fetches again from the first
                        // page, without the deleted comment.
                        productDetailsActivity.commentPage = 1;
                        productDetailsActivity.lastUpdateTime = "0";
                        productDetailsActivity.loadComments(true);
                        return;
                    }
                } else if (str.equals("1")) {
                    Toast.makeText(productDetailsActivity.activityContext, AppUtility.translate(productDetailsActivity, productDetailsActivity.getString(R.string.failed_delete_comment)), Toast.LENGTH_LONG).show();
                    return;
                } else {
                    return;
                }
            default:
                // Banners are parsed only when the fragment is still added, the Activity held in
                // text is non-null and the main response status is 0. The callback's onSuccess2
                // gets the raw JSON in every case, whether or not banners were updated.
                if (((BaseFragment) this.owner).isAdded() && ((Activity) this.text) != null) {
                    boolean z = com.dravemex.binding.network.ResponseParser.parseMainResponseString(jSONObject.toString()).getStatus() == 0;
                    if (z) {
                        // Two ResponseParser classes are used: the binding one reads the status
                        // from the JSON string, and the utils one builds the banner list, which
                        // replaces the static list for all fragments.
                        BaseFragment.banners = ResponseParser.parseBannersList(jSONObject);
                    }
                }
                ((ApiCallback) this.payload).onSuccess2(jSONObject);
                return;
        }
    }
}
