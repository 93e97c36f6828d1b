/*
 * Lists regions for picking, each row showing the region's name and a check icon that is visible
 * only when its regionId is in selectedIds. Construction keeps the caller's list as items, copies
 * it into originalItems and fills selectedIds from a comma-separated id string, or from every
 * region when the string is exactly "-1". Each row click is passed to a ClickHandler together with
 * this adapter, the region and the row's holder.
 */
package app.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.clicks.ClickHandler
import app.layouts.CategoryItemBinding
import com.dravemex.models.CityInterfaceNew
import com.dravemex.models.RegionsData
import com.dravemex.utils.AppUtility

class RegionChooserAdapter(
    private val activity: Activity,
    string: String,
    filtered: ArrayList<RegionsData>,
    val multiple: String,
    val callback: CityInterfaceNew
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var items: ArrayList<RegionsData>
    val selectedIds = ArrayList<String>()
    val originalItems = ArrayList<RegionsData>()

    /**
     * For "4,,9", the split gives "4", an empty string and "9", and all three go into selectedIds.
     * Only regions whose id equals one of them show a check.
     */
    init {
        this.items = filtered
        this.originalItems.addAll(items)

        // Initialize selection from the selected ids string
        if (string.equals("-1", ignoreCase = false)) {
            // Select all initially
            updateSelection(1)
        } else if (string.isNotEmpty()) {
            // Check for comma-separated values
            val ids = string.split(",", limit = 0)
            if (ids.isNotEmpty()) {
                // Select specific items
                selectedIds.addAll(ids)
            }
        }
    }

    override fun getItemCount() = items.size

    @Override
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        (holder as ActionBindingHolder).binding.apply {
            val item = items[i]
            checkIcon.tag=item.regionId
            nameView.text = item.regionName
            checkIcon.visibility = if (selectedIds.contains(item.regionId)) View.VISIBLE else View.GONE
            val isNightMode = AppUtility.isNightMode(activity)
            if (multiple == "1") {
                iconView.setImageResource(if (isNightMode) 2131231334 else 2131231333)
                checkIcon.setImageResource(if (isNightMode) 2131231332 else 2131231331)

            }
            holder.itemView.setOnClickListener(ClickHandler(this@RegionChooserAdapter, 9, item, holder))
        }
    }

    @Override
    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val binding = CategoryItemBinding.inflate(LayoutInflater.from(parent.context), parent)
        return ActionBindingHolder(this, binding)
    }

    /**
     * With 1, the selection becomes every original region's id and no callback is made. Any other
     * value empties it and passes the empty list to callback.multiSelectValues. Both paths redraw
     * every row.
     */
    fun updateSelection(i: Int) {
            if (i == 1) {
                selectedIds.clear()
                originalItems.forEach { item ->
                    selectedIds.add(item.regionId)
                }
                notifyDataSetChanged()
            } else {
                selectedIds.clear()
                callback.multiSelectValues(selectedIds)
                notifyDataSetChanged()
            }
    }
}
