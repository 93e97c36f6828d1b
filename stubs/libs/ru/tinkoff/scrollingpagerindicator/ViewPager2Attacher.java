// Stand-in for ScrollingPagerIndicator (ru.tinkoff.scroller:pagerindicator, not served here): a row
// of at most visibleDotCount dots for the pages of an attached pager, the current one highlighted.
package ru.tinkoff.scrollingpagerindicator;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

public class ViewPager2Attacher implements ScrollingPagerIndicator.PagerAttacher<ViewPager2> {
    private ViewPager2 pager;
    private ViewPager2.OnPageChangeCallback callback;

    /**
     * This stub follows page selection only. The library's attacher also registers an adapter data
     * observer, so the dot count tracks items that are added or removed. Here the count is read
     * once, when the indicator is attached.
     */
    @Override
    public void attachToPager(ScrollingPagerIndicator indicator, ViewPager2 pager) {
        RecyclerView.Adapter<?> adapter = pager.getAdapter();
        if (adapter == null) throw new IllegalStateException("Set adapter before call attachToPager() method");
        this.pager = pager;
        indicator.setDotCount(adapter.getItemCount());
        indicator.setCurrentPosition(pager.getCurrentItem());
        callback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                indicator.setCurrentPosition(position);
            }
        };
        pager.registerOnPageChangeCallback(callback);
    }

    @Override
    public void detachFromPager() {
        if (pager != null && callback != null) pager.unregisterOnPageChangeCallback(callback);
        pager = null;
        callback = null;
    }
}
