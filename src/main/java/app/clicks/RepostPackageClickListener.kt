package app.clicks

import android.view.View
import app.adapters.FollowAdapter
import app.adapters.ProductListAdapter
import com.dravemex.models.Follows
import com.dravemex.models.Product

/**
 * Row click of a list adapter; kind picks the adapter and the order of the two values it passes
 * (7: FollowAdapter with the row's Follows and its position: opens that user's page through the
 * list screen; 10: ProductListAdapter with an ad card's Product and position: opens the ad). Kinds
 * without a branch do nothing.
 */
class RepostPackageClickListener(
    private val owner: Any,
    private val first: Any?,
    private val second: Any?,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            7 -> {
                val adapter = owner as FollowAdapter
                val follows = first as Follows
                adapter.hostActivity.onItemClick("" + follows.userId, second as Int)
            }
            10 -> {
                // An ad card of ProductListAdapter with its product and position: opens the ad as
                // a tap on the card's photos does.
                val adapter = owner as ProductListAdapter
                adapter.host.listener.onProductUpdated(second as Int, first as Product)
            }
            else -> {
            }
        }
    }
}
