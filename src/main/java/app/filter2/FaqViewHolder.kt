package app.filter2

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * One FAQ row; FaqAdapter sets the views after inflating the row.
 */
class FaqViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    lateinit var divider: View
    lateinit var toggleLayout: View
    lateinit var contentLayout: View
    lateinit var question: TextView
    lateinit var answer: TextView
    lateinit var arrow: ImageView
}
