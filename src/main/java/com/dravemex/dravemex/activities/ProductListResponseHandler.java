/*
 * Handles two kinds of server reply for the tabbed product list, chosen by which constructor built
 * the handler. The one-argument form loads the category tabs: it posts a ProductListLoadRunnable
 * to the UI thread with code 1 on start and code 0 on failure or a parse error, then builds the
 * tabs from the "category" array. The two-argument form applies the sort filters to the activity
 * and stores the same reply in the local filter cache.
 */
package com.dravemex.dravemex.activities;

import android.widget.Toast;

import com.dravemex.dravemex.database.MzadRoomDatabase;
import com.dravemex.dravemex.fragments.MultiRoleHandler;

import app.database.entity.FilterCacheEntity;

import cz.msebera.android.httpclient.Header;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Type 0 loads the category tabs, type 1 applies and caches the sort filters.
public final class ProductListResponseHandler extends JsonHttpResponseHandler {
    public final int type;
    public final ProductListTabActivity activity;

    public ProductListResponseHandler(ProductListTabActivity productListTabActivity) {
        this.type = 0;
        this.activity = productListTabActivity;
    }

    /**
     * The boolean only selects this constructor; its value is ignored and type is always 1.
     */
    public ProductListResponseHandler(ProductListTabActivity productListTabActivity, boolean z) {
        this.type = 1;
        this.activity = productListTabActivity;
    }

    @Override
    public void onFailure(int i, Header[] headerArr, String str, Throwable th) {
        switch (this.type) {
            case 0:
                this.activity.runOnUiThread(new ProductListLoadRunnable(this, 0));
                return;
            default:
                return;
        }
    }

    @Override
    public void onStart() {
        switch (this.type) {
            case 0:
                this.activity.runOnUiThread(new ProductListLoadRunnable(this, 1));
                return;
            default:
                super.onStart();
                return;
        }
    }

    @Override
    public final void onSuccess(int i, Header[] headerArr, JSONObject jSONObject) {
        switch (this.type) {
            case 0:
                try {
                    // A JSON parse error is shown as a toast and then handled as a failure.
                    JSONArray jsonArray = new JSONObject(jSONObject.toString()).getJSONArray("category");
                    this.activity.getCallbackHolder().getClass();
                    // The category types are stored before setupViewPager runs, so the pages are
                    // built from this reply.
                    this.activity.setCategoryTypes(MultiRoleHandler.parseCategoryTypes(jsonArray));
                    this.activity.setupViewPager();
                    return;
                } catch (JSONException e) {
                    Toast.makeText(this.activity, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    this.activity.runOnUiThread(new ProductListLoadRunnable(this, 0));
                    return;
                }
            default:
                this.activity.applySortFilters(jSONObject);
                // The reply that was just applied is saved as-is under the activity's categoryId,
                // and the write is queued on the database write executor.
                FilterCacheEntity filterCacheEntity = new FilterCacheEntity(0, this.activity.categoryId, jSONObject.toString());
                MzadRoomDatabase.databaseWriteExecutor.execute(new com.facebook.ScreenJobRunnable(21, this, filterCacheEntity));
                return;
        }
    }
}
