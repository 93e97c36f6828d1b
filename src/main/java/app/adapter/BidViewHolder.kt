/*
 * Holds the views of one bid card and can refresh its status line without a full rebind.
 * updateTimeRemaining finds this holder's current row in the adapter's items. For a BidDetail it
 * shows either the live icon and liveAuctionLabel, once a live lot's start time has passed, or the
 * clock icon with AppUtils.formatTimeRemaining text. Card clicks go to an ItemClickListener built
 * with 7, the adapter and this holder.
 */
package app.adapter

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.dravemex.binding.model.BidDetail
import com.dravemex.custom.CustomTextView
import com.dravemex.dravemex.R
import app.adapters.ItemClickListener
import app.dots.AppUtils
import app.media.AppConfig
import com.robinhood.ticker.TickerView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

class BidViewHolder(val adapter: BidsAdapter, convertView: View) : RecyclerView.ViewHolder(convertView) {

    val thumbnail: ImageView = convertView.findViewById(R.id.thumbnail)
    val winnerIcon: ImageView = convertView.findViewById(R.id.winner_icon)
    val autoBidIcon: ImageView = convertView.findViewById(R.id.autobid_icon)
    val liveIcon: ImageView = convertView.findViewById(R.id.live_icon)
    val lotNameText: CustomTextView = convertView.findViewById(R.id.lot_name_text)
    val bidStatusLayout: LinearLayout = convertView.findViewById(R.id.current_win_layout)
    val statusText: CustomTextView = convertView.findViewById(R.id.status_text)
    val countdownLayout: LinearLayout = convertView.findViewById(R.id.time_box)
    val statusIcon: ImageView = convertView.findViewById(R.id.imageView_refresh)
    val bidCountText: CustomTextView = convertView.findViewById(R.id.bid_count_text)
    val winnerLabel: CustomTextView = convertView.findViewById(R.id.winner_text)
    val priceTicker: TickerView = convertView.findViewById(R.id.price_ticker)
    val currencyText: CustomTextView = convertView.findViewById(R.id.currency_ticker)
    val lotStatusText: CustomTextView = convertView.findViewById(R.id.lot_status_text)
    val progressBar: ProgressBar = convertView.findViewById(R.id.progressbar_loading)
    val cardLayout: LinearLayout = convertView.findViewById(R.id.card_layout)

    init {
        convertView.setOnClickListener(ItemClickListener(7, adapter, this))
    }

    fun updateTimeRemaining() {
        val itemList = adapter.items
        try {
            val adapterPosition = this.adapterPosition
            // adapterPosition is NO_POSITION (-1) when the holder has no current row. The items
            // list can also shrink, for example after clear(). Any position outside the list
            // returns without touching the views.
            if (adapterPosition == RecyclerView.NO_POSITION || adapterPosition < 0 ||
                adapterPosition >= itemList.size
            ) {
                return
            }
            val `object` = itemList[adapterPosition]
            if (`object` is BidDetail) {
                if (`object`.isLiveAuction != null && `object`.isLiveAuction == 1) {
                    // If there is no biddingStartTime, the start defaults to a Date taken just
                    // before the Calendar read. msDiff is then zero or slightly negative, so the
                    // live label normally shows.
                    var liveAuctionTime: Date? = Date()
                    if (`object`.biddingStartTime != null) {
                        // Reads the start string as Asia/Qatar wall-clock time. Formatting and
                        // re-parsing it in the device zone gives back the same instant to the
                        // second, so msDiff compares that Qatar start with now.
                        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                        format.timeZone = TimeZone.getTimeZone("Asia/Qatar")
                        liveAuctionTime = format.parse(`object`.biddingStartTime)
                        format.timeZone = TimeZone.getDefault()
                        liveAuctionTime = format.parse(format.format(liveAuctionTime ?: Date()))
                    }
                    val aCalendar = Calendar.getInstance()
                    // A negative value means the start has passed. A start 5000 ms ago gives -5000
                    // and the live label. A start 5000 ms ahead falls through to the countdown.
                    val msDiff = (liveAuctionTime?.time ?: 0) - aCalendar.timeInMillis
                    if (msDiff < 0) {
                        statusIcon.setImageResource(R.drawable.ic_live_bid)
                        statusText.text = `object`.liveAuctionLabel
                        return
                    }
                }

                statusIcon.setImageResource(R.drawable.ic_clock)
                statusText.text = AppUtils.formatTimeRemaining(
                    adapter.activity,
                    `object`.biddingStartTime,
                    `object`.biddingExpiredTime,
                    false
                )
            }
        } catch (e: Exception) {
            // Any failure, such as a ParseException from a malformed start time, leaves the status
            // views as they were. The message is logged only when logging is enabled.
            if (!AppConfig.loggingDisabled) {
                Log.d("BidsAdapter", "Error updating time remaining: " + e.message)
            }
        }
    }
}
