/*
 * Opens the follow list screen in its followers and blocked modes for seeded accounts and reads
 * the rows it shows. Where the list changes something, the server is checked as well. open starts
 * the screen with an action and a user id and returns once the list has a row. The profile-pane
 * test reaches the same screen from the Account tab instead.
 */
package com.dravemex.dravemex.activities;

import com.dravemex.dravemex.testing.Views;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.dravemex.dravemex.R;
import com.dravemex.dravemex.fragments.ProfileFragment;
import com.dravemex.dravemex.testing.AccountAppTest;

import org.json.JSONObject;
import org.junit.Test;

/** Followers, followings and blocked users: the lists come from the server, and unblocking frees the user. */
public class ListOfFollowTest extends AccountAppTest {

    /**
     * ACTION selects which list the screen loads for USER_ID; USER_NAME is always "me" here.
     */
    static ListOfFollowActivity open(String action, long userId) {
        ListOfFollowActivity screen = start(ListOfFollowActivity.class,
                new Intent().putExtra("ACTION", action).putExtra("USER_ID", userId).putExtra("USER_NAME", "me"));
        // Returns only after at least one row is bound, so callers can read getChildAt(0).
        waitUntil("the list", () -> screen.followsList.getChildCount() > 0);
        return screen;
    }

    @Test
    public void myFollowersAreListed() throws Exception {
        signIn("55509999");
        // Lists the followers of user 1003 while signed in, and the first row must name Ahmed
        // Saleh.
        ListOfFollowActivity screen = open("followers", 1003);
        assertEquals("Ahmed Saleh", ((TextView) screen.followsList.getChildAt(0).findViewById(R.id.name_view_2)).getText().toString());
    }

    /** The Account tab's profile pane: my followers count opens the list of my followers. */
    @Test
    public void thePanesFollowersCountOpensMyFollowers() throws Exception {
        signIn("55501234");
        ProfileFragment pane = homeTab(R.id.tv_account, ProfileFragment.class);
        // Waits for the server's count of 1 before tapping, so the tap acts on a loaded pane.
        waitUntil("my followers count", () -> "1".contentEquals(pane.followersText.getText()));
        // The view named ratingsContainer is the one whose tap opens the followers list.
        Views.tap(pane.ratingsContainer);
        Intent asked = waitForStart(ListOfFollowActivity.class);
        assertEquals("followers", asked.getStringExtra("ACTION"));
        ListOfFollowActivity followers = start(ListOfFollowActivity.class, asked);
        waitUntil("the list", () -> followers.followsList.getChildCount() > 0);
        assertEquals("Pearl Motors", ((TextView) followers.followsList.getChildAt(0).findViewById(R.id.name_view_2)).getText().toString());
    }

    @Test
    public void unblockingFreesTheBlockedUser() throws Exception {
        long id = signIn("55500044");
        // User 1002 is blocked first so the blocked list has a row to tap.
        call("/block-user", new JSONObject().put("userId", 1002));
        ListOfFollowActivity screen = open("is_do_block", id);
        Views.tap(screen.followsList.getChildAt(0).findViewById(R.id.first_layout_2));
        // The local list emptying shows the screen took the unblock; the server's blocked count of
        // 0 confirms it.
        waitUntil("unblocked", () -> screen.follows.isEmpty());
        assertEquals(0, call("/get-blocked-users", new JSONObject()).getInt("totalCount"));
    }
}
