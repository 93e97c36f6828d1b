/*
 * Callback object for MyProductsActivity. As the banner-selection callback, it records the chosen
 * banner and opens it. As an activity-result callback, it reacts to one launcher's result, chosen
 * by the mode. Results are applied straight to the activity's fields and methods.
 */
package com.dravemex.dravemex.activities;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.beldetro.pro.uikit.UserHelper;
import com.dravemex.models.Banners;

import app.banner.ItemSelectCallback;

/**
 * Handles banner selection and the activity results of MyProductsActivity;
 * the mode selects which launcher result is handled.
 */
public final class MyProductsResultHandler implements ActivityResultCallback<ActivityResult>, ItemSelectCallback {
    public final int mode;
    public final MyProductsActivity activity;

    public MyProductsResultHandler(MyProductsActivity activity, int mode) { this.mode = mode; this.activity = activity; }

    @Override public void onItemSelected(Object banner) {
        Banners banners = (Banners) banner;
        MyProductsActivity activity = this.activity;
        // Stored before onBannerClick so that a later mode 5 result can repeat the click on the
        // same banner.
        activity.selectedBanner = banners;
        activity.onBannerClick(banners);
    }

    /**
     * Every mode ignores result codes other than RESULT_OK. Mode 2 and any unlisted mode fall to
     * the default and reload the stored user.
     */
    @Override public void onActivityResult(ActivityResult res) {
        MyProductsActivity activity = this.activity;
        ActivityResult result = res;
        switch (mode) {
            case 0:
                if (result.getResultCode() == Activity.RESULT_OK) {
                    // Mode 0 reloads with true and mode 1 with false; what the flag means is up to
                    // loadUser.
                    activity.loadUser(true);
                }
                break;
            case 1:
                if (result.getResultCode() == Activity.RESULT_OK) {
                    activity.loadUser(false);
                }
                break;
            case 3:
                if (result.getResultCode() == Activity.RESULT_OK) {
                    activity.resetView();
                }
                break;
            case 4:
                if (result.getResultCode() == Activity.RESULT_OK) {
                    // Starts PromotedAdsPackageActivity from the activity's context field.
                    activity.startActivity(new Intent(activity.context, PromotedAdsPackageActivity.class));
                }
                break;
            case 5:
                if (result.getResultCode() == Activity.RESULT_OK) {
                    // Repeats the click using the banner last saved by onItemSelected.
                    activity.onBannerClick(activity.selectedBanner);
                }
                break;
            default:
                if (result.getResultCode() == Activity.RESULT_OK) {
                    activity.user = UserHelper.getStoredUser();
                }
                break;
        }
    }
}
