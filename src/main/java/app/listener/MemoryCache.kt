package app.listener

import com.tbuonomo.viewpagerdotsindicator.DotsIndicator

/**
 * Follows the pager's scrolling for a dots indicator: each scroll step goes to the indicator's own
 * page listener, which moves and resizes the selected dot.
 */
class MemoryCache(indicator: DotsIndicator) {
    private val pageListener = indicator.buildOnPageChangedListener()

    fun onPageScrolled(offset: Float, position: Int) {
        pageListener.onPageScrolled(position, offset)
    }
}
