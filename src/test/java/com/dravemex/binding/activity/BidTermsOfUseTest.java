/*
 * Opens lot 9001 and taps terms_text, which must start BidTermsOfUseActivity. That intent starts
 * the terms screen, whose messageText must contain "Every bid is binding".
 */
package com.dravemex.binding.activity;

import com.dravemex.dravemex.testing.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dravemex.dravemex.R;
import com.dravemex.dravemex.testing.AppTest;

import org.junit.Test;

/** The bidding terms, opened from the lot's bid sheet, read from the server. */
public class BidTermsOfUseTest extends AppTest {

    @Test
    public void showsTheBiddingTerms() throws Exception {
        Bidder.signIn(port);
        BidDetailsActivity lot = Bidder.openLot("9001");
        Views.tap(lot.findViewById(R.id.terms_text));
        Intent asked = nextStarted();
        assertEquals(BidTermsOfUseActivity.class.getName(), asked.getComponent().getClassName());
        BidTermsOfUseActivity screen = start(BidTermsOfUseActivity.class, asked);
        // Waiting for any text first keeps the phrase check from failing on an empty view before
        // the terms arrive.
        waitUntil("the terms", () -> screen.binding.messageText.getText().length() > 0);
        shot(screen);
        assertTrue(screen.binding.messageText.getText().toString().contains("Every bid is binding"));
    }
}
