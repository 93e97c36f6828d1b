/*
 * Starts the post-success screen for a signed-in seller, with the category and product ids as
 * string extras. It taps the promote card and checks that the plans screen is started for the same
 * product.
 */
package com.dravemex.dravemex.activities;

import com.dravemex.dravemex.testing.Views;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.dravemex.dravemex.R;
import com.dravemex.dravemex.testing.AppTest;

import org.junit.Test;

/** See confirmation after posting: promoting the new car ad offers the plans of its category. */
public class AdPostedTest extends AppTest {

    @Test
    public void promotingOffersTheCategoryPlans() throws Exception {
        Seller.signIn(port);
        Intent posted = new Intent().putExtra("CAT_ID", "1").putExtra("PRODUCT_ID", "5001");
        AddEditAdvertiseSuccessActivity success = start(AddEditAdvertiseSuccessActivity.class, posted);
        Views.tap(success.findViewById(R.id.shop_card_button));
        // The intent is assigned inside the wait's condition so that the one found is kept for the
        // checks that follow. A one-element array carries it out of the lambda.
        Intent[] asked = new Intent[1];
        waitUntil("the plans opened", () -> (asked[0] = nextStarted()) != null);
        assertEquals(PromotedPackageSelectActivity.class.getName(), asked[0].getComponent().getClassName());
        // The product id is passed on unchanged as a string extra.
        assertEquals("5001", asked[0].getStringExtra("PRODUCT_ID"));
    }
}
