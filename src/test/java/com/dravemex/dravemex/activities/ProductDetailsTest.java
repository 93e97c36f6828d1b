package com.dravemex.dravemex.activities;

import static org.junit.Assert.assertEquals;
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

    /** Likes, favourites and comments are for signed-in users: a guest's like opens the sign-up. */
    @Test
    public void aGuestsLikeAsksToSignUp() {
        ProductDetailsActivity details = start(ProductDetailsActivity.class, new Intent().putExtra("PRODUCT_ID", 5001));
        waitUntil("the ad", () -> details.product != null);
        details.likeButtonLayout.performClick();
        assertEquals(RegistrationActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
