package com.dravemex.dravemex.activities;

import androidx.viewpager.widget.ViewPager;

/**
 * Keeps the activity's position equal to the selected page. Only page selection matters;
 * the scroll callbacks do nothing.
 */
public final class ImagePagerPageListener implements ViewPager.OnPageChangeListener {
    public final ImagePagerActivity activity;

    @Override
    public final void onPageScrollStateChanged(int i) {
    }

    @Override
    public final void onPageScrolled(int i, float f, int i2) {
    }

    public ImagePagerPageListener(ImagePagerActivity imagePagerActivity) {
        this.activity = imagePagerActivity;
    }

    @Override
    public final void onPageSelected(int i) {
        this.activity.position = i;
    }
}
