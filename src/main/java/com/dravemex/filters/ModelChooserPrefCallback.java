/*
 * Forwards the result of a preference-backed data load to a ModelChooser. On success the JSON goes
 * to ModelChooser.handleCategoriesResponse; on failure a BackgroundTask built with 17 is posted to
 * the chooser's UI thread. Both switch branches run the same call, so the variant passed in does
 * not change what happens.
 */
package com.dravemex.filters;

import app.filter.BackgroundTask;

import com.dravemex.models.callback.DataLoadFromPrefAPI;

import org.json.JSONObject;

public final class ModelChooserPrefCallback implements DataLoadFromPrefAPI {
    public final int variant;
    public final ModelChooser chooser;

    public ModelChooserPrefCallback(ModelChooser chooser, final int i) {
        this.variant = i;
        this.chooser = chooser;
    }

    @Override
    public final void onPrefFetchFailed() {
        switch (this.variant) {
            case 0:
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
                ModelChooser.handleCategoriesResponse(chooser, json);
                break;
            default:
                ModelChooser.handleCategoriesResponse(chooser, json);
                break;
        }
    }
}
