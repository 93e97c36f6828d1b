/*
 * Lists sub-category ad types by display name and sends a tap on a row to ClickDispatcher with
 * code 25, the host activity and the tapped item. items and activity are both assigned from
 * outside after construction. Because items is lateinit, reading the count before it is set throws
 * UninitializedPropertyAccessException.
 */
package app.adapters

import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.clicks.ClickDispatcher
import com.dravemex.custom.CustomTextView
import com.dravemex.models.SubCategoryAdvertiseType
import com.dravemex.dravemex.activities.ActivityUtils
import com.dravemex.dravemex.activities.ChooseSubCategoryNew
import app.coroutines.ToolbarBinding

class SubCategoryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    lateinit var items: ArrayList<SubCategoryAdvertiseType>
    /**
     * May be null; it is passed as is to each ClickDispatcher.
     */
    var activity: ChooseSubCategoryNew? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = ActivityUtils.inflate(parent, "parent", 2131624128, parent, false)
        // Tracks the id of the next required child view, reported when it is missing
        var missingId = 2131428878
        // The layout is checked first and then the text view, and missingId names whichever one
        // was absent in the thrown message.
        val layout = ViewBindings.findChildViewById<LinearLayout>(view, 2131428878)
        if (layout != null) {
            missingId = 2131429812
            val textView = ViewBindings.findChildViewById<CustomTextView>(view, 2131429812)
            if (textView != null) {
                // ToolbarBinding receives null as its second view, so only the root, the text view
                // and the layout are supplied.
                return ContainerHolder(ToolbarBinding(view as LinearLayout, null, textView, layout))
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh: ContainerHolder = holder as ContainerHolder
        val obj: SubCategoryAdvertiseType = items[position]
        // The activity is read into a local, so each listener keeps the value it had at bind time.
        val activityNew = activity
        val binding = vh.binding
        (binding.titleView as CustomTextView).text = obj.adTypeDisplayName
        (binding.actionView as LinearLayout).setOnClickListener(ClickDispatcher(25, activityNew, obj))
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
