/*
 * Shows notifications as rows with text, time, a read marker, a video badge and an image loaded
 * alongside a progress indicator. Each row gets two NotificationClickListener instances: kind 0 on
 * the image view for the action sheet, and kind 1 on the whole row for opening the notification.
 * onCreateViewHolder inflates the row layout and checks each required child in turn, throwing with
 * the resource name of the first one missing. The no-argument constructor leaves the lateinit
 * fields unset, so the list and host activity must be assigned before the RecyclerView asks for a
 * count or a row.
 */
package app.adapters

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.binding.ChipsLayoutBinding
import com.beldetro.pro.uikit.UserHelper
import com.google.android.material.imageview.ShapeableImageView
import com.dravemex.models.Notification
import com.dravemex.dravemex.notification.NotificationActivity
import com.dravemex.utils.AppUtility

class NotificationAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read by NotificationClickListener, which checks a stored row position against this list's
     * size before using it.
     */
    lateinit var notifications: ArrayList<Notification>


    /**
     * Used by the listener as the context of the action sheet and as the holder of the shared
     * click timestamp.
     */
    lateinit var hostActivity: NotificationActivity
    /**
     * Holds the notification most recently bound; each bind overwrites it.
     */
    private var currentNotification: Notification? = null
    /**
     * May be null, in which case a row click opens nothing.
     */
    @JvmField var activity: NotificationActivity? = null

    constructor(activity: NotificationActivity?, hostActivity: NotificationActivity, notifications: ArrayList<Notification>) : this() {
        this.activity = activity
        this.hostActivity = hostActivity
        this.notifications = notifications
    }

    @Override
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        (holder as InfoBindingHolder).binding.apply {
            val notification = notifications[i]
            (inputView as TextView).text = notification.notificationInfo
            (actionView as TextView).text = notification.notificationTime
            // A row counts as read only when isRead is 1 and the user is registered. Then the
            // title view is shown and the text is fully opaque; otherwise the title is hidden and
            // the text is at half alpha.
            currentNotification = notification
            (titleView as View).visibility = if (currentNotification!!.isRead == 1 && UserHelper.isRegistered()) View.VISIBLE else View.GONE
            inputView.alpha = if (currentNotification!!.isRead == 1 && UserHelper.isRegistered()) 1.0f else .5f

            // TextUtils.isEmpty also treats null as empty, so a missing isMainVideo hides the
            // video layout just like any value other than "1".
            if (!TextUtils.isEmpty(notification.isMainVideo) && notification.isMainVideo.equals("1", ignoreCase = true))
                (layoutView as View).visibility = View.VISIBLE
            else
                (layoutView as View).visibility = View.GONE

            (progressView as View).visibility = View.VISIBLE
            AppUtility.loadImage(AppUtility.getWarningIcon(), headerView as ShapeableImageView, progressView as ProgressBar, notification.productMainImageNewSize)
            (contentView as View).tag = i
            (imageView as View).setOnClickListener(NotificationClickListener(this@NotificationAdapter, i, 0))
            (root as View).setOnClickListener(NotificationClickListener(this@NotificationAdapter, i, 1))
        }
    }


    @Override
    override fun onCreateViewHolder(group: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(group.context).inflate(2131624521, group, false)
        // Id of the first required child view that is missing
        var missingId = 2131427784
        // Each step sets missingId before its lookup, so the id names the view that failed. For
        // example, if the icon and product image exist but the content layout does not, it holds
        // the content layout's id. The first RelativeLayout is only checked for presence and is
        // not passed to the binding.
        if (ViewBindings.findChildViewById<RelativeLayout>(view, 2131427784) != null) {
            missingId = 2131428385
            val iconImage = ViewBindings.findChildViewById<ImageView>(view, 2131428385)
            if (iconImage != null) {
                missingId = 2131428390
                val productImage = ViewBindings.findChildViewById<ShapeableImageView>(view, 2131428390)
                if (productImage != null) {
                    missingId = 2131428842
                    val contentLayout = ViewBindings.findChildViewById<LinearLayout>(view, 2131428842)
                    if (contentLayout != null) {
                        missingId = 2131429073
                        val markerImage = ViewBindings.findChildViewById<ImageView>(view, 2131429073)
                        if (markerImage != null) {
                            missingId = 2131429150
                            val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, 2131429150)
                            if (progressBar != null) {
                                missingId = 2131429257
                                val badgeImage = ViewBindings.findChildViewById<ImageView>(view, 2131429257)
                                if (badgeImage != null) {
                                    missingId = 2131430154
                                    val infoText = ViewBindings.findChildViewById<TextView>(view, 2131430154)
                                    if (infoText != null) {
                                        missingId = 2131430156
                                        val timeText = ViewBindings.findChildViewById<TextView>(view, 2131430156)
                                        if (timeText != null) {
                                            // The root view is cast to LinearLayout, so a layout
                                            // with another root type fails here with a
                                            // ClassCastException.
                                            val binding = ChipsLayoutBinding(view as LinearLayout, iconImage, productImage,
                                                contentLayout, markerImage, progressBar, badgeImage, infoText, timeText, 5)
                                            return InfoBindingHolder(binding)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }


    /**
     * The id is the row position, so a row's id changes when items before it are added or removed.
     */
    @Override
    override fun getItemId(i: Int) = i.toLong()

    @Override
    override fun getItemCount() = notifications.size
}
