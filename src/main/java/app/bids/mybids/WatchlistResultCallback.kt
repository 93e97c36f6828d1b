/*
 * Handles both activity results WatchlistFragment registers, chosen by type. Type 0 is a returning
 * bid detail screen, and any other value is the confirmation dialog. Type 0 keeps the watchlist
 * rows in step with the lot's new state. The other type sends the removal request for the
 * fragment's stored lotId.
 */
package app.bids.mybids

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.callback.ResponseCallback
import com.dravemex.binding.model.BidDetail
import com.dravemex.binding.network.BiddingApi

class WatchlistResultCallback(
    private val fragment: WatchlistFragment,
    private val type: Int
) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        when (type) {
            0 -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    val data = result.data
                    val lotDetails = data?.getSerializableExtra("lot_details") as BidDetail
                    // A missing lotPosition extra yields -1, which leaves the list untouched.
                    val position = result.data?.getIntExtra("lotPosition", -1) ?: -1
                    if (position != -1) {
                        // A lot no longer in the watchlist is dropped from the adapter. Otherwise
                        // four bid fields are copied into the row only when position lies inside
                        // products: with 3 products, position 3 is skipped.
                        if (lotDetails.lotInWatchlist == 0) {
                            fragment.adapter!!.removeItem(position)
                        } else {
                            if (fragment.products.size > position) {
                                val lotItem = fragment.products.get(position)
                                lotItem.autoBid = lotDetails.autoBid
                                lotItem.bidsCount = lotDetails.bidsCount
                                lotItem.lotHighestBid = lotDetails.lotHighestBid
                                lotItem.lotStatus = lotDetails.lotStatus
                                fragment.products[position] = lotItem
                                fragment.adapter?.notifyItemChanged(position)
                            }
                        }
                    }
                }
            }
            else -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    // Read when the result arrives, so it is whatever showConfirmationDialog
                    // stored last.
                    val id = fragment.lotId
                    BiddingApi.removeFromWatchlist(fragment.requireActivity(), id,
                    ResponseCallback(20, fragment,false, id))
                }
            }
        }
    }
}
