package com.dravemex.filters;

import android.view.View;

import app.filter.BackgroundTask;

import com.dravemex.models.callback.DataLoadFromPrefAPI;
import com.dravemex.utils.AppUtility;

import org.json.JSONObject;

/**
 * Variant 0 only forwards the result. Any other value also hides progressBar, and on success it
 * catches errors.
 */
public final class MotorChooserPrefCallback implements DataLoadFromPrefAPI {
    public final int variant;
    public final MotorChooser chooser;

    public MotorChooserPrefCallback(MotorChooser chooser, final int i) {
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
                BackgroundTask task = new BackgroundTask(17);
                MotorChooser chooser = this.chooser;
                chooser.runOnUiThread(task);
                // The bar is hidden right after the task is posted, not from
                // inside it.
                chooser.progressBar.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public final void onPrefFetchSuccess(JSONObject json) {
        switch (this.variant) {
            case 0:
                MotorChooser.handleCategoriesResponse(this.chooser, json);
                break;
            default:
                MotorChooser chooser = this.chooser;
                // The bar is hidden before parsing, so it disappears even if handleCategoriesResponse
                // throws.
                chooser.progressBar.setVisibility(View.GONE);
                try {
                    MotorChooser.handleCategoriesResponse(chooser, json);
                } catch (Exception e) {
                    AppUtility.showNoInternetToast();
                }
                break;
        }
    }
}
