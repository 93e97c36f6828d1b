/*
 * Shows a mixed list of section titles, empty-state messages and auction lot rows in a
 * RecyclerView. The items list holds Int markers and BidDetail objects: getItemViewType maps each
 * entry to a view type, onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * fills it. Each bound lot row is added to viewHolders and registers a local broadcast receiver
 * for "BID_NOTIFICATION", so its price and bid count change in place. On the active and categories
 * tabs, init starts a Timer that runs BidsCountdownTask with this adapter every second.
 * refreshTask walks viewHolders under its lock and calls updateCountDown on each holder, which
 * rereads the row's position from the countdown text tag.
 */
package com.dravemex.binding.adapter

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.Typeface
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import format.PriceFormatter
import com.dravemex.binding.model.BidDetail
import com.dravemex.binding.activity.BidDetailsActivity
import com.beldetro.pro.uikit.UserHelper
import com.dravemex.custom.CustomTextView
import com.dravemex.models.SharedData
import com.dravemex.dravemex.R
import com.dravemex.utils.AppUtility
import com.dravemex.utils.NotificationIntentUtils
import com.robinhood.ticker.TickerView
import java.util.Timer
import countdown.BidsCountdownTask

class BidsAdapter(
    val activity: Activity,
    val items: ArrayList<Any>,
    val tab: IS_FROM) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Screen width in pixels, read once in init; the home and similar tabs divide it to size grid
     * cells.
     */
    val screenWidth: Int
    /**
     * Nullable, but onBindViewHolder unwraps it with !!, so a null size throws on the first lot
     * row bind.
     */
    val imageHeight: Int?
    val imageWidth: Int?
    val viewHolders:ArrayList<BidViewHolder> = ArrayList()
    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The id is the position, so it follows the slot in the list rather than the lot.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * The list mixes Int markers and BidDetail rows. Int 0, 2 and 3 keep their value as the view type,
     * any other Int becomes 0, a BidDetail becomes 1, and anything else becomes 0.
     */
    override fun getItemViewType(position: Int): Int {
        val obj = items[position]
        return if (obj is Int) {
            if (obj == 0) {
                 0
            } else if (obj == 2) {
                 2
            } else if (obj == 3) {
                 3
            } else {
                0
            }
        } else if (obj is BidDetail) {
             // A BidDetail is the only entry that yields view type 1.
             1
        } else {
             0
        }
    }

    /**
     * Dispatches on the holder's class; the item is checked as well only for lot rows.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TitleViewHolder) {
            val titleViewHolder = holder
            titleViewHolder.titleView.text =
                activity.getString(if (position == 0 ) R.string.active_lots else R.string.ended_lots)
            titleViewHolder.titleView.setTextColor(
                
                    ContextCompat.getColor(activity, if (position == 0) R.color.green_color_bid_active else R.color.red_color_bid_end)
                )
        } else if (holder is EmptyViewHolder) {
            val emptyViewHolder = holder
             // An empty row at position 1 shows emptyBidsMessage and one anywhere else shows the
             // alternate; both start empty until set through the companion.
             emptyViewHolder.noBidsView.text = if (position == 1) emptyBidsMessage else emptyBidsMessageAlt
        } else if (holder is BidViewHolder && items[position] is BidDetail) {
            val numberOfColumns: Boolean
            val viewHolder = holder
            // Limiting the ticker to digits lets it roll each digit; duration 0 makes the bound
            // price appear at once, and the receiver later switches to 1000 ms.
            viewHolder.biddedPriceTicker.setCharacterLists("0123456789")
            val typeface = Typeface.createFromAsset(activity.assets,"fonts/"+activity.getString(R.string.font_regular))
            viewHolder.biddedPriceTicker.typeface = (typeface)
            viewHolder.biddedPriceTicker.animationDuration = (0)
            synchronized(viewHolders){
             viewHolders.add(viewHolder)
            }
            val bids = items[position] as BidDetail
            // Only the home and similar tabs override the row width; other tabs keep the layout's
            // width.
            if (this.tab == IS_FROM.TAB_HOME_PAGE || this.tab == IS_FROM.TAB_SIMILAR_BIDS) {
                if (activity.resources.getBoolean(R.bool.isTablet) || activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    numberOfColumns = true
                } else numberOfColumns = false

                var numberOfColumns_ = ( if (numberOfColumns) 4 else  2)
                // Example: with screenWidth 1080, if dpToPx(10) returns 30, the result is (1080 -
                // 240) / 2 = 420 px on a phone in portrait, or 210 px with 4 columns.
                viewHolder.mainLayout.layoutParams.width = (screenWidth - PriceFormatter.dpToPx(10, activity) * 8) / (numberOfColumns_)


            }

            viewHolder.titleText.text = bids.lotName
            // With no bids yet the ticker shows the start price; otherwise it shows the highest
            // bid.
            if (bids.bidsCount == 0) {
                viewHolder.biddedPriceTicker.text = PriceFormatter.formatPrice(bids.lotStartPrice)
            } else {
                viewHolder.biddedPriceTicker.text = PriceFormatter.formatPrice(bids.lotHighestBid)
            }
            viewHolder.bidCountText.text = AppUtility.bidsCount(activity, bids.bidsCount.toString())
            // The position is stored on the view so updateCountDown can find this row's BidDetail
            // later. Each bind overwrites it, so a recycled holder follows its new row.
            viewHolder.countDownTimerText.tag = position
            // Recycled holders keep the last row's visibility, so every optional part is hidden
            // here and each status branch below shows only what it needs.
            viewHolder.expireCounterLayout.visibility = View.GONE
            viewHolder.bidCountLayout.visibility = View.GONE
            viewHolder.finalBidTitleText.visibility = View.GONE
            viewHolder.statusIcon.visibility = View.GONE

            if (NotificationIntentUtils.isDarkMode(activity)) {
                viewHolder.biddedPriceTicker.setTextColor(ContextCompat.getColor(activity,com.beldetro.pro.uikit.R.color.dark_watch_price_bid))
                viewHolder.biddedPriceLabel.setTextColor(ContextCompat.getColor(activity,com.beldetro.pro.uikit.R.color.dark_watch_price_bid))
            } else {
                viewHolder.biddedPriceTicker.setTextColor(ContextCompat.getColor(activity,com.beldetro.pro.uikit.R.color.light_watch_price_bid))
                viewHolder.biddedPriceLabel.setTextColor(ContextCompat.getColor(activity,com.beldetro.pro.uikit.R.color.light_watch_price_bid))
            }
            viewHolder.countDownIcon.setImageResource(R.drawable.ic_clock_watch)
            viewHolder.liveAuctionIcon.visibility = View.GONE
            // Status 2 is the only one with a running countdown, which updateCountDown refreshes.
            // 3, 4 and 6 show the ended text and 5 shows cancelled. Any other value leaves the
            // countdown and bid-count layouts hidden.
            when (bids.lotStatus) {
                2 -> {
                    // Once a live auction has started, the live icon and label replace the
                    // time-left text.
                    if (bids.isLiveAuction != null && bids.isLiveAuction == 1 && PriceFormatter.isStarted(
                                       bids.biddingStartTime
                               )
                    ) {
                        viewHolder.liveAuctionIcon.visibility = View.VISIBLE
                        viewHolder.countDownIcon.setImageResource(R.drawable.ic_live_auction)
                        viewHolder.countDownTimerText.text = bids.liveAuctionLabel
                    } else {
                        viewHolder.countDownTimerText.text = PriceFormatter.formatTimeLeft(activity, bids.biddingStartTime, bids.biddingExpiredTime, false)
                    }
                    viewHolder.expireCounterLayout.visibility = View.VISIBLE
                    viewHolder.bidCountLayout.visibility = View.VISIBLE
                }
                3 -> {
                    // The current user won this lot
                    if (!TextUtils.isEmpty(bids.winnerPhoneNumber) && bids
                                    .winnerPhoneNumber == UserHelper.getUserNumber()) {
                        viewHolder.statusIcon.setImageResource(R.drawable.ic_crown_red_button)
                        viewHolder.statusIcon.visibility = View.VISIBLE
                    } else {
                        viewHolder.statusIcon.setImageResource(R.drawable.ic_bids)
                        viewHolder.statusIcon.visibility = View.VISIBLE
                    }
                    viewHolder.finalBidTitleText.visibility = View.GONE
                    viewHolder.countDownTimerText.text = activity.getString(R.string.the_bid_is_ended)

                    viewHolder.expireCounterLayout.visibility = View.VISIBLE
                }
                4 -> {
                    viewHolder.countDownTimerText.text = activity.getString(R.string.the_bid_is_ended)

                    viewHolder.expireCounterLayout.visibility = View.VISIBLE
                }
                5 -> {
                    viewHolder.countDownTimerText.text = activity.getString(R.string.cancelled)
                    viewHolder.expireCounterLayout.visibility = View.VISIBLE
                    viewHolder.bidCountLayout.visibility = View.VISIBLE
                }
                6 -> {
                    viewHolder.countDownTimerText.text = activity.getString(R.string.the_bid_is_ended)
                    viewHolder.expireCounterLayout.visibility = View.VISIBLE
                    viewHolder.bidCountLayout.visibility = View.VISIBLE
                }
            }
            viewHolder.imageProgress.visibility = View.VISIBLE
            val mainImageUrl = bids.lotMainImage

                // The spinner is shown before the load and passed along with the image view.
                NotificationIntentUtils.loadImage(mainImageUrl, viewHolder.lotImage,imageHeight!!,imageWidth!!,viewHolder.imageProgress)


            viewHolder.lotStatusText.visibility = View.GONE
            // This runs after the status branches, so status 5 and 6 end with the bid count hidden
            // again and the lot's status text shown instead.
            if (bids.lotStatus > 2) {
                viewHolder.bidCountLayout.visibility = View.GONE
                viewHolder.lotStatusText.text = bids.lotStatusText
                viewHolder.lotStatusText.visibility = View.VISIBLE
            }
            // Live updates of the highest bid and bid count for this lot
            viewHolder.bidReceiver?.let { LocalBroadcastManager.getInstance(activity).unregisterReceiver(it) }
            viewHolder.bidReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    val productId = intent.getStringExtra("productId")
                    val highestBid = intent.getStringExtra("highestBid")
                    val bidCount = intent.getStringExtra("bidCount")
                    val lotId = bids.lotId
                    // The receiver captures the BidDetail from this bind. An empty highestBid is
                    // ignored, and the lot id is compared as a string with the productId extra.
                    if (!TextUtils.isEmpty(highestBid) && lotId.toString() == productId) {
                        val bidViewHolder = holder
                        if (bidViewHolder.biddedPriceTicker != null) {

                            bidViewHolder.biddedPriceTicker.animationDuration = 1000
                            // setText with a 1000 ms duration animates the ticker from the old
                            // price to the new one.
                            bidViewHolder.biddedPriceTicker.setText(highestBid)
                            bidViewHolder.bidCountText.text = AppUtility.bidsCount(context, bidCount)
                        }
                    }
                }
            }
            // The receiver stays registered until the next bind of this holder replaces it.
            LocalBroadcastManager.getInstance(activity).registerReceiver(viewHolder.bidReceiver!!, IntentFilter("BID_NOTIFICATION"))
        }
    }

    /**
     * View type 0 is a title and 2 an empty message; 1 and 3 both fall to the lot-row layout,
     * which bind fills only when the item is a BidDetail.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View
        return when (viewType) {
            0 -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.bidding_item_bid_list_new_title, parent, false)
                TitleViewHolder(view)
            }
            2 -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.bidding_item_bid_list_new_empty_bid, parent, false)
                EmptyViewHolder(view)
            }
            else -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.bidding_item_bid_list_new, parent, false)
                BidViewHolder(view)
            }
        }
    }

    /**
     * Handler() attaches to the looper of the thread that constructs the adapter.
     */
    val handler = Handler()


    /**
     * updateCountDown sets view text and icons, so this runnable has to run on the main thread,
     * where Android allows view changes.
     */
    val refreshTask = Runnable {
       synchronized(viewHolders){
            viewHolders.map { it.updateCountDown() }
        }
    }

    /**
     * View lookups happen once per holder, and recycling reuses them across rows.
     */
    inner class BidViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        val lotImage: ImageView = convertView.findViewById(R.id.ivLotMainImage)
        val statusIcon: ImageView = convertView.findViewById(R.id.ivLotStatus)
        val liveAuctionIcon: ImageView = convertView.findViewById(R.id.ivLiveAuction)
        val titleText: CustomTextView = convertView.findViewById(R.id.tvTitle)
        val expireCounterLayout: LinearLayout = convertView.findViewById(R.id.linExpireCounter)
        val countDownTimerText: CustomTextView = convertView.findViewById(R.id.tvCountDownTimer)
        val bidCountLayout: LinearLayout = convertView.findViewById(R.id.linBidCount)
        val countDownIcon: ImageView = convertView.findViewById(R.id.icCountDownTimer)
        val bidCountText: CustomTextView = convertView.findViewById(R.id.tvBidCount)
        val finalBidTitleText: CustomTextView = convertView.findViewById(R.id.tvFinalBidTitle)
        val lotStatusText: CustomTextView = convertView.findViewById(R.id.tvLotStatus)
        val biddedPriceTicker: TickerView = convertView.findViewById(R.id.tvBiddedPrice)
        val biddedPriceLabel: CustomTextView = convertView.findViewById(R.id.tvBiddedPriceText)
        val imageProgress: ProgressBar = convertView.findViewById(R.id.pbImage)
        val mainLayout: LinearLayout = convertView.findViewById(R.id.main_layout)
        /**
         * Holds the receiver from the latest bind, so the next bind can unregister it before
         * registering a new one.
         */
        var bidReceiver: BroadcastReceiver? = null

        init {
            convertView.setOnClickListener(View.OnClickListener {
                val index = adapterPosition
                // adapterPosition is NO_POSITION while the row is being removed or before layout,
                // so the click is dropped.
                if (index == RecyclerView.NO_POSITION) return@OnClickListener
                try {
                    // A row that is not a BidDetail makes this cast fail; the click is then only
                    // logged.
                    val bids = items[index] as BidDetail
                    val intent = Intent(activity, BidDetailsActivity::class.java)
                    // BidDetailsActivity receives the lot id under the "bidId" extra.
                    intent.putExtra("bidId", bids.lotId)
                    activity.startActivity(intent)
                } catch (e: ClassCastException) {
                    Log.d("BidsAdapter", "Catch exception: " + e.message)
                }
            })
        }

        /**
         * Acts only on status 2 lots, the same case that bind shows with a countdown.
         */
        fun updateCountDown() {
            // Reads the position stored by onBindViewHolder and treats that item as a BidDetail.
            val index = items[countDownTimerText.tag as Int]
            val bids = index as BidDetail
            if (bids.lotStatus != 2) return
            // The icon is set in both branches because a recycled holder may still show the other
            // icon.
            if (bids.isLiveAuction != null && bids.isLiveAuction == 1 && PriceFormatter.isStarted(bids.biddingStartTime)) {
                countDownIcon.setImageResource(R.drawable.ic_live_auction)
                countDownTimerText.text = bids.liveAuctionLabel
            } else {
                countDownIcon.setImageResource(R.drawable.ic_clock_watch)
                countDownTimerText.text = PriceFormatter.formatTimeLeft(activity, bids.biddingStartTime, bids.biddingExpiredTime, false)
            }
        }
    }

    /**
     * The tab chooses grid sizing (home, similar) and whether the per-second countdown timer
     * starts (active, categories).
     */
    enum class IS_FROM {
        TAB_ACTIVE_BIDS, TAB_DID_NOT_WIN_BIDS, TAB_PENDING_ACCEPTANCE, TAB_WINNING_BIDS, TAB_SIMILAR_BIDS, TAB_CATEGORIES_BIDS, TAB_HOME_PAGE
    }

    inner class TitleViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        val titleView: CustomTextView = convertView.findViewById(R.id.tvBidTypeTitle)

    }

    inner class EmptyViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        val noBidsView: CustomTextView = convertView.findViewById(R.id.tvNoBids)

    }

    companion object {
        @JvmField
        var emptyBidsMessage = ""
        @JvmField
        var emptyBidsMessageAlt = ""
    }

    /**
     * Runs after the property initializers above, so handler and refreshTask already exist when
     * the timer starts.
     */
    init {
        screenWidth =  NotificationIntentUtils.getScreenWidth(activity)
        imageHeight = NotificationIntentUtils.getImageSize()
        imageWidth = NotificationIntentUtils.getImageSize()



        SharedData.getScreenWidth(activity)
        // Refresh the countdowns every second on tabs that show running auctions
        if (tab == IS_FROM.TAB_ACTIVE_BIDS || tab == IS_FROM.TAB_CATEGORIES_BIDS) {
            val timer = Timer()
            // The first run comes after one second and then every second after that, on the
            // Timer's own background thread rather than the main thread.
            timer.schedule(BidsCountdownTask(this), 1000L, 1000L)
        }
    }
}
