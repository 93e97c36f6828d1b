/*
 * Lists filter values and shows a check mark on each selected one, keeping the selection as value
 * ids in selectedValues. The constructor parses the incoming selection string, updateSelection
 * either selects every original item or clears the selection, and each bind compares the row's id
 * with selectedValues to set the check mark. Row taps go to a ClickHandler with code 11, the item
 * and the holder.
 */
package app.adapters

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.bridge.ObjectAdapter
import app.clicks.ClickHandler
import com.dravemex.models.FilterItem
import com.dravemex.dravemex.R
import com.dravemex.utils.AppUtility
import app.layouts.CategoryItemBinding
import app.jalrinia.TextFormatter

class FilterAdapter(
    val activity: FragmentActivity?,
    selectedItems: String,
    var items: ArrayList<FilterItem>,
    val multiple: String,
    val callback: ObjectAdapter
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds filterListValuesId strings; a row's check mark is visible only when its id is in this
     * list.
     */
    val selectedValues = ArrayList<String>()

    @Suppress("UNCHECKED_CAST")
    val allItems = items.clone() as ArrayList<FilterItem>

    init {
        // "-1" means every filter value is selected
        if (selectedItems.contains("-1")) {
            updateSelection(1)
        } else if (selectedItems.length > 0) {
            // Example: "3,7,12" becomes ["3", "7", "12"]; the parts are added exactly as split,
            // with no trimming.
            val list = selectedItems.split(",").toMutableList()
            if (list.isNotEmpty())
                selectedValues.addAll(list)
        }
    }

    /**
     * An argument of 1 selects every id in allItems; any other value clears the selection and
     * passes the empty list to callback.multiSelectValues. Both branches redraw every row.
     */
    fun updateSelection(i: Int) {
        if (i == 1) {
            selectedValues.clear();
            allItems.forEach {
                selectedValues.add(it.filterListValuesId);
            }
            notifyDataSetChanged()
        } else {
            selectedValues.clear()
            callback.multiSelectValues(selectedValues)
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding =
            CategoryItemBinding.inflate(LayoutInflater.from(parent.context), parent)
        return LayoutViewHolder(this@FilterAdapter, binding)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh: LayoutViewHolder = holder as LayoutViewHolder
        val obj: FilterItem = items[position]
        val hostAdapter = vh.adapter
        vh.binding.apply {
            // Text aligns right when the language is Arabic and left otherwise.
            if (TextFormatter.isLanguage("ar")) {
                nameText.gravity = Gravity.RIGHT
            } else {
                nameText.gravity = Gravity.LEFT
            }
            nameText.text = obj.filterListValuesNameEnglish
            // The id is parsed to an Int for the tag, so a non-numeric id throws
            // NumberFormatException during bind.
            checkImage.tag = obj.filterListValuesId.toInt()
            checkImage.visibility =
                if (hostAdapter.selectedValues.contains(obj.filterListValuesId)) View.VISIBLE else View.GONE

            val isDarkMode = AppUtility.isDarkMode(hostAdapter.activity)
            // Only in multi-select mode, "1", are the box and check drawables set to their dark or
            // light theme variants.
            if (hostAdapter.multiple == "1") {
                boxImage.setImageResource(if (isDarkMode) R.drawable.rounded_sqaure_with_background else R.drawable.rounded_sqaure_with_background_reverse);
                checkImage.setImageResource(if (isDarkMode) R.drawable.checked else R.drawable.checked_reverse);
            }
        }
        vh.itemView.setOnClickListener(ClickHandler(hostAdapter, 11, obj, vh))
    }
}
