/*
 * Tests the phone country picker that registration starts for a guest, whose list holds three
 * countries from the server. One test taps the second country and hands the result back to
 * registration, which then shows its phone code. The other types in the search and expects only
 * the match to remain.
 */
package com.dravemex.dravemex.activities;

import com.dravemex.dravemex.testing.Views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravemex.dravemex.R;
import com.dravemex.dravemex.testing.AccountAppTest;
import com.dravemex.models.CountryDataModel;

import org.junit.Test;

/** Pick the phone country: the server's countries are listed, and the picked one goes back to registration. */
public class CountrySelectionTest extends AccountAppTest {

    @Test
    public void aPickedCountryGoesBackToRegistration() throws Exception {
        guest();
        RegistrationActivity registration = start(RegistrationActivity.class, null);
        // The picker is tapped only after registration has set its home country.
        waitUntil("the home country", () -> registration.selectedCountry != null);
        Views.tap(registration.countryPicker);
        Intent asked = waitForStart(CountrySelectionActivity.class);
        CountrySelectionActivity screen = start(CountrySelectionActivity.class, asked);
        RecyclerView list = screen.findViewById(R.id.rv_countries);
        waitUntil("the countries", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        list.measure(0, 0);
        // The list is measured and laid out by hand to 480 by 2000, so its rows exist as children
        // before one is tapped.
        list.layout(0, 0, 480, 2000);
        // Child 1 is the second of the three countries, whose phone code is +966.
        Views.tap(list.getChildAt(1));
        // The pick ends with the tap on txt_cancel, and the result still has to be RESULT_OK
        // carrying the tapped country under "country".
        Views.tap(screen.findViewById(R.id.txt_cancel));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        CountryDataModel picked = (CountryDataModel) shadowOf(screen).getResultIntent().getSerializableExtra("country");
        assertEquals("+966", picked.getPhone());

        // Registration gets back the same intent it asked with, together with the picker's result
        // intent.
        shadowOf(registration).receiveResult(asked, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        assertEquals("+966", ((TextView) registration.phoneCodeText).getText().toString());
    }

    /** Typing in the search keeps the matching countries only. */
    @Test
    public void theSearchNarrowsTheCountries() throws Exception {
        guest();
        RegistrationActivity registration = start(RegistrationActivity.class, null);
        waitUntil("the home country", () -> registration.selectedCountry != null);
        Views.tap(registration.countryPicker);
        CountrySelectionActivity screen = start(CountrySelectionActivity.class, waitForStart(CountrySelectionActivity.class));
        RecyclerView list = screen.findViewById(R.id.rv_countries);
        waitUntil("the countries", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        ((EditText) screen.findViewById(R.id.edt_search)).setText("Saudi");
        waitUntil("Saudi Arabia alone", () -> list.getAdapter().getItemCount() == 1);
    }
}
