/*
 * Shows profile activity entries, each with a product name and image and either the comment text
 * or, in "LIKE" mode, a like layout in its place. comments starts empty and is filled from
 * outside, and getItemCount follows its size. onCreateViewHolder checks the required child views
 * and packs them into a StateBinding. onBindViewHolder casts those fields back, loads the product
 * image at a size taken from AppUtility.imageDimension, and attaches ProfileCommentClickListener
 * to two tap targets.
 */
package app.adapters

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.binding.StateBinding
import com.dravemex.custom.CustomTextView
import com.dravemex.models.ProfileComment
import com.dravemex.dravemex.activities.ActivityUtils
import com.dravemex.dravemex.fragments.MultiRoleHandler
import com.dravemex.utils.AppUtility
import com.dravemex.widgets.SquareImageView

class ProfileCommentAdapter(context: Activity, is_action: String, val fragment: MultiRoleHandler?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Fixed at construction: "LIKE" selects the like layout, and any other string selects the
     * comment layout.
     */
    val action: String = is_action

    /**
     * Exposed as a plain public field and used as the adapter's only data source; callers change
     * it and then notify the adapter.
     */
    @JvmField val comments: ArrayList<ProfileComment> = ArrayList<ProfileComment>()

    /**
     * Each position is its own view type, so holders are pooled and reused per position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = ActivityUtils.inflate(parent, "parent", 2131624501, parent, false)
        // Tracks the id of the next required child view, reported when it is missing
        var missingId = 2131427910
        val commentText = ViewBindings.findChildViewById<CustomTextView>(view, 2131427910)
        if (commentText != null) {
            // The root must be a FrameLayout; it is passed to StateBinding both as the root and
            // again as its third argument.
            val rootLayout = view as FrameLayout
            // missingId always names the lookup about to run, so the thrown message points to the
            // first absent view; two of these views are only checked for presence.
            missingId = 2131428392
            if (ViewBindings.findChildViewById<RelativeLayout>(view, 2131428392) != null) {
                missingId = 2131428798
                if (ViewBindings.findChildViewById<LinearLayout>(view, 2131428798) != null) {
                    missingId = 2131428812
                    val likeLayout = ViewBindings.findChildViewById<LinearLayout>(view, 2131428812)
                    if (likeLayout != null) {
                        missingId = 2131428959
                        val actionIcon = ViewBindings.findChildViewById<ImageView>(view, 2131428959)
                        if (actionIcon != null) {
                            missingId = 2131429000
                            val productNameText = ViewBindings.findChildViewById<CustomTextView>(view, 2131429000)
                            if (productNameText != null) {
                                missingId = 2131430224
                                val productImage = ViewBindings.findChildViewById<SquareImageView>(view, 2131430224)
                                if (productImage != null) {
                                    missingId = 2131430228
                                    val imageProgress = ViewBindings.findChildViewById<ProgressBar>(view, 2131430228)
                                    if (imageProgress != null) {
                                        return FrameViewHolder(
                                            StateBinding(
                                                rootLayout,
                                                commentText,
                                                rootLayout,
                                                likeLayout,
                                                actionIcon,
                                                productNameText,
                                                productImage,
                                                imageProgress
                                            )
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh: FrameViewHolder = holder as FrameViewHolder
        // A position past the end of comments returns early, leaving the holder showing whatever
        // it was last bound with.
        if (position >= comments.size) return

        val obj = comments.get(position)
        // Clicks are wired at the end of this block: code 0 for a tap on the whole row and code 1
        // for a tap on iconView, both carrying the bound position.
        vh.binding.apply {
            // LIKE mode hides the comment text and shows contentView; the other mode does the
            // reverse and fills in the comment. Both modes set the product name on footerView.
            if(action == "LIKE") {
                titleText.visibility = View.GONE
                (contentView as LinearLayout).visibility = View.VISIBLE
                (footerView as CustomTextView).text = obj.productName
            }else{
                titleText.visibility = View.VISIBLE
                (contentView as LinearLayout).visibility = View.GONE
                titleText.text = obj.comment
                (footerView as CustomTextView).text = obj.productName
            }

            // The same call returns the width when passed true and the height when passed false,
            // and both are given to loadSizedImage together with the progress view.
            val ww = AppUtility.imageDimension(1, true)
            val hh = AppUtility.imageDimension(1, false)
            AppUtility.loadSizedImage(
                obj.productImage,
                dataObject as SquareImageView,
                ww, hh,
                progressView as ProgressBar
            )

            (rootView as FrameLayout).setOnClickListener(ProfileCommentClickListener(this@ProfileCommentAdapter, position, 0))
            (iconView as ImageView).setOnClickListener(ProfileCommentClickListener(this@ProfileCommentAdapter, position, 1))
        }
    }

    /**
     * The position serves as the item id; RecyclerView only uses it when stable ids are turned on.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemCount(): Int {
        return comments.size
    }

}
