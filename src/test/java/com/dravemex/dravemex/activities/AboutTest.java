/*
 * Opens the about screen as a guest, taps the view bound to the website link and checks that the
 * next started intent is an ACTION_VIEW whose data is AppConstants.our_website_url.
 */
package com.dravemex.dravemex.activities;

import com.dravemex.dravemex.testing.Views;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.dravemex.dravemex.testing.AccountAppTest;
import com.beldetro.pro.uikit.AppConstants;

import org.junit.Test;

/** About the app: its website link opens the website. */
public class AboutTest extends AccountAppTest {

    @Test
    public void theWebsiteLinkOpensTheWebsite() throws Exception {
        guest();
        AboutActivity screen = start(AboutActivity.class, null);
        // binding.target is cast to View because the tap helper takes a View.
        Views.tap(((View) screen.binding.target));
        // nextStarted gives the intent the tap started; its action and data string together show
        // that a view of the site's URL was asked for.
        Intent opened = nextStarted();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(AppConstants.our_website_url, opened.getDataString());
    }
}
