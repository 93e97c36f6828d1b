// Stand-in for ScrollingPagerIndicator (ru.tinkoff.scroller:pagerindicator, not served here): a row
// of at most visibleDotCount dots for the pages of an attached pager, the current one highlighted.
package ru.tinkoff.scrollingpagerindicator;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class ViewPagerAttacher implements ScrollingPagerIndicator.PagerAttacher<ViewPager> {
    private ViewPager pager;
    private ViewPager.OnPageChangeListener listener;

    /**
     * This stub follows page selection only. The library's attacher also watches the adapter's
     * data set, so the dot count tracks changes to the page count. Here the count is read once,
     * when the indicator is attached.
     */
    @Override
    public void attachToPager(ScrollingPagerIndicator indicator, ViewPager pager) {
        PagerAdapter adapter = pager.getAdapter();
        if (adapter == null) throw new IllegalStateException("Set adapter before call attachToPager() method");
        this.pager = pager;
        indicator.setDotCount(adapter.getCount());
        indicator.setCurrentPosition(pager.getCurrentItem());
        listener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.setCurrentPosition(position);
            }
        };
        pager.addOnPageChangeListener(listener);
    }

    @Override
    public void detachFromPager() {
        if (pager != null && listener != null) pager.removeOnPageChangeListener(listener);
        pager = null;
        listener = null;
    }
}
