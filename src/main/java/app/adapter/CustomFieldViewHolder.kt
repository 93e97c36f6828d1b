package app.adapter

import androidx.recyclerview.widget.RecyclerView
import app.binding.SummaryRowBinding

/**
 * One custom field row of CustomFieldAdapter: its label (titleText) and value (secondTitleText).
 */
class CustomFieldViewHolder(val binding: SummaryRowBinding) : RecyclerView.ViewHolder(binding.root)
