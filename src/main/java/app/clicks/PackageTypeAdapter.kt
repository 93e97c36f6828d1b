/*
 * Shows CategoryUserPackageFreePlanType entries as summary rows, each with the entry's name and a
 * used-over-limit count. onCreateViewHolder inflates summary_row, checks that its required
 * children exist, and wraps a SummaryRowBinding in a FooterHolder. onBindViewHolder then fills
 * that holder from items. items is a public list read on every bind, so changes appear only after
 * the adapter is notified.
 */
package app.clicks

import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.binding.SummaryRowBinding
import com.dravemex.custom.CustomTextView
import com.dravemex.models.CategoryUserPackageFreePlanType
import com.dravemex.dravemex.R
import com.dravemex.dravemex.activities.ActivityUtils

class PackageTypeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items = ArrayList<CategoryUserPackageFreePlanType>()


    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as FooterHolder).binding.secondTitleText.text = items[holder.bindingAdapterPosition].name
        // For example, usedAdsCount 3 and limit 10 give "3/10".
        val useLimitStr = items[holder.bindingAdapterPosition].usedAdsCount.toString()+"/"+ items[holder.bindingAdapterPosition].limit
        val themedString = useLimitStr
        holder.binding.titleText.text = themedString
        holder.itemView.setOnClickListener {

        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = ActivityUtils.inflateView(parent, "parent", R.layout.summary_row, parent, false)
        // Id of the child view that is checked last; reported if it is missing
        var missingId = R.id.linearLayout
        // Children are looked up in the order linearLayout, labelText, valueText. missingId is
        // moved forward before each lookup, so it always holds the first child not found.
        if (ViewBindings.findChildViewById<LinearLayoutCompat>(view, R.id.linearLayout) != null) {
            missingId = R.id.labelText
            val labelText = ViewBindings.findChildViewById<CustomTextView>(view, R.id.labelText)
            if (labelText != null) {
                missingId = R.id.valueText
                val valueText = ViewBindings.findChildViewById<CustomTextView>(view, R.id.valueText)
                if (valueText != null) {
                    val binding = SummaryRowBinding(view as LinearLayout, labelText, valueText, 2)
                    return FooterHolder(binding)
                }
            }
        }
        // getResourceName turns the numeric id into its resource name for the message. A layout
        // without any of the three children fails here instead of returning a holder.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }


}
