/*
 * Binds watchlist lots to recycled rows, and keeps per-row state that outside tasks use while the
 * list is on screen. A Timer runs BidRefreshTask every second, and a main-thread Handler holds
 * refreshTask. Each bind sets the row's text, colours and visibility from the lot's status. It
 * also records the holder in holders, stores the position in statusText's tag and registers a
 * BidNotificationReceiver for that row. removeItem drops the holder and the lot, announces the
 * removal, then rebuilds the handler and the timer. onCreateViewHolder refuses any layout that
 * lacks one of the row's required child views.
 */
package app.adapter

import android.content.IntentFilter
import android.graphics.Typeface
import android.os.Handler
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

import com.beldetro.pro.uikit.UserHelper
import com.dravemex.binding.adapter.BidNotificationReceiver
import com.dravemex.binding.model.WatchlistProductResponse
import com.dravemex.custom.CustomTextView
import com.dravemex.dravemex.R
import com.dravemex.dravemex.activities.ActivityUtils
import com.dravemex.utils.AppUtility
import com.dravemex.widgets.SquareImageView
import com.robinhood.ticker.TickerView

import app.banner.BidRefreshTask
import app.dots.AppUtils
import app.tasks.RefreshRunnable
import app.listener.AdapterActionListener

import java.util.ArrayList
import java.util.Calendar
import java.util.Timer

/**
 * Binds watchlist lots to rows. removeItem drops the holder bound at the removed position, and each
 * bound row keeps its position in statusText's tag.
 */
