/*
 * Lists the bids on a lot, one row per bid in the order given. Each row shows how long ago the bid
 * was placed, who placed it, a country flag and the amount. onCreateViewHolder keeps the row's
 * views on the holder, and onBindViewHolder reads the bid at the position and fills them. With
 * isLimited only the first three bids are shown, and mode decides whether the top row gets the
 * leader icon.
 */
package app.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.clicks.ActionClickListener
import app.jalrinia.TextFormatter
import app.text.StringUtils
import com.beldetro.pro.uikit.LocaleHelper
import com.dravemex.binding.model.LotHistoryResponse.Bid
import com.dravemex.dravemex.activities.ActivityUtils
import com.dravemex.dravemex.activities.BaseActivity
import com.dravemex.utils.AppUtility
import java.text.NumberFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

class BidHistoryAdapter(
    private val activity: BaseActivity?,
    private val bids: List<Bid>,
    var mode: Int,
    private val isLimited: Boolean
) : RecyclerView.Adapter<BidHistoryViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BidHistoryViewHolder {
        val view = ActivityUtils.inflate(parent, "parent", R.layout.list_bid_item, parent, false)
        val holder = BidHistoryViewHolder(view)
        holder.leaderIcon = view.findViewById(R.id.leaderIcon)
        holder.autoBidBadge = view.findViewById(R.id.auto_bid_badge)
        holder.flagIcon = view.findViewById(R.id.flag)
        holder.bidderText = view.findViewById(R.id.bider_name)
        holder.offlineNumberText = view.findViewById(R.id.offline_number)
        holder.timeText = view.findViewById(R.id.time)
        holder.amountText = view.findViewById(R.id.amount)
        holder.divider = view.findViewById(R.id.divider)
        view.setOnClickListener(ActionClickListener(11))
        return holder
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemCount(): Int {
        // Limited lists are capped at three rows: 10 bids give 3, while 2 bids give 2.
        return if (isLimited && bids.size > 3) {
            3
        } else {
            bids.size
        }
    }

    override fun onBindViewHolder(holder: BidHistoryViewHolder, position: Int) {
        if (holder !is BidHistoryViewHolder) {
            return
        }
        val binding: BidHistoryViewHolder = holder
        binding.autoBidBadge
            .visibility = if (bids[position].autoBid == 0) View.GONE else View.VISIBLE
        val bidderText = binding.bidderText
        val flagIcon = binding.flagIcon
        val offlineNumberText = binding.offlineNumberText
        val amountText = binding.amountText
        // Mode 3 marks the first bid as the current leader
        binding.leaderIcon.visibility =
            if (mode == 3 && position == 0) View.VISIBLE else View.GONE
        // This uses itemCount rather than bids.size, so under the three-row cap the divider is
        // also hidden below the third row.
        binding.divider.visibility = if (position == itemCount - 1) View.GONE else View.VISIBLE
        val timeText = binding.timeText
        val timeString: String? = bids[position].bidTime
        val context = activity
        // Without an activity no strings can be loaded, so the time text is left empty.
        val t = if (context == null) {
            ""
        } else {
            val day = AppUtility.translate(context, context.getString(R.string.your_sub_day))
            val hour = AppUtility.translate(context, context.getString(R.string.your_sub_hour))
            val minute = AppUtility.translate(context, context.getString(R.string.your_sub_minute))
            val second = AppUtility.translate(context, context.getString(R.string.your_sub_second))
            var days = 0L
            var hours = 0L
            var minutes = 0L
            var seconds = 0L
            // The bid time is read as a timestamp in the Asia/Qatar zone. When the time is null or
            // a ParseException is caught, every unit stays 0 and the row shows the now text.
            if (timeString != null) try {
                val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                formatter.timeZone = TimeZone.getTimeZone("Asia/Qatar")
                val end: Date = formatter.parse(timeString)!!
                formatter.timeZone = TimeZone.getDefault()
                val endLocalTime: Date = formatter.parse(formatter.format(end))!!
                val current = Calendar.getInstance().timeInMillis
                val endTime = endLocalTime.time
                // The milliseconds since the bid are split into whole units, each minus the larger
                // units already counted. For example, 90061000 ms gives days 1, hours 25-24=1,
                // minutes 1501-1500=1 and seconds 90061-90060=1.
                val difference = current - endTime
                days = TimeUnit.MILLISECONDS.toDays(difference)
                hours = TimeUnit.MILLISECONDS.toHours(difference) -
                        TimeUnit.DAYS.toHours(days)
                minutes = TimeUnit.MILLISECONDS.toMinutes(difference) -
                        TimeUnit.HOURS.toMinutes(
                            TimeUnit.MILLISECONDS.toHours(difference)
                        )
                seconds = TimeUnit.MILLISECONDS.toSeconds(difference) -
                        TimeUnit.MINUTES.toSeconds(
                            TimeUnit.MILLISECONDS.toMinutes(difference)
                        )
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            // The largest positive unit picks the branch, and the next smaller unit is passed to
            // StringUtils.appendValue. A bid time in the future makes every unit zero or negative,
            // so it also ends in the now text.
            if (days > 0) {
                StringUtils.appendValue(hours, hour, StringBuilder().append(days).append(day).append(" "))
            } else if (hours > 0) {
                StringUtils.appendValue(minutes, minute, StringBuilder().append(hours).append(hour).append(" "))
            } else if (minutes > 0) {
                StringUtils.appendValue(seconds, second, StringBuilder().append(minutes).append(minute).append(" "))
            } else if (seconds > 0) {
                seconds.toString() + second
            } else {
                AppUtility.translate(context, context.getString(R.string.now))
            }
        }
        timeText.text = t
        // A userId of 0 is treated as an offline bid: the row shows the translated offline label
        // and hides the number line.
        if (bids[position].userId == 0L) {
            bidderText.text = AppUtility.translate(
                activity, activity!!.getString(R.string.placed_offline_user)
            )
            offlineNumberText.visibility = View.GONE
        } else {
            offlineNumberText.visibility = View.VISIBLE
            val offlineNumber: String? = bids[position].offlineNumber
            var offline = "($offlineNumber)"
            var label = bids[position].offlineLabel
            // When the bid has no offline number, the bidder's user string is masked and the
            // username becomes the label. Otherwise the offline number, in parentheses, and the
            // offline label are shown as given.
            if (bids[position].offlineNumber == null || bids[position].offlineNumber!!.isEmpty()) {
                val user: String = bids[position].bidUser!!
                val builder = StringBuffer()
                val SHOW_DIGITS_COUNT = 4
                // Only the last four characters stay visible, and each earlier character becomes a
                // star. For 55123456 an English UI shows ****3456 and any other language 3456****.
                // A user of four characters or fewer is shown whole.
                val stars = if (user.length > SHOW_DIGITS_COUNT) {
                    user.substring(0, user.length - SHOW_DIGITS_COUNT)
                } else {
                    ""
                }
                val lastSymbols = if (user.length > SHOW_DIGITS_COUNT) {
                    user.substring(user.length - SHOW_DIGITS_COUNT)
                } else {
                    user
                }
                if (LocaleHelper.getLanguage(activity).equals("en")) {
                    for (i in 0 until stars.length) {
                        builder.append("*")
                    }
                    builder.append(lastSymbols)
                } else {
                    builder.append(lastSymbols)
                    for (i in 0 until stars.length) {
                        builder.append("*")
                    }
                }
                offline = "(" + builder.toString() + ")"
                label = bids[position].bidUsername
            }
            offlineNumberText.text = offline
            bidderText.text = label
        }
        // The flag is hidden at the start of each bind so a recycled row does not keep an earlier
        // bidder's flag when this bid has none.
        flagIcon.visibility = View.GONE
        if (bids[position].bidUserCountryFlag != null) {
            flagIcon.visibility = View.VISIBLE
            val url: String = bids[position].bidUserCountryFlag!!
            AppUtility.loadImage(url, flagIcon, null)
        }
        val amountString =
            AppUtility.translate(activity, activity!!.getString(R.string.your_sub_last_item_QR))
        val amount = bids[position].bidAmount
        // Locale.US grouping turns 12500 into 12,500 whatever the device locale, before the price
        // is placed into the translated amount text.
        val numberFormat = NumberFormat.getInstance(Locale.US)
        val priceString = numberFormat.format(amount)
        TextFormatter.setFormattedText(arrayOf(priceString), 1, amountString, amountText)
    }
}
