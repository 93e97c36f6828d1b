package app.adapter

import androidx.recyclerview.widget.RecyclerView
import app.binding.ListRowBinding

/**
 * One bank or wallet row of BankListAdapter: its name and the checked marker.
 */
class BankListViewHolder(val binding: ListRowBinding) : RecyclerView.ViewHolder(binding.root)
