/*
 * Lists free-plan categories, one row each, showing the category name, a used/limit count and a
 * nested list of plan types. The nested list is shown or hidden according to each plan's
 * isDataVisible flag. freePlans must be assigned before the RecyclerView asks for a count, because
 * both counting and binding dereference it with !!. Each row layout is inflated and its children
 * are checked one by one before they are wrapped in a ToolbarBinding. A row click goes to a
 * ClickHandler that receives the whole list and the holder.
 */
package app.clicks

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.binding.ToolbarBinding
import com.dravemex.custom.CustomTextView
import com.dravemex.models.CategoryUserPackageFreePlan
import com.dravemex.dravemex.activities.ActivityUtils
import java.util.ArrayList

class FreePlanAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Null until assigned; UserPackageAdapter sets it right after creating this adapter.
     */
    var freePlans : ArrayList<CategoryUserPackageFreePlan>? = null

    override fun onCreateViewHolder(parent : ViewGroup, viewType : Int) : RecyclerView.ViewHolder {
        val view = ActivityUtils.inflateView(parent, "parent", 2131624269, parent, false)

        // Id reported when a required child view is missing
        var missingId = 2131428515
        val arrowIcon = ViewBindings.findChildViewById<AppCompatImageView>(view, 2131428515)
        // Each child found moves missingId on to the next id checked, so the exception names the
        // first child that was absent.
        if (arrowIcon != null) {
            missingId = 2131429540
            val typesList = ViewBindings.findChildViewById<RecyclerView>(view, 2131429540)
            if (typesList != null) {
                missingId = 2131430139
                val firstText = ViewBindings.findChildViewById<CustomTextView>(view, 2131430139)
                if (firstText != null) {
                    missingId = 2131430140
                    val secondText = ViewBindings.findChildViewById<CustomTextView>(view, 2131430140)
                    if (secondText != null) {
                        missingId = 2131430245
                        val divider = ViewBindings.findChildViewById<View>(view, 2131430245)
                        if (divider != null) {
                            val binding = ToolbarBinding(
                                view as LinearLayout,
                                arrowIcon,
                                typesList,
                                firstText,
                                secondText as View,
                                divider,
                                6
                            )

                            return PriceHolder(this, binding)
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName turns the id into its resource
        // name for the message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onBindViewHolder(baseHolder : RecyclerView.ViewHolder, position : Int) {
        // The only holder type created is PriceHolder, so this cast holds.
        initView(baseHolder as PriceHolder, freePlans!!)
    }

    override fun getItemCount() = freePlans!!.size

    private fun initView(holder: PriceHolder, freePlans: ArrayList<CategoryUserPackageFreePlan>) {
        holder.binding.apply {
            val freePlan = freePlans[holder.bindingAdapterPosition]

            // Hides extraView only on the last row. For example, with 3 plans, position 2 gives 2
            // + 1 == 3, the list size.
            if ((holder.bindingAdapterPosition + 1) == freePlans.size) {
                (extraView as View).visibility = View.GONE
            }
            else {
                (extraView as View).visibility = View.VISIBLE
            }

            (actionView as CustomTextView).text = freePlan.categoryName
            (textView as CustomTextView).text = freePlan.totalUserCount.toString() + "/" + freePlan.totalLimit
            (containerView as RecyclerView).apply {
                // A new PackageTypeAdapter is set on each bind, so the nested list shows this
                // plan's types and not those of a recycled row.
                adapter = PackageTypeAdapter().apply { items = freePlan.types }
            }

            // The flag switches the nested list's visibility and the row icon together.
            if (freePlan.isDataVisible) {
                containerView.visibility = View.VISIBLE
                (iconView as AppCompatImageView).setImageResource(2131230979)
            } else {
                containerView.visibility = View.GONE
                (iconView as AppCompatImageView).setImageResource(2131230984)
            }

            // ClickHandler receives the whole list rather than the single plan, together with the
            // holder and its priceSection.
            holder.itemView.setOnClickListener(ClickHandler(freePlans, 1, holder, holder.priceSection))
        }
    }

}
