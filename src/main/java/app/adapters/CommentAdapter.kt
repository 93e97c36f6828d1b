/*
 * Binds product comments into a RecyclerView and builds each row's ListItemBinding by hand from
 * child views found by resource id. Creation checks the required children one after another and
 * throws, naming the first missing one, if any lookup fails. Binding fills in the author, text and
 * date, and shows a localized "you" label when currentUserId matches the comment's userId. It also
 * loads a remote avatar or a themed placeholder, toggles the thumbnail view for the first row, and
 * attaches click handlers to the name, the image and the icon view. comments must be assigned
 * before the list is laid out, and activity supplies the context for translation and theming.
 */
package app.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.binding.ListItemBinding
import com.google.android.material.imageview.ShapeableImageView
import com.dravemex.custom.CustomTextView
import com.dravemex.models.Comment
import com.dravemex.dravemex.R
import com.dravemex.dravemex.activities.ActivityUtils
import com.dravemex.dravemex.activities.ProductDetailsActivity
import com.dravemex.utils.AppUtility
import app.clicks.ItemClickHandler
import java.util.Locale

class CommentAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var currentUserId: Long? = null
    var activity: ProductDetailsActivity? = null
    lateinit var hostActivity: ProductDetailsActivity
    /**
     * This must be set before RecyclerView first asks for the count, or getItemCount throws
     * UninitializedPropertyAccessException.
     */
    lateinit var comments: List<Comment>

    override fun getItemCount(): Int {
        return comments.size
    }

    /**
     * Ids equal positions, so an item's id changes whenever items before it are inserted or
     * removed.
     */
    override fun getItemId(position: Int) = position.toLong()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = ActivityUtils.inflate(parent, "parent", 2131624150, parent, false)
        // missingId is moved forward before each lookup. When a lookup returns null and the
        // nesting falls through, it still holds that lookup's id for the error message.
        var missingId = 2131427911
        val commentText = ViewBindings.findChildViewById<CustomTextView>(view, 2131427911)
        if (commentText != null) {
            missingId = 2131427986
            val dateText = ViewBindings.findChildViewById<CustomTextView>(view, 2131427986)
            if (dateText != null) {
                missingId = 2131428056
                val divider = ViewBindings.findChildViewById<View>(view, 2131428056)
                if (divider != null) {
                    missingId = 2131428401
                    // This child is only checked for presence and is not passed into the binding.
                    if (ViewBindings.findChildViewById<RelativeLayout>(view, 2131428401) != null) {
                        missingId = 2131429001
                        val nameText = ViewBindings.findChildViewById<CustomTextView>(view, 2131429001)
                        if (nameText != null) {
                            missingId = 2131429126
                            val ownerLabel = ViewBindings.findChildViewById<CustomTextView>(view, 2131429126)
                            if (ownerLabel != null) {
                                missingId = 2131429299
                                val optionsIcon = ViewBindings.findChildViewById<ImageView>(view, 2131429299)
                                if (optionsIcon != null) {
                                    missingId = 2131429307
                                    val profileImage =
                                        ViewBindings.findChildViewById<ShapeableImageView>(view, 2131429307)
                                    if (profileImage != null) {
                                        missingId = 2131429310
                                        val profileProgress =
                                            ViewBindings.findChildViewById<ProgressBar>(view, 2131429310)
                                        if (profileProgress != null) {
                                            missingId = 2131429465
                                            val progressBar =
                                                ViewBindings.findChildViewById<ProgressBar>(view, 2131429465)
                                            if (progressBar != null) {
                                                val binding = ListItemBinding(
                                                    view as RelativeLayout, commentText, dateText, divider,
                                                    nameText, ownerLabel, optionsIcon, profileImage,
                                                    profileProgress, progressBar
                                                )
                                                return RelativeViewHolder(binding)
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
        // This is reached only when a lookup returned null. getResourceName turns the numeric id
        // into its package:type/name form so the message is readable.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val relative = holder as RelativeViewHolder
        val cAct = activity
        Locale.getDefault().language == "ar"
        val dComment = comments[position]

        val commentHolder: ListItemBinding = relative.binding as ListItemBinding
        val authorName: CustomTextView = commentHolder.price as CustomTextView
        val pb: ProgressBar = commentHolder.footer as ProgressBar
        val iv: ShapeableImageView = commentHolder.actions as ShapeableImageView
        val pt: CustomTextView = commentHolder.date as CustomTextView

        // The name view's tag records the row position. The comment text below is trimmed with a
        // predicate that drops every leading and trailing char at or below a space, so control
        // characters are removed as well as blanks.
        authorName.tag = position
        authorName.text = dComment.userName
        (commentHolder.title as CustomTextView).text = dComment.text.trim { it <= ' ' }
        (commentHolder.subtitle as CustomTextView).text = dComment.commentDate
        try {
            // A null currentUserId hides the label on every row. If activity is null, the !!
            // throws and the catch hides the label instead of failing the bind.
            if ((currentUserId != null) && (currentUserId == dComment.userId)) {
                pt.text = AppUtility.translate(cAct!!, cAct.getString(R.string.title_you))
                pt.visibility = View.VISIBLE
            } else {
                pt.visibility = View.GONE
            }
        } catch (e: Exception) {
            pt.visibility = View.GONE
            e.printStackTrace()
        }
        val profilePlaceholderId = if (AppUtility.isNightMode(cAct)) R.drawable.profile_icon_w
        else R.drawable.profile_icon

        // Empty URLs, and those for which the avatar_img check holds, get the themed placeholder
        // without the progress bar. Only other URLs show pb and load through AppUtility.loadImage.
        if (dComment.userImageUrl != "") {
            if (!q7.k.x(dComment.userImageUrl, "avatar_img", false)) {
                pb.visibility = View.VISIBLE
                AppUtility.loadImage(
                    dComment.userImageUrl, iv, pb
                )
            } else {
                iv.setImageResource(profilePlaceholderId)
            }
        } else {
            iv.setImageResource(profilePlaceholderId)
        }
        // Both branches are needed because a holder that once showed row 0 may be reused for a
        // later row.
        if (position == 0) {
            (commentHolder.thumbnail as View).visibility = View.GONE
        } else {
            (commentHolder.thumbnail as View).visibility = View.VISIBLE
        }

        pt.setBackgroundResource(
            if (AppUtility.isNightMode(cAct))
                R.drawable.rounded_primary_light_btn
            else
                R.drawable.rounded_primary_btn
        )

        // The name and the profile image get separate ProductActionHandler instances, told apart
        // by the third argument. The position is captured at bind time.
        authorName.setOnClickListener(
            ProductActionHandler(this@CommentAdapter, position, 0)
        )
        iv.setOnClickListener(
            ProductActionHandler(this@CommentAdapter, position, 1)
        )
        (commentHolder.icon as View).setOnClickListener(
            ItemClickHandler(
                this@CommentAdapter,
                position,
                relative,
                6
            )
        )
    }
}
