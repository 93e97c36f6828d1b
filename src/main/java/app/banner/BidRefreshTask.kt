package app.banner

import app.adapter.BidsAdapter
import app.adapter.WatchlistAdapter
import java.util.TimerTask

/**
 * A timer tick, run on the Timer's own thread, that hands its work to the main thread; kind picks
 * the target. 0: a banner pager turns to its next page. 5: the watchlist rows refresh. 6: the rows
 * of a lot list refresh.
 */
class BidRefreshTask(private val target: Any, private val kind: Int) : TimerTask() {
    override fun run() {
        when (kind) {
            0 -> {
                val pager = target as BannerViewPager
                pager.post {
                    val count = pager.adapter?.count ?: 0
                    if (count > 0) {
                        pager.currentItem = (pager.currentItem + 1) % count
                    }
                }
            }
            5 -> {
                val adapter = target as WatchlistAdapter
                adapter.handler.post(adapter.refreshTask)
            }
            else -> {
                val adapter = target as BidsAdapter
                adapter.mHandler.post(adapter.mRefreshRunnable)
            }
        }
    }
}
