/*
 * Shows refund requests as rows with the request id after a "#", its date, the amount followed by
 * the translated currency label, and a coloured status badge. onCreateViewHolder looks up the
 * row's views once into a RefundRequestViewHolder, and onBindViewHolder fills them for the request
 * at a position. Status codes 0, 1 and 2 choose the pending, accepted and rejected text and
 * colours. Only code 2 shows the rejection reason.
 */
package app.adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.dravemex.binding.model.RequestRefundResponse
import com.dravemex.dravemex.R
import com.dravemex.dravemex.activities.ActivityUtils
import com.dravemex.utils.AppUtility

class RefundRequestAdapter(val activity: Activity, arrayList: ArrayList<RequestRefundResponse.Request1>): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * requests refers to the given ArrayList itself, not a copy.
     */
    val requests: List<RequestRefundResponse.Request1> = arrayList

    override fun getItemCount(): Int = requests.size
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val refundViewHolder = holder as RefundRequestViewHolder
        val pos = position

        val item = requests[position]
        refundViewHolder.refundIdText.text = "#" + item.refundRequestId
        refundViewHolder.dateText.text = item.date
        refundViewHolder.amountText.text = "${item.requestAmount} ${AppUtility.translate(activity, activity.getString(R.string.qar))}"
        // Hidden first on every bind because holders are reused; only the rejected branch below
        // shows it again.
        refundViewHolder.rejectReasonText.visibility = View.GONE
        when(item.status) {
            0 -> {
                refundViewHolder.statusText.text = AppUtility.translate(activity, activity.getString(R.string.pending))
                refundViewHolder.statusText.setTextColor(ContextCompat.getColor(activity, R.color.statusPendingText))
                // The badge's background drawable is tinted with a second colour resource paired
                // with the text colour set just above.
                refundViewHolder.statusText.background.setTint(ContextCompat.getColor(activity, R.color.statusPendingOpaque))
            }
            1 -> {
                refundViewHolder.statusText.text = AppUtility.translate(activity, activity.getString(R.string.accepted))
                refundViewHolder.statusText.setTextColor(ContextCompat.getColor(activity, R.color.green))
                refundViewHolder.statusText.background.setTint(ContextCompat.getColor(activity, R.color.green_transparent))
            }
            2 -> {
                refundViewHolder.rejectReasonText.visibility = View.VISIBLE
                refundViewHolder.rejectReasonText.text = item.reject_reason
                refundViewHolder.statusText.text = AppUtility.translate(activity, activity.getString(R.string.rejected))
                refundViewHolder.statusText.setTextColor(ContextCompat.getColor(activity, R.color.red))
                refundViewHolder.statusText.background.setTint(ContextCompat.getColor(activity, R.color.red_transparent))
            }
        }

        // The divider is hidden only under the last row. With 3 requests, position 2 gives 3 == 2
        // + 1, so it is GONE, while positions 0 and 1 show it.
        refundViewHolder.dividerView.visibility = if(requests.size != pos + 1) View.VISIBLE else View.GONE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ActivityUtils.inflateView(parent, "parent", R.layout.item_refund_request, parent, false).let { itemView ->
            RefundRequestViewHolder(itemView).apply {
                refundIdText = itemView.findViewById(R.id.refundIdText)
                dateText = itemView.findViewById(R.id.dateText)
                statusText = itemView.findViewById(R.id.statusText)
                amountText = itemView.findViewById(R.id.amountText)
                rejectReasonText = itemView.findViewById(R.id.rejectReasonText)
                dividerView = itemView.findViewById(R.id.dividerView)
            }
        }
}
