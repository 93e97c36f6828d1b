package com.dravemex.dravemex.activities;

import androidx.core.content.ContextCompat;

import com.google.android.material.tabs.TabLayout;
import com.dravemex.custom.CustomTextView;
import com.dravemex.dravemex.R;

import app.fonts.FontStyle;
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
     * The selected look is the same in light and dark mode, and the one the activity gives the
     * first tab: dark text on the white box.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {

        ((CustomTextView) tab.getCustomView()).setTypeface(
                UtilsHelper.loadTypefaceForStyle(activity.context, FontStyle.REGULAR));
        ((CustomTextView) tab.getCustomView())
                .setTextColor(
                        ContextCompat.getColor(activity.context, R.color.label_typeface));
        tab.getCustomView().setBackgroundResource(R.drawable.ic_my_products_activity_3);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    /**
     * The unselected look is the one the activity gives the other tabs (dark text on a light grey
     * box). It reads activity.isNightMode on every change, as the activity does.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

        ((CustomTextView) tab.getCustomView()).setTypeface(
                UtilsHelper.loadTypefaceForStyle(activity.context, FontStyle.REGULAR));

        ((CustomTextView) tab.getCustomView()).setTextColor(
                ContextCompat.getColor(activity.context, activity.isNightMode ? R.color.label_typeface : R.color.label_typeface_2));
        tab.getCustomView()
                .setBackgroundResource(activity.isNightMode ? R.drawable.ic_my_products_activity_5 : R.drawable.ic_my_products_activity_4);

    }
}
