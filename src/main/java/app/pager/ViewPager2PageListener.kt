/*
 * Forwards each ViewPager2 scroll step to the indicator's MemoryCache; the other page callbacks
 * keep the base class's handling.
 */
package app.pager

import androidx.viewpager2.widget.ViewPager2
import app.listener.MemoryCache

/** Passes a [ViewPager2]'s scrolling to the indicator's [MemoryCache]. */
class ViewPager2PageListener(val observer: MemoryCache) : ViewPager2.OnPageChangeCallback() {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels)
        // The offset goes first here, the reverse of this callback's own order.
        observer.onPageScrolled(positionOffset, position)
    }
}
