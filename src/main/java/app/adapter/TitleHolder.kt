package app.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * A section title row of BidsAdapter; the adapter sets titleText after inflating the row.
 */
class TitleHolder(view: View) : RecyclerView.ViewHolder(view) {
    lateinit var titleText: TextView
}
