/*
 * Lists repost booster packages, showing each package's name, active state, type-specific figures
 * and dates. The display string chooses between two layouts. onCreateViewHolder finds every row
 * view by ID and bundles them into a CategoryBinding. That binding is held by a
 * CategoryBindingHolder, which also keeps this adapter. onBindViewHolder reads the list, activity
 * and display string back through that holder, sets texts and visibilities, and attaches two click
 * listeners that each receive the adapter, the position and the package.
 */
package app.adapters

import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.binding.CategoryBinding
import app.clicks.RepostPackageClickListener
import com.beldetro.pro.uikit.User
import com.dravemex.custom.CustomTextView
import com.dravemex.dravemex.R
import com.dravemex.dravemex.fragments.ItemHolder
import com.dravemex.utils.AppUtility

class RepostBoosterPackageAdapter(
    val activity: Activity,
    val packageList: ArrayList<User.RepostBoosterPackage>,
    val display: String,
    val fragment: ItemHolder?
) : RecyclerView.Adapter<CategoryBindingHolder>() {
    override fun getItemCount(): Int {
        return packageList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryBindingHolder {
        val view = LayoutInflater.from(parent.context).inflate(2131624310, parent, false)
        // Look up every child view of the row; the first missing one is reported by its resource name
        val missingId: Int = run {
            val valueView = ViewBindings.findChildViewById<CustomTextView>(view, 2131427436)
                ?: return@run 2131427436
            val daysContainer = ViewBindings.findChildViewById<RelativeLayout>(view, 2131427437)
                ?: return@run 2131427437
            val usedExpiredView = ViewBindings.findChildViewById<CustomTextView>(view, 2131427438)
                ?: return@run 2131427438
            // This LinearLayout is checked for presence only and is not passed into the binding.
            ViewBindings.findChildViewById<LinearLayout>(view, 2131429256)
                ?: return@run 2131429256
            val detailsButton = ViewBindings.findChildViewById<CustomTextView>(view, 2131429330)
                ?: return@run 2131429330
            val expiredLayout = ViewBindings.findChildViewById<LinearLayout>(view, 2131429468)
                ?: return@run 2131429468
            val statusContainer = ViewBindings.findChildViewById<LinearLayout>(view, 2131429469)
                ?: return@run 2131429469
            val daysTitle = ViewBindings.findChildViewById<CustomTextView>(view, 2131429470)
                ?: return@run 2131429470
            val expiredAtView = ViewBindings.findChildViewById<CustomTextView>(view, 2131429471)
                ?: return@run 2131429471
            val expiryView = ViewBindings.findChildViewById<CustomTextView>(view, 2131429472)
                ?: return@run 2131429472
            val activeLayout = ViewBindings.findChildViewById<LinearLayout>(view, 2131429473)
                ?: return@run 2131429473
            val typeView = ViewBindings.findChildViewById<CustomTextView>(view, 2131429475)
                ?: return@run 2131429475
            val createdAtView = ViewBindings.findChildViewById<CustomTextView>(view, 2131429483)
                ?: return@run 2131429483
            val packageNameView = ViewBindings.findChildViewById<CustomTextView>(view, 2131429485)
                ?: return@run 2131429485
            val typeValueView = ViewBindings.findChildViewById<CustomTextView>(view, 2131429486)
                ?: return@run 2131429486
            val daysLayout = ViewBindings.findChildViewById<RelativeLayout>(view, 2131429487)
                ?: return@run 2131429487
            val usedActiveView = ViewBindings.findChildViewById<CustomTextView>(view, 2131429488)
                ?: return@run 2131429488
            val activeInfoLayout = ViewBindings.findChildViewById<LinearLayout>(view, 2131429489)
                ?: return@run 2131429489
            val usageContainer = ViewBindings.findChildViewById<View>(view, 2131430221)
                ?: return@run 2131430221
            val iconView = ViewBindings.findChildViewById<ImageView>(view, 2131430247)
                ?: return@run 2131430247
            val statusView = ViewBindings.findChildViewById<CustomTextView>(view, 2131430248)
                ?: return@run 2131430248
            // The root is cast to RelativeLayout, so the inflated layout's root must be one. The
            // order of arguments here decides which view each binding field refers to.
            val binding = CategoryBinding(
                view as RelativeLayout,
                valueView, daysContainer, usedExpiredView, detailsButton, expiredLayout,
                statusContainer, daysTitle, expiredAtView, expiryView, activeLayout,
                typeView, createdAtView, packageNameView, typeValueView, daysLayout,
                usedActiveView, activeInfoLayout, usageContainer, iconView, statusView
            )
            return CategoryBindingHolder(this, binding)
        }
        // Reached only when one of the lookups above returned null. The exception names the
        // missing view by its resource name.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Display "1" shows the active layout with the created and expiry dates; any other display
     * value shows the expired layout. Inside each layout, packageType 0 shows a day count and
     * packageType 1 shows the repost limit and the used count. A row with any other type keeps
     * whatever a recycled holder last put in those views.
     */
    override fun onBindViewHolder(holder: CategoryBindingHolder, position: Int) {
        val listAdapter = holder.adapter
        val packageList = listAdapter.packageList
        val activity = listAdapter.activity
        val rbp = packageList[position]
        val binding = holder.binding
        val packageName = binding.packageNameView
        val usageContainer = binding.usageContainer
        val daysContainer = binding.daysContainer
        val daysValue = binding.valueView
        val daysTitle = binding.daysTitle
        val expiryView = binding.expiryView
        val daysLayout = binding.daysLayout
        val typeValueView = binding.typeValueView
        val typeView = binding.typeView
        val expiredLayout = binding.expiredLayout
        val activeLayout = binding.activeLayout
        val iconView = binding.iconView
        val statusView = binding.statusView
        val activeInfoLayout = binding.activeInfoLayout

        // Everything the row shows is read from rbp, the package at this position, taken from the
        // holder's adapter.
        packageName.text = rbp.packageName

        // isShow picks the green "active" or red "not active" text and icon. It also decides
        // whether the status container is shown at all.
        if (rbp.isShow) {
            statusView.text = AppUtility.translate(activity, activity.getString(R.string.auction_package_active))
            iconView.setImageResource(R.drawable.circle_green)
        } else {
            statusView.text = AppUtility.translate(activity, activity.getString(R.string.auction_package_not_active))
            iconView.setImageResource(R.drawable.circle_red)
        }
        binding.statusContainer.visibility = if (rbp.isShow) View.VISIBLE else View.GONE

        // This is an exact string comparison: only "1" selects the active layout.
        if (listAdapter.display == "1") {
            activeLayout.visibility = View.VISIBLE
            activeInfoLayout.visibility = View.VISIBLE
            expiredLayout.visibility = View.GONE
            binding.createdAtView.text = rbp.packageCreatedAt
            binding.expiredAtView.text = rbp.packageExpiredAt

            if (rbp.packageType == 0) {
                // Type 0 example: packageDays 30 shows "30" in typeView, the translated days label
                // in typeValueView, and hides the days layout.
                typeView.text = "${rbp.packageDays}"
                typeValueView.text = AppUtility.translate(activity, activity.getString(R.string.market_feature_days))
                daysLayout.visibility = View.GONE
            } else if (rbp.packageType == 1) {
                typeView.text = AppUtility.translate(activity, activity.getString(R.string.repost))
                typeValueView.text = rbp.packageLimit.toString()
                binding.usedActiveView.text = rbp.packageUsed.toString()
                daysLayout.visibility = View.VISIBLE
            }
        } else {
            activeLayout.visibility = View.GONE
            activeInfoLayout.visibility = View.GONE
            expiredLayout.visibility = View.VISIBLE
            // The translated template is filled with the expiry date even when that date is empty;
            // the next line then hides the view in that case.
            expiryView.text = String.format(AppUtility.translate(activity, activity.getString(R.string.package_publish_ends_in)), rbp.packageExpiredAt)
            expiryView.visibility = if (TextUtils.isEmpty(rbp.packageExpiredAt)) View.GONE else View.VISIBLE

            if (rbp.packageType == 0) {
                val translation = AppUtility.translate(activity, activity.getString(R.string.market_repost_package_des_for_days))
                // The days template is filled with the day count as text, for example "30". The
                // days container and usage container are hidden for this type.
                daysTitle.text = String.format(translation, "${rbp.packageDays}")
                daysValue.text = AppUtility.translate(activity, activity.getString(R.string.market_feature_days))
                daysContainer.visibility = View.GONE
                usageContainer.visibility = View.GONE
            } else if (rbp.packageType == 1) {
                // The expired layout's type 1 case mirrors the active one: label, limit and used
                // count, with the days container and usage container shown.
                daysTitle.text = AppUtility.translate(activity, activity.getString(R.string.repost))
                daysValue.text = rbp.packageLimit.toString()
                binding.usedExpiredView.text = rbp.packageUsed.toString()
                daysContainer.visibility = View.VISIBLE
                usageContainer.visibility = View.VISIBLE
            }
        }

        // Both listeners capture the position and the package object as they were at bind time.
        activeInfoLayout.setOnClickListener(RepostPackageClickListener(listAdapter, position, rbp, 11))
        binding.detailsButton.setOnClickListener(ItemClickListener(listAdapter, position, rbp))
    }
}
