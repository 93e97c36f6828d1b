/*
 * Clamps the rating in setProgress, takes both paint colors from the passed context there, and
 * redraws. onDraw sizes every step from the view's current width and height, so the row stretches
 * to its layout. Each step is a grey pill-shaped track, with a green pill of the same height over
 * its left part. The colors are read only when setProgress is called.
 */
package com.eltavik.ecomm.other.horizontalProgress

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.eltavik.ecomm.R

/**
 * A rating shown as five rounded steps: setProgress(2.5f) fills two steps and half of the third.
 */
class StepProgressBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    private val steps = 5
    private var progress = 0f
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()

    /** value is an average rating from 0 to 5; anything outside is held to that range. */
    fun setProgress(value: Float, context: Context) {
        // NaN is handled first because coerceIn works by comparing, and every comparison with NaN
        // is false, so NaN would pass through unchanged.
        progress = if (value.isNaN()) 0f else value.coerceIn(0f, steps.toFloat())
        trackPaint.color = ContextCompat.getColor(context, R.color.gray)
        fillPaint.color = ContextCompat.getColor(context, R.color.green)
        invalidate()
    }

    fun getProgress(): Float = progress

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The gap between steps is half the height, and the four gaps are taken off the width
        // before it is split. Example: width 500 and height 20 give gap 10 and stepWidth (500 -
        // 40) / 5 = 92, so the steps start at 0, 102, 204, 306 and 408, and the last one ends at
        // 500.
        val gap = height / 2f
        val stepWidth = (width - gap * (steps - 1)) / steps
        val radius = height / 2f
        for (i in 0 until steps) {
            val left = i * (stepWidth + gap)
            rect.set(left, 0f, left + stepWidth, height.toFloat())
            canvas.drawRoundRect(rect, radius, radius, trackPaint)
            // How much of step i is filled, from 0 to 1. Example: progress 2.5 gives 1 for steps 0
            // and 1, 0.5 for step 2, and 0 for steps 3 and 4, which draw no fill.
            val filled = (progress - i).coerceIn(0f, 1f)
            if (filled > 0f) {
                rect.set(left, 0f, left + stepWidth * filled, height.toFloat())
                canvas.drawRoundRect(rect, radius, radius, fillPaint)
            }
        }
    }
}
