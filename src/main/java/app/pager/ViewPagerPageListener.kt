/*
 * Forwards each ViewPager scroll step to the indicator's MemoryCache; page selection and
 * scroll-state changes are ignored.
 */
package app.pager

import androidx.viewpager.widget.ViewPager
import app.listener.MemoryCache

/** Passes a [ViewPager]'s scrolling to the indicator's [MemoryCache]. */
class ViewPagerPageListener(val observer: MemoryCache) : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // The arguments are swapped, offset first and then position, and the pixel offset is
        // dropped.
        observer.onPageScrolled(positionOffset, position)
    }

    override fun onPageSelected(position: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}
}
