package com.dravemex.dravemex.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.graphics.ColorUtils;

import com.beldetro.pro.uikit.SharedPreferencesHelper;

import com.dravemex.dravemex.App;
import com.dravemex.dravemex.R;
import com.dravemex.dravemex.dialogs.ConfirmationDialog;
import com.dravemex.dravemex.fragments.MoreFragment;
import com.dravemex.dravemex.testing.AccountAppTest;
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

    /** The title and the "Follow the device setting" line stand out from the page behind them. */
    private static void assertReadable(SelectThemeActivity theme) {
        shot(theme);
        int page = ((ColorDrawable) theme.findViewById(R.id.layout_main).getBackground()).getColor();
        for (int text : new int[] {R.id.text_theme, R.id.text_state}) {
            int colour = ((TextView) theme.findViewById(text)).getCurrentTextColor();
            assertTrue(ColorUtils.calculateContrast(colour, page) >= 4.5);
        }
    }

    private SplashScreenActivity splash;

    /** A first run, from the launcher through the start banner and the language to the theme screen. */
    private Intent firstRunThemeScreen() {
        ChooseLangDialog.isForeground = false; // the screens' "shown" flags (statics) start unset in a new process
        OnBoardingActivity.isInForeground = false;
        Context app = RuntimeEnvironment.getApplication();
        splash = start(SplashScreenActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        StartTest.closeBanner(splash);
        Intent asked = waitForStart(ChooseLangDialog.class);
        ChooseLangDialog language = start(ChooseLangDialog.class, asked);
        Views.tap(language.findViewById(R.id.showArAndEn));
        shadowOf(splash).receiveResult(asked, shadowOf(language).getResultCode(), shadowOf(language).getResultIntent());
        return waitForStart(SelectThemeActivity.class);
    }

    @Test
    public void darkChosenThroughTheFirstRunsConfirmationReadsWell() {
        SelectThemeActivity theme = start(SelectThemeActivity.class, firstRunThemeScreen());
        Views.tap(theme.findViewById(R.id.cv_dark));
        Intent asked = waitForStart(ConfirmationDialog.class);
        ConfirmationDialog confirm = start(ConfirmationDialog.class, asked);
        Views.tap(confirm.findViewById(R.id.tv_btn_cancel)); // the button labelled as BUTTON_TEXT ("Proceed")
        shadowOf(theme).receiveResult(asked, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
        advance(100);
        assertReadable(theme);
    }

    @Test
    public void lightChosenAfterDarkFromMoreReadsWell() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES); // the app in the dark theme chosen before
        SharedPreferencesHelper.getInstance().setBoolean("theme_mode_auto", false);
        MoreFragment more = AccountAppTest.homeTab(R.id.tv_account, MoreFragment.class);
        Views.tap(more.themeLayout);
        SelectThemeActivity theme = start(SelectThemeActivity.class, waitForStart(SelectThemeActivity.class));
        Views.tap(theme.findViewById(R.id.cv_dark));
        advance(100);
        Views.tap(theme.findViewById(R.id.cv_light));
        advance(100);
        assertReadable(theme);
    }

    @Test
    public void theDarkThemeIsKeptOnHomeAndAfterARestart() {
        Intent asked = firstRunThemeScreen();
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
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
