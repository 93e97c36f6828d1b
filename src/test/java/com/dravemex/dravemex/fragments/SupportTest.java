package com.dravemex.dravemex.fragments;

import com.dravemex.dravemex.testing.Views;

import static org.junit.Assert.assertEquals;

import com.dravemex.dravemex.R;
import com.dravemex.dravemex.activities.AlertForSendingHisName;
import com.dravemex.dravemex.testing.AccountAppTest;

import io.intercom.android.sdk.Intercom;

import org.junit.Test;

/** Talk to support from the Account tab: a user with a name gets the Intercom messenger, a new user is asked for a name. */
public class SupportTest extends AccountAppTest {

    @Test
    public void theSupportRowOpensTheMessenger() throws Exception {
        signIn("55501234");
        MoreFragment more = homeTab(R.id.tv_account, MoreFragment.class);
        int shown = Intercom.client().getPresentCount();
        Views.tap(more.chatLayout);
        assertEquals(shown + 1, Intercom.client().getPresentCount());
    }

    /** A new user has no name yet: the support row asks for one first. */
    @Test
    public void aNewUserIsAskedForANameFirst() throws Exception {
        signIn("55501777");
        MoreFragment more = homeTab(R.id.tv_account, MoreFragment.class);
        Views.tap(more.chatLayout);
        waitForStart(AlertForSendingHisName.class);
    }
}
