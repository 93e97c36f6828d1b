package app.tasks

import app.adapter.BidViewHolder
import app.adapter.BidsAdapter
import app.adapter.WatchlistAdapter
import app.adapter.WatchlistViewHolder
import com.dravemex.binding.activity.BidDetailsActivity

/**
 * The once-a-second countdown refresh; kind picks the target. 0: a lot's details screen (its live
 * views update and the next refresh is queued). 2: the watchlist rows. 3: the bound rows of a lot
 * list.
 */
class RefreshRunnable(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> (target as BidDetailsActivity).scheduleRefresh()
            2 -> {
                val adapter = target as WatchlistAdapter
                synchronized(adapter.holders) {
                    for (holder in adapter.holders) {
                        (holder as? WatchlistViewHolder)?.refreshStatus()
                    }
                }
            }
            else -> {
                val adapter = target as BidsAdapter
                synchronized(adapter.boundHolders) {
                    for (holder in adapter.boundHolders) {
                        (holder as? BidViewHolder)?.updateTimeRemaining()
                    }
                }
            }
        }
    }
}
