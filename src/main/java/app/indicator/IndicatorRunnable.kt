package app.indicator

import android.widget.ImageView
import app.paging.MemoryCache
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator

/**
 * Work queued for a dots indicator: mode 1 syncs the dots with the pager, and every other mode
 * refreshes them.
 */
class IndicatorRunnable(
    val owner: DotsIndicatorBase,
    val mode: Int
) : Runnable {

    override fun run() {
        when (mode) {
            0 -> {
                ( owner).refreshDots()
                return
            }
            1 -> {
                val arrayList = (owner).dots
                val count = (arrayList.size)
                val dotsAdapter = (owner).pager
                val count2 = (dotsAdapter!!.count)
                // Adds missing dots or trims extras from the end. With 3 dots and 5 pages,
                // addDots(2) runs; with 6 dots and 4 pages, the last 2 are removed.
                if (count < count2) {
                    (owner).addDots(
                        (dotsAdapter!!.count - (arrayList.size))
                    )
                } else if ((arrayList.size) > (dotsAdapter!!.count)) {
                    val count3 = (arrayList.size) - (dotsAdapter!!.count)
                    for (i2 in 0 until count3) {
                        // Drop the last dot view and its entry
                        val indicator = owner as DotsIndicator
                        val layout = indicator.linearLayout
                        // The view and the list entry are removed together, so both stay the same
                        // length.
                        layout.removeViewAt(layout.childCount - 1)
                        val dots = indicator.dots
                        dots.removeAt(dots.size - 1)
                    }
                }
                (owner).updateDotColors()
                val it = arrayList.iterator()
                while (it.hasNext()) {
                    IndicatorViews.setViewWidth(
                        it.next() as ImageView,
                        (owner).dotsSize.toInt()
                    )
                }
                // With an empty pager, resets it, attaches a fresh listener and reports the
                // current position at offset 0.
                if (dotsAdapter.isEmpty) {
                    dotsAdapter!!.reset()
                    val listener = MemoryCache(
                        owner as DotsIndicator
                    )
                    dotsAdapter.setObserver(listener)
                    listener.onPageScrolled(0.0f,dotsAdapter
                    .position)
                    return
                }
                return
            }
            2 -> {
                ( owner).refreshDots()
                return
            }
            else -> {
                ( owner).refreshDots()
                return
            }
        }
    }
}
