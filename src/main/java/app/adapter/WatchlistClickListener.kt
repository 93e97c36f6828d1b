/*
 * Handles clicks on a watchlist row. Type 0 asks the WatchlistFragment behind the adapter's
 * listener to show a confirmation dialog for the lot. Any other type opens BidDetailsActivity
 * through the fragment's bidDetailsLauncher, passing the lot id as bidId and the row's layout
 * position as lotPosition.
 */
package app.adapter

import android.content.Intent
import android.view.View
import app.bids.mybids.WatchlistFragment
import com.dravemex.binding.activity.BidDetailsActivity

class WatchlistClickListener(
    private val source: WatchlistAdapter, private val viewHolder: WatchlistViewHolder, private val type: Int
): View.OnClickListener {

    override fun onClick(v: View) {

        when (type) {

            0-> {

                // The adapter position is checked against the list, so a click that arrives while
                // the position is -1 or past the end of the list does nothing.
                if (viewHolder.absoluteAdapterPosition >= 0 && source.items.size > viewHolder.absoluteAdapterPosition) {

                    val lotId = source.items[viewHolder.absoluteAdapterPosition].lotId!!
                    val layoutPosition = viewHolder.layoutPosition
                    val fragment = source.listener!!.target as WatchlistFragment
                    fragment.showConfirmationDialog(layoutPosition, lotId)
                }
            }

            else-> {

                if (viewHolder.absoluteAdapterPosition >= 0 && source.items.size > viewHolder.absoluteAdapterPosition) {

                    val lotId = source.items[viewHolder.absoluteAdapterPosition].lotId!!
                    val layoutPosition = viewHolder.layoutPosition
                    val fragment = source.listener!!.target as WatchlistFragment
                    val intent = Intent(fragment.requireActivity(), BidDetailsActivity::class.java)
                    intent.putExtra("bidId", lotId)
                    intent.putExtra("lotPosition", layoutPosition)
                    fragment.bidDetailsLauncher.launch(intent)
                }
            }
        }
    }
}
