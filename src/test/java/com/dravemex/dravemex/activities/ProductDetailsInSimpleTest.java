package com.dravemex.dravemex.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.dravemex.dravemex.testing.UserTest;
import com.dravemex.dravemex.testing.Views;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The simple ad view (a push with simple view): the ad is shown and an inquiry goes to its seller. */
public class ProductDetailsInSimpleTest extends UserTest {
    @Test
    public void theAdIsShownAndAnInquiryIsSent() {
        ProductDetailsInSimple simple = start(ProductDetailsInSimple.class,
                new Intent().putExtra("PRODUCT_ID", 5002).putExtra("PRODUCT_ISAD", "1"));
        View root = simple.getWindow().getDecorView();
        Views.await(root, "Nissan Patrol 2021");
        Views.tap(simple.inquiryButton);
        waitUntil("the server's answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Your inquiry is sent; the seller will contact you", ShadowToast.getTextOfLatestToast());
    }
}
