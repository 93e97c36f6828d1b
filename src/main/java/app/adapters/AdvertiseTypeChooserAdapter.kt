/*
 * Shows a list of advertise-type categories and marks the selected ones with a check icon. The
 * constructor turns the incoming selection string into selectedIds. A string containing "-1"
 * selects every type; any other non-empty string is split on commas. Each bind reads selectedIds
 * to show or hide the check. Each row's click is handed to a ClickHandler built with this adapter,
 * the category and the holder.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.dravemex.models.CityInterfaceNew
import app.clicks.ClickHandler
import app.databinding.ItemMstCategoryItemBinding
import com.dravemex.models.CategoryAdvertiseType
import com.dravemex.dravemex.R
import com.dravemex.utils.AppUtility

class AdvertiseTypeChooserAdapter(
    val activity: FragmentActivity,
    selected: String,
    categories: List<CategoryAdvertiseType>,
    val multipleSelection: String,
    val onSelectionChanged: CityInterfaceNew
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * items is what gets displayed. allTypes keeps the list passed in, so reassigning items later
     * doesn't change what select-all adds.
     */
    var items: List<CategoryAdvertiseType> = categories
    /**
     * Ids are kept as strings and matched against categoryAdvertiseTypeId with String equality.
     */
    val selectedIds: ArrayList<String> = ArrayList()
    val allTypes: List<CategoryAdvertiseType> = items

    init {
        // Any "-1" in the string, as in "-1" or "4,-1", means every type is selected.
        if (selected.contains("-1")) {
            updateSelection(1)
        } else if (selected.isNotEmpty()) {
            // For example, "3,7" gives ["3", "7"].
            val selectedSubsetList = selected.split(",").toMutableList()
            if (!selectedSubsetList.isEmpty()) {
                selectedIds.addAll(selectedSubsetList)
            }
        }
    }

    /**
     * Mode 1 replaces the selection with every id from allTypes. Any other mode clears it. Both
     * redraw all rows.
     */
    fun updateSelection(mode: Int) {
        if (mode == 1) {
            selectedIds.clear()
            for (catObj in allTypes) {
                selectedIds.add(catObj.categoryAdvertiseTypeId)
            }
            this.notifyDataSetChanged()
            return
        }
        selectedIds.clear()
        this.notifyDataSetChanged()
    }


    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ChildRowHolder).bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ItemMstCategoryItemBinding.inflate(inflater, parent)
        return ChildRowHolder(binding)
    }

    inner class ChildRowHolder(val binding: ItemMstCategoryItemBinding) :
        RecyclerView.ViewHolder(binding.getRoot()) {

        fun bind(category: CategoryAdvertiseType) {
            val id = category.categoryAdvertiseTypeId
            // The tag holds the id as an Int, and toInt throws if the id isn't numeric.
            binding.ivCheck.setTag(id.toInt())
            binding.ivCheck.setVisibility(if (selectedIds.contains(category.categoryAdvertiseTypeId)) View.VISIBLE else View.GONE)

            val isNightMode: Boolean = AppUtility.isNightMode(activity)

            // Only "1" switches to checkbox-style icons, picked for the night or day theme.
            // Otherwise the layout's own drawables stay.
            if (multipleSelection == "1") {
                binding.ivCheckBox.setImageResource(if (isNightMode) R.drawable.square_border_white else R.drawable.square_border_dark)
                binding.ivCheck.setImageResource(if (isNightMode) R.drawable.ic_multiselect_checked_white else R.drawable.ic_multiselect_checked_dark)
            }
            binding.tvCategoryName.setText(category.categoryAdvertiseTypeName)
            itemView.setOnClickListener(ClickHandler(this@AdvertiseTypeChooserAdapter, 4, category, this))
        }
    }

}
