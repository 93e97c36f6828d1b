/*
 * Routes several ProfileFragment callbacks through one object. A selected banner is stored on host
 * and then opened. When a share image is ready, it is shared with host.currentUser and the stored
 * user's profile URL. After that the call button is enabled again and host.helper gets message 0.
 * ProfileActionClickListener's photo load creates an instance with id 5, and that instance reaches
 * onPathsReady.
 */
package com.dravemex.dravemex.fragments;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.banner.ItemSelectCallback;
import app.share.SocialShareHelper;

import com.beldetro.pro.uikit.UserHelper;
import com.dravemex.models.Banners;
import com.dravemex.dravemex.activities.PromotedAdsPackageActivity;

import profile.ProfileDataListener;

/**
 * One object serves several ProfileFragment callbacks. For activity results, id selects the
 * branch, and only RESULT_OK acts; cancelled results are ignored.
 */
public final class ProfileResultHandler implements ActivityResultCallback, ItemSelectCallback, ProfileDataListener {
    /**
     * Id 5 comes from the photo-load task. For an activity result it falls into the default
     * branch.
     */
    public final int id;
    public final ProfileFragment host;

    public ProfileResultHandler(ProfileFragment host, int id) {
        this.id = id;
        this.host = host;
    }

    @Override
    public void onItemSelected(Object banners) {
        // The banner is kept on the host so a later id-2 result can replay the click.
        this.host.banners3 = (Banners) banners;
        this.host.onBannerClicked(this.host.banners3);
    }

    @Override
    public void onActivityResult(Object activityResult) {
        // The cast throws ClassCastException if anything other than an ActivityResult is passed.
        ActivityResult result = (ActivityResult) activityResult;
        switch (this.id) {
            case 0:
                if (result.getResultCode() == Activity.RESULT_OK) {
                    host.refreshUser(true);
                }
                break;
            case 1:
                if (result.getResultCode() == Activity.RESULT_OK) {
                    host.startActivity(new Intent(host.activity, PromotedAdsPackageActivity.class));
                }
                break;
            case 2:
                if (result.getResultCode() == Activity.RESULT_OK) {
                    // This replays the banner stored by onItemSelected on this or another
                    // instance, since banners3 lives on host.
                    host.onBannerClicked(host.banners3);
                }
                break;
            // Every id other than 0 to 2 reloads the stored user.
            default:
                if (result.getResultCode() == Activity.RESULT_OK) {
                    host.currentUser = UserHelper.getStoredUser();
                }
                break;
        }
    }

    @Override
    public void onPathsReady(String filesPaths) {
        String userProfileUrl = UserHelper.getStoredUser().getUserProfileUrl();
        SocialShareHelper.shareUserMessage(filesPaths, this.host.activity, this.host.currentUser, userProfileUrl);
        // Enables again the call button that ProfileActionClickListener action 0 disables before
        // it starts the photo load.
        this.host.callButton.setEnabled(true);
        this.host.helper.sendEmptyMessage(0);
    }
}
