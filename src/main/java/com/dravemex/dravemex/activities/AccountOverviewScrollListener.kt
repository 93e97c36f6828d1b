/*
 * Calls loadPackages on the account overview when its actions list is scrolled to the end and the
 * activity's loading flag is set.
 */
package com.dravemex.dravemex.activities

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class AccountOverviewScrollListener(val activity: AccountOverviewActivity) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val actionsView = activity.binding.actions as RecyclerView
        val childCount = actionsView.layoutManager!!.childCount
        val itemCount = actionsView.layoutManager!!.itemCount
        val firstVisibleItem = (actionsView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        // Example: with 10 items, 4 attached children and first visible position 6, the sum is 10
        // >= 10, so a load starts. The >= 0 check skips the -1 returned when no item is visible.
        if (activity.loading && childCount + firstVisibleItem >= itemCount && firstVisibleItem >= 0) {
            activity.loadPackages()
        }
    }
}
