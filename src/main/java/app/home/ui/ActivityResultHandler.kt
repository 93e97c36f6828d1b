/*
 * Receives results of launched activities and, only for RESULT_OK, resumes an action on the home
 * fragment, picked by the resultType fixed at construction. Type 0 opens the bids list. Type 1
 * replays the action named by the returned login request code. Any other type reopens the selected
 * banner.
 */
package app.home.ui

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.dravemex.binding.BiddingMainHomeFragment
import com.dravemex.models.Banners

class ActivityResultHandler(
    fragment: BiddingMainHomeFragment,
    private val resultType: Int
) : ActivityResultCallback<ActivityResult> {

    private val fragment: BiddingMainHomeFragment = fragment

    override fun onActivityResult(result: ActivityResult) {
        when (resultType) {
            0 -> {
                // Any other result does nothing.
                if (result.resultCode == Activity.RESULT_OK) {
                    fragment.openMyBids()
                }
            }
            1 -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    val data = result.data
                    if (data != null) {
                        // A missing extra reads as 0, which matches no branch, so nothing happens.
                        // 791 and 792 are the codes ClickHandler passes to openLoginForResult. For
                        // example, 792 clicks the chart view, 791 clicks blockB and 789 opens the
                        // watchlist.
                        val requestCode = data.getIntExtra("attr_login_request_code", 0)
                        if (requestCode != 789) {
                            if (requestCode != 791) {
                                if (requestCode == 792) {
                                    fragment.binding.chart.performClick()
                                }
                            } else {
                                fragment.binding.blockB.performClick()
                            }
                        } else {
                            fragment.openWatchlist()
                        }
                    }
                }
            }
            else -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    fragment.onBannerClick(fragment.selectedBanner ?: Banners())
                }
            }
        }
    }
}
