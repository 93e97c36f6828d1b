package com.dravemex.dravemex.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.res.Configuration;

import androidx.appcompat.app.AppCompatDelegate;

import com.dravemex.dravemex.R;
import com.dravemex.dravemex.testing.AppTest;
import com.dravemex.dravemex.testing.Views;

import java.util.Collection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** The theme chosen on the theme screen stays when Home opens. */
public class SelectThemeTest extends AppTest {
    /**
     * Robolectric keeps the activities of earlier tests alive in this sandbox, and a night-mode switch recreates every
     * live AppCompat activity: only this test's screens take part.
     */
    @Before
    public void forgetEarlierTestsActivities() {
        ((Collection<?>) ReflectionHelpers.getStaticField(AppCompatDelegate.class, "sActivityDelegates")).clear();
    }

    @After
    public void followTheSystemAgain() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    @Test
    public void theDarkThemeIsKeptOnHome() {
        SelectThemeActivity theme = start(SelectThemeActivity.class, new Intent());
        Views.tap(theme.findViewById(R.id.auotiphoneView));
        advance(100);
        Views.tap(theme.findViewById(R.id.cv_dark));
        advance(100);
        Views.tap(theme.findViewById(R.id.btn_done));

        QatarAuctionHomeTabActivityNew home = start(QatarAuctionHomeTabActivityNew.class, new Intent());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals(Configuration.UI_MODE_NIGHT_YES, home.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
    }
}
