package com.dravemex.dravemex.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.dravemex.dravemex.testing.GuestTest;
import com.dravemex.dravemex.testing.Views;

import org.junit.Test;

/** A seller's page, reached from an ad's seller: it shows the seller and their ads. */
public class UserProductsTest extends GuestTest {
    @Test
    public void theSellerRowOpensThePageWithTheSellersAds() {
        ProductDetailsActivity details = start(ProductDetailsActivity.class, new Intent().putExtra("PRODUCT_ID", 5002));
        Views.await(details.getWindow().getDecorView(), "Pearl Motors");
        Views.click(details.getWindow().getDecorView(), "Pearl Motors");
        Intent open = nextStarted();
        assertEquals(1002L, open.getLongExtra("USER_ID", 0));

        UserProductsActivity seller = start(UserProductsActivity.class, open);
        View root = seller.getWindow().getDecorView();
        Views.await(root, "Nissan Patrol 2021");
        Views.await(root, "Pearl Motors");
    }
}
