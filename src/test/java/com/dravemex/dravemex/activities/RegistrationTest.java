package com.dravemex.dravemex.activities;

import com.dravemex.dravemex.testing.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.dravemex.dravemex.testing.AccountAppTest;

import org.junit.Test;

import standin.server.StandInServer;

/** Register or sign in: a phone number in the home country gets a code, and the activation screen opens for it. */
public class RegistrationTest extends AccountAppTest {

    /** Opens registration as BaseActivity.openRegisterScreen does and asks a code for the number; answers the activation intent. */
    static Intent askCode(RegistrationActivity screen, String number) {
        waitUntil("the home country", () -> screen.selectedCountry != null);
        screen.phoneInput.setText(number);
        Views.tap(screen.nextButton);
        return waitForStart(ActivationActivity.class);
    }

    @Test
    public void aNumberGetsItsCodeAndTheActivationScreen() throws Exception {
        guest();
        RegistrationActivity screen = start(RegistrationActivity.class, null);
        Intent asked = askCode(screen, "55509876");
        assertEquals("+974", screen.phoneCodeText.getText().toString());
        assertEquals("55509876", asked.getStringExtra("NUMBER"));
        assertEquals("1", asked.getStringExtra("isNewNumber"));
        assertNotNull(StandInServer.get(port).activationCode("1", "55509876"));
    }

    @Test
    public void aNumberShorterThanFiveDigitsCannotBeSent() throws Exception {
        guest();
        RegistrationActivity screen = start(RegistrationActivity.class, null);
        screen.phoneInput.setText("5550");
        assertFalse(screen.nextButton.isEnabled());
    }
}
