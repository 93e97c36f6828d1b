package app.filter2

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dravemex.custom.CustomTextView

/**
 * One address suggestion row of AddressSuggestionAdapter: the place's main text and its secondary
 * line; the adapter sets the views after inflating the row.
 */
class AddressViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    lateinit var primaryText: CustomTextView
    lateinit var secondaryText: CustomTextView
}
