/*
 * Handles clicks on the promoted ads package screen. Mode 0 goes through the back-press
 * dispatcher, so registered back callbacks still run. Other modes open
 * PromotedAdsCategoryListActivity through the activity's resultLauncher, so its result returns to
 * that launcher.
 */
package com.dravemex.dravemex.activities;

import android.content.Intent;
import android.view.View;

public final class PromotedAdsPackageClickListener implements View.OnClickListener {
    public final PromotedAdsPackageActivity activity;
    // 0 = back button, otherwise opens the category list
    public final int mode;

    public PromotedAdsPackageClickListener(PromotedAdsPackageActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        PromotedAdsPackageActivity activity = this.activity;
        switch (mode) {
            case 0:
                activity.getOnBackPressedDispatcher().onBackPressed();
                break;
            default:
                Intent intent = new Intent(activity, PromotedAdsCategoryListActivity.class);
                activity.resultLauncher.launch(intent);
        }

    }
}
