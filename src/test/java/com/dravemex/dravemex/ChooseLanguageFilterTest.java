/*
 * Opens the ad-language filter with no extras and checks its starting choice. It then taps the
 * English box and checks the three places the choice lands: the screen finishing, the result
 * intent's "lang_show_adver" extra and the "LANGUAGE_PRODUCTS_NEW" preference.
 */
package com.dravemex.dravemex;

import com.dravemex.dravemex.testing.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.dravemex.dravemex.testing.AppTest;

import org.junit.Test;

/** The ad-language filter starts on "Arabic and English", keeps the tapped language and hands it back. */
public class ChooseLanguageFilterTest extends AppTest {

    @Test
    public void keepsTheTappedLanguageAndReturnsIt() {
        ChooseLanguageFilter screen = start(ChooseLanguageFilter.class, new Intent());
        // The combined box is checked before any tap; this is the starting state the tap below
        // must change.
        assertTrue(((CheckBox) screen.findViewById(R.id.checkBox_eng_arab_lang)).isChecked());
        // A single tap is enough, with no confirm step, so isFinishing already holds right after
        // it.
        Views.tap(screen.findViewById(R.id.checkBox_eng_lang));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("en", shadowOf(screen).getResultIntent().getStringExtra("lang_show_adver"));
        assertEquals("en", SharedPreferencesHelper.getInstance().getString("LANGUAGE_PRODUCTS_NEW", ""));
    }
}
