package com.dravemex.dravemex.activities;

import com.dravemex.dravemex.testing.Views;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.dravemex.dravemex.R;
import com.dravemex.dravemex.testing.AppTest;

import org.junit.Test;

/** See my account overview: the category limits and packages, and the links to the statistics, auto-renew, banner and repost plans. */
public class AccountOverviewTest extends AppTest {

    @Test
    public void showsMyPackagesAndLinksToMyStatistics() throws Exception {
        Seller.dealer(port);
        AccountOverviewActivity overview = start(AccountOverviewActivity.class, new Intent());
        waitUntil("the packages", () -> Seller.rows(overview.findViewById(R.id.package_list)) > 0);
        waitUntil("the cars package", () -> Seller.shownText(overview).contains("Cars 20 ads"));
        shot(overview);
        Views.tap(((View) overview.binding.subtitle));
        assertEquals(AdsStatisticActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
