/*
 * A single Runnable, turnPage, is posted on a main-looper Handler and posts itself again while
 * isAutoScroll is true, so the turning runs from startAutoScroll until stopAutoScroll. Start,
 * stop, touch and detach each remove pending posts before anything else, which keeps at most one
 * turn queued. Detaching cancels the queued turn but leaves isAutoScroll set, so turning resumes
 * only on the next startAutoScroll or finger lift.
 */
package com.eltavik.ecomm.other.scroller

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * A ViewPager that turns its pages by itself every interval ms, towards the next page
 * (direction 1) or the previous one (direction 0), wrapping round at the ends. A touch pauses
 * the turning until the finger is lifted.
 */
class AutoScrollViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {

    var interval: Long = 6000L
    var direction: Int = 1
    private var isAutoScroll = false
    private val scrollHandler = Handler(Looper.getMainLooper())
    private val turnPage = object : Runnable {
        override fun run() {
            val count = adapter?.count ?: 0
            // With no adapter, or fewer than two pages, nothing turns, but the repost below still
            // runs, so pages added later start turning.
            if (count > 1) {
                val next = if (direction == 0) {
                    // Example with 4 pages: direction 0 on page 0 goes to 3, and direction 1 on
                    // page 3 goes to 0. Any direction other than 0 moves forward.
                    if (currentItem == 0) count - 1 else currentItem - 1
                } else {
                    if (currentItem == count - 1) 0 else currentItem + 1
                }
                setCurrentItem(next, true)
            }
            // The flag is read after the turn, so a stopAutoScroll call in between ends the loop
            // here.
            if (isAutoScroll) scrollHandler.postDelayed(this, interval)
        }
    }

    fun startAutoScroll() {
        isAutoScroll = true
        // Removing first keeps a repeated start from queuing a second loop that would turn pages
        // twice per interval.
        scrollHandler.removeCallbacks(turnPage)
        scrollHandler.postDelayed(turnPage, interval)
    }

    fun stopAutoScroll() {
        isAutoScroll = false
        scrollHandler.removeCallbacks(turnPage)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (isAutoScroll) {
            scrollHandler.removeCallbacks(turnPage)
            // Every event cancels the queued turn, and only UP or CANCEL posts a new one, so the
            // next turn comes a full interval after the finger lifts.
            if (ev.actionMasked == MotionEvent.ACTION_UP || ev.actionMasked == MotionEvent.ACTION_CANCEL) {
                scrollHandler.postDelayed(turnPage, interval)
            }
        }
        // The pause never consumes the event, so the pager still handles the swipe.
        return super.dispatchTouchEvent(ev)
    }

    override fun onDetachedFromWindow() {
        scrollHandler.removeCallbacks(turnPage)
        super.onDetachedFromWindow()
    }
}
