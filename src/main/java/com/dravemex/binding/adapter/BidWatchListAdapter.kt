/*
 * A RecyclerView adapter for a watch list of auction lots. It binds each product to a row,
 * refreshes the countdown text of rows once a second, applies live bid updates that arrive as
 * local broadcasts, and passes row and remove-icon taps to a BidItemListener. A Timer posts a
 * refresh to a Handler each second. The refresh walks viewHolders, a list that binding fills and
 * that every access guards with a lock on the list itself. Construction and attaching start the
 * timer. Detaching stops it and unregisters each holder's receiver. removeItem drops a product and
 * its holder, then restarts the timer.
 */
package com.dravemex.binding.adapter

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Typeface
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import com.dravemex.binding.model.WatchlistProductResponse
import com.dravemex.custom.CustomTextView
import com.dravemex.models.SharedData
import com.dravemex.dravemex.R
import com.dravemex.widgets.SquareImageView
import com.dravemex.utils.AppUtility
import com.robinhood.ticker.TickerView

import databinding.BiddingItemWatchListBinding

import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

import format.PriceFormatter
import com.beldetro.pro.uikit.UserHelper

class BidWatchListAdapter(activity: FragmentActivity,
                          arrayList: ArrayList<WatchlistProductResponse.WatchlistProduct>,
                          clickListener: BidItemListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val activity: Activity = activity
    val products: ArrayList<WatchlistProductResponse.WatchlistProduct> = arrayList
    val listener: com.dravemex.binding.adapter.BidWatchListAdapter.BidItemListener = clickListener
    /**
     * Both sizes come from the same call and are unwrapped with !! when an image loads, so a null
     * here throws at bind time.
     */
    val imageWidth: Int? = com.dravemex.utils.NotificationIntentUtils.getImageSize()
    val imageHeight: Int? = com.dravemex.utils.NotificationIntentUtils.getImageSize()
    /**
     * Each bind appends its holder without checking whether it is already present, and entries
     * leave only through removeItem.
     */
    val viewHolders: ArrayList<BidViewHolder> = ArrayList()
    /**
     * At most one Timer is live, because every (re)start cancels the previous one first.
     */
    private var timer: Timer? = null

    init {
        // The timer's first tick comes 1000 ms after scheduling, and only then reads handler and
        // refreshRunnable, which are assigned below this block.
        run()
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that runs this initializer, so
     * posted refreshes touch views on that thread.
     */
    var handler: Handler = Handler()

    // Refreshes the countdown of every bound item
    val refreshRunnable: Runnable = Runnable {
        // Bind, remove and detach lock the same list, so the walk never sees a concurrent add or
        // remove.
        synchronized(viewHolders) {
            for (viewHolder in viewHolders) {
                viewHolder.updateCountDown()
            }
        }
    }

    private fun run() {
        timer?.cancel()
        timer = Timer()
        // TimerTask runs on the Timer's own background thread, so it only posts refreshRunnable to
        // the handler instead of touching views directly.
        timer?.schedule(object : TimerTask() {
            override fun run() {
                handler.post(refreshRunnable)
            }
        }, 1000L, 1000L)
    }

    /**
     * Inner, so it reads the adapter's products, listener and activity. onCreateViewHolder has
     * already checked that every id looked up here exists in the layout.
     */
    inner class BidViewHolder(convertView: LinearLayout) :
        RecyclerView.ViewHolder(convertView) {

        val productImage: ImageView = itemView.findViewById(R.id.image)
        val removeImage: ImageView = itemView.findViewById(R.id.ivRemove)
        val lotStatusIcon: ImageView = itemView.findViewById(R.id.ivLotStatus)
        val titleText: CustomTextView = itemView.findViewById(R.id.tvTitle)
        val biddedPrice: TickerView = itemView.findViewById(R.id.biddedPrice)
        val biddedPriceLabel: CustomTextView = itemView.findViewById(R.id.biddedPriceText)
        val bidCountLayout: LinearLayout = itemView.findViewById(R.id.linBidCount)
        val bidCountText: CustomTextView = itemView.findViewById(R.id.tvBidCount)
        val finalBidTitle: CustomTextView = itemView.findViewById(R.id.tvFinalBidTitle)
        val countDownText: CustomTextView = itemView.findViewById(R.id.tvCountDownTimer)
        val countDownIcon: ImageView = itemView.findViewById(R.id.icCountDownTimer)
        val lotStatusText: CustomTextView = itemView.findViewById(R.id.tvLotStatus)
        val progressBar: ProgressBar = itemView.findViewById(R.id.pb)
        val expireCounterLayout: LinearLayout = itemView.findViewById<LinearLayout>(R.id.linExpireCounter)
        /**
         * The receiver currently registered for this row. Each bind replaces it, and detaching
         * unregisters it and sets it to null.
         */
        var receiver: BroadcastReceiver? = null

        init {
            removeImage.setOnClickListener {
                // The holder's adapter position maps a click to the product currently shown in
                // this row.
                val currentPos = adapterPosition
                if (currentPos == RecyclerView.NO_POSITION) return@setOnClickListener
                listener.onPrimaryClick(currentPos, products[currentPos].lotId.toString())
            }
            // A tap anywhere on the row goes to onSecondaryClick, while the remove icon goes to
            // onPrimaryClick. Both pass the lot ID as text.
            itemView.setOnClickListener {
                val currentPos = adapterPosition
                if (currentPos == RecyclerView.NO_POSITION) return@setOnClickListener
                listener.onSecondaryClick(currentPos, products[currentPos].lotId.toString())
            }

        }

         /**
          * The row index comes from the tag written in onBindViewHolder, not from adapterPosition.
          * The cast throws if the tag is not an Int.
          */
         fun updateCountDown() {
            val tag = countDownText.tag
            val currentPos: Int = tag as Int

            // Skips the row when its tagged index is past the end of products, for example after a
            // removal has shortened the list.
            if (products.size > 0 && products.size > currentPos) {

                // Only lots with status 2 or lower are refreshed, because higher statuses show
                // fixed text set at bind. A null status throws here.
                if (products[currentPos].lotStatus!! <= 2) {

                    // A live auction that has started shows its label instead of a countdown. All
                    // other lots recompute the time left on every tick.
                    if (
                        products[currentPos].isLiveAuction != null &&
                        (products[currentPos].isLiveAuction == 1) &&
                        PriceFormatter.isStarted(products[currentPos].biddingStartTime)
                    ) {
                        countDownIcon.setImageResource(R.drawable.ic_live_auction)
                        countDownText.text = products[currentPos].liveAuctionLabel
                    } else {
                        countDownIcon.setImageResource(R.drawable.ic_clock_watch)
                        countDownText.text = PriceFormatter.formatTimeLeft(
                            activity,
                            products[currentPos].biddingStartTime,
                            products[currentPos].biddingExpiredTime,
                            true)
                    }
                }

            }
        }
    }

    /**
     * position must be in 0 until products.size, or removeAt throws. Example: removing index 2 of
     * 5 leaves 4 products, and notifyItemRemoved(2) shifts the later rows up.
     */
    fun removeItem(position: Int) {
        // Drops refreshes already queued on the old handler before the list shrinks.
        handler.removeCallbacks(refreshRunnable)
        // The holder showing this row and the product at this index are both removed.
        synchronized(viewHolders) { viewHolders.removeAll { it.adapterPosition == position } }
        products.removeAt(position)
        notifyItemRemoved(position)

        // A fresh handler and timer restart the ticking, so the next refresh comes 1000 ms after
        // the removal.
        handler = Handler()
        run()
    }

    /**
     * Both callbacks receive the holder's adapter position at the moment of the tap.
     */
    interface BidItemListener {
        fun onPrimaryClick(position: Int, sku: String)
        fun onSecondaryClick(position: Int, sku: String)
    }

    override fun getItemCount(): Int {
        return products.size
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Restarting cancels the timer started at construction, so exactly one timer runs while
        // attached, and ticking resumes after a detach.
        run()
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        timer?.cancel()
        timer = null
        // Holders stay in viewHolders, but none of them will receive bid broadcasts until they are
        // bound again.
        synchronized(viewHolders) {
            for (viewHolder in viewHolders) {
                viewHolder.receiver?.let { LocalBroadcastManager.getInstance(activity).unregisterReceiver(it) }
                viewHolder.receiver = null
            }
        }
    }

    override fun getItemId(position: Int): Long {
        // IDs follow position, so a lot's ID changes when a row above it is removed.
        return position.toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // Inflated with attachToRoot false, because RecyclerView attaches item views itself.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.bidding_item_watch_list, parent, false)
        // The first view of the item layout that is missing, if any
        val missingId = when {
            ViewBindings.findChildViewById<TickerView>(view, R.id.biddedPrice) == null -> R.id.biddedPrice
            ViewBindings.findChildViewById<CustomTextView>(view, R.id.biddedPriceText) == null -> R.id.biddedPriceText
            ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.icCountDownTimer) == null -> R.id.icCountDownTimer
            ViewBindings.findChildViewById<SquareImageView>(view, R.id.image) == null -> R.id.image
            ViewBindings.findChildViewById<ImageView>(view, R.id.ivLotStatus) == null -> R.id.ivLotStatus
            ViewBindings.findChildViewById<ImageView>(view, R.id.ivRemove) == null -> R.id.ivRemove
            ViewBindings.findChildViewById<LinearLayout>(view, R.id.linBidCount) == null -> R.id.linBidCount
            ViewBindings.findChildViewById<LinearLayout>(view, R.id.linExpireCounter) == null -> R.id.linExpireCounter
            ViewBindings.findChildViewById<ProgressBar>(view, R.id.pb) == null -> R.id.pb
            ViewBindings.findChildViewById<CustomTextView>(view, R.id.tvBidCount) == null -> R.id.tvBidCount
            ViewBindings.findChildViewById<CustomTextView>(view, R.id.tvCountDownTimer) == null -> R.id.tvCountDownTimer
            ViewBindings.findChildViewById<CustomTextView>(view, R.id.tvFinalBidTitle) == null -> R.id.tvFinalBidTitle
            ViewBindings.findChildViewById<CustomTextView>(view, R.id.tvLotStatus) == null -> R.id.tvLotStatus
            ViewBindings.findChildViewById<CustomTextView>(view, R.id.tvTitle) == null -> R.id.tvTitle
            else -> null
        }
        if (missingId != null) {
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }
        // The root must be a LinearLayout, or this cast throws. The binding serves only to supply
        // the root, and the holder looks its views up again by id.
        val binding = BiddingItemWatchListBinding(view as LinearLayout)
        return BidViewHolder(binding.root)

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Holders of any other type are left untouched.
        if (holder is BidViewHolder) {

            // Reset on each bind because holders are recycled. Duration 0 makes the first price
            // appear without animation, and the receiver below raises it for live updates.
            holder.biddedPrice.setCharacterLists("0123456789")
            holder.biddedPrice.typeface = Typeface.createFromAsset(activity.assets, "fonts/" + activity.getString(R.string.font_regular))
            holder.biddedPrice.setAnimationDuration(0)

            synchronized(viewHolders) { viewHolders.add(holder) }

            holder.titleText.text = products[position].lotName


            // A count of exactly 0 shows the start price, and any other count, including null,
            // shows the highest bid. Example: bidsCount 0 with lotStartPrice 100 formats 100.
            holder.biddedPrice.text = PriceFormatter.formatPrice(if (products[position].bidsCount != null && (products[position].bidsCount == 0)) products[position].lotStartPrice else products[position].lotHighestBid)

            // The count goes through a string template, so a null count arrives as the text
            // "null".
            holder.bidCountText.text = AppUtility.bidsCount(activity, "${products[position].bidsCount}")

            // Read by updateCountDown as this row's index into products.
            holder.countDownText.tag = position

            // Recycled rows can still show a previous lot's layout, so every optional part is
            // hidden first and each status below re-shows only its own parts.
            holder.expireCounterLayout.visibility = View.GONE
            holder.bidCountLayout.visibility = View.GONE
            holder.finalBidTitle.visibility = View.GONE
            holder.lotStatusIcon.visibility = View.GONE
            holder.countDownIcon.setImageResource(R.drawable.ic_clock_watch)

            if (com.dravemex.utils.NotificationIntentUtils.isDarkMode(activity)) {
                holder.biddedPrice.setTextColor(ContextCompat.getColor(activity, com.beldetro.pro.uikit.R.color.dark_watch_price_bid))
                holder.biddedPriceLabel.setTextColor(ContextCompat.getColor(activity, com.beldetro.pro.uikit.R.color.dark_watch_price_bid))
            } else {
                holder.biddedPriceLabel.setTextColor(ContextCompat.getColor(activity, com.beldetro.pro.uikit.R.color.light_watch_price_bid))
                holder.biddedPrice.setTextColor(ContextCompat.getColor(activity, com.beldetro.pro.uikit.R.color.light_watch_price_bid))
            }

            // Statuses 2 to 6 each get a branch. Any other value keeps the reset state: counter
            // and bid count hidden, clock icon shown.
            when (products[position].lotStatus) {

                2 -> {
                    if (products[position].isLiveAuction != null &&
                        (products[position].isLiveAuction == 1) &&
                        PriceFormatter.isStarted(products[position].biddingStartTime)) {
                        holder.countDownIcon.setImageResource(R.drawable.ic_live_auction)
                        holder.countDownText.text = products[position].liveAuctionLabel
                    } else {
                        holder.countDownText.text =
                            PriceFormatter.formatTimeLeft(activity, products[position].biddingStartTime, products[position].biddingExpiredTime, true)
                    }

                    holder.expireCounterLayout.visibility = View.VISIBLE
                    holder.bidCountLayout.visibility = View.VISIBLE
                }
                3 -> {

                    // Overrides the dark or light price colour set just above.
                    holder.biddedPrice.setTextColor(ContextCompat.getColor(activity, com.beldetro.pro.uikit.R.color.color_red_bid_won))
                    holder.biddedPriceLabel.setTextColor(ContextCompat.getColor(activity, com.beldetro.pro.uikit.R.color.color_red_bid_won))

                    // The crown appears only when the winner number is non-empty and matches the
                    // user's number exactly (case-sensitive). Every other ended lot shows the bids
                    // icon.
                    if (!TextUtils.isEmpty(products[position].winnerPhoneNumber) &&
                        products[position].winnerPhoneNumber
                            .equals(UserHelper.getUserNumber(), false)) {
                        holder.lotStatusIcon.setImageResource(R.drawable.ic_crown_red_button)
                        holder.lotStatusIcon.visibility = View.VISIBLE
                    } else {
                        holder.lotStatusIcon.setImageResource(R.drawable.ic_bids)
                        holder.lotStatusIcon.visibility = View.VISIBLE
                    }
                    holder.finalBidTitle.visibility = View.GONE
                    holder.countDownText.text = activity.getString(R.string.the_bid_is_ended)
                    holder.expireCounterLayout.visibility = View.VISIBLE
                }
                4 -> {

                    holder.countDownText.text = activity.getString(R.string.the_bid_is_ended)
                    holder.expireCounterLayout.visibility = View.VISIBLE
                }
                5 -> {

                    holder.countDownText.text = activity.getString(R.string.cancelled)
                    holder.expireCounterLayout.visibility = View.VISIBLE
                    holder.bidCountLayout.visibility = View.VISIBLE
                }
                6 -> {
                    holder.countDownText.text = activity.getString(R.string.the_bid_is_ended)
                    holder.expireCounterLayout.visibility = View.VISIBLE
                    holder.bidCountLayout.visibility = View.VISIBLE
                }
            }

            holder.lotStatusText.visibility = View.GONE

            // Runs after the when, so for statuses 5 and 6 it hides the bid count they had just
            // shown. Example: status 6 ends with the counter visible, the bid count hidden and
            // lotStatusText shown. A null status throws here.
            if (products[position].lotStatus!! > 2) {
                holder.bidCountLayout.visibility = View.GONE
                holder.lotStatusText.text = products[position].lotStatusText
                holder.lotStatusText.visibility = View.VISIBLE
            }

            holder.progressBar.visibility = View.VISIBLE
            // The progress bar is made visible before the load and handed to it along with the
            // row's image view. The !! throws if either size is null.
            com.dravemex.utils.NotificationIntentUtils.loadImage(products[position].lotMainImage,
                holder.productImage, imageWidth!!, imageHeight!!, holder.progressBar)


            // Unregistering the previous receiver first keeps each recycled holder to one
            // registration on the "BID_NOTIFICATION" action.
            holder.receiver?.let { LocalBroadcastManager.getInstance(activity).unregisterReceiver(it) }
            LocalBroadcastManager.getInstance(activity)
                .registerReceiver(object : BroadcastReceiver() {
                    override fun onReceive(context: Context, intent: Intent) {
                        val lotId = intent.getStringExtra("productId")
                        val highestBid = intent.getStringExtra("highestBid")
                        val bidCount = intent.getStringExtra("bidCount")
                        // Uses the holder's current position rather than the bound one, so updates
                        // still find the right product after rows above it move. Stale or removed
                        // holders return early.
                        val currentPos = holder.adapterPosition
                        if (currentPos == RecyclerView.NO_POSITION || currentPos >= products.size) return
                        val pos = products[currentPos].lotId

                        // The row updates only when a highest bid is present and the lot ID,
                        // turned to text, equals productId. The product is looked up by the
                        // holder's current adapter position.
                        if (!TextUtils.isEmpty(highestBid) && (java.lang.String.valueOf(pos) == lotId)) {
                            if (holder.biddedPrice != null) {
                                // A 1000 ms duration animates the ticker from the old price to the
                                // pushed one, and it stays in effect until the next bind sets it
                                // back to 0.
                                holder.biddedPrice.setAnimationDuration(1000)
                                holder.biddedPrice.text = highestBid
                                // bidCount is passed as received and may be null when the extra is
                                // absent.
                                holder.bidCountText.text = AppUtility.bidsCount(context, bidCount)
                            }
                        }
                    }
                }.also { holder.receiver = it }, IntentFilter("BID_NOTIFICATION"))

        }

    }




}
