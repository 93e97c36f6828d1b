package app.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * One property row of a lot (title and value); BidDetailsAdapter sets the views after inflating.
 */
class BidDetailViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    lateinit var backgroundLayout: View
    lateinit var titleView: TextView
    lateinit var valueView: TextView
}
