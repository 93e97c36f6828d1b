package tasks

import com.dravemex.dravemex.activities.MyProductsActivity

/**
 * A task a screen posts for later; kind picks the screen and what runs (21: my ads page, the
 * search for the typed text once typing pauses, as the search key does). Kinds without a branch
 * do nothing.
 */
class ClickResetTask(@JvmField val target: Any, @JvmField val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            21 -> {
                val activity = target as MyProductsActivity
                activity.searchQuery = activity.searchInput.text.toString().trim { it <= ' ' }
                activity.searchProducts(activity.searchQuery)
            }
            else -> {
            }
        }
    }
}
