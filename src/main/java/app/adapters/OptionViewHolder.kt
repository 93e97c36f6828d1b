package app.adapters

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** One row of OptionListAdapter: the option's label. */
class OptionViewHolder(val label: TextView) : RecyclerView.ViewHolder(label)
