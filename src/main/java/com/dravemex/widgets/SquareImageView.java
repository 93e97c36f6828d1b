/*
 * Image view that turns one exact side into a square: when only the width is EXACTLY, the height
 * copies it, and the same happens the other way round for height. When both sides or neither are
 * exact, it measures as a plain AppCompatImageView, so the result is square only if the image
 * makes it so.
 */
package com.dravemex.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Custom SquareImageView
 * Can be used instead of ImageView to force it to have 1:1 ratio
 */
public class SquareImageView extends AppCompatImageView {
    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);

        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);

        // Example: width EXACTLY 300 with height AT_MOST 500 gives 300 by 300.
        if (widthMode == View.MeasureSpec.EXACTLY && heightMode != View.MeasureSpec.EXACTLY) {
            setMeasuredDimension(widthSize, widthSize);
        } else if (heightMode == View.MeasureSpec.EXACTLY && widthMode != View.MeasureSpec.EXACTLY) {
            /*noinspection SuspiciousNameCombination*/
            setMeasuredDimension(heightSize, heightSize);
        } else {
            // Example: both sides exact at 300 by 200 keeps 300 by 200; two AT_MOST specs size to
            // the drawable.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
