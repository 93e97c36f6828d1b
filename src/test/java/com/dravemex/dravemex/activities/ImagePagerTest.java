package com.dravemex.dravemex.activities;

import com.dravemex.dravemex.testing.Views;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.dravemex.dravemex.R;
import com.dravemex.dravemex.testing.GuestTest;

import org.junit.Test;

/** A tap on an ad's photo opens the full-screen pager over all of the ad's photos. */
public class ImagePagerTest extends GuestTest {
    @Test
    public void thePhotoOpensThePagerWithAllPhotos() {
        ProductDetailsActivity details = start(ProductDetailsActivity.class, new Intent().putExtra("PRODUCT_ID", 5001));
        ViewPager gallery = details.findViewById(R.id.view_pager);
        waitUntil("the gallery", () -> gallery.findViewById(R.id.imageView_container) != null);
        advance(1000); // the page takes one tap a second
        Views.tap(gallery.findViewById(R.id.imageView_container));
        Intent open = nextStarted();
        assertEquals(ImagePagerActivity.class.getName(), open.getComponent().getClassName());

        ImagePagerActivity pager = start(ImagePagerActivity.class, open);
        ViewPager pages = pager.findViewById(R.id.pager);
        assertEquals(3, pages.getAdapter().getCount());
    }
}
