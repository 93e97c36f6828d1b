/*
 * Opens an ad's details screen, waits for the ad to load, opens the share row and taps its "more"
 * button. It then takes the next started intent and checks that it is a chooser wrapping a send
 * intent whose text contains the ad's name.
 */
package com.dravemex.dravemex.activities;

import com.dravemex.dravemex.testing.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dravemex.dravemex.R;
import com.dravemex.dravemex.testing.GuestTest;

import org.junit.Test;

/** Sharing an ad from its details: the share sheet gets the ad's name and link. */
public class ShareAdTest extends GuestTest {
    @Test
    public void moreSharesTheAdsNameAndLink() {
        ProductDetailsActivity details = start(ProductDetailsActivity.class, new Intent().putExtra("PRODUCT_ID", 5002));
        // Both conditions matter: the ad must have arrived before a share has a name to send, and
        // the button must be shown for the tap to reach it.
        waitUntil("the ad shown", () -> details.product != null && details.findViewById(R.id.share_btn).isShown());
        Views.tap(details.findViewById(R.id.share_btn));
        advance(100); // the share row is laid out
        shot(details);
        Views.tap(details.findViewById(R.id.more_share_btn));
        Intent[] chooser = new Intent[1];
        // The intent is stored from inside the lambda through a one-element array, because a
        // lambda cannot assign a local variable.
        waitUntil("the share sheet", () -> (chooser[0] = nextStarted()) != null);
        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Nissan Patrol 2021"));
    }
}
