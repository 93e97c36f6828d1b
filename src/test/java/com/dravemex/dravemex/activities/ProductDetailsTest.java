package com.dravemex.dravemex.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import com.dravemex.binding.activity.Bidder;
import com.dravemex.dravemex.testing.AccountAppTest;
import com.dravemex.dravemex.testing.GuestTest;
import com.dravemex.dravemex.testing.Views;

import org.json.JSONObject;
import org.junit.Test;

/** An ad's details: the server's ad with its price, seller and description; an ad that is gone shows the server's message; one deleted since its card was listed opens from the card. */
public class ProductDetailsTest extends GuestTest {
    @Test
    public void theDetailsShowTheAd() {
        ProductDetailsActivity details = start(ProductDetailsActivity.class, new Intent().putExtra("PRODUCT_ID", 5002));
        View root = details.getWindow().getDecorView();
        Views.await(root, "Nissan Patrol 2021");
        assertNotNull(Views.withText(root, "Showroom condition, under warranty."));
        assertNotNull(Views.withText(root, "Pearl Motors"));
    }

    /** An ad its seller deleted while its list was on screen: its card opens the ad, which has no comments to show. */
    @Test
    public void theCardOfAnAdDeletedMeanwhileOpensIt() throws Exception {
        ProductListTabActivity list = start(ProductListTabActivity.class, ProductListTabTest.listOfToyotas());
        View root = list.getWindow().getDecorView();
        Views.await(root, "Toyota Land Cruiser 2018");
        AccountAppTest.post("/delete-product", new JSONObject().put("productId", 5001), "Authorization", Bidder.token(port, "55501234"));
        Views.click(root, "Toyota Land Cruiser 2018");
        ProductDetailsActivity details = start(ProductDetailsActivity.class, waitForStart(ProductDetailsActivity.class));
        waitUntil("the comments answered", () -> !details.canLoadMoreComments);
        assertNotNull(Views.withText(details.getWindow().getDecorView(), "Toyota Land Cruiser 2018"));
    }

    @Test
    public void anAdThatIsGoneShowsTheServersMessage() {
        ProductDetailsActivity details = start(ProductDetailsActivity.class, new Intent().putExtra("PRODUCT_ID", 5005));
        waitUntil("the gone ad's message", () -> details.deletedOverlay.getVisibility() == View.VISIBLE);
        assertEquals("This ad is no longer available.", details.deletedMessageText.getText().toString());
        assertEquals(View.GONE, details.productContent.getVisibility());
    }
}
