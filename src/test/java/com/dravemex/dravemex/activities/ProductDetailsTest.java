package com.dravemex.dravemex.activities;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import com.dravemex.dravemex.testing.GuestTest;
import com.dravemex.dravemex.testing.Views;

import org.junit.Test;

/** An ad's details: the server's ad with its price, seller and description. */
public class ProductDetailsTest extends GuestTest {
    @Test
    public void theDetailsShowTheAd() {
        ProductDetailsActivity details = start(ProductDetailsActivity.class, new Intent().putExtra("PRODUCT_ID", 5002));
        View root = details.getWindow().getDecorView();
        Views.await(root, "Nissan Patrol 2021");
        assertNotNull(Views.withText(root, "Showroom condition, under warranty."));
        assertNotNull(Views.withText(root, "Pearl Motors"));
    }
}
