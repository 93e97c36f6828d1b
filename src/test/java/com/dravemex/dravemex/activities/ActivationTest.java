package com.dravemex.dravemex.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.beldetro.pro.uikit.UserHelper;
import com.dravemex.dravemex.testing.AccountAppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** Enter the code: the user is signed in (token, profile), and registration closes with the user registered. */
public class ActivationTest extends AccountAppTest {
    @Test
    public void theSentCodeSignsTheUserIn() throws Exception {
        guest();
        RegistrationActivity registration = start(RegistrationActivity.class, null);
        Intent asked = RegistrationTest.askCode(registration, "55501234");
        ActivationActivity screen = start(ActivationActivity.class, asked);
        screen.pinEntry.setText(StandInServer.get(port).activationCode("1", "55501234"));
        waitUntil("signed in", screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(1001, UserHelper.getUserId());
        assertTrue(UserHelper.getAccessToken().startsWith("Bearer "));

        shadowOf(registration).receiveResult(asked, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertTrue(UserHelper.isRegistered());
        assertTrue(registration.isFinishing());
    }

    @Test
    public void aWrongCodeLeavesTheUserOut() throws Exception {
        guest();
        RegistrationActivity registration = start(RegistrationActivity.class, null);
        ActivationActivity screen = start(ActivationActivity.class, RegistrationTest.askCode(registration, "55507777"));
        String code = StandInServer.get(port).activationCode("1", "55507777");
        screen.pinEntry.setText(code.equals("0000") ? "1111" : "0000");
        waitUntil("the refusal", () -> "The activation code is wrong or has expired.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertTrue(UserHelper.getAccessToken() == null || UserHelper.getAccessToken().isEmpty());
    }
}
