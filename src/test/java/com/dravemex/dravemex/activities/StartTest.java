/*
 * Drives the app's first run through Robolectric, starting from the launch intent that opens the
 * splash. Each screen the splash asks for is found with waitForStart, started with that same
 * intent and tapped through. Its result is then handed back with receiveResult, because the test
 * starts each screen itself. The order is fixed: start banner, language, theme, intro, then Home.
 * closeBanner and showsGroup are shared steps, and arabic asserts that a view's text was
 * translated.
 */
package com.dravemex.dravemex.activities;

import com.dravemex.dravemex.testing.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dravemex.dravemex.R;
import com.dravemex.dravemex.dialogs.ConfirmationDialog;
import com.dravemex.dravemex.fragments.HomeCategoriesFragment;
import com.dravemex.dravemex.fragments.MoreFragment;
import com.dravemex.dravemex.milalia.FullBannerPagerActivity;
import com.dravemex.dravemex.testing.AccountAppTest;
import com.dravemex.dravemex.testing.AppTest;
import com.dravemex.utils.AppUtility;
import com.dravemex.models.CategoryGroup;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the launcher opens the splash screen, which leads a first run through the start banner, language, theme and intro to Home.
 * It is also the start command (README): each screen reached is printed, and saved as a PNG with -Dstart.screens=DIR.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {

    /** Waits for the start page's full-screen banner, skips through it and hands its result back to the splash. */
    static void closeBanner(SplashScreenActivity splash) {
        // The banner is opened with the intent the splash started, so receiveResult below can
        // match the result to that request.
        Intent asked = waitForStart(FullBannerPagerActivity.class);
        FullBannerPagerActivity banner = start(FullBannerPagerActivity.class, asked);
        // The header is tapped again on every poll until the banner finishes, so the test does not
        // depend on when the header starts taking taps.
        waitUntil("the banner closed", () -> {
            Views.tap(((View) banner.binding.headerView));
            return banner.isFinishing();
        });
        // Robolectric does not route the result of a screen the test started itself, so the
        // banner's code and data are handed to the splash against the intent it asked with.
        shadowOf(splash).receiveResult(asked, shadowOf(banner).getResultCode(), shadowOf(banner).getResultIntent());
    }

    @Test
    public void firstRunGoesFromTheLauncherToHomeWithItsFiveTabsAndALaterLaunchStraightThere() {
        Context app = RuntimeEnvironment.getApplication();
        // The intent comes from the package manager, so the assertion checks that the manifest's
        // launcher entry is the splash.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashScreenActivity.class.getName(), launch.getComponent().getClassName());
        SplashScreenActivity splash = start(SplashScreenActivity.class, launch);

        // The stand-in server holds a skippable full-screen banner for the start page: it shows first.
        closeBanner(splash);

        Intent asked = waitForStart(ChooseLangDialog.class);
        ChooseLangDialog language = start(ChooseLangDialog.class, asked);
        // The language is confirmed with its current choice, unlike the Arabic run, which picks
        // Arabic first, so later checks expect English text.
        Views.tap(language.findViewById(R.id.showArAndEn));
        shadowOf(splash).receiveResult(asked, shadowOf(language).getResultCode(), shadowOf(language).getResultIntent());

        asked = waitForStart(SelectThemeActivity.class);
        SelectThemeActivity theme = start(SelectThemeActivity.class, asked);
        // The theme screen is accepted unchanged.
        Views.tap(theme.findViewById(R.id.btn_done));
        shadowOf(splash).receiveResult(asked, shadowOf(theme).getResultCode(), shadowOf(theme).getResultIntent());

        asked = waitForStart(OnBoardingActivity.class);
        OnBoardingActivity intro = start(OnBoardingActivity.class, asked);
        Views.tap(intro.findViewById(R.id.skipButton));
        // Asserting that the intro finishes shows the skip tap reached the screen before its
        // result is passed on.
        assertTrue(intro.isFinishing());
        shadowOf(splash).receiveResult(asked, shadowOf(intro).getResultCode(), shadowOf(intro).getResultIntent());

        QatarAuctionHomeTabActivityNew home = start(QatarAuctionHomeTabActivityNew.class, waitForStart(QatarAuctionHomeTabActivityNew.class));
        // The pager may not be set when Home starts, so the check polls until the adapter exists
        // and reports its five pages.
        waitUntil("Home's tabs", () -> home.pagerAdapter != null && home.pagerAdapter.getItemCount() == 5);
        // A group named "Motors" appears only after the server's category groups are loaded into
        // the Classifieds tab.
        waitUntil("the Classifieds tab filled with the server's category groups", () -> showsGroup(home, "Motors"));
        shot(home);
        // Reaching Home finishes the splash, so going back does not return to it.
        assertTrue(splash.isFinishing());

        // A later launch goes straight to Home after the banner.
        SplashScreenActivity again = start(SplashScreenActivity.class, launch);
        // The earlier choices are already made, so after the banner this splash asks for Home
        // directly, with no language, theme or intro screens.
        closeBanner(again);
        assertNotNull(waitForStart(QatarAuctionHomeTabActivityNew.class));
        assertTrue(again.isFinishing());
    }

    /** A tap on the start banner's picture opens the banner's page. */
    @Test
    public void aTapOnTheStartBannerOpensItsPage() {
        Context app = RuntimeEnvironment.getApplication();
        // Only the banner matters here, so the splash is started but not kept.
        start(SplashScreenActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        FullBannerPagerActivity banner = start(FullBannerPagerActivity.class, waitForStart(FullBannerPagerActivity.class));
        // The picture (content view) opens the banner's link, whereas the header closes the
        // banner.
        Views.tap((View) banner.binding.contentView);
        // nextPageViewed gives the web intent the app started, and its data must equal the link
        // the server set for the banner.
        Intent web = nextPageViewed();
        assertEquals("https://marketplace.example/new-cars", web.getDataString());
    }

    /**
     * Returns true once any categories tab among Home's fragments displays a group with this exact
     * name. It returns false while the groups are still loading, so callers poll it with
     * waitUntil.
     */
    static boolean showsGroup(QatarAuctionHomeTabActivityNew home, String name) {
        for (Fragment tab : home.getSupportFragmentManager().getFragments()) {
            if (tab instanceof HomeCategoriesFragment) {
                for (CategoryGroup group : ((HomeCategoriesFragment) tab).getDisplayItems()) {
                    if (name.equals(group.getName())) return true;
                }
            }
        }
        return false;
    }

    /** A text the user reads in Arabic: Arabic letters, not the English that the app asked to translate. */
    static void arabic(TextView view, int english) {
        String text = view.getText().toString();
        // Two checks are made: the text must differ from the English resource, and it must contain
        // at least one character in the Unicode Arabic block U+0600 to U+06FF. For example, an
        // untranslated "Skip" fails the first check.
        assertNotEquals(view.getContext().getString(english), text);
        // The shown text doubles as the failure message, so a failed match reports what was
        // actually on screen.
        assertTrue(text, text.matches(".*[\\u0600-\\u06FF].*"));
    }

    @Test
    public void aFirstRunInArabicShowsTheAppInArabicRightToLeft() {
        // each test is a new start of the app: the screens' "shown" flags (statics) start unset
        ChooseLangDialog.isForeground = false;
        OnBoardingActivity.isInForeground = false;
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashScreenActivity splash = start(SplashScreenActivity.class, launch);
        closeBanner(splash);
        Intent asked = waitForStart(ChooseLangDialog.class);
        ChooseLangDialog language = start(ChooseLangDialog.class, asked);
        // Arabic is chosen first, then confirmed with the same button the English run uses.
        Views.tap(language.findViewById(R.id.arabicCard));
        Views.tap(language.findViewById(R.id.showArAndEn));
        shadowOf(splash).receiveResult(asked, shadowOf(language).getResultCode(), shadowOf(language).getResultIntent());

        // the splash starts again in Arabic and goes on through the first run
        SplashScreenActivity arabic = start(SplashScreenActivity.class, waitForStart(SplashScreenActivity.class));
        // Changing the language restarts the splash, so the banner shows again before the theme
        // screen.
        closeBanner(arabic);
        asked = waitForStart(SelectThemeActivity.class);
        SelectThemeActivity theme = start(SelectThemeActivity.class, asked);
        // A right-to-left decor view shows that the locale change reached the window's layout, not
        // only its strings.
        assertEquals(View.LAYOUT_DIRECTION_RTL, theme.getWindow().getDecorView().getLayoutDirection());
        // The view is found by the text that translate returns for the English title, and arabic
        // then checks that this text is really Arabic.
        arabic(Views.withText(theme.getWindow().getDecorView(), AppUtility.translate(theme, theme.getString(R.string.select_theme_title))),
                R.string.select_theme_title);
        Views.tap(theme.findViewById(R.id.cv_dark)); // with the automatic theme on, a change is asked first
        // The confirmation dialog raised by the dark-theme tap must label its yes button in Arabic
        // as well.
        arabic(start(ConfirmationDialog.class, waitForStart(ConfirmationDialog.class)).findViewById(R.id.tv_btn_yes), R.string.confirm);
        Views.tap(theme.findViewById(R.id.btn_done));
        shadowOf(arabic).receiveResult(asked, shadowOf(theme).getResultCode(), shadowOf(theme).getResultIntent());
        asked = waitForStart(OnBoardingActivity.class);
        OnBoardingActivity intro = start(OnBoardingActivity.class, asked);
        String first = AppUtility.translate(intro, intro.getString(R.string.tutorial_item_2));
        // The intro's first page may render after start, so the test waits for the translated
        // tutorial text before checking it.
        Views.await(intro.getWindow().getDecorView(), first);
        arabic(Views.withText(intro.getWindow().getDecorView(), first), R.string.tutorial_item_2);
        arabic(intro.findViewById(R.id.skipButton), R.string.skip);
        Views.tap(intro.findViewById(R.id.skipButton));
        shadowOf(arabic).receiveResult(asked, shadowOf(intro).getResultCode(), shadowOf(intro).getResultIntent());

        QatarAuctionHomeTabActivityNew home = start(QatarAuctionHomeTabActivityNew.class, waitForStart(QatarAuctionHomeTabActivityNew.class));
        assertEquals(View.LAYOUT_DIRECTION_RTL, home.getWindow().getDecorView().getLayoutDirection());
        // Each bottom-tab label is compared with its English resource to show it was translated.
        arabic(home.findViewById(R.id.btn_Pay_bid), R.string.ads);
        arabic(home.findViewById(R.id.notification_view), R.string.profile);
        assertEquals("إعلاناتي", ((TextView) home.findViewById(R.id.chat_view)).getText().toString()); // My ads, not Chats
        // The groups arrive from the server, so the test polls until the Arabic group name is
        // displayed.
        waitUntil("the Classifieds tab's groups in Arabic", () -> showsGroup(home, "المركبات"));
        Views.tap(home.findViewById(R.id.tv_account));
        // Tapping the account tab attaches More later, so the test waits for the fragment before
        // reading its views.
        waitUntil("More", () -> AccountAppTest.find(home.getSupportFragmentManager(), MoreFragment.class) != null);
        View more = AccountAppTest.find(home.getSupportFragmentManager(), MoreFragment.class).requireView();
        arabic(Views.withText(more, AppUtility.translate(home, home.getString(R.string.more_wallet))), R.string.more_wallet);
        shot(home);
    }
}
