package app.clicks

import android.view.View
import app.adapters.FollowAdapter
import com.dravemex.models.Follows

/**
 * Row click of a list adapter; kind picks the adapter and the order of the two values it passes
 * (7: FollowAdapter with the row's Follows and its position: opens that user's page through the
 * list screen). Kinds without a branch do nothing.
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
            else -> {
            }
        }
    }
}
