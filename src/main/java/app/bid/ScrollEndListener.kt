/*
 * After one layout pass, asks the activity to load more lots when the list cannot scroll further
 * down, passing the current list size.
 */
package app.bid

import android.view.View
import com.dravemex.binding.activity.BidCategoriesListActivity

class ScrollEndListener(
    val activity: BidCategoriesListActivity
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        v: View?, left: Int, top: Int,
        right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int,
        oldRight: Int, oldBottom: Int
    ) {
        // Removed first, so it reacts to a single layout change only.
        activity.viewBinding.listView.removeOnLayoutChangeListener(this)
        if (!activity.viewBinding.listView.canScrollVertically(1)) {
            val lastPos = activity.lotList.size
            activity.loadMore(lastPos)
        }
    }
}
