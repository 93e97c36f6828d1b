/*
 * Static helpers that animate a view's layout height: expand measures the wanted height and grows
 * from zero, collapse shrinks from the current measured height, and both take their duration from
 * that height. toggleArrow only rotates and hands back the flag it was given.
 */
package com.eltavik.ecomm.other;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/** Expand/collapse animations of the FAQ rows and the turn of their arrow. */
public class Animations {

    /** Turns the arrow down (180) when expanded and back (0) when collapsed. */
    public static boolean toggleArrow(View view, boolean isExpanded) {
        view.animate().setDuration(200).rotation(isExpanded ? 180 : 0);
        return isExpanded;
    }

    /** Grows the view from no height to its measured height. */
    public static void expand(final View view) {
        // Measures at the parent's exact width with unbounded height, so wrapped content reports
        // its full height; the parent must already be laid out.
        view.measure(View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = view.getMeasuredHeight();
        view.getLayoutParams().height = 0;
        view.setVisibility(View.VISIBLE);
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The last frame restores WRAP_CONTENT so later content changes can resize the
                // view; e.g. a target of 300 px at time 0.5 gives 150 px.
                view.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (targetHeight * interpolatedTime);
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        animation.setDuration(durationFor(view, targetHeight));
        view.startAnimation(animation);
    }

    /** Shrinks the view to no height and hides it. */
    public static void collapse(final View view) {
        final int initialHeight = view.getMeasuredHeight();
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    view.setVisibility(View.GONE);
                } else {
                    // e.g. 300 px at time 0.25 gives 300 - 75 = 225 px.
                    view.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        animation.setDuration(durationFor(view, initialHeight));
        view.startAnimation(animation);
    }

    // one dp a millisecond
    private static long durationFor(View view, int height) {
        // 300 px at density 2 lasts 150 ms; the floor of 1 keeps a zero height from giving a zero
        // duration.
        return Math.max(1, (int) (height / view.getContext().getResources().getDisplayMetrics().density));
    }
}
