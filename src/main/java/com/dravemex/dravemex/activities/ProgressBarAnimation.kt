/*
 * Moves a ProgressBar's progress linearly from a start value to an end value while the animation
 * runs. On each frame applyTransformation sets progress to start plus (end minus start) times
 * interpolatedTime, truncated to an Int, so 0 to 100 at time 0.255 gives 25. Callers set the
 * duration and start it like any other Animation.
 */
package com.dravemex.dravemex.activities

import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.ProgressBar

class ProgressBarAnimation : Animation {
    private var progressBar: ProgressBar? = null
    private var startProgress = 0f
    private var endProgress = 0f
    // Set by the constructor used; both modes animate the progress the same way
    private val mode: Int

    internal constructor() {
        mode = 0
    }

    /**
     * Keeps the bar and the two endpoints that every frame interpolates between; the values are in
     * the bar's own progress units.
     */
    constructor(progressBar: ProgressBar?, startProgress: Float, endProgress: Float) {
        mode = 1
        this.progressBar = progressBar
        this.startProgress = startProgress
        this.endProgress = endProgress
    }

    override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
        when (mode) {
            0 -> {
                super.applyTransformation(interpolatedTime, t)
                // toInt truncates toward zero, so the bar only reaches endProgress on the final
                // frame, when interpolatedTime is 1.
                progressBar!!.progress =
                    (startProgress + (endProgress - startProgress) * interpolatedTime).toInt()
            }
            else -> {
                super.applyTransformation(interpolatedTime, t)
                progressBar!!.progress =
                    (startProgress + (endProgress - startProgress) * interpolatedTime).toInt()
            }
        }
    }
}
