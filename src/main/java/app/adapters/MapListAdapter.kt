/*
 * Shows map locations as rows, each with several texts, an image loaded from a URL, and a tap
 * target. The adapter is built through the secondary constructor, which sets all three lateinit
 * fields. Calling getItemCount or binding before those fields are set throws
 * UninitializedPropertyAccessException. onCreateViewHolder inflates the row, checks every required
 * child by id, and attaches a MainScreenBinding to a SimpleBindingHolder; onBindViewHolder reads
 * that binding back and casts its fields to concrete views. Taps go to a
 * RepostPackageClickListener built with the adapter, the position and the LocationItem.
 */
package app.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import com.dravemex.custom.CustomTextView
import com.dravemex.dravemex.R
import com.dravemex.dravemex.activities.ActivityUtils
import com.dravemex.dravemex.activities.MapListActivity
import com.dravemex.dravemex.activities.ResultCallbackDispatcher
import com.dravemex.utils.AppUtility
import com.dravemex.widgets.SquareImageView

import app.binding.MainScreenBinding

import java.util.Locale

import app.clicks.RepostPackageClickListener

import net.sharewire.googlemapsclustering.LocationItem

/**
 * The no-argument primary constructor leaves every field unset, so the adapter can only be used
 * once all three fields have been assigned.
 */
class MapListAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    lateinit var locations: ArrayList<LocationItem>
    lateinit var mapListener: ResultCallbackDispatcher
    lateinit var activity: MapListActivity

    // The form MapListActivity builds it with: the three fields at once.
    constructor(locations: ArrayList<LocationItem>, mapListener: ResultCallbackDispatcher, activity: MapListActivity) : this() {
        this.locations = locations
        this.mapListener = mapListener
        this.activity = activity
    }
    /**
     * The stable id is just the position, so ids move when rows are inserted or removed.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemCount(): Int {
        // One row per location; an empty list shows nothing.
        return locations.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only returns a SimpleBindingHolder whose
        // binding it has already set to a MainScreenBinding.
        val mapHolder = holder as SimpleBindingHolder
        val item = locations[position]
        val binding: MainScreenBinding = mapHolder.binding as MainScreenBinding
        // The translated strAdscnt template is formatted the same way in either branch.
        // String.format uses the default locale, so any digits it writes follow that locale.
        val text =
            if (Locale.getDefault().language == "ar") String.format(AppUtility.translate(activity, activity.getString(R.string.strAdscnt)), item.c) else String.format(
                AppUtility.translate(activity, activity.getString(R.string.strAdscnt)), item.c
            )
        (binding.footerView as CustomTextView).text = text
        (binding.toolbar as CustomTextView).text = item.b
        (binding.mainView as CustomTextView).text = item.l
        (binding.containerView as CustomTextView).text = AppUtility.likesCount(activity, item.m)
        // Unlike the other fields, titleText is used without a cast, so its type comes straight
        // from MainScreenBinding.
        binding.titleText.text = AppUtility.commentsCount(activity, item.n)
        val progressBar = binding.progressBar as ProgressBar
        // The spinner is made visible on every bind before the load, and the same ProgressBar is
        // passed to loadImageUrl.
        progressBar.visibility = View.VISIBLE
        AppUtility.loadImageUrl(item.o, binding.iconView as SquareImageView, progressBar)
        (binding.pagerFrame as FrameLayout).setOnClickListener(RepostPackageClickListener(this, position, item, 9))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflates the row through ActivityUtils with the parent. Every lookup below must succeed,
        // or the method throws instead of returning a holder.
        val view: View = ActivityUtils.inflate(parent, "parent", 2131624361, parent, false)
        // Every required child must be present; the id of the first missing one is reported
        var missingId = 2131427903
        // Lookups run in a fixed order, and missingId is set just before each one. For example, if
        // the ProgressBar is absent, the message names its id and no later lookup runs.
        val firstText = ViewBindings.findChildViewById<CustomTextView>(view, 2131427903)
        if (firstText != null) {
            missingId = 2131427905
            // Several children, namely these ImageViews, the LinearLayout and the RelativeLayouts,
            // are only checked for presence and never kept in the binding.
            if (ViewBindings.findChildViewById<ImageView>(view, 2131427905) != null) {
                missingId = 2131427948
                if (ViewBindings.findChildViewById<RelativeLayout>(view, 2131427948) != null) {
                    missingId = 2131428004
                    val secondText = ViewBindings.findChildViewById<CustomTextView>(view, 2131428004)
                    if (secondText != null) {
                        missingId = 2131428234
                        val clickFrame = ViewBindings.findChildViewById<FrameLayout>(view, 2131428234)
                        if (clickFrame != null) {
                            // The root is cast to FrameLayout, which throws ClassCastException if
                            // the layout's root is another type. It is passed to MainScreenBinding
                            // twice.
                            val rootLayout = view as FrameLayout
                            missingId = 2131428390
                            val image = ViewBindings.findChildViewById<SquareImageView>(view, 2131428390)
                            if (image != null) {
                                missingId = 2131428392
                                if (ViewBindings.findChildViewById<RelativeLayout>(view, 2131428392) != null) {
                                    missingId = 2131428731
                                    val thirdText = ViewBindings.findChildViewById<CustomTextView>(view, 2131428731)
                                    if (thirdText != null) {
                                        missingId = 2131428732
                                        if (ViewBindings.findChildViewById<ImageView>(view, 2131428732) != null) {
                                            missingId = 2131428798
                                            if (ViewBindings.findChildViewById<LinearLayout>(view, 2131428798) != null) {
                                                missingId = 2131428959
                                                if (ViewBindings.findChildViewById<ImageView>(view, 2131428959) != null) {
                                                    missingId = 2131429150
                                                    val progressBar =
                                                        ViewBindings.findChildViewById<ProgressBar>(view, 2131429150)
                                                    if (progressBar != null) {
                                                        missingId = 2131429257
                                                        // This ImageView lookup shares its id with the
                                                        // Button that AttachmentsAdapter looks up, but here
                                                        // only its presence is checked.
                                                        if (ViewBindings.findChildViewById<ImageView>(view, 2131429257)
                                                            != null
                                                        ) {
                                                            missingId = 2131429325
                                                            val innerFrame =
                                                                ViewBindings.findChildViewById<FrameLayout>(view, 2131429325)
                                                            if (innerFrame != null) {
                                                                missingId = 2131429448
                                                                if (ViewBindings.findChildViewById<RelativeLayout>(
                                                                        view,
                                                                        2131429448
                                                                    ) != null
                                                                ) {
                                                                    missingId = 2131430155
                                                                    val fourthText =
                                                                        ViewBindings.findChildViewById<CustomTextView>(
                                                                            view,
                                                                            2131430155
                                                                        )
                                                                    if (fourthText != null) {
                                                                        missingId = 2131430156
                                                                        val fifthText =
                                                                            ViewBindings.findChildViewById<CustomTextView>(
                                                                                view,
                                                                                2131430156
                                                                            )
                                                                        if (fifthText != null) {
                                                                            // The argument order decides which binding field
                                                                            // each view ends up in. The casts in
                                                                            // onBindViewHolder must agree with it: footerView,
                                                                            // toolbar, mainView and containerView as
                                                                            // CustomTextView, iconView as SquareImageView, and
                                                                            // pagerFrame as FrameLayout.
                                                                            val binding = MainScreenBinding(
                                                                                rootLayout, firstText, secondText,
                                                                                clickFrame, rootLayout, image, thirdText,
                                                                                progressBar, innerFrame, fourthText,
                                                                                fifthText
                                                                            )
                                                                            // The binding is assigned inside apply, right after
                                                                            // construction, so the holder is never returned
                                                                            // without it.
                                                                            return SimpleBindingHolder(rootLayout).apply {
                                                                                this@apply.binding = binding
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
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName turns missingId into its entry
        // name for the message, and a missing id there would itself throw
        // Resources.NotFoundException.
        val resourceName: String = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
