package app.adapters

import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemRowBinding2

/** A recent-search row: its text and its remove icon. */
class SearchViewHolder(val binding: ItemRowBinding2) : RecyclerView.ViewHolder(binding.root)
