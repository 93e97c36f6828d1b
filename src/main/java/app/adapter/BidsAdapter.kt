/*
 * Lists section titles, an empty-state row and bid cards for one BidTab, choosing each row's type
 * from its entry: Int markers 0, 2 or 3, or a BidDetail. Binding a bid card fills in price, bid
 * count and status from the lot. It also tracks the holder in boundHolders and registers a
 * BID_NOTIFICATION receiver for that holder. On the active and categories tabs, a Timer runs
 * BidRefreshTask every second from construction. clear() cancels that timer, unregisters the
 * receivers, empties items and redraws.
 */
package app.adapter

import android.app.Activity
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.Typeface
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.beldetro.pro.uikit.UserHelper
import com.dravemex.binding.adapter.BidNotificationReceiver
import com.dravemex.binding.model.BidDetail
import com.dravemex.models.SharedData
import com.dravemex.dravemex.R
import com.dravemex.utils.AppUtility
import app.dots.AppUtils
import app.banner.BidRefreshTask
import app.tasks.RefreshRunnable
import format.PriceFormatter
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.Timer

class BidsAdapter(
    val activity: Activity, arrayList: ArrayList<Any>,
    val tab: BidTab
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Shares the caller's list rather than copying it, so clear() also empties the list the caller
     * passed in.
     */
    val items: ArrayList<Any> = arrayList

    /**
     * Screen width read once at construction. Bid-card widths on the home and similar tabs are
     * computed from it on every bind.
     */
    val availableWidth: Int

    val imageWidth: Int?
    val imageHeight: Int?

    val boundHolders = ArrayList<RecyclerView.ViewHolder>()

    /**
     * One receiver per holder, keyed by the holder. A rebound holder swaps out its old receiver
     * instead of gaining a second one, and clear() unregisters every value.
     */
    private val holderReceivers = HashMap<RecyclerView.ViewHolder, BidNotificationReceiver>()

    // --- Timer and Task ---
    var refreshTimer: Timer? = null


    init {
        availableWidth = AppUtility.getScreenWidth(activity)
        imageWidth = AppUtility.getWarningIcon()
        imageHeight = AppUtility.getWarningIcon()
        SharedData.getScreenWidth(activity)
        // Only these two tabs get a Timer. Its first BidRefreshTask run is after 1000 ms, then
        // every 1000 ms, on the Timer's own background thread rather than the UI thread.
        if (tab == BidTab.TAB_ACTIVE_BIDS || tab == BidTab.TAB_CATEGORIES_BIDS) {
            refreshTimer = Timer()
            refreshTimer?.schedule(BidRefreshTask(this, 6), 1000, 1000)
        }
    }

    /**
     * Handler() binds to the Looper of the thread that constructs the adapter. clear() removes any
     * pending mRefreshRunnable posts from it.
     */
    val mHandler: Handler = Handler()
    val mRefreshRunnable: RefreshRunnable = RefreshRunnable(this, 3)

    /**
     * Stops the timer and pending refresh posts before dropping holders and receivers. It then
     * empties items and calls notifyDataSetChanged, so the list shows no rows. Timer.cancel()
     * stops later runs but does not interrupt a run already in progress.
     */
    fun clear() {
        // --- Stop the timer when the adapter is cleared ---
        refreshTimer?.cancel()
        mHandler.removeCallbacks(mRefreshRunnable)
        synchronized(boundHolders) {
            boundHolders.clear()
        }
        for (receiver in holderReceivers.values) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver)
        }
        holderReceivers.clear()
        items.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemId(i: Int): Long {
        return i.toLong()
    }

    /**
     * Int markers 0, 2 and 3 map to their own value, and a BidDetail maps to 1. Anything else,
     * including other Ints, falls back to 0, the title type.
     */
    override fun getItemViewType(position: Int): Int {
        if (this.items[position] is Int && (this.items[position] as Int) == 0) {
            return 0
        } else if (this.items[position] is Int && (this.items[position] as Int) == 2) {
            return 2
        } else if (this.items[position] is Int && (this.items[position] as Int) == 3) {
            return 3
        } else if ((this.items[position] is BidDetail)) {
            return 1
        }
        return 0
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Position decides the header: row 0 heads the running lots (label_past_bids, which reads
        // "Active bids") in the accent color, and any other title row heads the ended lots in orange.
        if (holder is TitleHolder) {
            holder.titleText.text =
                AppUtility.translate(
                    activity,
                    activity.getString(if (position == 0) R.string.label_past_bids else R.string.title_active_bids)
                )
            holder.titleText.setTextColor(
                if (position == 0) ContextCompat.getColor(
                    activity,
                    R.color.colorAccent
                ) else ContextCompat.getColor(activity, R.color.colorOrange)
            )
        } else if (holder is TextHolder) {
            // The empty-state message appears only at position 1, right under the first title. A
            // text row anywhere else is blank.
            holder.messageText.text = if ((position == 1)) emptyText else ""
        } else if (holder is BidViewHolder) {
            // Ticker setup is redone on every bind: digits-only characters, the TF_light asset
            // font, and zero animation duration. With zero duration, a recycled holder shows the
            // new price at once.
            holder.priceTicker.setCharacterLists("0123456789")
            holder.priceTicker.typeface = Typeface.createFromAsset(
                activity.assets,
                "fonts/" + activity.getString(R.string.TF_light)
            )
            holder.priceTicker.setAnimationDuration(0L)
            // Remove-then-add keeps each holder in the list exactly once and moves it to the end,
            // so rebinding a recycled holder adds no duplicate.
            synchronized(boundHolders) {
                boundHolders.remove(holder)
                boundHolders.add(holder)
            }
            val bidDetail = this.items[position] as BidDetail
            if (tab == BidTab.TAB_HOME_PAGE || tab == BidTab.TAB_SIMILAR_BIDS) {
                // With d = PriceFormatter.dpToPx(10, activity), the width is (availableWidth -
                // 8*d) / columns, in integer division. For example, width 1080 and d = 30 gives
                // (1080 - 240) / 2 = 420, or 210 with 4 columns.
                var calculationWidth = 2
                if ((activity.resources.getBoolean(R.bool.isTablet) || activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)) {
                    calculationWidth = 4
                }
                holder.cardLayout.layoutParams.width =
                    (availableWidth - 8 * PriceFormatter.dpToPx(10, activity)) / calculationWidth
            }
            // --- Set common data ---
            holder.lotNameText.text = bidDetail.lotName
            // With no bids the ticker shows the start price, otherwise the highest bid. Both use
            // US grouping (12500 becomes "12,500") whatever the device locale.
            if (bidDetail.bidsCount == 0) {
                val formatter = NumberFormat.getInstance(Locale.US)
                val bidInText: String =
                    formatter.format(bidDetail.lotStartPrice)
                holder.priceTicker.text = bidInText
            } else {
                val formatter = NumberFormat.getInstance(Locale.US)
                val bidInText: String =
                    formatter.format(bidDetail.lotHighestBid)
                holder.priceTicker.text = bidInText
            }

            holder.bidCountText.text = AppUtility.bidsCount(activity, "${bidDetail.bidsCount}")
            holder.statusText.tag = position
            // Holders are recycled, so every optional part is hidden first. The status branches
            // below then turn on only what their lot needs.
            holder.bidStatusLayout.visibility = View.GONE
            holder.countdownLayout.visibility = View.GONE
            holder.winnerLabel.visibility = View.GONE
            holder.winnerIcon.visibility = View.GONE

            // The card is white in both modes, so its price reads in black.
            holder.priceTicker.setTextColor(ContextCompat.getColor(activity, R.color.black))
            holder.currencyText.setTextColor(ContextCompat.getColor(activity, R.color.black))
            holder.statusIcon.setImageResource(R.drawable.ic_clock)
            holder.liveIcon.visibility = View.GONE
            // --- Handle state based on lot status ---
            when (bidDetail.lotStatus) {
                2 -> {
                    // Same live test as BidViewHolder.updateTimeRemaining. The start is read as
                    // Asia/Qatar time, and once msDiff < 0 the live icon and liveAuctionLabel
                    // replace the countdown text.
                    if ((bidDetail.isLiveAuction != null && bidDetail.isLiveAuction == 1)) {
                        var liveAuctionTime: Date? = Date()
                        if (bidDetail.biddingStartTime != null) {
                            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                            format.timeZone = TimeZone.getTimeZone("Asia/Qatar")
                            liveAuctionTime = format.parse(bidDetail.biddingStartTime)
                            format.timeZone = TimeZone.getDefault()
                            liveAuctionTime =
                                format.parse(format.format(liveAuctionTime ?: Date()))
                        }
                        val aCalendar = Calendar.getInstance()
                        val msDiff = (liveAuctionTime?.time ?: 0) - aCalendar.timeInMillis
                        if (msDiff < 0) {
                            holder.liveIcon.visibility = View.VISIBLE
                            holder.statusIcon.setImageResource(R.drawable.ic_live_bid)
                            holder.statusText.text = bidDetail.liveAuctionLabel
                        } else {
                            holder.statusText.text = AppUtils.formatTimeRemaining(
                                activity,
                                bidDetail.biddingStartTime,
                                bidDetail.biddingExpiredTime,
                                false
                            )
                        }
                    } else {
                        holder.statusText.text = AppUtils.formatTimeRemaining(
                            activity,
                            bidDetail.biddingStartTime,
                            bidDetail.biddingExpiredTime,
                            false
                        )
                    }
                    holder.bidStatusLayout.visibility = View.VISIBLE
                    holder.countdownLayout.visibility = View.VISIBLE
                }

                3 -> {
                    run {
                        // ic_winner shows only for a nonzero winnerUserId equal to the signed-in
                        // user's id. The 0L check keeps a lot with no winner id from matching a
                        // user id of 0. Every status-3 card shows one of the two icons.
                        if (bidDetail.winnerUserId != 0L && bidDetail.winnerUserId == UserHelper.getUserId()) {
                            holder.winnerIcon.setImageResource(R.drawable.ic_winner)
                            holder.winnerIcon.visibility = View.VISIBLE
                        } else {
                            holder.winnerIcon.setImageResource(R.drawable.bg_button_red_circle)
                            holder.winnerIcon.visibility = View.VISIBLE
                        }
                        holder.winnerLabel.visibility = View.GONE
                        holder.statusText.text =
                            AppUtility.translate(activity, activity.getString(R.string.label_past_bid))
                        holder.bidStatusLayout.visibility = View.VISIBLE
                    }
                }

                4 -> {
                    holder.statusText.text =
                        AppUtility.translate(activity, activity.getString(R.string.label_past_bid))
                    holder.bidStatusLayout.visibility = View.VISIBLE
                }

                5 -> {
                    holder.statusText.text =
                        AppUtility.translate(activity, activity.getString(R.string.text_waiting))
                    holder.bidStatusLayout.visibility = View.VISIBLE
                    holder.countdownLayout.visibility = View.VISIBLE
                }

                6 -> {
                    holder.statusText.text =
                        AppUtility.translate(activity, activity.getString(R.string.label_past_bid))
                    holder.bidStatusLayout.visibility = View.VISIBLE
                    holder.countdownLayout.visibility = View.VISIBLE
                }
            }
            // --- Handle autobid visibility ---
            if (UserHelper.isRegistered() && bidDetail.autoBid == 1 && (bidDetail.lotStatus == 2)) {
                holder.autoBidIcon.visibility = View.VISIBLE
            } else {
                holder.autoBidIcon.visibility = View.GONE
            }
            // --- Handle image ---
            holder.progressBar.visibility = View.VISIBLE

            AppUtility.loadImageWithError(
                bidDetail.lotMainImage,
                holder.thumbnail,
                imageWidth!!,
                imageHeight!!,
                holder.progressBar
            )
            // --- Handle lot status override ---
            holder.lotStatusText.visibility = View.GONE
            // Runs after the status branches. For statuses above 2 it hides the countdown that 5
            // and 6 just turned on and shows lotStatusText in its place. The net effect is that
            // only status-2 cards keep a countdown.
            if (bidDetail.lotStatus > 2) {
                holder.countdownLayout.visibility = View.GONE
                holder.lotStatusText.text = bidDetail.lotStatusText
                holder.lotStatusText.visibility = View.VISIBLE
            }
            // Each bind replaces this holder's BID_NOTIFICATION receiver with one holding this lot
            // and this holder.
            val broadcastManager = LocalBroadcastManager.getInstance(activity)
            // Unregistering the previous receiver first keeps exactly one per holder. Without
            // this, a recycled holder would keep getting broadcasts for the lot it showed before.
            holderReceivers.remove(holder)?.let { broadcastManager.unregisterReceiver(it) }
            val receiver = BidNotificationReceiver(bidDetail, holder)
            holderReceivers[holder] = receiver
            broadcastManager.registerReceiver(
                receiver,
                IntentFilter("BID_NOTIFICATION")
            )
        }
    }


    /**
     * Type 2 inflates the empty-state row and 0 the section title. Every other type, 1 and 3
     * included, gets a bid card. The title and text holders have their TextView assigned right
     * after construction, before any bind uses it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            2 -> {
                val v: View =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.row_no_item, parent, false)
                val textHolder = TextHolder(v)
                textHolder.messageText = v.findViewById(R.id.textView_no_item)
                return textHolder
            }

            0 -> {
                val v: View =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.title_destination_search, parent, false)
                val titleHolder = TitleHolder(v)
                titleHolder.titleText = v.findViewById(R.id.textView_title)
                return titleHolder
            }

            else -> {
                val v: View =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.adapter_my_bids, parent, false)
                return BidViewHolder(this, v)
            }
        }
    }

    companion object {

        /**
         * Held in the companion object, so one value is shared by every BidsAdapter. The empty row
         * reads it at bind time, so a change shows only on the next bind.
         */
        var emptyText: String = ""
    }
}
