package com.dravemex.dravemex.fragments;

import com.dravemex.models.Product;

import app.share.SocialShareHelper;
import profile.ProfileDataListener;

/**
 * Receives the share image of an ad downloaded by a profile screen and shares the ad with it.
 * Kind 24: ProfileFragment. Kind 25: UserProfileFragment, whose loading dialog, shown while the
 * image loads, is dismissed first.
 */
public final class ProductShareListener implements ProfileDataListener {
    public final int kind;
    public final BaseFragment fragment;
    public final Product product;

    public ProductShareListener(int kind, BaseFragment fragment, Product product) {
        this.kind = kind;
        this.fragment = fragment;
        this.product = product;
    }

    @Override
    public void onPathsReady(String filesPaths) {
        if (kind == 25) {
            UserProfileFragment profile = (UserProfileFragment) fragment;
            if (profile.loadingDialog != null && profile.loadingDialog.isShowing()) {
                profile.loadingDialog.dismiss();
            }
        }
        SocialShareHelper.shareProduct(null, filesPaths, product, fragment.activity, false, null);
    }
}
