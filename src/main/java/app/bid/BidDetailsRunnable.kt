/*
 * Runs one UI step on the bid details screen, chosen by the action code. Action 0 posts action 1
 * to the web view's queue, so the resize reads the view's width from a later pass. The remaining
 * actions set the favorite icon.
 */
package app.bid

import com.dravemex.binding.activity.BidDetailsActivity

class BidDetailsRunnable(@JvmField val activity: BidDetailsActivity, @JvmField val action: Int) : Runnable {
    override fun run() {
        when (action) {
            0 -> {
                try {
                    activity.binding.webView.post(BidDetailsRunnable(activity, 1))
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
            1 -> {
                // Keep the web view at a 3:2 aspect ratio
                val layoutParams = activity.binding.webView.layoutParams
                // The height is the width divided by 1.5, so a view 900 px wide gets a height of
                // 600 px.
                layoutParams.height = (activity.binding.webView.width / 1.5).toInt()
                activity.binding.webView.layoutParams = layoutParams
            }
            2 -> {
                // Action 2 and every other unlisted action each set the favorite icon to a
                // different drawable resource.
                activity.binding.favoriteIcon.setImageResource(2131231545)
            }
            else -> {
                activity.binding.favoriteIcon.setImageResource(2131231546)
            }
        }
    }
}
