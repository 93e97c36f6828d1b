/*
 * Card view measured as a square whose side follows the width constraint.
 */
package com.dravemex.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

public class SquareCardView extends CardView {

    public SquareCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onMeasure(int wSpec, int hSpec) {
        // The width spec is reused for the height, so the height always matches the width.
        super.onMeasure(wSpec, wSpec);
    }

}
