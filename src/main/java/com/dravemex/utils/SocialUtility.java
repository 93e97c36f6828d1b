package com.dravemex.utils;

import android.app.Activity;

import app.share.SocialShareHelper;
import com.dravemex.models.Product;

/**
 * Sharing from the older screens, through SocialShareHelper.
 */
public final class SocialUtility {

    private SocialUtility() {
    }

    /** Shares to the platform ("facebook", "twitter", "whatsapp"); a profile share ignores product. */
    public static void share(String platform, String imagePath, Product product, Activity activity,
                             boolean isProfile, String message) {
        SocialShareHelper.shareProduct(platform, imagePath, product, activity, isProfile, message);
    }

    /** Shares through the system chooser. */
    public static void share(String imagePath, Product product, Activity activity, boolean isProfile,
                             String message) {
        SocialShareHelper.shareProduct(null, imagePath, product, activity, isProfile, message);
    }

    public static void postOnInstagram(String imagePath, Activity activity) {
        SocialShareHelper.shareImageToInstagram(activity, imagePath);
    }
}
