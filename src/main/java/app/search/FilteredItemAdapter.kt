package app.search

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapters.ListAdapter
import app.category.SearchTarget
import app.click.SwitchClickListener
import com.dravemex.dravemex.R

/**
 * The rows of one level (level 1 to 3) of the category controller's lists, as FilteredItems. A tap
 * is handled by SwitchClickListener's default branch, which acts on searchTarget's controller
 * according to searchTarget's index.
 */
class FilteredItemAdapter(
    val context: Context,
    var items: List<Any?>,
    val level: Int,
    val searchTarget: SearchTarget
) : RecyclerView.Adapter<FilteredItemHolder>() {

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilteredItemHolder =
        FilteredItemHolder(this, LayoutInflater.from(context).inflate(R.layout.row_drawer_category, parent, false))

    override fun onBindViewHolder(holder: FilteredItemHolder, position: Int) {
        holder.nameView.text = ListAdapter.nameOf(items[position])
        // Any case id above 28 is SwitchClickListener's FilteredItemHolder branch.
        holder.itemView.setOnClickListener(SwitchClickListener(holder, 29))
    }
}
