/*
 * Lists cities for picking, with a check icon per row that is shown only when the city's id is
 * among selectedIds. The constructor keeps the caller's list as items, copies it into
 * originalItems and fills the selection from a comma-separated id string, or from all cities when
 * that string is exactly "-1". Rows are drawn from items, and each row click goes to a
 * ClickHandler with this adapter, the city and its holder. updateSelection either selects every
 * original city or clears the selection.
 */
package app.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.clicks.ClickHandler
import app.layouts.CategoryItemBinding
import com.dravemex.models.CityChooserData
import com.dravemex.models.CityInterfaceNew
import com.dravemex.utils.AppUtility

class CityChooserAdapter(private val activity: Activity, string: String, filtered: ArrayList<CityChooserData>, val multiple: String,
                         val callback: CityInterfaceNew) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items : ArrayList<CityChooserData>
    val selectedIds = ArrayList<String>()
    /**
     * Copy of the starting cities that select-all reads, so select-all still covers them if items
     * is later pointed at another list.
     */
    val originalItems = ArrayList<CityChooserData>()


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
        (holder as ShopCardBindingHolder).binding.apply {
            val item = items[i]
            checkIcon.tag = item.cityId
            // cityId is compared as-is with the split strings, so an id given as " 12" with a
            // leading space does not match "12".
            checkIcon.visibility = if (selectedIds.contains(item.cityId)) View.VISIBLE else View.GONE
            nameView.text = item.cityName
            val isNightMode = AppUtility.isNightMode(activity)
            // Only when multiple is "1" are the row's icons swapped for the night or day pair;
            // otherwise the layout's own images stay.
            if (multiple == "1") {
                iconView.setImageResource(if (isNightMode) 2131231334 else 2131231333)
                checkIcon.setImageResource(if (isNightMode) 2131231332 else 2131231331)

            }
            holder.itemView.setOnClickListener(ClickHandler(this@CityChooserAdapter, 7, item, holder))
        }
    }

    @Override
    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val binding = CategoryItemBinding.inflate(LayoutInflater.from(parent.context), parent)
        return ShopCardBindingHolder(this, binding)
    }

    fun updateSelection(i : Int) {
            if (i == 1) {
                selectedIds.clear()
                originalItems.forEach { item ->
                    selectedIds.add(item.cityId)
                }
                notifyDataSetChanged()
            } else {
                selectedIds.clear()
                callback.multiSelectValues(selectedIds)
                notifyDataSetChanged()
            }
    }
}
