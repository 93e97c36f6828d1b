package com.applozic.mobicomkit.uiwidgets;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Dimension conversions of the chat kit's widgets, on the system display metrics.
 */
public class DimensionsUtils {

    /** value dp in pixels. */
    public static float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, Resources.getSystem().getDisplayMetrics());
    }
}
