package app.adapters

import android.view.View
import com.dravemex.models.SearchObject

/**
 * A tap on a recent-search row: kind 0 (the text) searches it again, kind 1 (the icon) removes it
 * at the row's current position.
 */
class RecentSearchClickListener(
    val listener: SearchResultListener,
    val holder: SearchViewHolder,
    val searchObject: SearchObject,
    val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        if (kind == 0) {
            listener.onSearchSelected(searchObject)
        } else {
            listener.onSearchAction(holder.bindingAdapterPosition, searchObject)
        }
    }
}
