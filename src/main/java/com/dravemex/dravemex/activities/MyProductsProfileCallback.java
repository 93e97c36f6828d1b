/*
 * Handles the profile and share callbacks for a MyProductsActivity. After profile data loads it
 * shows the "Profile" support banners in the activity's pager, or hides the pager when there are
 * none. When share paths are ready it sends a message to the activity's handler, shares the user's
 * message with the stored profile URL, and re-enables the repost button.
 */
package com.dravemex.dravemex.activities;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.LinearLayoutCompat;

import app.banner.ImageBannerAdapter;
import profile.ProfileDataListener;
import app.share.SocialShareHelper;

import com.beldetro.pro.uikit.UserHelper;
import com.dravemex.models.SharedData;
import com.dravemex.dravemex.fragments.BaseFragment;
import com.dravemex.utils.ApiCallback;

import java.util.ArrayList;

import org.json.JSONObject;

public final class MyProductsProfileCallback
        implements ProfileDataListener, ApiCallback {

    public final MyProductsActivity activity;

    public MyProductsProfileCallback(MyProductsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError2(String errorCode) {

    }

    @Override
    public void onSuccess2(JSONObject response) {
        // The response itself is not read; the banners come from BaseFragment's filter for the
        // "Profile" screen.
        ArrayList supportBannersList = BaseFragment.filterBanners("Profile");
        if (!supportBannersList.isEmpty()) {
            this.activity.bannerPager.setVisibility(View.VISIBLE);
            // The cast assumes the pager sits in a LinearLayoutCompat; any other parent's layout
            // params would throw here.
            LinearLayout.LayoutParams bannerHomeLayoutParams = (LinearLayoutCompat.LayoutParams) this.activity.bannerPager.getLayoutParams();
            bannerHomeLayoutParams.height = SharedData.getSupportBannerDynamicHeight(this.activity.context);
            this.activity.bannerPager.setLayoutParams(bannerHomeLayoutParams);
            ImageBannerAdapter bannerAdapter = new ImageBannerAdapter(this.activity.context, supportBannersList, new MyProductsResultHandler(activity, 2));
            this.activity.bannerPager.setAdapter(bannerAdapter);
        } else {
            this.activity.bannerPager.setVisibility(View.GONE);
        }

    }

    @Override
    public void onPathsReady(String sharedUrl) {
        String profileUrl = UserHelper.getStoredUser().getUserProfileUrl();
        // Message 0 is sent before sharing starts, so the handler runs it while the share flow
        // opens.
        this.activity.taskHandler.sendEmptyMessage(0);
        SocialShareHelper.shareUserMessage(sharedUrl, this.activity.context, this.activity.user, profileUrl);
        // Re-enabled only here, so a share that never reaches this callback leaves the repost
        // button disabled.
        this.activity.repostButton.setEnabled(true);
    }
}
