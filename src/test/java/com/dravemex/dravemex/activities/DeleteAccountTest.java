/*
 * Drives account deletion under Robolectric. A seeded user signs in and the delete screen raises
 * the confirmation dialog. The dialog's result is handed back by hand, and only then is the server
 * asked whether the user is still there.
 */
package com.dravemex.dravemex.activities;

import com.dravemex.dravemex.testing.Views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dravemex.dravemex.R;
import com.dravemex.dravemex.dialogs.ConfirmationDialogDeleteAccount;
import com.dravemex.dravemex.testing.AccountAppTest;

import org.json.JSONObject;
import org.junit.Test;

/** Delete my account: after the confirmation the server drops the user, and the screen closes with OK for More to sign out. */
public class DeleteAccountTest extends AccountAppTest {

    @Test
    public void aConfirmedDeletionRemovesTheAccount() throws Exception {
        long id = signIn("55500011");
        DeleteAccountActivity screen = start(DeleteAccountActivity.class, null);
        // right_button starts the confirmation dialog instead of deleting at once.
        Views.tap(screen.findViewById(R.id.right_button));
        Intent asked = waitForStart(ConfirmationDialogDeleteAccount.class);
        ConfirmationDialogDeleteAccount confirm = start(ConfirmationDialogDeleteAccount.class, asked);
        Views.tap(confirm.findViewById(R.id.tv_btn_cancel)); // labelled "delete account"
        // Robolectric does not deliver one activity's result to another, so the dialog's code and
        // intent are passed to the screen here; without this the screen never sees the
        // confirmation.
        shadowOf(screen).receiveResult(asked, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
        waitUntil("deleted", screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The user is looked up with the guest token rather than the signed-in session, and the
        // test expects status 1 in that reply once the user is gone.
        assertEquals(1, post("/get-user", new JSONObject().put("userId", id), "Guest-Token", guest()).getInt("status"));
    }
}
