package com.dravemex.dravemex.activities;

import androidx.core.content.ContextCompat;

import com.google.android.material.tabs.TabLayout;
import com.dravemex.custom.CustomTextView;
import com.dravemex.dravemex.R;

import fonts.FontStyle;
import app.support.UtilsHelper;

/**
 * Restyles the custom view of each tab in the activity's TabLayout when the selection changes.
 * Every tab must carry a CustomTextView as its custom view, or the casts fail.
 */
public final class MyProductsTabListener
        implements TabLayout.OnTabSelectedListener {

    public final MyProductsActivity activity;

    public MyProductsTabListener(MyProductsActivity activity) {
        this.activity = activity;
    }

    /**
     * The selected look is the same in light and dark mode: border-colored text on the active
     * background.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {

        ((CustomTextView) tab.getCustomView()).setTypeface(
                UtilsHelper.loadTypefaceForStyle(activity.context, FontStyle.REGULAR));
        ((CustomTextView) tab.getCustomView())
                .setTextColor(
                        ContextCompat.getColor(activity.context, R.color.category_border));
        tab.getCustomView().setBackgroundResource(R.drawable.category_selection_active);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    /**
     * The unselected look reads activity.isNightMode on every change, so tabs restyled before and
     * after a mode switch can differ.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

        ((CustomTextView) tab.getCustomView()).setTypeface(
                UtilsHelper.loadTypefaceForStyle(activity.context, FontStyle.REGULAR));

        ((CustomTextView) tab.getCustomView()).setTextColor(
                ContextCompat.getColor(activity.context, activity.isNightMode ? R.color.category_border : R.color.category_tab_unselected_text));
        tab.getCustomView()
                .setBackgroundResource(activity.isNightMode ? R.drawable.category_selection_dark : R.drawable.category_selection_unselected);

    }
}
