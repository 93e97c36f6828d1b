package app.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * One wallet transaction row: its day header, number, amount, type with icon, status with icon,
 * the timeline piece, the padded container and the divider; WalletHistoryAdapter sets the views
 * after inflating the row.
 */
class WalletHistoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    lateinit var dateHeader: TextView
    lateinit var dividerView: View
    lateinit var idText: TextView
    lateinit var amountText: TextView
    lateinit var typeText: TextView
    lateinit var typeIcon: ImageView
    lateinit var statusIcon: ImageView
    lateinit var statusText: TextView
    lateinit var timelineLine: View
    lateinit var paddingContainer: LinearLayout
    lateinit var detailText: TextView
}
