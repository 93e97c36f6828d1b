package com.dravemex.binding.activity;

import com.dravemex.dravemex.testing.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.dravemex.dravemex.testing.AppTest;

import org.junit.Test;

/** A live lot's video, opened full screen from the lot: the player page for its stream. */
public class BidWebViewTest extends AppTest {

    @Test
    public void playsTheLotsStream() throws Exception {
        Bidder.signIn(port);
        BidDetailsActivity lot = Bidder.openLot("9002");
        Views.tap(lot.binding.shareIcon);
        Intent asked = nextStarted();
        assertEquals(BidWebViewActivity.class.getName(), asked.getComponent().getClassName());
        assertEquals("https://video.example/live/9002", asked.getStringExtra("VIDEO_ID"));
        BidWebViewActivity screen = start(BidWebViewActivity.class, asked);
        WebView web = (WebView) screen.binding.secondary;
        waitUntil("the player page", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("live\\u002f9002"));
    }
}
