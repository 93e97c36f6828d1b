package app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dravemex.custom.CustomTextView
import com.dravemex.dravemex.R
import com.dravemex.models.Category
import com.dravemex.models.FilteredItem
import com.dravemex.models.SubCategory

/**
 * The rows of the home drawer's category list (CategoryController). At level 1 the items are
 * Categories and a tap hands the category and its position to selItem(Category, Int); at level 2
 * they are FilteredItems of one category and a tap hands their subcategory to selItem(SubCategory).
 * updateList shows another list (a search result) in place of the current one.
 */
class ListAdapter(
    val context: Context,
    var items: List<Any?>,
    val level: Int,
    val listener: SelectedItem
) : RecyclerView.Adapter<ListAdapter.RowHolder>() {

    interface SelectedItem {
        fun selItem(name: SubCategory)

        fun selItem(selectedCategory: Category, index: Int)
    }

    class RowHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameView: CustomTextView = view.findViewById(R.id.drawerCategoryName)
    }

    fun updateList(list: List<Any?>) {
        items = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder =
        RowHolder(LayoutInflater.from(context).inflate(R.layout.row_drawer_category, parent, false))

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val item = items[position]
        holder.nameView.text = nameOf(item)
        holder.itemView.setOnClickListener {
            // The position is read at tap time: the list may have been replaced since binding.
            val index = holder.bindingAdapterPosition
            if (index == RecyclerView.NO_POSITION) return@setOnClickListener
            when (val tapped = items[index]) {
                is Category -> listener.selItem(tapped, index)
                is FilteredItem -> tapped.subCategory?.let { listener.selItem(it) }
                is SubCategory -> listener.selItem(tapped)
            }
        }
    }

    companion object {
        /** The shown name of a row item: the deepest level the item has. */
        @JvmStatic
        fun nameOf(item: Any?): String? = when (item) {
            is Category -> item.catName
            is FilteredItem -> item.subSubCategory?.catName ?: item.subCategory?.catName ?: item.category.catName
            is SubCategory -> item.catName
            else -> null
        }
    }
}
