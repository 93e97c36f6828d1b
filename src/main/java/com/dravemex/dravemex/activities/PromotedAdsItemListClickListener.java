/*
 * Closes the promoted ads package item list screen on click. Both modes finish the activity, so
 * the mode value changes nothing.
 */
package com.dravemex.dravemex.activities;

import android.view.View;

public final class PromotedAdsItemListClickListener implements View.OnClickListener {
    public final PromotedAdsPackageItemListActivity activity;
    public final int mode;

    public PromotedAdsItemListClickListener(PromotedAdsPackageItemListActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        PromotedAdsPackageItemListActivity activity = this.activity;
        switch (mode) {
            case 0:
                activity.finish();
                break;
            default:
                activity.finish();
        }

    }
}
