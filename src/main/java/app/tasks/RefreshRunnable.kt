package app.tasks

import app.adapter.BidViewHolder
import app.adapter.BidsAdapter
import app.adapter.WatchlistAdapter
import app.adapter.WatchlistViewHolder

/**
 * The once-a-second countdown refresh of a list's bound rows; kind picks the list. 2: the
 * watchlist rows. 3: the rows of a lot list.
 */
class RefreshRunnable(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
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
