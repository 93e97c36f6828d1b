/*
 * Checks that tapping the first row of the promotion category list starts the package purchase
 * screen for that category. The test signs in, starts the list, waits until its rows arrive, then
 * reads the intent the tap started.
 */
package com.dravemex.dravemex.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.dravemex.dravemex.R;
import com.dravemex.dravemex.testing.AppTest;

import org.junit.Test;

/** Pick the category to buy promotion for: a category opens its plans. */
public class PromotionCategoryTest extends AppTest {

    @Test
    public void aCategoryOpensItsPlans() throws Exception {
        Seller.signIn(port);
        PromotedAdsCategoryListActivity categories = Seller.startKeepingHandler(PromotedAdsCategoryListActivity.class, new Intent());
        waitUntil("the categories", () -> Seller.rows(categories.findViewById(R.id.recycler_view_8)) > 0);
        shot(categories);
        Seller.tapRow(categories.findViewById(R.id.recycler_view_8), 0);
        Intent asked = nextStarted();
        assertEquals(PromotedPackagePurchaseActivity.class.getName(), asked.getComponent().getClassName());
        // The default 0 keeps a missing extra from passing, so the first row must carry category
        // id 1.
        assertEquals(1, asked.getIntExtra("CATEGORY_ID", 0));
    }
}
