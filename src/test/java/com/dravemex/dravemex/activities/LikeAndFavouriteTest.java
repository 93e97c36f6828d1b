package com.dravemex.dravemex.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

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
        ProductDetailsActivity details = open(5006); // another seller's ad: my own offers no like
        assertEquals("0", details.product.getLikeCount());
        assertEquals(View.GONE, details.likeDisabledText.getVisibility());
        assertTrue(details.likeButtonLayout.isClickable());
        Views.tap(details.likeButtonLayout);
        waitUntil("liked", () -> details.product.getIsLiked() == 1);
        assertEquals("1", details.product.getLikeCount());
        Views.tap(details.likeButtonLayout);
        waitUntil("unliked", () -> details.product.getIsLiked() == 0);

        Views.tap(details.favoriteLayout);
        waitUntil("a favourite", () -> details.product.getIsFavorite() == 1);
        assertEquals(1, open(5006).product.getIsFavorite());
    }

    /** An ad whose owner turned likes and comments off (the server's isShowAddCommentAndLikes "1") offers neither. */
    @Test
    public void anAdWithLikesAndCommentsOffOffersNeither() {
        ProductDetailsActivity details = open(5007);
        shot(details);
        assertEquals(View.VISIBLE, details.likeDisabledText.getVisibility());
        assertFalse(details.likeButtonLayout.isClickable());
        assertEquals(View.VISIBLE, details.commentDisabledText.getVisibility());
        assertFalse(details.sendCommentButton.isClickable());
    }
}
