/*
 * Handles taps on a saved-card row, with the action fixed by SavedCardsAdapter when the holder is
 * created: 0 for the delete button, any other value for the row itself. Both paths first store the
 * tapped row in the adapter's selectedPosition. The delete path then sends the card's token to the
 * server when a network is available. The selection path redraws every row.
 */
package app.filter2

import android.view.View
import app.callbacks.ApiResponseHandler
import com.dravemex.dravemex.activities.SavedCardsActivity
import com.dravemex.utils.ApiClient
import com.dravemex.utils.AppUtility
import format.PriceFormatter
import org.json.JSONObject

class CardClickListener(
    private val adapter: SavedCardsAdapter,
    private val holder: CardViewHolder,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                val layoutPosition = holder.getLayoutPosition()
                // The layout position is read at click time, so it follows recycling. A negative
                // value means the holder has no current position, and the tap is ignored.
                if (layoutPosition < 0) return
                adapter.selectedPosition = layoutPosition
                val presenter = adapter.presenter
                val card = adapter.areaModelList[layoutPosition]
                val position = adapter.selectedPosition
                val activity = presenter.target as SavedCardsActivity
                val token = card.token
                // The position passed is the one just stored, which lets the response handler know
                // which row the request was for.
                val callback = ApiResponseHandler(activity, position, 1)
                if (PriceFormatter.isNetworkAvailable(activity)) {
                    val body = JSONObject()
                    try {
                        body.put("token", token)
                    } catch (e: Exception) {
                    }
                    ApiClient.request(activity, "/api/delete-card", body, callback)
                } else {
                    // When offline, no request is sent, but selectedPosition has already been
                    // updated.
                    AppUtility.showNoInternetMessage()
                }
            }

            else -> {
                val layoutPosition = holder.getLayoutPosition()
                if (layoutPosition < 0) return
                adapter.selectedPosition = layoutPosition
                val selectedCard = adapter.areaModelList[layoutPosition]
                // A full refresh rebinds every row after selectedPosition changes.
                adapter.notifyDataSetChanged()
            }
        }
    }
}
