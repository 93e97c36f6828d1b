package com.dravemex.dravemex.fragments;

import android.content.Intent;
import android.view.View;

import com.dravemex.dravemex.R;
import com.dravemex.dravemex.activities.AutoRenewAdListingActivity;
import com.dravemex.dravemex.activities.Seller;
import com.dravemex.dravemex.testing.AppTest;

import org.junit.Test;

/** Manage my ads inside my profile (here the auto-renew list's page): renewing my expired villa ad puts it live again. */
public class MyAdsInProfileTest extends AppTest {

    @Test
    public void renewingAnExpiredAdPutsItLive() throws Exception {
        Seller.signIn(port);
        Seller.post(port, "/switch-auto-renew", "{\"productId\":5005,\"autoRenew\":1}");
        AutoRenewAdListingActivity profile = start(AutoRenewAdListingActivity.class, new Intent().putExtra("accountOverview", true));
        View[] villa = new View[1];
        waitUntil("my expired villa ad", () -> (villa[0] = Seller.rowShowing(profile.findViewById(android.R.id.content), "Villa in Al Wakrah")) != null);
        villa[0].findViewById(R.id.tag_two).performClick();
        waitUntil("the villa live again", () -> {
            try {
                return Seller.post(port, "/get-user", "{\"adStatus\":1}").toString().contains("Villa in Al Wakrah");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }
}
