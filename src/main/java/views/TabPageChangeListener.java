/*
 * Bridges ViewPager events to the tab strip of a SlidingTabLayout. While the pager scrolls,
 * onPageScrolled slides the strip's indicator and scrolls the layout toward the tab.
 * onPageSelected marks the selected tab and moves the indicator itself only when no scroll is in
 * progress, since the scroll callbacks already did it. scrollState, set by
 * onPageScrollStateChanged, is the only state shared between these calls.
 */
package views;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.dravemex.widgets.SlidingTabLayout;

/**
 * The pager listener a SlidingTabLayout sets on its ViewPager: it keeps the tab strip's indicator,
 * scroll position and selected tab in step with the pages, then passes each event on to the
 * layout's own pageChangeListener when one is set.
 */
public final class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    public final SlidingTabLayout layout;
    private int scrollState;

    public TabPageChangeListener(SlidingTabLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        SlidingTabStrip strip = layout.tabStrip;
        int tabStripChildCount = strip.getChildCount();
        if (tabStripChildCount > 0 && position >= 0 && position < tabStripChildCount) {
            strip.onViewPagerPageChanged(position, positionOffset);
            View selectedTitle = strip.getChildAt(position);
            // The layout scrolls past the tab's start by the scrolled share of its width, e.g.
            // offset 0.25 on a 200 px tab gives 50.
            int extraOffset = selectedTitle != null ? (int) (positionOffset * selectedTitle.getWidth()) : 0;
            layout.scrollToTab(position, extraOffset);
        }
        if (layout.pageChangeListener != null) {
            layout.pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        if (layout.pageChangeListener != null) {
            layout.pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageSelected(int position) {
        SlidingTabStrip strip = layout.tabStrip;
        // When the pager is idle, the selection came without scroll callbacks to move the
        // indicator, so it is placed here at the page with zero offset.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            strip.onViewPagerPageChanged(position, 0f);
            layout.scrollToTab(position, 0);
        }
        for (int i = 0; i < strip.getChildCount(); i++) {
            strip.getChildAt(i).setSelected(position == i);
        }
        if (layout.pageChangeListener != null) {
            layout.pageChangeListener.onPageSelected(position);
        }
    }
}
