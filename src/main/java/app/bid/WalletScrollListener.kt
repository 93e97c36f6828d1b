/*
 * When EndlessScrollListener calls onLoadMore, bumps activity.currentPage and calls
 * loadTransactions, but only while isLoadEnabled is true; the page argument goes unused.
 */
package app.bid

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dravemex.binding.activity.WalletActivity
import com.dravemex.utils.EndlessScrollListener

class WalletScrollListener(val activity: WalletActivity, layoutManager: RecyclerView.LayoutManager) :
    EndlessScrollListener(layoutManager as LinearLayoutManager) {

    override fun onLoadMore(page: Int) {
        if (activity.isLoadEnabled) {
            activity.currentPage++
            activity.loadTransactions()
        }
    }
}
