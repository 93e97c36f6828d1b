/*
 * Reacts to each AppBarLayout offset callback by comparing the offset with the bar's total scroll
 * range. On entry it runs a 300 ms fade-and-slide, and on exit it sets the view to GONE at once.
 */
package app.home.ui

import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

// Slides the collapsed view in once the app bar is fully collapsed, hides it otherwise.
class AppBarVisibilityListener(
    private val appBarLayout: AppBarLayout,
    private val collapsedView: LinearLayout
) : AppBarLayout.OnOffsetChangedListener {

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        // Fully collapsed means the offset's magnitude reaches the scroll range: with a range of
        // 200, an offset of -200 shows the view and -150 hides it.
        if (abs(verticalOffset) >= this.appBarLayout.totalScrollRange) {
            // Animating only when the view is not already visible keeps repeated offset callbacks
            // from restarting the slide.
            if (collapsedView.visibility != View.VISIBLE) {
                collapsedView.visibility = View.VISIBLE
                collapsedView.alpha = 0f
                // Starting one view height above and fully transparent makes the view slide down
                // into place as it fades in.
                collapsedView.translationY = -collapsedView.height.toFloat()
                collapsedView.animate()
                    .translationY(0f)
                    .alpha(1f)
                    .setDuration(300)
                    .setInterpolator(DecelerateInterpolator())
                    .start()
            }
        } else {
            collapsedView.visibility = View.GONE
        }
    }
}
