package app.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * One bid of a lot's history; BidHistoryAdapter sets the views after inflating the row.
 */
class BidHistoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    lateinit var leaderIcon: ImageView
    lateinit var autoBidBadge: View
    lateinit var flagIcon: ImageView
    lateinit var bidderText: TextView
    lateinit var offlineNumberText: TextView
    lateinit var timeText: TextView
    lateinit var amountText: TextView
    lateinit var divider: View
}
