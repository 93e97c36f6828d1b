package com.dravemex.widgets;

import app.pin.ClickDispatcher;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dravemex.dravemex.R;
import com.dravemex.utils.AppUtility;

import views.SlidingTabStrip;
import views.TabColorizer;
import views.TabPageChangeListener;

/*
    A horizontal scrolling view that shows one tab per page of an attached ViewPager.
 */
public class SlidingTabLayout extends HorizontalScrollView {
    // Whether a bottom margin is applied to each tab view.
    public boolean distributeEvenly = false;

    // Used to allow tabs to expand out to fill the entire view of the screen
    public boolean expandTabs = false;

    // Data
    public final int scrollOffset;  // Scroll offset applied when scrolling to a tab
    /**
     * Tab views live in this strip, the scroll view's only child. The index of a child matches its
     * adapter position.
     */
    public final SlidingTabStrip tabStrip;
    public ViewPager viewPager;
    /**
     * Descriptions are keyed by tab position and applied only while tabs are populated, so set
     * them before setViewPager.
     */
    public final SparseArray<String> tabContentDescriptions = new SparseArray<>();
    /**
     * Stored only. The pager itself gets a TabPageChangeListener in setViewPager.
     */
    public ViewPager.OnPageChangeListener pageChangeListener;

    /*
        Constructor.

        @param context.
        @param attrs.
     */
    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        // Disable the Scroll Bar
        setHorizontalScrollBarEnabled(false);
        // Make sure that the Tab Strips fills this View
        setFillViewport(true);
        // Convert the offset to pixels
        scrollOffset = (int) (24 * getResources().getDisplayMetrics().density);

        // Create a tab strip for the indicator to be attached to
        tabStrip = new SlidingTabStrip(context);
        // MATCH_PARENT width with setFillViewport(true) stretches the strip when the tabs are
        // narrower than this view.
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        SlidingTabStrip strip = this.tabStrip;
        strip.customTabColorizer = tabColorizer;
        strip.invalidate();
    }

    /*
         Clears the custom colorizer and sets the colors of the selected tab indicator.

         @param selectedIndicatorColors.
     */
    public void setSelectedIndicatorColors(int... selectedIndicatorColors) {
        SlidingTabStrip strip = this.tabStrip;
        strip.customTabColorizer = null;
        strip.defaultTabColorizer.indicatorColors = selectedIndicatorColors;
        strip.invalidate();
    }

    /*
        @param distributeEvenly.
     */
    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    /*
        Scrolls so that the given tab, shifted by the offset, is shown.

        @param tabPosition: scroll to tab position.
        @param positionOffset: extra offset in pixels.
     */
    public final void scrollToTab(int tabPosition, int positionOffset) {
        final int tabStripChildCount = tabStrip.getChildCount();
        // Out-of-range positions are ignored, including any call made before tabs exist.
        if (tabStripChildCount == 0 || tabPosition < 0 || tabPosition >= tabStripChildCount) {
            return;
        }

        View selectedChild = tabStrip.getChildAt(tabPosition);
        if (selectedChild != null) {
            // Example: at density 2, scrollOffset is 48. A tab at left 300 with offset 0 scrolls
            // to 252, so part of the previous tab stays visible. The first tab at rest scrolls to
            // its own left edge.
            int targetScrollX = selectedChild.getLeft() + positionOffset;

            if (tabPosition > 0 || positionOffset > 0) {
                // If we're not at the first child and are mid-scroll, make sure we obey the offset
                targetScrollX -= scrollOffset;
            }

            scrollTo(targetScrollX, 0);
        }
    }

    /*
       Sets the ViewPager from which the tabs shall get their titles from and set the onPageChangeListener for the viewPager.
       After everything is set just call populateTabs() to show the tabs.

       @param ViewPager .
    */
    public void setViewPager(ViewPager viewPager) {
        // Old tabs are always cleared, so passing null leaves an empty strip.
        this.tabStrip.removeAllViews();

        this.viewPager = viewPager;
        // The pager's single legacy page listener is replaced by one that drives this layout.
        if (viewPager != null) {
            // Add the onPageChangeListener for the tab strip
            viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
            populateTabs();
        }
    }

    /*
        Scrolls to the current page's tab once attached.
     */
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (viewPager != null) {
            // Brings the current page's tab into view whenever the layout is reattached.
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    /*
        Create a default tab view for each of the PagerAdapter's titles and attach the tab click listener.
     */

    public final void populateTabs() {
        // Requires a pager with an adapter set. Tab i takes page title i.
        final PagerAdapter adapter = viewPager.getAdapter();

        // One click listener is shared by all tabs.
        final ClickDispatcher tabClickListener = new ClickDispatcher(this, 15);

        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView = null;
            TextView tabTitleView;

            Typeface myCustomFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + getContext().getString(R.string.light_font));

            tabTitleView = new TextView(getContext());
            tabTitleView.setGravity(Gravity.CENTER);
            tabTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            if (expandTabs) {
                // With expandTabs, zero width and weight 1 split the strip width equally among the
                // tabs.
                tabTitleView.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
            } else {
                tabTitleView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
            TypedValue outValue = new TypedValue();
            getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            tabTitleView.setBackgroundResource(outValue.resourceId);

            // Calculate padding dynamically
            int paddingInDp = 20;
            // Example: at density 2 this is 40 px, so tabs get 80 px left and right and 40 px top
            // and bottom.
            int paddingInPixels = (int) (getResources().getDisplayMetrics().density * paddingInDp);
            // Expanded tabs share the strip's width, so side padding would only squeeze their titles.
            int sidePadding = expandTabs ? 0 : 2 * paddingInPixels;
            tabTitleView.setPadding(sidePadding, paddingInPixels, sidePadding, paddingInPixels);

            tabTitleView.setTypeface(myCustomFont);

            if (distributeEvenly) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabTitleView.getLayoutParams();
                lp.bottomMargin = (int) (0 * getResources().getDisplayMetrics().density);
            }

            tabTitleView.setText(adapter.getPageTitle(i));
            tabView = tabTitleView;

            tabView.setOnClickListener(tabClickListener);
            String desc = tabContentDescriptions.get(i, null);
            if (desc != null) {
                tabView.setContentDescription(desc);
            }

            tabStrip.addView(tabView);
            // Only the tab matching the pager's current item starts selected.
            if (i == viewPager.getCurrentItem()) {
                tabView.setSelected(true);
            }

            // Text color and background are applied last and depend on night mode.
            if (AppUtility.isNightMode(getContext())) {
                tabTitleView.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.white));
                tabTitleView.setBackgroundResource(R.drawable.bg_button_login_blue);
            } else {
                tabTitleView.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.primary_text_black));
                tabTitleView.setBackgroundResource(R.drawable.bg_button_login_white);
            }
        }
    }

    /*
        Set the listener that will be notified of page changes.

        @param listener the new listener.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }
}
