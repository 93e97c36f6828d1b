/*
 * Lists categories for picking, each row showing the category name and a check view that is
 * visible only when the category's id is in selectedIds. The constructor keeps the caller's list
 * as items, copies it into originalItems and fills selectedIds from a comma-separated id string,
 * or from every starting category when that string is exactly "-1". Each bound row hands its
 * category, its holder and this adapter to a ClickHandler.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.binding.ToolbarBinding
import app.clicks.ClickHandler
import com.dravemex.custom.CustomTextView
import com.dravemex.models.Category
import com.dravemex.models.CityInterfaceNew
import com.dravemex.utils.AppUtility

class CategoryChooserAdapter(
    private val activity: FragmentActivity?,
    selectedItems: String,
    filtered: ArrayList<Category>,
    val multiple: String,
    val callback: CityInterfaceNew
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Ids are kept as strings. Rows match them through catId.toString(), and split entries keep
     * any spaces, so " 7" would not match id 7.
     */
    val selectedIds = ArrayList<String>()
    var items: ArrayList<Category>
    /**
     * Snapshot of the starting list that select-all reads, so select-all covers the original
     * categories even if items is later replaced.
     */
    val originalItems = ArrayList<Category>()


    /**
     * With "-1", select-all runs before any RecyclerView holds this adapter, so its refresh
     * reaches no view and the callback is not called. With "3,7", selectedIds becomes "3" and "7".
     */
    init {
        this.items = filtered
        this.originalItems.addAll(items)

        // Initialize selection from the selected ids string
        if (selectedItems.equals("-1", ignoreCase = false)) {
            // Select all initially
            updateSelection(1)
        } else if (selectedItems.isNotEmpty()) {
            // Check for comma-separated values
            val ids = selectedItems.split(",", limit = 0)
            if (ids.isNotEmpty()) {
                // Select specific items
                selectedIds.addAll(ids)
            }
        }
    }

    override fun getItemCount() = items.size

    @Override
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        (holder as SectionBindingHolder).binding.apply {
            val item = items[i]
            (textView as CustomTextView).text = item.catName
            val isNightMode = AppUtility.isNightMode(activity)
            if (multiple == "1") {
                (extraView as ImageView).setImageResource(if (isNightMode) 2131231334 else 2131231333)
                (actionView as ImageView).setImageResource(if (isNightMode) 2131231332 else 2131231331)
            }
            (actionView as ImageView).tag = item.catId
            actionView.visibility = if (selectedIds.contains(item.catId.toString())) View.VISIBLE else View.GONE

            holder.itemView.setOnClickListener(ClickHandler(this@CategoryChooserAdapter, 8, item, holder))
        }
    }

    @Override
    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val binding = ToolbarBinding.inflate(LayoutInflater.from(parent.context), parent)
        return SectionBindingHolder(this, binding)
    }

    /**
     * With 1, the selection becomes every original category's id and no callback is made. Any
     * other value empties it and passes the empty list to callback.multiSelectValues. Both paths
     * redraw every row.
     */
    fun updateSelection(i: Int) {
            if (i == 1) {
                selectedIds.clear()
                originalItems.forEach { category ->
                    selectedIds.add(category.catId.toString())
                }
                notifyDataSetChanged()
            } else {
                selectedIds.clear()
                callback.multiSelectValues(selectedIds)
                notifyDataSetChanged()
            }
    }
}
