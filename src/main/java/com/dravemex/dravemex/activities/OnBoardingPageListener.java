/*
 * Page-change listener for the onboarding pager that switches the button text between "next" and
 * "done". It reads the activity's skipButton and tutorialModels, so the activity must set both
 * before the first page change.
 */
package com.dravemex.dravemex.activities;

import android.widget.TextView;

import androidx.navigation.a_2;
import androidx.viewpager.widget.ViewPager;

import com.dravemex.dravemex.R;
import com.dravemex.utils.AppUtility;

public final class OnBoardingPageListener implements ViewPager.OnPageChangeListener {
    public final OnBoardingActivity onBoardingActivity;

    public OnBoardingPageListener(OnBoardingActivity onBoardingActivity) {
        this.onBoardingActivity = onBoardingActivity;
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
    }

    @Override
    public final void onPageScrolled(int i, float f, int i2) {
    }

    @Override
    public final void onPageSelected(int i) {
        OnBoardingActivity onBoardingActivity = this.onBoardingActivity;
        // "done" is shown on the last index when a_2.y("en") is true, or on index 0 when
        // a_2.y("ar") is true; every other case shows "next". Example with three slides and
        // a_2.y("en") true: index 2 gives done, while indices 0 and 1 give next. If neither check
        // is true, every page shows next.
        if ((i != onBoardingActivity.tutorialModels.size() - 1 || !a_2.y("en")) && (i != 0 || !a_2.y("ar"))) {
            TextView textView = onBoardingActivity.skipButton;
            textView.setText(AppUtility.translate(textView.getContext(), onBoardingActivity.skipButton.getContext().getString(R.string.kode_mo_next)));
            return;
        }
        TextView textView2 = onBoardingActivity.skipButton;
        textView2.setText(AppUtility.translate(textView2.getContext(), onBoardingActivity.skipButton.getContext().getString(R.string.kode_mo_done)));
    }
}
