/*
 * Animates a view's height in one of two directions, chosen by mode.
 */
package app.util

import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation

class ResizeAnimation(private val view: View, private val targetHeight: Int, private val mode: Int) : Animation() {
    override fun applyTransformation(interpolatedTime: Float, transformation: Transformation) {
        when (mode) {
            // Mode 0 collapses the view: at time 0.25 with target 200 the height is 200 - 50 =
            // 150, and at the end the view is hidden.
            0 -> {
                if (interpolatedTime == 1f) {
                    view.visibility = View.GONE
                } else {
                    val lp = view.layoutParams

                    lp.height = targetHeight - (targetHeight * interpolatedTime).toInt()
                    view.requestLayout()
                }
            }
            else -> {

                // Other modes expand the view: at time 0.25 with target 200 the height is 50. At
                // the end the height becomes WRAP_CONTENT rather than the target, so the view
                // settles at its natural size.
                view.layoutParams.height =
                    if (interpolatedTime == 1f) ViewGroup.LayoutParams.WRAP_CONTENT else (targetHeight * interpolatedTime).toInt()
                view.requestLayout()
            }
        }
    }
}
