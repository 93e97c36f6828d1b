package com.dravemex.dravemex.activities;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.dravemex.dravemex.R;
import com.dravemex.dravemex.testing.GuestTest;

import org.junit.Test;

/** A 3D tour attachment opens the tour page, which plays the tour's address in a frame. */
public class MatterportTest extends GuestTest {
    @Test
    public void theTourIsFramed() {
        String tour = "https://my.matterport.com/show/?m=Pearl5007";
        WebviewMatterportActivity page = start(WebviewMatterportActivity.class, new Intent().putExtra("PRODUCT_OBJECT", tour));
        WebView web = page.findViewById(R.id.web_view_2);
        assertTrue(shadowOf(web).getLastLoadData().data.contains("src=\"" + tour + "&"));
    }
}
