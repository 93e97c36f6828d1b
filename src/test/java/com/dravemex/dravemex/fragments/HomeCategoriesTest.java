package com.dravemex.dravemex.fragments;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.banner.BannerViewPager;

import com.dravemex.binding.activity.BidDetailsActivity;
import com.dravemex.dravemex.activities.ChooseSubCategoryNew;
import com.dravemex.dravemex.activities.ProductListTabActivity;
import com.dravemex.dravemex.activities.QatarAuctionHomeTabActivityNew;
import com.dravemex.dravemex.testing.GuestTest;
import com.dravemex.dravemex.testing.Views;

import org.junit.Test;

/** Home's Classifieds tab shows the category grid from the server; a tile opens its category. */
public class HomeCategoriesTest extends GuestTest {
    @Test
    public void theGridShowsTheCategoriesAndATileOpensItsCategory() {
        QatarAuctionHomeTabActivityNew home = start(QatarAuctionHomeTabActivityNew.class, null);
        android.view.View root = home.getWindow().getDecorView();
        Views.await(root, "Cars");
        Views.click(root, "Cars");
        Intent next = nextStarted();
        while (next != null && !ChooseSubCategoryNew.class.getName().equals(next.getComponent().getClassName())) next = nextStarted();
        assertEquals(1, next.getIntExtra("category_id", 0));
        ChooseSubCategoryNew category = start(ChooseSubCategoryNew.class, next);
        Views.await(category.getWindow().getDecorView(), "Toyota");
    }

    /** The Live auctions strip, below the Motors tiles, shows the running lots and "See all"; a card opens its lot. */
    @Test
    public void theLiveAuctionsStripShowsTheRunningLotsAndACardOpensItsLot() {
        QatarAuctionHomeTabActivityNew home = start(QatarAuctionHomeTabActivityNew.class, null);
        View root = home.getWindow().getDecorView();
        Views.await(root, "Lexus LX570 2019");
        Views.await(root, "Plate number 777");
        Views.await(root, "See all");
        Views.click(root, "Lexus LX570 2019");
        assertEquals("9001", waitForStart(BidDetailsActivity.class).getStringExtra("bidId"));
    }

    /** Each Home banner opens its target: the first its website, the second (click type 3) its category's list. */
    @Test
    public void eachBannerOpensItsTarget() {
        QatarAuctionHomeTabActivityNew home = start(QatarAuctionHomeTabActivityNew.class, null);
        Views.await(home.getWindow().getDecorView(), "Cars");
        HomeCategoriesFragment tab = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) if (f instanceof HomeCategoriesFragment) tab = (HomeCategoriesFragment) f;
        BannerViewPager pager = tab.adapter.bannerPager.getViewPager();
        assertEquals(2, pager.getAdapter().getCount());
        // a finger on the strip stops its paging, as onInterceptTouchEvent does
        pager.stopAutoScroll();
        pager.setCurrentItem(0, false);
        advance(200);
        Views.tap(shownPage(pager));
        Intent web = nextPageViewed();
        assertEquals("https://marketplace.example/sell-your-car", web.getDataString());

        pager.stopAutoScroll();
        pager.setCurrentItem(1, false);
        advance(200);
        Views.tap(shownPage(pager));
        assertEquals(1, waitForStart(ProductListTabActivity.class).getIntExtra("category_id", 0));
    }

    /** The tab's view made again (as after paging away and back) asks for the categories again; the search entry and the groups are shown once, not twice. */
    @Test
    public void aSecondCategoriesAnswerShowsTheGroupsOnce() {
        QatarAuctionHomeTabActivityNew home = start(QatarAuctionHomeTabActivityNew.class, null);
        Views.await(home.getWindow().getDecorView(), "Cars");
        HomeCategoriesFragment tab = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) if (f instanceof HomeCategoriesFragment) tab = (HomeCategoriesFragment) f;
        HomeCategoriesFragment shown = tab;
        int items = shown.getDisplayItems().size();
        home.getSupportFragmentManager().beginTransaction().detach(shown).commitNow();
        home.getSupportFragmentManager().beginTransaction().attach(shown).commitNow();
        waitUntil("the categories again", () -> shown.categoryGroups != null && !shown.categoryGroups.isEmpty());
        assertEquals(items, shown.getDisplayItems().size());
    }

    /** The page the pager shows. */
    private static View shownPage(BannerViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i);
        }
        throw new AssertionError("no page shown");
    }
}
