/*
 * Shows a list of Attachments and picks, for each row, which of three layouts to reveal and which
 * URL to load into the row's ImageView. The three cases are an "image" type, a "3d" type, and any
 * other type. onCreateViewHolder inflates the row and confirms that each required child exists
 * before it wraps them in a CustomTextViewsBinding held by a GroupSectionHolder. onBindViewHolder
 * reads that binding back and casts its generic fields to concrete views. The holder keeps a
 * reference to this adapter, and binding reads the list and the two drawable ids through that
 * reference. Row taps go to a ClickDispatcher built with the adapter and the holder.
 */
package app.adapters

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import app.databinding.CustomTextViewsBinding

import com.dravemex.models.Attachments
import com.dravemex.dravemex.activities.ActivityUtils
import com.dravemex.utils.AppUtility

import app.clicks.ClickDispatcher

/**
 * The attachment list is kept by reference, not copied, so later changes to the caller's ArrayList
 * show up in getItemCount and in binding.
 */
class AttachmentsAdapter(
    activity: Activity,
    attachments: ArrayList<Attachments>,
    placeholderResId: Int,
    errorResId: Int,
    clickTarget: (() -> Unit)?,
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val clickTarget: (() -> Unit)?
    val attachments: ArrayList<Attachments>
    /**
     * Drawable resource ids passed to AppUtility.loadImageWithError as the placeholder and error
     * images for every row.
     */
    val placeholderResId: Int
    val errorResId: Int
    /**
     * One row per attachment; an empty list gives no rows.
     */
    override fun getItemCount(): Int {
        return attachments.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only returns GroupSectionHolder; any other
        // holder type here would throw ClassCastException.
        val groupSectionHolder: GroupSectionHolder = holder as GroupSectionHolder
        val item: Attachments = attachments[position]
        val binding: CustomTextViewsBinding = groupSectionHolder.binding
        // Each cast must match the view that onCreateViewHolder passed into
        // CustomTextViewsBinding. Going by the casts: header is the ProgressBar, payload the
        // LinearLayoutCompat, url the Button, tid the RelativeLayout, query the ImageView and
        // method the FrameLayout root.
        val progress: ProgressBar = binding.header as ProgressBar
        val matterportContainer: LinearLayoutCompat = binding.payload as LinearLayoutCompat
        val create3dModelButton: Button = binding.url as Button
        val videoContainer: RelativeLayout = binding.tid as RelativeLayout
        // The spinner is shown before every load, and the same ProgressBar is handed to
        // loadImageWithError along with the ImageView.
        progress.visibility = ProgressBar.VISIBLE
        // Assigned in every branch below before it is passed to the image loader.
        var url: String?

        val adapter: AttachmentsAdapter = groupSectionHolder.owner
        // Exact, case-sensitive comparison: a type such as "Image", or a null type, does not match
        // and falls through to the last branch.
        if (adapter.attachments[groupSectionHolder.absoluteAdapterPosition].attachmentType == "image") {
            videoContainer.visibility = ProgressBar.GONE
            create3dModelButton.visibility = ProgressBar.GONE
            matterportContainer.visibility = ProgressBar.GONE
            url = item.attachmentUrl
        } else if (adapter.attachments[groupSectionHolder.absoluteAdapterPosition].attachmentType == "3d") {
            var matterpot_url: String = ""
            // The "3d" case hides the video container and the button and shows only the
            // LinearLayoutCompat container.
            videoContainer.visibility = ProgressBar.GONE
            create3dModelButton.visibility = ProgressBar.GONE
            matterportContainer.visibility = ProgressBar.VISIBLE
            // If the URL contains the substring tested here, the thumbnail is loaded instead of
            // the URL. For example, an attachmentUrl containing that text loads attachmentThumb,
            // and any other attachmentUrl is loaded as it is.
            if (item.attachmentUrl.contains("matterport")) {
                if (adapter.attachments[groupSectionHolder.absoluteAdapterPosition].attachmentType == "3d") {
                    matterpot_url = item.attachmentThumb
                }
            } else if (adapter.attachments[groupSectionHolder.absoluteAdapterPosition].attachmentType == "3d") {
                matterpot_url = item.attachmentUrl
            }
            url = matterpot_url
        } else {
            // Every type other than "image" and "3d", including null, shows the video container
            // and the button and loads the thumbnail rather than the URL.
            videoContainer.visibility = ProgressBar.VISIBLE
            create3dModelButton.visibility = ProgressBar.VISIBLE
            matterportContainer.visibility = ProgressBar.GONE
            url = item.attachmentThumb
        }
        // Loads the chosen url into the ImageView with the adapter's placeholder and error
        // drawables, passing the row's ProgressBar along with it.
        AppUtility.loadImageWithError(
            url,
            binding.query as ImageView,
            adapter.placeholderResId,
            adapter.errorResId,
            binding.header as ProgressBar
        )
        (binding.method as FrameLayout).setOnClickListener(ClickDispatcher(29, adapter, groupSectionHolder))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Returns a holder only when every child looked up below exists. Some children are looked
        // up only to prove they are present and are not kept in the binding.
        val view: View = ActivityUtils.inflate(parent, "parent", 2131624311, parent, false)
        // Every required child must be present; the id of the first missing one is reported
        var missingId = 2131428389
        // missingId is advanced just before each lookup, so on failure it holds the id whose
        // lookup returned null. For example, if the ProgressBar lookup fails, the message names
        // that id and no later id is checked.
        val imageView = ViewBindings.findChildViewById<ImageView>(view, 2131428389)
        if (imageView != null) {
            missingId = 2131428392
            if (ViewBindings.findChildViewById<LinearLayout>(view, 2131428392) != null) {
                missingId = 2131428631
                if (ViewBindings.findChildViewById<RelativeLayout>(view, 2131428631) != null) {
                    missingId = 2131428662
                    val matterportContainer = ViewBindings.findChildViewById<LinearLayoutCompat>(view, 2131428662)
                    if (matterportContainer != null) {
                        missingId = 2131428664
                        if (ViewBindings.findChildViewById<RelativeLayout>(view, 2131428664) != null) {
                            missingId = 2131428735
                            if (ViewBindings.findChildViewById<LinearLayout>(view, 2131428735) != null) {
                                missingId = 2131429150
                                val progress = ViewBindings.findChildViewById<ProgressBar>(view, 2131429150)
                                if (progress != null) {
                                    missingId = 2131429257
                                    val button = ViewBindings.findChildViewById<Button>(view, 2131429257)
                                    if (button != null) {
                                        missingId = 2131429258
                                        val videoContainer =
                                            ViewBindings.findChildViewById<RelativeLayout>(view, 2131429258)
                                        if (videoContainer != null) {
                                            missingId = 2131429976
                                            if (ViewBindings.findChildViewById<TextView>(view, 2131429976) != null) {
                                                missingId = 2131430326
                                                val webView =
                                                    ViewBindings.findChildViewById<WebView>(view, 2131430326)
                                                if (webView != null) {
                                                    // Only the views that binding uses are kept, plus
                                                    // the WebView. The LinearLayouts, the second
                                                    // RelativeLayout and the TextView found above are
                                                    // checked for presence but then dropped.
                                                    val binding = CustomTextViewsBinding(
                                                        view as FrameLayout, imageView, matterportContainer,
                                                        progress, button, videoContainer, webView, 10
                                                    )
                                                    return GroupSectionHolder(this, binding)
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
        // Reached only when a lookup returned null. getResourceName turns the numeric id into its
        // resource entry name for the message, and the exception means no half-built row is ever
        // returned.
        val resourceName: String = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * The activity argument is not stored; only the list, the two drawable ids and the click callback are
     * kept.
     */
    init {
        this.attachments = attachments
        this.placeholderResId = placeholderResId
        this.errorResId = errorResId
        this.clickTarget = clickTarget
    }
}
