/*
 * Routes a row click to the adapter's callbacks: type 0 sends the item at the stored position,
 * cast to FilteredItem, to onFilteredItemClick; any other type sends it as a SearchObject to
 * onSearchObjectClick.
 */
package app.clicks

import android.view.View
import com.dravemex.models.FilteredItem
import com.dravemex.models.SearchObject

class ItemClickListener(val category: SearchResultsAdapter, val items: ArrayList<Any>, val position: Int, val type: Int) : View.OnClickListener{
    override fun onClick(v: View?) {
        when(type) {
            0 -> category.onFilteredItemClick.invoke(items[position] as FilteredItem)
            else -> category.onSearchObjectClick.invoke(items[position] as SearchObject)
        }
    }

}
