package app.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * One refund request row: its number, date, amount, status badge and reject reason;
 * RefundRequestAdapter sets the views after inflating the row.
 */
class RefundRequestViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    lateinit var refundIdText: TextView
    lateinit var dateText: TextView
    lateinit var statusText: TextView
    lateinit var amountText: TextView
    lateinit var rejectReasonText: TextView
    lateinit var dividerView: View
}
