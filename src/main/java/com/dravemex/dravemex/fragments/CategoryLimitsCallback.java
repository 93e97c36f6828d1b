/*
 * Handles the category limits response for a ProfileFragment. It parses the JSON into a
 * CategoryGeneralLimitsModel, logs one value unless logging is off, and writes "used/all" counts
 * into three of the fragment's text views.
 */
package com.dravemex.dravemex.fragments;

import android.util.Log;

import com.dravemex.models.CategoryGeneralLimitsModel;
import com.dravemex.utils.ResponseParser;

import org.json.JSONObject;

import app.media.AppConfig;
import cz.msebera.android.httpclient.Header;
import com.loopj.android.http.JsonHttpResponseHandler;
import app.jalrinia.TextFormatter;

public final class CategoryLimitsCallback extends JsonHttpResponseHandler {
    public final ProfileFragment fragment;

    public CategoryLimitsCallback(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(final int statusCode, final Header[] headers, final JSONObject response) {
        CategoryGeneralLimitsModel categoryParser = ResponseParser.parseCategoryGeneralLimits(response);
        String jsonResponse = TextFormatter.getJsonValue("CATEGORY_" + " ", "value", response);
        if (!AppConfig.loggingDisabled)
            Log.d("", jsonResponse);

        // When the response has no data, the three texts keep whatever they showed before.
        CategoryGeneralLimitsModel.Data categoryData = categoryParser.getData();
        if (categoryData != null) {
            try {
                // The pairs are free ads, package ads, and their sums. For example, free 2/5 and
                // package 1/3 give 3/8 in emailText. Any exception is swallowed, so earlier
                // setText calls may already have run.
                fragment.ratingText.setText(categoryData.getUsedFreeAdsCount() + "/" + categoryData.getAllFreeAdsCount());
                fragment.inviteText.setText(categoryData.getUsedPackageAdsCount() + "/" + categoryData.getAllPackageAdsCount());
                fragment.emailText.setText((categoryData.getUsedFreeAdsCount()+categoryData.getUsedPackageAdsCount())+"/"+(categoryData.getAllFreeAdsCount()+categoryData.getAllPackageAdsCount()));
            } catch (Exception ignored) {

            }
        }
    }
}
