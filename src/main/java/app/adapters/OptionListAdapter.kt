package app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * A plain list of option labels, one row each; a tap on a row hands its label to onItemClick
 * through ItemClickListener kind 1.
 */
class OptionListAdapter(
    val items: List<String>,
    val onItemClick: (String) -> Unit
) : RecyclerView.Adapter<OptionViewHolder>() {

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(android.R.layout.simple_list_item_1, parent, false) as TextView
        return OptionViewHolder(view)
    }

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        holder.label.text = items[position]
        holder.itemView.setOnClickListener(ItemClickListener(1, this, holder))
    }
}
