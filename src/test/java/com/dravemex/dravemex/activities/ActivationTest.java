/*
 * Drives sign-in through the activation screen. A registration screen asks for a code for a phone
 * number, the server's code for that number is typed into the pin entry, and the activation
 * screen's result is then handed back to registration by hand. The first test checks the stored
 * user id and token. The second reaches the same flow from Home's Account tab and checks the
 * repost package on the profile pane. The third types a code that differs from the real one and
 * expects a refusal toast and no token. Results are passed with receiveResult because Robolectric
 * does not deliver them between started activities.
 */
package com.dravemex.dravemex.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.beldetro.pro.uikit.UserHelper;
import com.dravemex.dravemex.R;
import com.dravemex.dravemex.fragments.MoreFragment;
import com.dravemex.dravemex.fragments.ProfileFragment;
import com.dravemex.dravemex.testing.AccountAppTest;
import com.dravemex.dravemex.testing.Views;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** Enter the code: the user is signed in (token, profile, repost package), and registration closes with the user registered. */
public class ActivationTest extends AccountAppTest {
    @Test
    public void theSentCodeSignsTheUserIn() throws Exception {
        guest();
        RegistrationActivity registration = start(RegistrationActivity.class, null);
        // askCode returns the intent registration started for the activation screen. It is used
        // both to start that screen and to route its result back.
        Intent asked = RegistrationTest.askCode(registration, "55501234");
        ActivationActivity screen = start(ActivationActivity.class, asked);
        // Only the pin text is set and no button is tapped, so entering the code alone submits it.
        screen.pinEntry.setText(StandInServer.get(port).activationCode("1", "55501234"));
        // The screen finishing marks the sign-in as done, so it serves as the wait condition.
        waitUntil("signed in", screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(1001, UserHelper.getUserId());
        // The token is stored with its "Bearer " prefix already attached.
        assertTrue(UserHelper.getAccessToken().startsWith("Bearer "));

        // The activation result is handed to registration together with the same request intent.
        // Registration then finishes, and the user reads as registered.
        shadowOf(registration).receiveResult(asked, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertTrue(UserHelper.isRegistered());
        assertTrue(registration.isFinishing());
    }

    /** Signed in from the Account tab (Home open as a guest), a user holding a repost package sees it on the pane. */
    @Test
    public void theSignedInUsersRepostPackageIsShown() throws Exception {
        guest();
        // setup takes Home through create, start and resume, so its tabs and fragments exist
        // before they are looked up.
        ActivityController<QatarAuctionHomeTabActivityNew> home = Robolectric.buildActivity(QatarAuctionHomeTabActivityNew.class, new Intent()).setup();
        // Once Home's categories show, the screen is ready for the Account tab to be tapped.
        waitUntil("Home's categories", () -> StartTest.showsGroup(home.get(), "Motors"));
        Views.tap(home.get().findViewById(R.id.tv_account));
        waitUntil("the More menu", () -> find(home.get().getSupportFragmentManager(), MoreFragment.class) != null);
        // As a guest, the More fragment offers a sign-in layout, and tapping it starts
        // registration.
        Views.tap(find(home.get().getSupportFragmentManager(), MoreFragment.class).signInLayout);
        Intent login = waitForStart(RegistrationActivity.class);
        // Home is paused while registration and activation run, as it would be in the background,
        // and is resumed only after both results reach it.
        home.pause();
        RegistrationActivity registration = start(RegistrationActivity.class, login);
        Intent asked = RegistrationTest.askCode(registration, "55507777");
        ActivationActivity screen = start(ActivationActivity.class, asked);
        screen.pinEntry.setText(StandInServer.get(port).activationCode("1", "55507777"));
        waitUntil("signed in", screen::isFinishing);
        shadowOf(registration).receiveResult(asked, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // Registration's result goes to Home with the login intent Home started it with. This
        // completes the chain from activation to registration to Home.
        shadowOf(home.get()).receiveResult(login, shadowOf(registration).getResultCode(), shadowOf(registration).getResultIntent());
        home.resume();
        // Once signed in, Home shows ProfileFragment in place of the More menu, so the wait is for
        // that fragment.
        waitUntil("my profile", () -> find(home.get().getSupportFragmentManager(), ProfileFragment.class) != null);
        ProfileFragment pane = find(home.get().getSupportFragmentManager(), ProfileFragment.class);
        waitUntil("my repost package", () -> "10 reposts".contentEquals(pane.repostPackageName.getText()));
        assertEquals("2/10", pane.repostStatusText.getText().toString());
    }

    @Test
    public void aWrongCodeLeavesTheUserOut() throws Exception {
        guest();
        RegistrationActivity registration = start(RegistrationActivity.class, null);
        ActivationActivity screen = start(ActivationActivity.class, RegistrationTest.askCode(registration, "55507777"));
        String code = StandInServer.get(port).activationCode("1", "55507777");
        // The wrong code is chosen so it always differs from the real one: "1111" if the real code
        // happens to be "0000", otherwise "0000".
        screen.pinEntry.setText(code.equals("0000") ? "1111" : "0000");
        // The refusal shows only as a toast, so the test waits on the latest toast's text.
        waitUntil("the refusal", () -> "The activation code is wrong or has expired.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        // No token may be stored, and null and empty both count as none.
        assertTrue(UserHelper.getAccessToken() == null || UserHelper.getAccessToken().isEmpty());
    }
}
