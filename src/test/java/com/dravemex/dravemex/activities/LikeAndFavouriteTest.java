package com.dravemex.dravemex.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.dravemex.dravemex.testing.UserTest;
import com.dravemex.dravemex.testing.Views;

import org.junit.Test;

/** On an ad's details a signed-in user likes and unlikes it, and adds it to the favourites; the server keeps both. */
public class LikeAndFavouriteTest extends UserTest {
    static ProductDetailsActivity open(int id) {
        ProductDetailsActivity details = start(ProductDetailsActivity.class, new Intent().putExtra("PRODUCT_ID", id));
        waitUntil("the ad shown", () -> details.product != null && details.likeButtonLayout.isShown());
        return details;
    }

    @Test
    public void likeUnlikeAndFavourite() {
        // Another seller's ad (on my own ads the details offer no like)
        ProductDetailsActivity details = open(5006);
        assertEquals("0", details.product.getLikeCount());
        Views.tap(details.likeButtonLayout);
        waitUntil("liked", () -> details.product.getIsLiked() == 1);
        assertEquals("1", details.product.getLikeCount());
        Views.tap(details.likeButtonLayout);
        waitUntil("unliked", () -> details.product.getIsLiked() == 0);

        Views.tap(details.favoriteLayout);
        waitUntil("a favourite", () -> details.product.getIsFavorite() == 1);
        assertEquals(1, open(5006).product.getIsFavorite());
    }
}
