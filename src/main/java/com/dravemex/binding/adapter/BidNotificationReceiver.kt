package com.dravemex.binding.adapter

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import app.adapter.BidViewHolder
import app.adapter.WatchlistAdapter
import app.adapter.WatchlistViewHolder
import com.dravemex.binding.model.BidDetail
import com.dravemex.utils.AppUtility

/**
 * Takes a local "BID_NOTIFICATION" broadcast (productId, highestBid and bidCount as strings) to
 * one bound row: when the highest bid is present and productId is the row's lot id, the row's
 * price rolls to the new bid over one second and its bid count changes.
 */
class BidNotificationReceiver private constructor(
    private val lot: BidDetail?,
    private val adapter: WatchlistAdapter?,
    private val position: Int,
    private val holder: Any
) : BroadcastReceiver() {

    /** A row of a lot list. */
    constructor(lot: BidDetail, holder: BidViewHolder) : this(lot, null, -1, holder)

    /** A watchlist row; the lot is the adapter's item at the position bound. */
    constructor(adapter: WatchlistAdapter, position: Int, holder: WatchlistViewHolder) : this(null, adapter, position, holder)

    override fun onReceive(context: Context, intent: Intent) {
        val productId = intent.getStringExtra("productId")
        val highestBid = intent.getStringExtra("highestBid")
        val bidCount = intent.getStringExtra("bidCount")
        if (TextUtils.isEmpty(highestBid)) {
            return
        }
        if (lot != null) {
            if (lot.lotId.toString() == productId) {
                val row = holder as BidViewHolder
                row.priceTicker.animationDuration = 1000
                row.priceTicker.text = highestBid
                row.bidCountText.text = AppUtility.bidsCount(context, bidCount)
            }
        } else if (adapter != null && position < adapter.items.size) {
            if (adapter.items[position].lotId.toString() == productId) {
                val row = holder as WatchlistViewHolder
                row.priceText.animationDuration = 1000
                row.priceText.text = highestBid
                row.totalBids.text = AppUtility.bidsCount(context, bidCount)
            }
        }
    }
}
