package app.listener

/**
 * The watchlist rows' listener: it holds the screen the rows act on (kind 6: the WatchlistFragment,
 * read by app.adapter.WatchlistClickListener for remove and open).
 */
class AdapterActionListener(val target: Any, val kind: Int)
