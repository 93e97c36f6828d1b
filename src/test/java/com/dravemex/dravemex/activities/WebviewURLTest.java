/*
 * Checks that tapping a lot's detail text asks for the web page screen, and that this screen,
 * started with that same intent, loads the lot's report URL into its WebView.
 */
package com.dravemex.dravemex.activities;

import com.dravemex.dravemex.testing.Views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.dravemex.binding.activity.BidDetailsActivity;
import com.dravemex.binding.activity.Bidder;
import com.dravemex.dravemex.R;
import com.dravemex.dravemex.testing.AppTest;

import org.junit.Test;

/** A lot's inspection report, opened from the lot in the web page screen. */
public class WebviewURLTest extends AppTest {

    @Test
    public void opensTheLotsInspectionReport() throws Exception {
        Bidder.signIn(port);
        BidDetailsActivity lot = Bidder.openLot("9001");
        Views.tap(lot.binding.detailTextM);
        // The tap only leaves a start request behind, so the test starts the web screen itself
        // with the recorded intent and the URL that intent carries is what gets loaded.
        Intent asked = nextStarted();
        assertEquals(WebviewURLActivity.class.getName(), asked.getComponent().getClassName());
        WebviewURLActivity screen = start(WebviewURLActivity.class, asked);
        WebView web = screen.findViewById(R.id.webView);
        // The expected URL is read from the lot itself, so the check follows whatever report URL
        // the lot's data holds.
        assertEquals(lot.getBidDetail().getKashfReportUrl(), shadowOf(web).getLastLoadedUrl());
    }
}
