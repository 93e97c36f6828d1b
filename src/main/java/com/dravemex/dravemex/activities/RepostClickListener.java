/*
 * Click listener for SummaryRepostActivity: mode 0 closes the screen, and any other mode buys the
 * package returned by getDataItem.
 */
package com.dravemex.dravemex.activities;

import android.view.View;

import com.dravemex.models.RepostPackageModal;

public final class RepostClickListener implements View.OnClickListener {
    public final SummaryRepostActivity activity;
    public final int mode;

    public RepostClickListener(SummaryRepostActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        if (mode == 0) {
            activity.finish();
        } else {
            RepostPackageModal modal = activity.getDataItem();
            // getDataItem must return a non-null item here; a null throws at getDays before
            // buyPackage runs.
            activity.getDataItem().getDays();
            activity.buyPackage(modal);
        }
    }
}
