/*
 * Fills in the company name, number, email and details, taps submit, and expects the next started
 * intent to target SuccessActivity.
 */
package com.dravemex.dravemex.activities;

import com.dravemex.dravemex.testing.Views;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.dravemex.dravemex.testing.GuestTest;

import org.junit.Test;

/** Registering a company from More: the form goes to the server, which takes the request; the success page follows. */
public class CompanyRegisterTest extends GuestTest {
    @Test
    public void aFilledFormIsSentAndTheSuccessPageOpens() {
        CompanyRegisterActivity form = start(CompanyRegisterActivity.class, new Intent());
        form.companyNameField.setText("Gulf Tyres");
        form.companyNumberField.setText("55512345");
        form.companyEmailField.setText("info@gulftyres.example");
        form.companyDetailsField.setText("Tyres and wheels");
        Views.tap(form.submitButton);
        Intent[] next = new Intent[1];
        // The condition keeps the intent it took in the array, so the assertion checks that same
        // intent.
        waitUntil("the success page", () -> (next[0] = nextStarted()) != null);
        assertEquals(SuccessActivity.class.getName(), next[0].getComponent().getClassName());
    }
}
