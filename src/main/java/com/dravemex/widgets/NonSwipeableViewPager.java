/*
 * ViewPager that refuses all touch input: it neither intercepts nor handles events, so children
 * still receive touches but a swipe never changes the page.
 */
package com.dravemex.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * Custom ViewPager that does not support scrolling
 */
public class NonSwipeableViewPager extends ViewPager {
    public NonSwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }
}
