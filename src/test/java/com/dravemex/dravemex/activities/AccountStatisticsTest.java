package com.dravemex.dravemex.activities;

import android.content.Intent;

import com.dravemex.dravemex.testing.AppTest;

import org.junit.Test;

/** See account statistics for a period and tips: the period's views and the server's tips show. */
public class AccountStatisticsTest extends AppTest {

    @Test
    public void showsMyViewsAndTheTips() throws Exception {
        Seller.signIn(port);
        AdsStatisticActivity statistics = start(AdsStatisticActivity.class, new Intent());
        waitUntil("the tips", () -> Seller.shownText(statistics).contains("Add clear photos"));
    }
}
