/*
 * A constructor picks the mode: 0 for connection errors, 1 for bid updates. In mode 1, an event is
 * parsed into a typed detail and a list of recent bids. The update is then copied field by field
 * into the activity's bidDetail on the UI thread. A UiUpdateTask carrying both parsed results is
 * posted after that.
 */
package com.dravemex.utils

import app.bridge2.ResultHandler
import app.events.SocketEventListener
import com.beldetro.pro.uikit.UserHelper
import com.dravemex.binding.activity.BidDetailsActivity
import com.dravemex.binding.network.ResponseParser
import org.json.JSONObject
import tasks.UiUpdateTask

/**
 * Socket listener with two roles: reports connection errors to a [ResultHandler], or
 * applies incoming bid updates to the lot shown in a [BidDetailsActivity].
 */
class BidSocketListener private constructor(
    private val kind: Int,
    private val target: Any,
) : SocketEventListener {

    /**
     * Mode 1: the activity supplies the lot id to filter on and receives the parsed fields.
     */
    constructor(activity: BidDetailsActivity) : this(1, activity)

    /**
     * Logs the connection error and reports failure to [handler].
     */
    constructor(client: BidSocket, handler: ResultHandler) : this(0, handler)

    override fun call(vararg os: Any?) {
        val handler = target
        if (kind == 0) {
            handler as ResultHandler
            BidSocket.log("connect_error: ${os.joinToString()}")
            handler.invoke(false)
            return
        }
        val activity = handler as BidDetailsActivity
        // Needs at least two arguments: the lot id first, compared as text, then the JSON payload.
        // For example, ("42", "{...}") passes only when lotId prints as 42, and events for other
        // lots are dropped.
        if (os.size <= 1 || os[0].toString() != activity.lotId.toString()) return
        try {
            val payload = JSONObject(os[1].toString())
            val typedDetail = ResponseParser.parseBidDetail(payload)
            val recentBids = ResponseParser.parseList(
                payload.getJSONObject("data").getJSONArray("bids")
            )
            // recentBids is parsed before this check, so a missing data.bids array throws into the
            // catch below even when typedDetail would be null.
            if (typedDetail == null) return

            activity.runOnUiThread {
                activity.bidDetail?.let {
                    // Falls back to 0 whenever the update carries no status, overwriting the
                    // current value.
                    it.lotStatus = typedDetail.bidDetail?.lotStatus ?: 0
                }
                if (typedDetail.bidDetail?.lotHighestBid != null && activity.bidDetail != null) {
                    activity.bidDetail!!.lotHighestBid = typedDetail.bidDetail?.lotHighestBid!!
                }
                // Only a non-blank expiry updates the field and calls scheduleRefresh, and
                // scheduleRefresh runs even when activity.bidDetail is null.
                typedDetail.bidDetail?.biddingExpiredTime?.takeIf { it.isNotBlank() }?.let {
                    if (activity.bidDetail != null) {
                        activity.bidDetail!!.biddingExpiredTime = typedDetail.bidDetail?.biddingExpiredTime!!
                    }
                    activity.scheduleRefresh()
                }
                if (typedDetail.bidDetail?.bidsCount != null && activity.bidDetail != null) {
                    activity.bidDetail!!.bidsCount = typedDetail.bidDetail?.bidsCount!!
                }
                // myHighestBid is set only when the newest bid, at index 0, belongs to the
                // registered current user.
                if (UserHelper.isRegistered() &&
                    recentBids.size > 0 &&
                    recentBids[0].userId == UserHelper.getUserId()
                ) {
                    activity.bidDetail?.let {
                        typedDetail.bidDetail?.lotHighestBid?.let { bid -> it.myHighestBid = bid }
                    }
                }
            }
            // Fields are changed on the UI thread, and the view refresh is posted there after them.
            activity.runOnUiThread(UiUpdateTask(activity, 3, recentBids, typedDetail))
        } catch (e: Exception) {
            // A parsing failure posts neither UI block, so the activity keeps its old values and
            // the error is only printed.
            e.printStackTrace()
        }
    }
}
