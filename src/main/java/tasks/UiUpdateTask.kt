package tasks

import com.dravemex.binding.activity.BidDetailsActivity
import com.dravemex.binding.model.BidDetailResponse
import com.dravemex.binding.model.LotHistoryResponse

/**
 * Redraws a screen after a live update, on the UI thread; kind names the screen. 3: a lot's
 * details after a bid arrived over the socket (the lot's fields were already updated): its highest
 * bid, its bid figures and its latest bids.
 */
class UiUpdateTask(
    private val activity: BidDetailsActivity,
    private val kind: Int,
    private val bids: List<LotHistoryResponse.Bid>,
    private val update: BidDetailResponse
) : Runnable {
    override fun run() {
        activity.refreshHighestBid()
        activity.updateBidDetails()
        activity.showBidHistory(ArrayList(bids), update.bidDetail?.lotStatus ?: activity.bidDetail?.lotStatus ?: 0)
    }
}
