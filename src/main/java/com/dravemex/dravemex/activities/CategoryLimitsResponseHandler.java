/*
 * Fills the ad-limit counters of a MyProductsActivity from a JSON response. ResponseParser turns
 * the response into a CategoryGeneralLimitsModel, and the handler then writes three "used/all"
 * pairs into the activity's text views: free ads, package ads, and their sum.
 */
package com.dravemex.dravemex.activities;

import android.widget.TextView;

import cz.msebera.android.httpclient.Header;
import com.loopj.android.http.JsonHttpResponseHandler;

import com.dravemex.models.CategoryGeneralLimitsModel;

import com.dravemex.utils.ResponseParser;

import org.json.JSONObject;

public final class CategoryLimitsResponseHandler
        extends JsonHttpResponseHandler {

    public final MyProductsActivity activity;

    public CategoryLimitsResponseHandler(MyProductsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        CategoryGeneralLimitsModel model = ResponseParser.parseCategoryGeneralLimits(response);
        CategoryGeneralLimitsModel.Data info ;
        // When the parsed model carries no data, none of the three views changes and they keep
        // their previous text.
        if ((info = model.getData()) != null) {

            long usedCount = info.getUsedFreeAdsCount();
            long allCount = info.getAllFreeAdsCount();
            long usedPackageCount = info.getUsedPackageAdsCount();
            long allPackageCount = info.getAllPackageAdsCount();
            this.activity.infoText1.setText(usedCount + "/" + allCount);
            this.activity.visitsCountText.setText(usedPackageCount + "/" + allPackageCount);
            TextView totalView = this.activity.titleText;
            StringBuilder totalText = new StringBuilder();
            // The total adds free and package counts on each side of the slash; for example 2 used
            // of 5 free plus 1 used of 3 package gives "3/8".
            totalText.append(info.getUsedFreeAdsCount() + info.getUsedPackageAdsCount());
            totalText.append('/');
            totalText.append(info.getAllFreeAdsCount() + info.getAllPackageAdsCount());
            totalView.setText(totalText.toString());
        }

    }
}
