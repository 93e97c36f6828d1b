/*
 * Lists payment custom fields as rows of label and value, taking the label from name or nameAr
 * depending on isEnglish. The constructor copies the given items into a list of its own, so adding
 * to or removing from the caller's list afterwards does not change the rows. Every row is built
 * and checked in onCreateViewHolder, then bound from that copy.
 */
package app.adapter

import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.binding.SummaryRowBinding
import com.dravemex.binding.model.payment.CustomField
import com.dravemex.custom.CustomTextView
import com.dravemex.dravemex.activities.ActivityUtils

class CustomFieldAdapter(
    items: ArrayList<CustomField>,
    private val isEnglish: Boolean
) : RecyclerView.Adapter<CustomFieldViewHolder>() {

    private val items = ArrayList<CustomField>()

    init {
        this.items.addAll(items)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomFieldViewHolder {
        val view = ActivityUtils.inflate(parent, "parent", R.layout.summary_row, parent, false)
        // Id of the child that is looked up, reported if it is missing
        var missingId = R.id.label_text
        // The label view is looked up first and the value view only once the label is found, so
        // missingId always names the first view that is absent.
        val labelText = ViewBindings.findChildViewById<CustomTextView>(view, R.id.label_text)
        if (labelText != null) {
            missingId = R.id.value_text
            val valueText = ViewBindings.findChildViewById<CustomTextView>(view, R.id.value_text)
            if (valueText != null) {
                val binding = SummaryRowBinding(view as LinearLayout, labelText, valueText, 4)
                return CustomFieldViewHolder(binding)
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        // A row layout lacking either view fails here with that view's resource name in the
        // message, before any binding is attempted.
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: CustomFieldViewHolder, position: Int) {
        val field = items[position]
        val binding = holder.binding
        binding.titleText.text = if (isEnglish) field.name else field.nameAr
        binding.secondTitleText.text = field.value
    }
}
