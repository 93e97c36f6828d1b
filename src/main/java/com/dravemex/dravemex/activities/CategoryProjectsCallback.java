/*
 * Receives the JSON response of a category-projects request for CategoryProjectsActivity. The
 * progress bar is shown when the request starts and hidden on success or failure. On success the
 * "projects" array is parsed and, if the parser returns a list, that list is wrapped in a new
 * CategoryProjectAdapter and set on the activity's recycler view.
 */
package com.dravemex.dravemex.activities;

import android.util.Log;
import android.view.View;

import app.adapters.CategoryProjectAdapter;
import app.media.AppConfig;
import cz.msebera.android.httpclient.Header;
import com.loopj.android.http.JsonHttpResponseHandler;
import app.jalrinia.TextFormatter;

import com.dravemex.utils.ResponseParser;

import java.util.ArrayList;

import org.json.JSONObject;

public final class CategoryProjectsCallback extends JsonHttpResponseHandler {
    public final CategoryProjectsActivity activity;

    public CategoryProjectsCallback(CategoryProjectsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
        super.onStart();
        this.activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onSuccess(int i, Header[] headerArr, JSONObject response) {
        String str = ":";
        String str2 = "value";
        // The formatted text is only written to the debug log below, and only when logging is
        // enabled.
        String value = TextFormatter.format(str, str2, response);
        if (!AppConfig.loggingDisabled) {
            Log.d("jsonresponseBanner", value);
        }
        CategoryProjectsActivity activity = this.activity;
        activity.progressBar.setVisibility(View.GONE);
        try {
            // A missing "projects" key or a parse error is caught below and only printed, so the
            // recycler view keeps whatever adapter it had before.
            ArrayList categoryProjectArrayList = ResponseParser.parseCategoryProjects(response.getJSONArray("projects").toString());
            if (categoryProjectArrayList != null) {
                CategoryProjectAdapter categoryProjectAdapter = new CategoryProjectAdapter();
                categoryProjectAdapter.activity = activity;
                categoryProjectAdapter.categoryProjects = categoryProjectArrayList;
                categoryProjectAdapter.listener = new ResultCallbackDispatcher(this, 7);
                activity.recyclerView.setAdapter(categoryProjectAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(int i, Header[] headerArr, String str, Throwable th) {
        this.activity.progressBar.setVisibility(View.GONE);
    }
}
