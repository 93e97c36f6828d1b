package com.dravemex.dravemex.fragments;

import com.dravemex.dravemex.testing.Views;

import static org.junit.Assert.assertEquals;

import com.dravemex.dravemex.R;
import com.dravemex.dravemex.testing.AccountAppTest;

import io.intercom.android.sdk.Intercom;

import org.junit.Test;

/** Talk to support from the Account tab: a user with a name gets the Intercom messenger. */
public class SupportTest extends AccountAppTest {

    @Test
    public void theSupportRowOpensTheMessenger() throws Exception {
        signIn("55501234");
        MoreFragment more = homeTab(R.id.tv_account, MoreFragment.class);
        int shown = Intercom.client().getPresentCount();
        Views.tap(more.chatLayout);
        assertEquals(shown + 1, Intercom.client().getPresentCount());
    }
}
