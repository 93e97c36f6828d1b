/*
 * Adds a View helper that sets the layout width and requests a new layout pass.
 */
package app.indicator

import android.view.View

fun View.setViewWidth(width: Int) {
    layoutParams.width = width
    requestLayout()
}
