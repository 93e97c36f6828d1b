package com.dravemex.dravemex.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravemex.dravemex.R;
import com.dravemex.dravemex.fragments.MoreFragment;
import com.dravemex.dravemex.fragments.UserAdsFragment;
import com.dravemex.dravemex.testing.AccountAppTest;
import com.dravemex.dravemex.testing.Views;
import com.dravemex.utils.ApiClient;

import app.adapters.MyAdsAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** My profile page: the server's profile (name, followers) is shown, with my ads; its followers count opens my followers; selected ads take the bulk action; the select-all box chooses them all. */
@GraphicsMode(GraphicsMode.Mode.NATIVE) // its PNG (shot, -Dstart.screens) shows the real views
public class MyProductsTest extends AccountAppTest {

    @Test
    public void myProfileIsShown() throws Exception {
        signIn("55501234");
        MyProductsActivity screen = start(MyProductsActivity.class, null);
        waitUntil("the profile", () -> "Ahmed Saleh".contentEquals(screen.getUserNameText().getText()));
        assertEquals("1", screen.getFollowersText().getText().toString());
        shot(screen);
    }

    /** The followers count opens the list of my followers. */
    @Test
    public void myFollowersCountOpensMyFollowers() throws Exception {
        signIn("55501234");
        MyProductsActivity screen = start(MyProductsActivity.class, null);
        waitUntil("the profile", () -> "1".contentEquals(screen.getFollowersText().getText()));
        Views.tap(screen.followersLayout);
        Intent opened = nextStarted();
        assertEquals(ListOfFollowActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("followers", opened.getStringExtra("ACTION"));
        ListOfFollowActivity followers = start(ListOfFollowActivity.class, opened);
        waitUntil("the followers", () -> followers.followsList.getChildCount() > 0);
        assertEquals("Pearl Motors", ((TextView) followers.followsList.getChildAt(0).findViewById(R.id.name_view_2)).getText().toString());
    }

    /** More, My ads, Back, then My ads again: the new profile's refresh (its list's answer) does not reach the closed one. */
    @Test
    public void myProfileOpensAgainAfterBack() throws Exception {
        signIn("55501234");
        MoreFragment more = homeTab(R.id.tv_account, MoreFragment.class);
        Views.tap(more.myProductsLayout);
        ActivityController<MyProductsActivity> first = Robolectric.buildActivity(MyProductsActivity.class, waitForStart(MyProductsActivity.class)).setup();
        waitUntil("my ads", () -> Seller.rows(first.get().findViewById(R.id.recyclerView)) == 3);
        Views.tap(first.get().getBackText());
        first.pause().stop().destroy();
        Views.tap(more.myProductsLayout);
        MyProductsActivity again = start(MyProductsActivity.class, waitForStart(MyProductsActivity.class));
        waitUntil("my ads again", () -> Seller.rows(again.findViewById(R.id.recyclerView)) == 3);
        advance(500);
    }

    /**
     * After More was shown (the Account pane lists my ads too), More's "My ads", the pane's list
     * answering last: "Select ads", my expired ad's box, then the bulk action (renew): that ad
     * alone is renewed.
     */
    @Test
    public void aSelectedAdIsRenewedByTheBulkAction() throws Exception {
        Seller.signIn(port);
        MoreFragment more = homeTab(R.id.tv_account, MoreFragment.class);
        Views.tap(more.myProductsLayout);
        MyProductsActivity screen = start(MyProductsActivity.class, nextStarted());
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        UserAdsFragment pane = find(more.getParentFragment().getChildFragmentManager(), UserAdsFragment.class);
        waitUntil("my ads, here and in the pane", () -> Seller.rows(list) == 3 && Seller.rows(pane.recyclerView) == 3
                && ApiClient.httpClient.dispatcher().runningCallsCount() == 0);
        // The pane's list takes the profile's refresh ("refreshUserAds") once more, so its answer comes last.
        RecyclerView.Adapter<?> shown = pane.recyclerView.getAdapter();
        pane.getBroadcastReceiver().onReceive(screen, new Intent("refreshUserAds"));
        waitUntil("the pane's answer", () -> pane.recyclerView.getAdapter() != shown);
        String[] expiry = {MyAdsInProfileTest.details("5001").get("expiredAt").getAsString(), MyAdsInProfileTest.details("5003").get("expiredAt").getAsString()};
        try {
            Views.click(list, "Select ads");
            advance(100);
            Views.tap(MyAdsInProfileTest.row(list, "Villa in Al Wakrah").findViewById(R.id.actions_container));
            shot(screen);
            Views.tap(screen.findViewById(R.id.action_layout));
            waitUntil("the ad renewed", () -> "0,0,1".equals(MyAdsInProfileTest.details("5005").get("status_number").getAsString()));
            assertEquals(expiry[0], MyAdsInProfileTest.details("5001").get("expiredAt").getAsString());
            assertEquals(expiry[1], MyAdsInProfileTest.details("5003").get("expiredAt").getAsString());
        } finally {
            MyAdsAdapter.selectionMode = false;
        }
    }

    /** "Select ads", then the select-all box: a tap chooses all my ads, a second none, a third all again; the bulk renew then takes all three. */
    @Test
    public void selectAllChoosesAllMyAdsForTheBulkAction() throws Exception {
        MyProductsActivity screen = MyAdsInProfileTest.myProfile();
        View action = screen.findViewById(R.id.action_layout);
        try {
            Views.click(screen.findViewById(R.id.recyclerView), "Select ads");
            advance(100);
            View selectAll = screen.findViewById(R.id.banner_select_ad_activity_relative_layout);
            Views.tap(selectAll);
            assertTrue(action.isEnabled());
            Views.tap(selectAll);
            assertFalse(action.isEnabled());
            Views.tap(selectAll);
            shot(screen);
            Views.tap(action);
            waitUntil("the bulk renew's answer", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("of 3 ads done"));
        } finally {
            MyAdsAdapter.selectionMode = false;
            MyProductsActivity.isSearchMode = false;
        }
    }
}
