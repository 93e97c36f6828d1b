package tasks

import app.adapters.AdCardViewHolder
import app.adapters.ProductRowHolder
import app.pin.ClickDispatcher
import com.dravemex.dravemex.activities.MyProductsActivity
import com.dravemex.dravemex.fragments.FavoritesFragment

/**
 * A task a screen posts for later; kind picks the screen and what runs (21: my ads page, the
 * search for the typed text once typing pauses, as the search key does; 22: the same for the
 * favourites' list; 26 and 27: a sort/filter row's click gate, opened again a second after the
 * click). Kinds without a branch do nothing.
 */
class ClickResetTask(@JvmField val target: Any, @JvmField val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            21 -> {
                val activity = target as MyProductsActivity
                activity.searchQuery = activity.searchInput.text.toString().trim { it <= ' ' }
                activity.searchProducts(activity.searchQuery)
            }
            22 -> {
                val fragment = target as FavoritesFragment
                fragment.searchQuery = fragment.searchView.text.toString()
                fragment.refreshList()
            }
            26 -> {
                val holder = (target as ClickDispatcher).target as AdCardViewHolder
                holder.container.isEnabled = true
                holder.sortByFilterAdapter.enabled = true
            }
            27 -> {
                val holder = (target as ClickDispatcher).target as ProductRowHolder
                holder.container.isEnabled = true
                holder.sortByFilterAdapter.enabled = true
            }
            else -> {
            }
        }
    }
}
