/*
 * Signs in, confirms logout through the Account tab, and checks that the device has forgotten the
 * user and that the server refuses the old token.
 */
package com.dravemex.dravemex.fragments;

import com.dravemex.dravemex.testing.Views;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.beldetro.pro.uikit.UserHelper;
import com.dravemex.dravemex.R;
import com.dravemex.dravemex.dialogs.ConfirmationDialog;
import com.dravemex.dravemex.testing.AccountAppTest;

import org.json.JSONObject;
import org.junit.Test;

/** Log out from the Account tab: after the confirmation the device forgets the user and the server ends the session. */
public class LogoutTest extends AccountAppTest {

    @Test
    public void aConfirmedLogoutEndsTheSession() throws Exception {
        signIn("55504444");
        // The token is kept before logout, so the old session can still be probed on the server
        // once the device has forgotten it.
        String token = UserHelper.getAccessToken();
        MoreFragment more = homeTab(R.id.tv_account, MoreFragment.class);
        Views.tap(more.logoutLayout);
        Intent asked = waitForStart(ConfirmationDialog.class);
        ConfirmationDialog confirm = start(ConfirmationDialog.class, asked);
        Views.tap(confirm.findViewById(R.id.tv_btn_cancel)); // the button labelled as BUTTON_TEXT ("OK")
        shadowOf(more.requireActivity()).receiveResult(asked, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
        // The device forgets the user as soon as the confirmed result is received; no wait is
        // needed.
        assertFalse(UserHelper.isRegistered());
        // The session counts as ended only when the post with the old token throws IOException. A
        // post that succeeds means polling goes on, and any other exception fails the test at
        // once.
        waitUntil("the server session ended", () -> {
            try {
                post("/get-user", new JSONObject(), "Authorization", token);
                return false;
            } catch (java.io.IOException refused) {
                return true;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }
}
