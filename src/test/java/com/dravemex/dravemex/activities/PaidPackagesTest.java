/*
 * Signs in as the dealer and posts three car ads in category 1 straight to the server. It then
 * checks that the paid packages screen lists exactly one package and that tapping it starts
 * PaidPackageAdListActivity showing one of those ads.
 */
package com.dravemex.dravemex.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.dravemex.dravemex.R;
import com.dravemex.dravemex.testing.AppTest;

import org.junit.Test;

/** See my paid packages and the ads in each: the dealer's car ads beyond his free ones go in his cars package. */
public class PaidPackagesTest extends AppTest {

    @Test
    public void aPackageOpensItsAds() throws Exception {
        Seller.dealer(port);
        // The ads are posted before the packages screen starts, so its first request already sees
        // them.
        for (String model : new String[]{"Lexus LX 2019", "GMC Yukon 2020", "Land Cruiser 2022"}) {
            Seller.post(port, "/add-advertisement", "{\"categoryId\":\"1\",\"productName\":\"" + model + "\",\"productPrice\":\"90000\"}");
        }
        PaidPackageActivity packages = start(PaidPackageActivity.class, new Intent());
        waitUntil("the packages", () -> Seller.rows(packages.findViewById(R.id.recycler_view_8)) == 1);
        shot(packages);
        Seller.tapRow(packages.findViewById(R.id.recycler_view_8), 0);
        // nextStarted is the intent the row tap started. Its target class is checked before the
        // test starts that activity with it.
        Intent asked = nextStarted();
        assertEquals(PaidPackageAdListActivity.class.getName(), asked.getComponent().getClassName());

        PaidPackageAdListActivity ads = start(PaidPackageAdListActivity.class, asked);
        waitUntil("the package's ads", () -> Seller.shownText(ads).contains("Land Cruiser 2022"));
        shot(ads);
    }
}
