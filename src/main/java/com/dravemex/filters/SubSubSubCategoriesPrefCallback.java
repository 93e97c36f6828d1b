/*
 * Passes the outcome of a preference-backed data load to a SubSubSubCategoriesChooser. Success
 * hands the JSON to SubSubSubCategoriesChooser.handleCategoriesResponse, and failure posts a
 * BackgroundTask built with 17 to the chooser's UI thread.
 */
package com.dravemex.filters;

import app.filter.BackgroundTask;

import com.dravemex.models.callback.DataLoadFromPrefAPI;

import org.json.JSONObject;

public final class SubSubSubCategoriesPrefCallback implements DataLoadFromPrefAPI {
    public final int variant;
    public final SubSubSubCategoriesChooser chooser;

    public SubSubSubCategoriesPrefCallback(SubSubSubCategoriesChooser chooser, final int i) {
        this.variant = i;
        this.chooser = chooser;
    }

    @Override
    public final void onPrefFetchFailed() {
        switch (this.variant) {
            case 0:
                // Both branches in each method make the same call, so any variant value behaves
                // like 0.
                chooser.runOnUiThread(new BackgroundTask(17));
                break;
            default:
                chooser.runOnUiThread(new BackgroundTask(17));
                break;
        }
    }

    @Override
    public final void onPrefFetchSuccess(JSONObject json) {
        switch (this.variant) {
            case 0:
                SubSubSubCategoriesChooser.handleCategoriesResponse(chooser, json);
                break;
            default:
                SubSubSubCategoriesChooser.handleCategoriesResponse(chooser, json);
                break;
        }
    }
}
