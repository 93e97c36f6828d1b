/*
 * Position reads and animated selections go through the pager's currentItem. setObserver wraps the
 * MemoryCache in a ViewPagerPageListener and adds it as a page-change listener. reset removes the
 * stored listener, if there is one, and leaves the field set. Counts come from the PagerAdapter.
 */
package app.pager

import androidx.viewpager.widget.ViewPager
import app.indicator.ListController
import app.listener.MemoryCache

/**
* Adapts a [ViewPager] to the [ListController] interface.
*
*/
class ViewPagerController(val pager: ViewPager): ListController {

    var pageListener: ViewPagerPageListener? = null

    override fun getPosition(): Int {
        return pager.currentItem
    }

    override fun select(position: Int) {
        pager.setCurrentItem(position,true)
    }

    override fun setObserver(pagerObserver: MemoryCache) {
        pageListener = ViewPagerPageListener(
            pagerObserver
        )
        pager.addOnPageChangeListener(
            pageListener!!
        )
    }

    override fun reset() {
        pageListener?.let {
            pager.removeOnPageChangeListener(
                it
            )
        }
    }

    // True when no adapter is set or the adapter holds no items.
    override fun isEmpty(): Boolean {
        // Elvis binds tighter than ==, so this reads as (count ?: 0) == 0.
        return pager.adapter?.count?:0 == 0
    }

    override fun getCount(): Int {
        return pager.adapter?.count?:0
    }
}
