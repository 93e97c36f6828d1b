/*
 * Relative layout measured as a square from whichever of its two measure specs is smaller.
 */
package com.dravemex.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareRelativeLayout extends RelativeLayout {

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onMeasure(int widthSpec, int heightSpec) {
        // The packed specs are compared directly, mode bits included, so the sizes decide the
        // outcome only when both specs share a mode.
        if (widthSpec < heightSpec) {
            super.onMeasure(widthSpec, widthSpec);
            return;
        }
        super.onMeasure(heightSpec, heightSpec);
    }

}
