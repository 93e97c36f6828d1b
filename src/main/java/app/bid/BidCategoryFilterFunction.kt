/*
 * Function1 whose behaviour is picked by mode: mode 0 is a predicate matching SortByFilterItem
 * entries whose filterId is "productId", mode 1 returns its argument unchanged, and every other
 * mode casts the argument to Placeable.PlacementScope and returns Unit.
 */
package app.bid

import androidx.compose.ui.layout.Placeable
import com.dravemex.binding.activity.BidCategoriesListActivity
import com.dravemex.models.SortByFilterItem
import kotlin.jvm.functions.Function1

class BidCategoryFilterFunction(val mode: Int) : Function1<Any?, Any?> {

    override fun invoke(item: Any?): Any? {
        when (mode) {
            // Matches the filter item that holds the product id
            0 -> {
                val defaultMarker = BidCategoriesListActivity.DEFAULT_INDEX
                val filterItem = item as SortByFilterItem
                val filterId = filterItem.filterId
                return filterId == "productId"
            }

            1 -> {
                return item
            }

            // A non-null argument of another type makes this cast throw ClassCastException.
            2 -> {
                val scope = item as Placeable.PlacementScope
                return Unit
            }

            else -> {
                val scope = item as Placeable.PlacementScope
                return Unit
            }
        }
    }
}
