package com.dravemex.dravemex.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import androidx.appcompat.app.AppCompatDelegate;

import com.dravemex.dravemex.App;
import com.dravemex.dravemex.R;
import com.dravemex.dravemex.testing.AppTest;
import com.dravemex.dravemex.testing.Views;

import java.util.Collection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The theme chosen on the theme screen stays when Home opens, and after a restart of the app. */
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

    private static void assertDark(QatarAuctionHomeTabActivityNew home) {
        assertEquals(Configuration.UI_MODE_NIGHT_YES, home.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
    }

    @Test
    public void theDarkThemeIsKeptOnHomeAndAfterARestart() {
        ChooseLangDialog.isForeground = false; // the screens' "shown" flags (statics) start unset in a new process
        OnBoardingActivity.isInForeground = false;
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashScreenActivity splash = start(SplashScreenActivity.class, launch);
        StartTest.closeBanner(splash);
        Intent asked = waitForStart(ChooseLangDialog.class);
        ChooseLangDialog language = start(ChooseLangDialog.class, asked);
        Views.tap(language.findViewById(R.id.showArAndEn));
        shadowOf(splash).receiveResult(asked, shadowOf(language).getResultCode(), shadowOf(language).getResultIntent());

        asked = waitForStart(SelectThemeActivity.class);
        SelectThemeActivity theme = start(SelectThemeActivity.class, asked);
        Views.tap(theme.findViewById(R.id.auotiphoneView));
        advance(100);
        Views.tap(theme.findViewById(R.id.cv_dark));
        advance(100);
        Views.tap(theme.findViewById(R.id.btn_done));
        shadowOf(splash).receiveResult(asked, shadowOf(theme).getResultCode(), shadowOf(theme).getResultIntent());
        asked = waitForStart(OnBoardingActivity.class);
        OnBoardingActivity intro = start(OnBoardingActivity.class, asked);
        Views.tap(intro.findViewById(R.id.skipButton));
        shadowOf(splash).receiveResult(asked, shadowOf(intro).getResultCode(), shadowOf(intro).getResultIntent());
        assertDark(start(QatarAuctionHomeTabActivityNew.class, waitForStart(QatarAuctionHomeTabActivityNew.class)));

        // A restart: the process ends with its screens, and a new one starts with AppCompat's default mode and the app's start.
        forgetEarlierTestsActivities();
        ReflectionHelpers.setStaticField(AppCompatDelegate.class, "sDefaultNightMode", AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
        ((App) app).onCreate();
        SplashScreenActivity again = start(SplashScreenActivity.class, launch);
        StartTest.closeBanner(again);
        assertDark(start(QatarAuctionHomeTabActivityNew.class, waitForStart(QatarAuctionHomeTabActivityNew.class)));
    }
}
