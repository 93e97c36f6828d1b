package com.dravemex.dravemex.activities;

import android.content.Intent;

import com.dravemex.dravemex.testing.AppTest;

import org.junit.Test;

/** See my repost plans: the dealer's active repost package shows with its use. */
public class RepostPlansTest extends AppTest {

    @Test
    public void showsMyActiveRepostPackage() throws Exception {
        Seller.dealer(port);
        RepostPlansActivity plans = start(RepostPlansActivity.class, new Intent());
        waitUntil("the active package", () -> Seller.shownText(plans).contains("10 reposts"));
        shot(plans);
    }
}
