package app.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * The empty-list message row of BidsAdapter; the adapter sets messageText after inflating the row.
 */
class TextHolder(view: View) : RecyclerView.ViewHolder(view) {
    lateinit var messageText: TextView
}
