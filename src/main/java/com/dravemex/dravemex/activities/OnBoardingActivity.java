/*
 * Onboarding screen that pages through three tutorial slides and records when the user completes
 * them. onCreate builds three TutorialModel entries, using dark-mode images when night mode is on,
 * and orders them forward or reversed depending on a_2.y("ar"). TutorialPagerAdapter turns each
 * model into a fragment, CirclePageIndicator follows the pager, and OnBoardingPageListener
 * relabels the skip button as pages change. completeOnboarding stores "IS_OPEN_BOARDING" as true,
 * closes the screen and logs an analytics event.
 */
package com.dravemex.dravemex.activities;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.navigation.a_2;
import androidx.viewpager.widget.ViewPager;

import com.beldetro.pro.uikit.LocaleHelper;
import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.dravemex.models.SharedData;
import com.dravemex.models.TutorialModel;
import com.dravemex.dravemex.R;
import com.dravemex.dravemex.fragments.TutorialHost;
import com.dravemex.utils.AppUtility;
import com.viewpagerindicator.CirclePageIndicator;
import app.analytics2.AnalyticsLogger;

import java.util.ArrayList;

public class OnBoardingActivity extends BaseActivity implements TutorialHost {
    public TextView skipButton;
    /**
     * Static flag shared by all instances: true between onStart and onStop, and readable elsewhere
     * without a reference to the activity.
     */
    public static boolean isInForeground;
    public ViewPager viewPager;
    public CirclePageIndicator pageIndicator;
    public ImageView backgroundImage;
    /**
     * Raw list of TutorialModel that onCreate replaces. That same list object is handed to the
     * adapter, and OnBoardingPageListener reads its size.
     */
    public ArrayList tutorialModels = new ArrayList();

    @Override
    public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        AppUtility.setActivityTheme(this);
        setContentView(R.layout.activity_onboarding_2);
        AppUtility.applyTopInset(this, LocaleHelper.isNightMode(this) ? R.color.black_main : R.color.white_edit_filter);
        backgroundImage = findViewById(R.id.backgroundImage);
        viewPager = findViewById(R.id.tutorial_pager);
        // A limit of 3 keeps all three slides alive instead of recreating them while swiping.
        viewPager.setOffscreenPageLimit(3);
        skipButton = findViewById(R.id.skipButton);
        skipButton.setText(AppUtility.translate(this, getString(R.string.skip)));
        // walk2 holds the mzad1 image and walk1 the mzad2 image. Each tutorial string keeps the
        // same image in both branches: item_2 with walk2, item_3 with walk1 and item_4 with walk3.
        int walk2 = R.drawable.mzad1_3x;
        int walk1 = R.drawable.mzad2_3x;
        int walk3 = R.drawable.mzad3_3x;
        if (AppUtility.isNightMode(this)) {
            walk3 = R.drawable.mzad3_3x_dark;
            walk2 = R.drawable.mzad1_3x_dark;
            walk1 = R.drawable.mzad2_3x_dark;
            backgroundImage.setAlpha(0.1f);
        } else {
            backgroundImage.setAlpha(1.0f);
        }
        this.tutorialModels = new ArrayList();
        // When a_2.y("ar") is true the slides are stored in reverse and the pager opens on index
        // 2, so the first slide shown is still tutorial_item_2 and swiping moves toward index 0.
        if (a_2.y("ar")) {
            this.tutorialModels.add(new TutorialModel(AppUtility.translate(this, getString(R.string.tutorial_item_4)), "", walk3, false));
            this.tutorialModels.add(new TutorialModel(AppUtility.translate(this, getString(R.string.tutorial_item_3)), "", walk1, false));
            this.tutorialModels.add(new TutorialModel(AppUtility.translate(this, getString(R.string.tutorial_item_2)), "", walk2, false));
            viewPager.setAdapter(new TutorialPagerAdapter(getSupportFragmentManager(), tutorialModels));
            viewPager.setCurrentItem(2);
        } else {
            this.tutorialModels.add(new TutorialModel(AppUtility.translate(this, getString(R.string.tutorial_item_2)), "", walk2, false));
            this.tutorialModels.add(new TutorialModel(AppUtility.translate(this, getString(R.string.tutorial_item_3)), "", walk1, false));
            this.tutorialModels.add(new TutorialModel(AppUtility.translate(this, getString(R.string.tutorial_item_4)), "", walk3, false));
            viewPager.setAdapter(new TutorialPagerAdapter(getSupportFragmentManager(), tutorialModels));
            viewPager.setCurrentItem(0);
        }
        pageIndicator = findViewById(R.id.indicator);

        pageIndicator.setDotPadding(5);

        pageIndicator.setViewPager(viewPager);
        // The listener is added after setCurrentItem, so the opening page does not trigger it and
        // the button keeps the "skip" text until the first page change.
        viewPager.addOnPageChangeListener(new OnBoardingPageListener(this
        ));
        skipButton.setOnClickListener(new ClickDispatcher(this, 12));
    }

    /**
     * The flag is saved before finish(), and finish() only schedules the close, so event 36 is
     * still logged afterwards with action_complete 1 and the device id.
     */
    public final void completeOnboarding() {
        SharedPreferencesHelper.getInstance().setBoolean("IS_OPEN_BOARDING", true);
        finish();

        String userId = SharedData.getDeviceId(OnBoardingActivity.this);
        Bundle bundle = new Bundle();
        bundle.putInt("action_complete", 1);
        bundle.putString("device_id", userId);
        AnalyticsLogger.logEvent(OnBoardingActivity.this, bundle, 36);


    }

    @Override
    public final void onResume() {
        super.onResume();

        AnalyticsLogger.logScreenView(this, "MzadTutorialPage");
    }

    @Override
    public final void onStart() {
        super.onStart();
        isInForeground = true;

    }

    @Override
    public final void onStop() {
        super.onStop();
        isInForeground = false;
    }

}
