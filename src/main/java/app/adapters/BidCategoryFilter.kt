/*
 * Narrows a CategoryAdapter to the categories whose name contains the typed text, ignoring case.
 * performFiltering builds the result from a copy of adapter.allCategories, and publishResults then
 * swaps it into adapter.items and redraws, so the full list survives every search.
 */
package app.adapters

import android.widget.Filter
import com.dravemex.binding.model.BiddingCategories.BiddingCategory
import java.util.Locale

class BidCategoryFilter(adapter: CategoryAdapter) : Filter() {
    private val adapter: CategoryAdapter = adapter

    override fun performFiltering(constraint: CharSequence): FilterResults {
        val filterPattern = constraint.toString().lowercase(Locale.getDefault())

        val results = FilterResults()
        if (filterPattern.isNotEmpty()) {
            val list: ArrayList<BiddingCategory?> = ArrayList<BiddingCategory?>()
            val allCities: ArrayList<BiddingCategory?>
            synchronized(this) {
                allCities = ArrayList<BiddingCategory?>(adapter.allCategories)
            }

            for (i in allCities.indices) {
                val item = allCities.get(i)
                // Both the name and the pattern are lowercased with the default locale, so typing
                // "car" matches "Red Car".
                if (item!!.lotCategoryName.toString().lowercase(Locale.getDefault())
                        .contains(filterPattern, ignoreCase = false)
                ) {
                    list.add(item)
                }
            }
            results.count = list.size
            results.values = list
        } else {
            synchronized(this) {
                results.count = adapter.allCategories.size
                // An empty pattern publishes allCategories itself, not a copy, so items then
                // points at the full list.
                results.values = adapter.allCategories
            }
        }
        return results
    }

    override fun publishResults(constraint: CharSequence, results: FilterResults) {
        val filteredArrayList = results.values as ArrayList<BiddingCategory?>
        adapter.items = filteredArrayList
        adapter.notifyDataSetChanged()
    }
}
