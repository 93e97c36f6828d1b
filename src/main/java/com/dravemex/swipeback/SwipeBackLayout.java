/*
 * Drag-to-dismiss frame built on the two touch hooks. onInterceptTouchEvent records the down point
 * and claims the gesture once the finger passes the slop along its dominant axis in an allowed
 * direction; Android then sends the rest of the gesture to onTouchEvent, which moves only the
 * first child and settles it on release.
 */
package com.dravemex.swipeback;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A frame whose content the user drags off the screen to close its activity (the full-screen
 * image pagers). The direction mode says from which edges the drag starts: FROM_LEFT, FROM_RIGHT,
 * FROM_TOP, FROM_BOTTOM, or several added together. A drag past a third of the frame closes the
 * activity; a shorter one puts the content back.
 */
public class SwipeBackLayout extends FrameLayout {
    /**
     * Bit flags combined with |; FROM_LEFT | FROM_TOP is 5, and each check tests its bit with &.
     */
    public static final int FROM_LEFT = 1;
    public static final int FROM_RIGHT = 2;
    public static final int FROM_TOP = 4;
    public static final int FROM_BOTTOM = 8;

    private int directionMode = FROM_TOP;
    /**
     * Pixels the finger must travel before a move counts as a drag.
     */
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean dragging;
    /**
     * The axis is chosen when the drag starts and stays fixed for that drag.
     */
    private boolean horizontal;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDirectionMode(int directionMode) {
        this.directionMode = directionMode;
    }

    public int getDirectionMode() {
        return directionMode;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                // Positive dy is a finger moving down, which FROM_TOP allows; with dx 5, dy 40 and
                // a slop of 16, the vertical axis is claimed.
                if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)
                        && ((dy > 0 && (directionMode & FROM_TOP) != 0) || (dy < 0 && (directionMode & FROM_BOTTOM) != 0))) {
                    dragging = true;
                    horizontal = false;
                } else if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)
                        && ((dx > 0 && (directionMode & FROM_LEFT) != 0) || (dx < 0 && (directionMode & FROM_RIGHT) != 0))) {
                    dragging = true;
                    horizontal = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        if (content == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Reached when no child took the gesture, so the move is judged here; until it
                // qualifies, events are consumed but nothing moves.
                if (!dragging && !onInterceptTouchEvent(event)) {
                    return true;
                }
                if (horizontal) {
                    // The offset is measured from the down point, not from where the slop was
                    // crossed.
                    content.setTranslationX(event.getX() - downX);
                } else {
                    content.setTranslationY(event.getY() - downY);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // With a height of 1800 the threshold is 600, so a release at 700 finishes and one
                // at 500 springs back; CANCEL always springs back.
                float moved = horizontal ? Math.abs(content.getTranslationX()) : Math.abs(content.getTranslationY());
                float size = horizontal ? getWidth() : getHeight();
                dragging = false;
                Activity activity = findActivity(getContext());
                if (event.getActionMasked() == MotionEvent.ACTION_UP && size > 0 && moved > size / 3 && activity != null) {
                    activity.finish();
                } else {
                    content.animate().translationX(0).translationY(0).start();
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * Unwraps wrapper contexts until an Activity; null means no finish, so the content springs
     * back.
     */
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
