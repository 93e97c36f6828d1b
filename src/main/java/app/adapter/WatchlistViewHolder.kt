/*
 * Holds the views of one watchlist row, looked up once when the holder is created. Taps on the row
 * go to WatchlistClickListener with action 0 for clipboardIcon and 1 for the rest of the row.
 * refreshStatus recomputes only the status icon and text of a lot in status 2 or below. It finds
 * that lot through the position that onBindViewHolder stored in statusText's tag.
 */
package app.adapter

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.recyclerview.widget.RecyclerView

import com.dravemex.custom.CustomTextView
import com.dravemex.dravemex.R
import com.robinhood.ticker.TickerView

import app.dots.AppUtils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

class WatchlistViewHolder(
    val adapter: WatchlistAdapter,
    view: LinearLayout
) : RecyclerView.ViewHolder(view) {

    /**
     * These lookups are typed as non-null. WatchlistAdapter only builds a holder after checking
     * that each of these ids is present.
     */
    val productImage: ImageView = view.findViewById(R.id.productImage)
    val iconImage: ImageView = view.findViewById(R.id.iconImage)
    val productName: CustomTextView = view.findViewById(R.id.productName)
    val iconAutoBid: ImageView = view.findViewById(R.id.iconAutoBid)
    val priceText: TickerView = view.findViewById(R.id.priceText)
    val currency: CustomTextView = view.findViewById(R.id.currency)
    val bidInfoLayout: LinearLayout = view.findViewById(R.id.bidInfoLayout)
    val totalBids: CustomTextView = view.findViewById(R.id.totalBids)
    val validityPeriod: CustomTextView = view.findViewById(R.id.validityPeriod)
    val lotStatusText: CustomTextView = view.findViewById(R.id.lotStatusText)
    val clockGif: ImageView = view.findViewById(R.id.clockGif)
    val statusText: CustomTextView = view.findViewById(R.id.statusText)
    val progressBar: ProgressBar = view.findViewById(R.id.progressBar)
    val footerLayout: LinearLayout = view.findViewById(R.id.footerLayout)

    init {
        // clipboardIcon gets its own listener, so a tap on it goes only to action 0 and does not
        // also trigger the row's action 1.
        view.findViewById<ImageView>(R.id.clipboardIcon).setOnClickListener(
            WatchlistClickListener(adapter, this, 0)
        )

        view.setOnClickListener(
            WatchlistClickListener(adapter, this, 1)
        )
    }

    fun refreshStatus() {
        // The tag is set only during a bind, so calling this before the first bind fails this
        // cast.
        val position = statusText.tag as Int

        // A tag at or past the current size does nothing. For example, after removals shrink the
        // list to 3 lots, a row tagged 5 is skipped.
        if (adapter.items.size > 0 && adapter.items.size > position) {
            // A null lotStatus throws here. Status 3 or higher leaves the row as the bind left it.
            val status = adapter.items[position].lotStatus!!
            if (status <= 2) {
                val isLiveAuction = adapter.items[position].isLiveAuction
                if (isLiveAuction != null && isLiveAuction == 1) {
                    var startDate = adapter.items[position].biddingStartTime
                    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    var productDate = Date();

                    // A null start time counts as now. diff is then zero or slightly negative, so
                    // the live label is shown only if a millisecond has passed.
                    if (startDate == null)
                        productDate = Date()
                    else {
                        // the start time is given in Qatar time; re-read it in the device's zone
                        sdf.timeZone = TimeZone.getTimeZone("Asia/Qatar")
                        // parse throws ParseException when the start time does not match the
                        // yyyy-MM-dd HH:mm:ss pattern.
                        val value = sdf.parse(startDate)

                        sdf.timeZone = TimeZone.getDefault()
                        startDate = sdf.format(value)
                        productDate = sdf.parse(startDate)
                    }

                    val currentDate = Calendar.getInstance()
                    val diff = productDate.time - currentDate.timeInMillis

                    // A live auction that has started returns early, so the clock icon below is
                    // not put back.
                    if (diff < 0) {
                        clockGif.setImageResource(R.drawable.icon_clipboard)
                        statusText.text = adapter.items[position].liveAuctionLabel
                        return
                    }
                }

                // The clock is restored here, because an earlier refresh or bind may have left the
                // clipboard icon on this row.
                clockGif.setImageResource(R.drawable.clock)
                statusText.text = AppUtils.formatTimeRemaining(
                    adapter.activity, adapter.items[position].biddingStartTime,
                    adapter.items[position].biddingExpiredTime, true
                )

            }
        }
    }
}
