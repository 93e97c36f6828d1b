package app.filter2

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * One saved card row of SavedCardsAdapter: the card's type, number and logo; the adapter sets the
 * views after inflating the row.
 */
class CardViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    lateinit var cardType: TextView
    lateinit var cardNumber: TextView
    lateinit var cardLogo: ImageView
}
