/*
 * Wraps the material bottom sheet behavior so that one public flag can freeze the sheet. While
 * locked is true, each touch and nested-scroll callback returns false or does nothing, and the
 * base behavior is never reached. While it is false, every call passes straight through. The flag
 * is read on each event, so it can be flipped at any time and applies from the next event.
 */
package com.dravemex.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Bottom sheet behavior whose touch handling and nested scrolling can be locked.
 *
 * @param <V> the bottom sheet view
 */
public class LockableBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {
    /**
     * Public and read on every callback: true makes the sheet ignore drags, flings and nested
     * scrolls, and false restores normal handling.
     */
    public boolean locked;

    public LockableBottomSheetBehavior() {
        super();
        locked = false;
    }

    public LockableBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        locked = false;
    }

    @Override
    public final boolean onInterceptTouchEvent(CoordinatorLayout view, V child, MotionEvent motionEvent) {
        // Short-circuit order matters here: when locked, the base method is not called at all, so
        // it never sees the event and cannot begin a drag.
        return !this.locked && super.onInterceptTouchEvent(view, child, motionEvent);
    }

    @Override
    public final boolean onNestedPreFling(CoordinatorLayout view, V child, View target, float velocityX, float velocityY) {
        return !this.locked && super.onNestedPreFling(view, child, target, velocityX, velocityY);
    }

    @Override
    public final void onNestedPreScroll(CoordinatorLayout view, V child, View target, int dx, int dy, int[] consumed) {
        // Skipped while locked, so consumed is left as the caller passed it and the scrolling
        // child keeps the whole delta.
        if (!this.locked) {
            super.onNestedPreScroll(view, child, target, dx, dy, consumed);
        }
    }

    @Override
    public final boolean onStartNestedScroll(CoordinatorLayout view, V child, View directTargetChild, View target, int nestedScrollAxes) {
        return !this.locked && super.onStartNestedScroll(view, child, directTargetChild, target, nestedScrollAxes);
    }

    @Override
    public final void onStopNestedScroll(CoordinatorLayout view, V child, View target) {
        if (!this.locked) {
            super.onStopNestedScroll(view, child, target);
        }
    }

    @Override
    public final boolean onTouchEvent(CoordinatorLayout view, V child, MotionEvent motionEvent) {
        return !this.locked && super.onTouchEvent(view, child, motionEvent);
    }
}
