/*
 * Feeds category rows to a list-style AdapterView and marks the row whose id equals selectedCatId.
 * getView inflates a row only when no view is offered for reuse, storing a
 * CategoryPickerViewHolder in the view's tag so later calls skip the lookup. selectedCatId and
 * categories are public vars, and a change shows only once the list redraws its rows.
 */
package app.adapters

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.dravemex.models.Category
import coroutines.CategoryItemBinding
import java.util.ArrayList
import java.util.Locale

class CategoryPickerAdapter(
    var selectedCatId: Int,
    var categories: ArrayList<Category>?,
    var inflater: LayoutInflater?
) : BaseAdapter() {

    override fun getCount(): Int {
        // A null list counts as empty, but getItem and getItemId still require it to be set.
        return if (categories == null) 0 else categories!!.size
    }

    override fun getItem(position: Int): Any {
        return categories!![position]
    }

    override fun getItemId(position: Int): Long {
        return categories!![position].getCatId().toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var convertView = convertView
        val holder: CategoryPickerViewHolder
        if (convertView == null) {
            val binding = CategoryItemBinding.inflate(inflater!!, parent)
            holder = CategoryPickerViewHolder(binding)
            convertView = binding.root
            holder.rootView = convertView
            convertView.setTag(holder)

            // Text size and alignment are set only on first inflation; reused rows keep them, and
            // the Arabic check reads the locale at that moment.
            holder.binding.categoryName!!.setTextSize(19f)
            // Right-align the text for Arabic
            if (Locale.getDefault().language == "ar") {
                holder.binding.categoryName!!.gravity = Gravity.RIGHT
            } else {
                holder.binding.categoryName!!.gravity = Gravity.LEFT
            }
        } else {
            holder = convertView.getTag() as CategoryPickerViewHolder
        }


        holder.binding.categoryName!!.text = categories!![position].getCatName()

        if (selectedCatId.toLong() == categories!![position].getCatId().toLong()) {
            holder.binding.selectedImage.visibility = View.VISIBLE
        } else {
            holder.binding.selectedImage.visibility = View.GONE
        }
        return holder.rootView
    }


}
