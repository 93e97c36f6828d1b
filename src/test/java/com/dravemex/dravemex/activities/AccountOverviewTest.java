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

    /** The dealer's one package shows the list's end, so the next page is asked for: it is empty, and the free ads limits row follows. */
    @Test
    public void showsTheFreeAdsLimitsAfterMyPackages() throws Exception {
        Seller.dealer(port);
        AccountOverviewActivity overview = start(AccountOverviewActivity.class, new Intent());
        waitUntil("the cars package", () -> Seller.shownText(overview).contains("Cars 20 ads"));
        waitUntil("the free ads limits", () -> Seller.rows(overview.findViewById(R.id.package_list)) == 2
                && Seller.shownText(overview).contains("Furniture"));
    }
}
