package app.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * One payment card row of CardListAdapter: the selection radio, the card's type and number, and
 * its brand logo; the adapter sets the views after inflating the row.
 */
class CardViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    lateinit var radioIcon: ImageView
    lateinit var typeText: TextView
    lateinit var numberText: TextView
    lateinit var brandIcon: ImageView
}
