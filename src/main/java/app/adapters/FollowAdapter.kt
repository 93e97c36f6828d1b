/*
 * Displays a list of users, each row showing at most one of three action controls, chosen from the
 * adapter's action and the user's following state. onCreateViewHolder checks a chain of required
 * child views and packs several of them into a StateBinding. onBindViewHolder reads those back
 * through the binding's untyped fields, casting each to its concrete class. Taps on the three
 * controls go to FollowClickListener with codes 0, 1 and 2, and a tap on the whole row goes to
 * RepostPackageClickListener with code 7. items must be assigned, by the secondary constructor or
 * directly, before getItemCount runs, or UninitializedPropertyAccessException is thrown.
 */
package app.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.binding.StateBinding
import app.clicks.RepostPackageClickListener
import com.google.android.material.imageview.ShapeableImageView
import com.dravemex.custom.CustomTextView
import com.dravemex.models.Follows
import com.dravemex.dravemex.R
import com.dravemex.dravemex.activities.ActivityUtils
import com.dravemex.dravemex.activities.ListOfFollowActivity
import com.dravemex.utils.AppUtility

class FollowAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    lateinit var items: ArrayList<Follows>
    lateinit var hostActivity: ListOfFollowActivity
    var activity: ListOfFollowActivity? = null
    /**
     * Compared with "is_do_block" during bind; any other value, null included, gives the
     * follow-state layout.
     */
    var action: String? = null

    constructor(activity: ListOfFollowActivity, items: ArrayList<Follows>, action: String, hostActivity: ListOfFollowActivity) : this() {
        this.activity = activity
        this.items = items
        this.action = action
        this.hostActivity = hostActivity
    }

    /**
     * Returning the position gives every row its own view type, so a holder is only ever reused
     * for the same position; viewType itself is not read when creating holders.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = ActivityUtils.inflate(parent, "parent", 2131624202, parent, false)
        // Tracks the id of the next required child view, reported when it is missing
        var missingId = 2131427654
        // Lookups run in the order of the nested ifs, and missingId always names the lookup about
        // to run, so the exception points to the first absent view. Some views are only checked
        // for presence and are not kept.
        if (ViewBindings.findChildViewById<CustomTextView>(view, 2131427654) != null) {
            missingId = 2131427731
            if (ViewBindings.findChildViewById<RelativeLayout>(view, 2131427731) != null) {
                missingId = 2131428268
                if (ViewBindings.findChildViewById<CustomTextView>(view, 2131428268) != null) {
                    missingId = 2131428270
                    if (ViewBindings.findChildViewById<RelativeLayout>(view, 2131428270) != null) {
                        missingId = 2131428417
                        if (ViewBindings.findChildViewById<RelativeLayout>(view, 2131428417) != null) {
                            missingId = 2131428807
                            val firstLayout = ViewBindings.findChildViewById<LinearLayout>(view, 2131428807)
                            if (firstLayout != null) {
                                missingId = 2131428808
                                val secondLayout = ViewBindings.findChildViewById<LinearLayout>(view, 2131428808)
                                if (secondLayout != null) {
                                    missingId = 2131428814
                                    val thirdLayout = ViewBindings.findChildViewById<LinearLayout>(view, 2131428814)
                                    if (thirdLayout != null) {
                                        missingId = 2131429160
                                        val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, 2131429160)
                                        if (progressBar != null) {
                                            missingId = 2131430209
                                            if (ViewBindings.findChildViewById<CustomTextView>(view, 2131430209) != null) {
                                                missingId = 2131430224
                                                val avatarView = ViewBindings.findChildViewById<ShapeableImageView>(view, 2131430224)
                                                if (avatarView != null) {
                                                    missingId = 2131430226
                                                    val nameView = ViewBindings.findChildViewById<CustomTextView>(view, 2131430226)
                                                    if (nameView != null) {
                                                        missingId = 2131430228
                                                        val avatarProgress = ViewBindings.findChildViewById<ProgressBar>(view, 2131430228)
                                                        if (avatarProgress != null) {
                                                            // StateBinding receives the root and seven views;
                                                            // the casts in onBindViewHolder to LinearLayout,
                                                            // ProgressBar and ShapeableImageView depend on the
                                                            // order used here.
                                                            return FollowViewHolder(
                                                                StateBinding(
                                                                    view as LinearLayout,
                                                                    firstLayout,
                                                                    secondLayout,
                                                                    thirdLayout,
                                                                    progressBar,
                                                                    avatarView,
                                                                    nameView,
                                                                    avatarProgress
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
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh: FollowViewHolder = holder as FollowViewHolder
        val obj = items[position]
        val binding = vh.binding
        val titleText = binding.titleText
        // Each binding field is cast to the class it must hold; a mismatch throws
        // ClassCastException during bind.
        val progressView = binding.dataObject as ProgressBar
        val iconView = binding.iconView as LinearLayout
        val contentView = binding.contentView as LinearLayout
        val headerView = binding.headerView as LinearLayout
        titleText.text = obj.userName

        // In block mode only iconView shows. Otherwise both other controls are first made visible
        // and then narrowed by isUserFollowing: "1" leaves only contentView, "2" hides both, and
        // any other value leaves only headerView. Each branch sets all three, so a rebound holder
        // keeps nothing from an earlier state.
        if (action == "is_do_block") {
            headerView.visibility = View.GONE
            contentView.visibility = View.GONE
            iconView.visibility = View.VISIBLE
        } else {
            headerView.visibility = View.VISIBLE
            contentView.visibility = View.VISIBLE
            iconView.visibility = View.GONE
            if (obj.isUserFollowing == "1") {
                headerView.visibility = View.GONE
            } else if (obj.isUserFollowing == "2") {
                contentView.visibility = View.GONE
                headerView.visibility = View.GONE
            } else {
                contentView.visibility = View.GONE
            }
        }

        // The placeholder avatar follows the theme, with the white icon in dark mode.
        val placeId = if (AppUtility.isDarkMode(activity)) R.drawable.profile_icon_white else R.drawable.profile_icon
        // The progress bar is made visible before the load starts and is passed to loadAvatar
        // along with the avatar view.
        progressView.visibility = View.VISIBLE
        AppUtility.loadAvatar(
            placeId,
            binding.footerView as ShapeableImageView,
            progressView,
            obj.userAvatar
        )
        // The code tells FollowClickListener which control was tapped: 0 for iconView, 1 for
        // headerView and 2 for contentView. Position and holder are captured as they are at this
        // bind.
        iconView.setOnClickListener(FollowClickListener(this, position, obj, vh, 0))
        headerView.setOnClickListener(FollowClickListener(this, position, obj, vh, 1))
        contentView.setOnClickListener(FollowClickListener(this, position, obj, vh, 2))

        (binding.rootView as LinearLayout).setOnClickListener(
            RepostPackageClickListener(
                this,
                obj,
                position,
                7
            )
        )
    }

    /**
     * The position serves as the item id; RecyclerView only uses this id when stable ids are
     * turned on.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
