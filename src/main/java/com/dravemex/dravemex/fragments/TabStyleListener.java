/*
 * Restyles a TabLayout's tabs as the selection changes. The selected tab gets white text on a
 * solid rounded primary background. Unselected tabs get a color and background picked by the
 * fragment's isRtl flag. Both states use the regular typeface. Every tab must carry a
 * CustomTextView as its custom view; anything else makes the cast fail.
 */
package com.dravemex.dravemex.fragments;

import androidx.core.content.ContextCompat;

import com.google.android.material.tabs.TabLayout;
import com.dravemex.custom.CustomTextView;
import com.dravemex.dravemex.R;

import app.fonts.FontStyle;

import app.support.UtilsHelper;

public final class TabStyleListener implements TabLayout.OnTabSelectedListener {
    public final UserProfileFragment fragment;

    public TabStyleListener(UserProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        ((CustomTextView) tab.getCustomView()).setTypeface(UtilsHelper.loadTypefaceForStyle(fragment.activity, FontStyle.REGULAR));
        ((CustomTextView) tab.getCustomView()).setTextColor(ContextCompat.getColor(fragment.activity, R.color.white));
        ((CustomTextView) tab.getCustomView()).setBackgroundResource(R.drawable.outline_bg_corner_solid_r5_primary);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        ((CustomTextView) tab.getCustomView()).setTypeface(UtilsHelper.loadTypefaceForStyle(fragment.activity, FontStyle.REGULAR));
        ((CustomTextView) tab.getCustomView()).setTextColor(ContextCompat.getColor(fragment.activity, fragment.isRtl ? R.color.white : R.color.black30));
        ((CustomTextView) tab.getCustomView()).setBackgroundResource(fragment.isRtl ? R.drawable.ic_white_hover_left_r5 : R.drawable.ic_white_hover_round_r5);
    }

    /**
     * Reselecting a tab changes nothing, so it keeps the selected style applied earlier.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
