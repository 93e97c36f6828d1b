package com.dravemex.dravemex.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import com.dravemex.dravemex.testing.GuestTest;
import com.dravemex.dravemex.testing.Views;

import org.junit.Test;

/** An ad's details: the server's ad with its price, seller and description; an ad that is gone shows the server's message. */
public class ProductDetailsTest extends GuestTest {
    @Test
    public void theDetailsShowTheAd() {
        ProductDetailsActivity details = start(ProductDetailsActivity.class, new Intent().putExtra("PRODUCT_ID", 5002));
        View root = details.getWindow().getDecorView();
        Views.await(root, "Nissan Patrol 2021");
        assertNotNull(Views.withText(root, "Showroom condition, under warranty."));
        assertNotNull(Views.withText(root, "Pearl Motors"));
    }

    @Test
    public void anAdThatIsGoneShowsTheServersMessage() {
        ProductDetailsActivity details = start(ProductDetailsActivity.class, new Intent().putExtra("PRODUCT_ID", 5005));
        waitUntil("the gone ad's message", () -> details.deletedOverlay.getVisibility() == View.VISIBLE);
        assertEquals("This ad is no longer available.", details.deletedMessageText.getText().toString());
        assertEquals(View.GONE, details.productContent.getVisibility());
    }
}
