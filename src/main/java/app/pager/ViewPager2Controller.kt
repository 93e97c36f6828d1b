/*
 * Position reads and selections pass straight to the pager's currentItem, and selections are
 * animated. setObserver wraps the MemoryCache in a ViewPager2PageListener and registers it as a
 * page-change callback. reset unregisters the stored callback, which is the one from the most
 * recent setObserver call. Counts come from the adapter.
 */
package app.pager

import androidx.viewpager2.widget.ViewPager2
import app.indicator.ListController
import app.listener.MemoryCache

/**
* Adapts a [ViewPager2] to the [ListController] interface.
*
*/
class ViewPager2Controller(val pager: ViewPager2): ListController {

    var pageListener: ViewPager2PageListener? = null

    override fun getPosition(): Int {
        return pager.currentItem
    }

    override fun select(position: Int) {
        pager.setCurrentItem(position,true)
    }

    override fun setObserver(pagerObserver: MemoryCache) {
        pageListener = ViewPager2PageListener(
            pagerObserver
        )
        pager.registerOnPageChangeCallback(
            pageListener!!
        )
    }

    override fun reset() {
        if(pageListener != null) {
            pager.unregisterOnPageChangeCallback(
                pageListener!!
            )
        }
    }

    // True when the adapter holds no items or no adapter is set.
    override fun isEmpty(): Boolean {
        // Elvis binds tighter than ==, so this reads as (itemCount ?: 0) == 0.
        return pager.adapter?.itemCount?:0 == 0
    }

    override fun getCount(): Int {
        return pager.adapter?.itemCount?:0
    }
}
