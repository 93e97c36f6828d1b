/*
 * Shows a user's packages in three row styles: a plain usage row, an expired row with collapsible
 * details, and a row that nests a FreePlanAdapter. getItemViewType picks the style for each
 * package. onCreateViewHolder inflates the matching layout and checks its children, and
 * onBindViewHolder dispatches on the holder's view type to one of three binders. The free-plan
 * binder sums each plan's type limits and used counts into totals before giving the list to the
 * nested adapter, which displays those totals. The usage and expired rows show the remaining count
 * as packageCountAd, parsed as an integer, minus usedAdsCount.
 */
package app.clicks

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.binding.StateBinding
import app.binding.ToolbarBinding
import app.jalrinia.TextFormatter
import app.layouts.RowsLayoutForBundlePackageBinding
import com.dravemex.custom.CustomTextView
import com.dravemex.models.CategoryUserPackagePackages
import com.dravemex.utils.AppUtility
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale

class UserPackageAdapter (
    val packages : ArrayList<CategoryUserPackagePackages>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View type codes, matched in onCreateViewHolder and onBindViewHolder; they only need to
     * differ from one another.
     */
    val viewTypeDefault = 1
    val viewTypeFreePlan = 2
    val viewTypeExpired = 3

    override fun getItemViewType(position : Int) : Int {
        return when {
            // A non-empty freePlanLimitModal takes priority over expiry, so a package with
            // free-plan limits and isExpired 1 still gets the free-plan row. Only isExpired equal
            // to 1 counts as expired.
            packages[position].freePlanLimitModal.isEmpty() ->
                if (packages[position].isExpired == 1)  {
                    viewTypeExpired
                } else {
                    viewTypeDefault
                }

            else -> viewTypeFreePlan
        }
    }

    override fun onCreateViewHolder(parent : ViewGroup, viewType : Int) : RecyclerView.ViewHolder {
        return when (viewType) {
            viewTypeDefault -> {
                // Usage row: five text children must be present.
                val view = TextFormatter.inflate(parent, 2131624307, parent, false)

                // Id reported when a required child view is missing
                var missingId = 2131430006
                val firstText = ViewBindings.findChildViewById<CustomTextView>(view, 2131430006)
                // Each child found moves missingId on to the next id checked, so the exception
                // names the first absent child.
                if (firstText != null) {
                    missingId = 2131430007
                    val secondText = ViewBindings.findChildViewById<CustomTextView>(view, 2131430007)
                    if (secondText != null) {
                        missingId = 2131430008
                        val thirdText = ViewBindings.findChildViewById<CustomTextView>(view, 2131430008)
                        if (thirdText != null) {
                            missingId = 2131430009
                            val fourthText = ViewBindings.findChildViewById<CustomTextView>(view, 2131430009)
                            if (fourthText != null) {
                                missingId = 2131430010
                                val fifthText = ViewBindings.findChildViewById<CustomTextView>(view, 2131430010)
                                if (fifthText != null) {
                                    val binding = ToolbarBinding(
                                        view as LinearLayout,
                                        firstText as View,
                                        secondText,
                                        thirdText,
                                        fourthText,
                                        fifthText,
                                        7
                                    )

                                    // Binding for the usage row, bound later in
                                    // createDecisionMarkerHolder.
                                    return BannerHolder(binding)
                                }
                            }
                        }
                    }
                }
                // Reached only when one of the five lookups returned null.
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            viewTypeFreePlan -> {
                val view = TextFormatter.inflate(parent, 2131624289, parent, false)
                // The free-plan layout needs only this nested RecyclerView. If it is absent, the
                // code throws at once with its resource name.
                val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, 2131429542)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131429542))

                val viewRows = RowsLayoutForBundlePackageBinding(7, view as LinearLayout, false, recyclerView)

                ItemHolder(viewRows)
            }
            else -> {
                // This branch covers viewTypeExpired and any other value.
                val view = TextFormatter.inflate(parent, 2131624288, parent, false)

                // Id reported when a required child view is missing
                var missingId = 2131428539
                val toggleIcon = ViewBindings.findChildViewById<ImageView>(view, 2131428539)
                if (toggleIcon != null) {
                    missingId = 2131428831
                    val detailsLayout = ViewBindings.findChildViewById<LinearLayoutCompat>(view, 2131428831)
                    if (detailsLayout != null) {
                        missingId = 2131429956
                        // This child must exist for the row to be built, though it is not passed
                        // to StateBinding.
                        if (ViewBindings.findChildViewById<CustomTextView>(view, 2131429956) != null) {
                            missingId = 2131430006
                            val firstText = ViewBindings.findChildViewById<CustomTextView>(view, 2131430006)
                            if (firstText != null) {
                                missingId = 2131430007
                                val secondText = ViewBindings.findChildViewById<CustomTextView>(view, 2131430007)
                                if (secondText != null) {
                                    missingId = 2131430008
                                    val thirdText = ViewBindings.findChildViewById<CustomTextView>(view, 2131430008)
                                    if (thirdText != null) {
                                        missingId = 2131430009
                                        val fourthText = ViewBindings.findChildViewById<CustomTextView>(view, 2131430009)
                                        if (fourthText != null) {
                                            missingId = 2131430010
                                            val fifthText = ViewBindings.findChildViewById<CustomTextView>(view, 2131430010)
                                            if (fifthText != null) {
                                                val binding = StateBinding(
                                                    view as LinearLayout,
                                                    toggleIcon,
                                                    detailsLayout,
                                                    firstText,
                                                    secondText,
                                                    thirdText,
                                                    fourthText,
                                                    fifthText
                                                )

                                                // SectionHolder is the holder type that
                                                // onBindViewHolder sends to createSectionHolder.
                                                return SectionHolder(this, binding)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached when any of the eight checks above found no view.
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
        }
    }

    /**
     * One row per package; each package gets exactly one of the three styles.
     */
    override fun getItemCount() = packages.size

    override fun onBindViewHolder(holder : RecyclerView.ViewHolder, position : Int) {

        // Dispatch uses the holder's own itemViewType, so each binder receives the holder class
        // created for that type.
        if (holder.itemViewType == viewTypeDefault) {
            createDecisionMarkerHolder(holder as BannerHolder, packages[position])
        } else if (holder.itemViewType == viewTypeFreePlan) {
            initFreePlanHolder(holder as ItemHolder, packages[position])
        }
        else if (holder.itemViewType == viewTypeExpired) {
            createSectionHolder(holder as SectionHolder,
                packages[position])
        }
    }

    private fun initFreePlanHolder(holder : ItemHolder,
                                   item : CategoryUserPackagePackages) {
        holder.item.apply {
            // Totals are reset to zero for each plan on every bind, so repeated binds do not add
            // up. For example, types with limits 5 and 3 and used counts 2 and 1 give totalLimit 8
            // and totalUserCount 3, which FreePlanAdapter shows as 3/8.
            if (item.freePlanLimitModal.isEmpty().not()) {
                item.freePlanLimitModal.forEach { freePlan ->
                    var totalLimit = 0
                    var totalUserCount = 0

                    freePlan.types.forEach { type ->
                        totalLimit += type.limit
                        totalUserCount += type.usedAdsCount
                    }

                    freePlan.totalLimit = totalLimit
                    freePlan.totalUserCount = totalUserCount
                }

                // With a null itemAnimator, the nested list runs no item animations.
                recyclerView.itemAnimator = null
                // A new nested adapter is set on each bind, holding the list whose totals were
                // just filled.
                recyclerView.adapter =
                    FreePlanAdapter().apply { freePlans = item.freePlanLimitModal }
            }
        }
    }

    private fun createDecisionMarkerHolder(
        holder : BannerHolder,
        override : CategoryUserPackagePackages) {
        holder.binding.apply {
            (textView as CustomTextView).text = override.packageName
            (iconView as CustomTextView).text = override.packageCountAd
            (actionView as CustomTextView).text = override.usedAdsCount.toString()
            (extraView as CustomTextView).text = StringBuilder().apply {
                // Remaining count: with packageCountAd "10" and usedAdsCount 4, this appends 6. An
                // empty or null count appends 0, and a non-numeric count makes parseInt throw.
                if (TextUtils.isEmpty(override.packageCountAd).not()) {
                    append((Integer.parseInt(override.packageCountAd) - override.usedAdsCount))
                }
                else {
                    append(0)
                }
            }.toString()
            (containerView as CustomTextView).text = AppUtility.translate(holder.itemView.context, holder.itemView.context.getString(2132084971)) + " " + override.packageExpiredAt
        }
    }

    /**
     * Expired rows show 0 for an empty or null count; a non-numeric count makes parseInt throw
     * NumberFormatException here.
     */
    private fun createSectionHolder(holder : SectionHolder, override : CategoryUserPackagePackages) {
        holder.binding.apply {
            (footerView as CustomTextView).text = override.packageName
            (titleText as CustomTextView).text = override.packageCountAd
            (contentView as CustomTextView).text = override.usedAdsCount.toString()
            (dataObject as CustomTextView).text = "" + (if (TextUtils.isEmpty(override.packageCountAd).not()) Integer.parseInt(override.packageCountAd) - override.usedAdsCount else 0)

            // The translated string is used as a format pattern, with the converted date as its
            // only argument.
            val expiryFormat = AppUtility.translate(holder.itemView.context, holder.itemView.context.getString(2132084871))
            // Dates are read as year-month-day and shown as day/month/year. Locale.US keeps the
            // parsing and output independent of the device locale.
            val inputFormat : DateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            val outputFormat : DateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.US)
            // Any failure, including a null or malformed date, is printed and leaves the date
            // empty, so the row still shows the format text.
            val expiryDate = try {
                outputFormat.format(inputFormat.parse(override.packageExpiredAt)!!)
            } catch (exception : Exception) {
                exception.printStackTrace()
                ""
            }
            (progressView as CustomTextView).text = String.format(expiryFormat, expiryDate)


            // The flag switches the details layout's visibility and the toggle icon together.
            if (override.isDataVisible) {
                (headerView as LinearLayoutCompat).visibility = View.VISIBLE
                (iconView as ImageView).setImageResource(2131230988)
            } else {
                (headerView as LinearLayoutCompat).visibility = View.GONE
                (iconView as ImageView).setImageResource(2131230979)
            }

            // The expired row passes only its own package to ClickHandler, while FreePlanAdapter
            // passes a whole list.
            holder.itemView.setOnClickListener(ClickHandler(override,0, holder, holder.section))
        }
    }
}
