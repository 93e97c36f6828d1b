/*
 * Restyles each tab's custom view when the ProfileFragment's tab selection changes. A selected tab
 * gets a fixed colour and the selected background. An unselected tab gets a colour and background
 * chosen by the fragment's isDarkMode. Both use the regular font style, and reselecting a tab
 * changes nothing.
 */
package com.dravemex.dravemex.fragments;

import androidx.core.content.ContextCompat;

import com.google.android.material.tabs.TabLayout;
import com.dravemex.custom.CustomTextView;
import com.dravemex.dravemex.R;

import app.fonts.FontStyle;
import app.support.UtilsHelper;

public final class TabSelectionListener implements TabLayout.OnTabSelectedListener {

    public final ProfileFragment fragment;
    public TabSelectionListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // A tab whose custom view is missing or is not a CustomTextView throws inside this block.
        // The exception is swallowed, so that tab is left unstyled.
        try {
            int color = ContextCompat.getColor(fragment.activity, 2131099960);
            ((CustomTextView) tab.getCustomView()).setTypeface(UtilsHelper.loadTypefaceForStyle(fragment.activity, FontStyle.REGULAR));
            ((CustomTextView) tab.getCustomView()).setTextColor(color);
            tab.getCustomView().setBackgroundResource(R.drawable.tab_selector_background_selected);
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        try {
            // In dark mode the unselected text takes the page's light text colour on the dark box.
            int color = ContextCompat.getColor(fragment.activity, fragment.isDarkMode ? R.color.page_text_color : 2131101644);
            ((CustomTextView) tab.getCustomView()).setTypeface(UtilsHelper.loadTypefaceForStyle(fragment.activity, FontStyle.REGULAR));
            ((CustomTextView) tab.getCustomView()).setTextColor(color);
            // The night background is paired with the dark mode text colour above, so the two flip
            // together.
            tab.getCustomView().setBackgroundResource(fragment.isDarkMode ? R.drawable.tab_selector_background_unselected_night : R.drawable.tab_selector_background_unselected);
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
