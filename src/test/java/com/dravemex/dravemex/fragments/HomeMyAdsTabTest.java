package com.dravemex.dravemex.fragments;

import com.dravemex.dravemex.R;
import com.dravemex.dravemex.testing.AccountAppTest;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** Home's My Ads tab: a registered user's tab button opens the page with the user's ads listed. */
@Config(qualifiers = "h1600dp")
public class HomeMyAdsTabTest extends AccountAppTest {

    @Test
    public void theTabListsMyAds() throws Exception {
        signIn("55501234");
        MyAdsFragment2 myAds = homeTab(R.id.tv_notifications, MyAdsFragment2.class);
        waitUntil("my ads listed", () -> myAds.recyclerView.getAdapter() != null && myAds.recyclerView.getAdapter().getItemCount() > 0);
    }
}
