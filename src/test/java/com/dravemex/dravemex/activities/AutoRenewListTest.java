package com.dravemex.dravemex.activities;

import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.dravemex.dravemex.testing.AppTest;

import org.junit.Test;

/** See the ads due for auto-renew: the account overview's link lists my ads that renew themselves. */
public class AutoRenewListTest extends AppTest {

    @Test
    public void listsMyAds() throws Exception {
        Seller.signIn(port);
        Seller.post(port, "/switch-auto-renew", "{\"productId\":5001,\"autoRenew\":1}");
        AutoRenewAdListingActivity list = start(AutoRenewAdListingActivity.class, new Intent().putExtra("accountOverview", true));
        waitUntil("my auto-renewed ad", () -> Seller.shownText(list).contains("Toyota Land Cruiser 2018"));
        assertFalse(Seller.shownText(list).contains("Wanted: Toyota Corolla"));
    }
}
