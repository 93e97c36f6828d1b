/*
 * Runnable for ProductListTabActivity. Mode 0 shows the progress bar, and any other mode schedules
 * the map-button tooltip unless the IS_MAP_TOOLTIP preference is already true.
 */
package com.dravemex.dravemex.activities;

import android.view.View;

import com.beldetro.pro.uikit.SharedPreferencesHelper;

public final class TooltipRunnable implements Runnable {
    public final ProductListTabActivity activity;
    public final int mode;

    public TooltipRunnable(ProductListTabActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (mode == 0) {
            activity.progressBar.setVisibility(View.VISIBLE);
        } else {
            ProductListTabActivity act = activity;
            View target = act.mapButton;
            SharedPreferencesHelper pref = SharedPreferencesHelper.getInstance();

            // The map tooltip is shown only until it has been dismissed once
            if (!pref.getBoolean("IS_MAP_TOOLTIP", false)) {
                // Posting to the button queues the ScreenJobRunnable on the UI thread behind
                // pending work instead of running it inside this call.
                target.post(new com.facebook.ScreenJobRunnable(20, act, target));
            }
        }
    }
}
