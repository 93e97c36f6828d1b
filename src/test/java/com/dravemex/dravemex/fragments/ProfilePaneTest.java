package com.dravemex.dravemex.fragments;

import com.dravemex.dravemex.testing.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import app.banner.BannerViewPager;
import com.dravemex.dravemex.R;
import com.dravemex.dravemex.testing.AccountAppTest;

import org.junit.Test;

/** The Account tab's profile pane: its four tabs list my ads, favourites, comments and likes; its repost package row opens the repost section under it, which shows my package; a swipe brings it into view. */
public class ProfilePaneTest extends AccountAppTest {

    @Test
    public void theRepostRowOpensItsSection() throws Exception {
        signIn("55501234");
        ProfileFragment pane = homeTab(R.id.tv_account, ProfileFragment.class);
        waitUntil("my followers count", () -> "1".contentEquals(pane.followersText.getText()));
        Views.tap(pane.profileContainer);
        assertEquals(View.VISIBLE, pane.locationContainer.getVisibility());
    }

    /**
     * Upgrades are not allowed (the setting's default) while I hold a package: the section shows the package without the
     * upgrade link; it lies below the pane's bottom, and a swipe up on the pane brings the package's name into view.
     */
    @Test
    public void theRepostSectionShowsMyPackageWithoutTheUpgrade() throws Exception {
        signIn("55507777");
        ProfileFragment pane = homeTab(R.id.tv_account, ProfileFragment.class);
        waitUntil("my repost package", () -> "10 reposts".contentEquals(pane.repostPackageName.getText()));
        assertEquals("2/10", pane.repostStatusText.getText().toString());
        Views.tap(pane.profileContainer);
        assertTrue(pane.repostPackageName.isShown());
        assertTrue(pane.repostExpiry.isShown());
        assertFalse(pane.repostUpgradeLayout.isShown());
        swipeUp(pane.requireView());
        Rect shown = new Rect();
        assertTrue(pane.repostPackageName.getGlobalVisibleRect(shown) && shown.height() == pane.repostPackageName.getHeight());
    }

    /** Signed in, the pane's four tabs, each tapped, show my ads, favourites, comments and likes (not their loaders). */
    @Test
    public void theFourTabsShowMyLists() throws Exception {
        signIn("55501234");
        ProfileFragment pane = homeTab(R.id.tv_account, ProfileFragment.class);
        String[] mine = {"Toyota Land Cruiser 2018", "Nissan Patrol 2021", "Is parking included?", "2 bedroom apartment in The Pearl"};
        for (int i = 0; i < mine.length; i++) {
            Views.tap(ProfileFragment.tabLayout.getTabAt(i).view);
            Views.await(pane.pagerAdapter.getItem(i).requireView(), mine[i]);
        }
    }

    /** The pane's banner shows its picture, and a tap on it opens its page. */
    @Test
    public void theBannerShowsItsPictureAndATapOpensItsPage() throws Exception {
        signIn("55501234");
        ProfileFragment pane = homeTab(R.id.tv_account, ProfileFragment.class);
        BannerViewPager pager = pane.bannerPager.getViewPager();
        waitUntil("the banner's picture", () -> pane.bannerPager.isShown() && pager.getChildCount() > 0
                && ((ImageView) pager.getChildAt(0).findViewById(R.id.image)).getDrawable() != null);
        pager.stopAutoScroll();
        Views.tap(pager.getChildAt(0));
        Intent web = nextPageViewed();
        assertEquals("https://marketplace.example/feature-your-ad", web.getDataString());
    }

    /** A finger's slow drag up over half the view, as the window gets it. */
    private static void swipeUp(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, from = at[1] + v.getHeight() * 0.75f, step = v.getHeight() / 20f;
        long down = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) v.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down + i * 50, MotionEvent.ACTION_MOVE, x, from - i * step, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down + 550, MotionEvent.ACTION_UP, x, from - 10 * step, 0));
        advance(500); // the app bar settles
    }
}