class WatchlistAdapter(
    val activity: FragmentActivity,
    val items: ArrayList<WatchlistProductResponse.WatchlistProduct>,
    val listener: AdapterActionListener?
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Both sizes come from the same call, so width and height are always equal. They are unwrapped
     * with !! at each bind, so a null value makes every bind throw.
     */
    val imageWidth = AppUtility.getWarningIcon()
    val imageHeight = AppUtility.getWarningIcon()

    /**
     * Every bind appends its holder unless it is already listed.
     * Additions lock on the list itself.
     */
    val holders = ArrayList<RecyclerView.ViewHolder>()

    /**
     * This is a var because removeItem cancels the timer and swaps in a new one. The timer runs
     * its task on its own background thread, not the main thread.
     */
    private var timer = Timer()
    /**
     * This holds at most one receiver per holder. A rebind can then unregister the receiver from
     * that holder's previous bind before registering a new one.
     */
    private val receivers = HashMap<RecyclerView.ViewHolder, BidNotificationReceiver>()

    /**
     * The first run waits 1000 ms and then repeats every 1000 ms. Kotlin runs this block before
     * the handler and refreshTask initializers below, because initializers run in the order they
     * are declared.
     */
    init {
        timer.schedule(BidRefreshTask(this, 5), 1000, 1000)
    }

    /**
     * A no-argument Handler binds to the Looper of the thread that creates the adapter; removeItem
     * later replaces it.
     */
    var handler = Handler()
    val refreshTask = RefreshRunnable(this, 2)

    /**
     * This method expects to run where notifyItemRemoved is allowed, which means the thread that
     * owns the RecyclerView.
     */
    fun removeItem(index : Int) {
        // Pending posts of refreshTask are cleared on the current handler before it is replaced.
        // After the swap, the old handler can no longer be reached through this field.
        handler.removeCallbacks(refreshTask)
        // The holder bound at the index and the item are removed before the removal is announced,
        // so getItemCount already matches. The index must be valid in items or removeAt throws.
        synchronized(holders) { holders.removeAll { it.adapterPosition == index } }
        items.removeAt(index)
        notifyItemRemoved(index)

        // Later posts of refreshTask go through this new handler.
        handler = Handler()
        // Each removal replaces the running one-second timer with a new one.
        timer.cancel()
        // A cancelled Timer rejects new tasks, so a fresh Timer is needed before anything can be
        // scheduled again.
        timer = Timer()
        timer.schedule(BidRefreshTask(this, 5), 1000, 1000)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The id is the position. After removeItem, every row below the removed one gets a new id: a
     * lot at position 4 becomes id 3.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Holders of any other type are left untouched. Every view that a status branch can change is
     * reset first, so a recycled row does not keep the previous lot's state.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    
        if (holder is WatchlistViewHolder) {
            // Digits are the ticker's only character list and the animation duration is 0, so a
            // new price appears at once instead of scrolling.
            holder.priceText.setCharacterLists("0123456789")
            // The typeface is built from the asset whose file name comes from the string resource,
            // and this happens again on every bind.
            holder.priceText.setTypeface(Typeface.createFromAsset(activity.assets, "fonts/" + activity.getString(R.string.opensans_regular)))
            holder.priceText.setAnimationDuration(0)

            synchronized(holders) { if (!holders.contains(holder)) holders.add(holder) }
            holder.productName.text = items[position].lotName

            // A count of exactly 0 shows the start price, and any other count, including null,
            // shows the highest bid. For example, bidsCount 0 shows lotStartPrice and bidsCount 3
            // shows lotHighestBid.
            holder.priceText.text = AppUtils.formatNumber(
                if (items[position].bidsCount != null && items[position].bidsCount == 0)
                    items[position].lotStartPrice
                else
                    items[position].lotHighestBid
            )

            // A null count reaches bidsCount as the text "null", because Kotlin's toString on a
            // null value gives that string.
            holder.totalBids.text = AppUtility.bidsCount(activity, items[position].bidsCount.toString())

            // refreshStatus reads this tag back to find the row's lot.
            holder.statusText.tag = position
            // These resets undo anything set by an earlier lot bound to this recycled holder.
            holder.footerLayout.visibility = View.GONE
            holder.bidInfoLayout.visibility = View.GONE
            holder.validityPeriod.visibility = View.GONE
            holder.iconImage.visibility = View.GONE
            holder.clockGif.setImageResource(R.drawable.clock)

            // Price and currency share one colour: white in night mode and grey3 otherwise. Status
            // 3 then overrides both with blue1.
            if (AppUtility.isNightMode(activity)) {
                holder.priceText.setTextColor(
                    ContextCompat.getColor(
                        activity, R.color.white
                    ))
                holder.currency.setTextColor(
                    ContextCompat.getColor(
                        activity, R.color.white
                    ))
                // The row is dark in Dark (colorSurface): the remove cross, drawn #212121, goes white as the price.
                holder.itemView.findViewById<ImageView>(R.id.clipboardIcon).setColorFilter(ContextCompat.getColor(activity, R.color.white))
            } else {
                holder.currency.setTextColor(
                    ContextCompat.getColor(
                        activity, R.color.grey3
                    ))
                holder.priceText.setTextColor(
                    ContextCompat.getColor(
                        activity, R.color.grey3
                    ))
            }

            // Status 1, null and any other unmatched value keep every reset above. Their footer,
            // bid info, validity and icon all stay hidden.
            when (items[position].lotStatus) {
                1 -> {}
                2 -> {
                    // A live auction whose start time is already past shows the clipboard icon and
                    // liveAuctionLabel. An upcoming live auction, or a lot that is not live, shows
                    // the countdown text instead.
                    val isLiveAuction = items[position].isLiveAuction
                    if (isLiveAuction != null && isLiveAuction == 1) {
                        var productDate = AppUtils.parseQatarDate(items[position].biddingStartTime)
                        val currentDate = Calendar.getInstance()

                        // A negative difference means the start time is already in the past.
                        if (productDate.time - currentDate.timeInMillis < 0) {
                            holder.clockGif.setImageResource(R.drawable.icon_clipboard)
                            holder.statusText.text = items[position].liveAuctionLabel
                        } else {
                            holder.statusText.text =
                                AppUtils.formatTimeRemaining(
                                    activity,
                                    items[position].biddingStartTime,
                                    items[position].biddingExpiredTime,
                                    true
                                )
                        }
                    } else {
                        holder.statusText.text =
                            AppUtils.formatTimeRemaining(
                                activity,
                                items[position].biddingStartTime,
                                items[position].biddingExpiredTime,
                                true
                            )
                    }

                    // Status 2 shows both the footer and the bid info, because nothing later in
                    // this method hides them for status 2.
                    holder.footerLayout.visibility = View.VISIBLE
                    holder.bidInfoLayout.visibility = View.VISIBLE
                }
                3 -> {
                    holder.priceText.setTextColor(ContextCompat.getColor(activity,R.color.blue1))
                    holder.currency.setTextColor(ContextCompat.getColor(activity, R.color.blue1))

                    // the current user won this lot
                    if (items[position].winnerUserId != 0L && items[position].winnerUserId == UserHelper.getUserId()) {
                        holder.iconImage.setImageResource(R.drawable.icon_fireworks)
                        holder.iconImage.visibility = View.VISIBLE
                    } else {
                        // Every sold lot shows an icon: fireworks for the current user's win and a
                        // coupon for anyone else's.
                        holder.iconImage.setImageResource(R.drawable.icon_coupon_small)
                        holder.iconImage.visibility = View.VISIBLE
                    }

                    holder.validityPeriod.visibility = View.GONE
                    holder.statusText.text = AppUtility.translate(activity, activity.getString(R.string.product_sold))
                    holder.footerLayout.visibility = View.VISIBLE
                }
                4 -> {
                    holder.statusText.text = AppUtility.translate(activity, activity.getString(R.string.product_sold))
                    holder.footerLayout.visibility = View.VISIBLE
                }
                5 -> {
                    holder.statusText.text = AppUtility.translate(activity, activity.getString(R.string.no_sale))
                    holder.footerLayout.visibility = View.VISIBLE
                    holder.bidInfoLayout.visibility = View.VISIBLE
                }
                6 -> {
                    holder.statusText.text = AppUtility.translate(activity, activity.getString(R.string.product_sold))
                    holder.footerLayout.visibility = View.VISIBLE
                    holder.bidInfoLayout.visibility = View.VISIBLE
                }
            }

                when {
                    // The auto-bid icon appears only when autoBid is 1 and the status is 2. A null
                    // in either field hides it.
                    items[position].autoBid != null && items[position].autoBid == 1
                            && items[position].lotStatus != null
                            && items[position].lotStatus == 2 -> {
                        holder.iconAutoBid.visibility = View.VISIBLE
                    }
                    else -> {
                        holder.iconAutoBid.visibility = View.GONE
                    }
                }

            holder.lotStatusText.visibility = View.GONE
            // Bid info is hidden for every status above 2, which overrides the VISIBLE set in
            // branches 5 and 6. A null status counts as not above 2.
            if ((items[position].lotStatus ?: 0) > 2) {
                holder.bidInfoLayout.visibility = View.GONE
                holder.lotStatusText.text = items[position].lotStatusText
                holder.lotStatusText.visibility = View.VISIBLE
            }

            // The bar is shown before the image load starts, and the same ProgressBar is passed to
            // loadImageWithError.
            holder.progressBar.visibility = View.VISIBLE

            val url = items[position].lotMainImage
            AppUtility.loadImageWithError(url, holder.productImage, imageWidth!!, imageHeight!!, holder.progressBar)

            // Each bind registers a new receiver for the local "BID_NOTIFICATION" action, tied to
            // this position and holder, replacing the one from this holder's previous bind.
            receivers.remove(holder)?.let {
                // Removing the previous receiver first keeps the map and LocalBroadcastManager in
                // step, with one receiver per holder.
                LocalBroadcastManager.getInstance(activity).unregisterReceiver(it)
            }
            // The receiver is given the position as it was at this bind. If rows above it are
            // removed, that number can point to a different lot.
            val receiver = BidNotificationReceiver(
                    this,
                    position,
                    holder
                )
            receivers[holder] = receiver
            LocalBroadcastManager.getInstance(activity).registerReceiver(
                receiver,
                IntentFilter("BID_NOTIFICATION")
            )

        }
    }
    /**
     * viewType is ignored, so every row uses the same layout. Each required child id is checked in
     * turn, and the holder is built only when all of them are found.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val root = ActivityUtils.inflateView(
            parent,
            "parent",
            R.layout.watchlist_product_item,
            parent,
            false
        )

        // every required child view must be present; otherwise the first missing id is reported
        var missingId = R.id.priceText
        if (ViewBindings.findChildViewById<TickerView>(root, R.id.priceText) != null) {
            missingId = R.id.currency
            if (ViewBindings.findChildViewById<CustomTextView>(root, R.id.currency) != null) {
                missingId = R.id.clockGif
                if (ViewBindings.findChildViewById<AppCompatImageView>(root, R.id.clockGif) != null) {
                    missingId = R.id.productImage
                    if (ViewBindings.findChildViewById<SquareImageView>(root, R.id.productImage) != null) {
                        missingId = R.id.iconAutoBid
                        if (ViewBindings.findChildViewById<ImageView>(root, R.id.iconAutoBid) != null) {
                            missingId = R.id.iconImage
                            if (ViewBindings.findChildViewById<ImageView>(root, R.id.iconImage) != null) {
                                missingId = R.id.clipboardIcon
                                if (ViewBindings.findChildViewById<ImageView>(root, R.id.clipboardIcon) != null) {
                                    missingId = R.id.bidInfoLayout
                                    if (ViewBindings.findChildViewById<LinearLayout>(root, R.id.bidInfoLayout) != null) {
                                        missingId = R.id.footerLayout
                                        if (ViewBindings.findChildViewById<LinearLayout>(root, R.id.footerLayout) != null) {
                                            missingId = R.id.progressBar
                                            if (ViewBindings.findChildViewById<ProgressBar>(root, R.id.progressBar) != null) {
                                                missingId = R.id.totalBids
                                                if (ViewBindings.findChildViewById<CustomTextView>(root, R.id.totalBids) != null) {
                                                    missingId = R.id.statusText
                                                    if (ViewBindings.findChildViewById<CustomTextView>(root, R.id.statusText) != null) {
                                                        missingId = R.id.validityPeriod
                                                        if (ViewBindings.findChildViewById<CustomTextView>(root, R.id.validityPeriod) != null) {
                                                            missingId = R.id.lotStatusText
                                                            if (ViewBindings.findChildViewById<CustomTextView>(root, R.id.lotStatusText) != null) {
                                                                missingId = R.id.productName
                                                                if (ViewBindings.findChildViewById<CustomTextView>(root, R.id.productName) != null) {
                                                                    // The root must be a LinearLayout, because
                                                                    // WatchlistViewHolder takes that type; any other
                                                                    // root type throws ClassCastException here.
                                                                    val layout = root as LinearLayout
                                                                    return WatchlistViewHolder(
                                                                        this,
                                                                        layout
                                                                    )
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // This is reached only when a lookup fails. missingId then holds the id that failed, and
        // getResourceName turns it into its full "package:type/entry" name.
        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(missingId))

    }
}
