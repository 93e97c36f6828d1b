/*
 * Opens the name prompt as a guest with FROM_CHAT set and types a name. It then taps the view
 * named cancelText and checks that the screen closes with RESULT_OK and the name in USER_NAME.
 */
package com.dravemex.dravemex.activities;

import com.dravemex.dravemex.testing.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dravemex.dravemex.testing.AccountAppTest;

import org.junit.Test;

/** Give my name before chat or support: the prompt answers the typed name to its caller. */
public class AlertForSendingHisNameTest extends AccountAppTest {

    @Test
    public void theTypedNameGoesBackToTheCaller() throws Exception {
        guest();
        AlertForSendingHisName screen = start(AlertForSendingHisName.class, new Intent().putExtra("FROM_CHAT", true));
        screen.inputEdit.setText("Mona");
        // Though named cancelText, this view submits: tapping it finishes the screen with the
        // typed name.
        Views.tap(screen.cancelText);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The caller reads the typed name from the result intent's USER_NAME extra.
        assertEquals("Mona", shadowOf(screen).getResultIntent().getStringExtra("USER_NAME"));
    }
}
