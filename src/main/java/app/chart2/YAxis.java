/*
 * Y axis settings with a position code, an inversion flag and percentage padding. calculateMinMax
 * pads the data range by minPadding and maxPadding percent unless a custom bound is set, and
 * getRequiredWidth sizes the axis from its longest label.
 */
package app.chart2;

import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;

import chartutils.ChartUtils;

public final class YAxis extends AxisBase {
    public final boolean drawGridLines2;
    public final boolean drawAxisLine2;
    public final int position;
    public boolean inverted;
    public final int labelColor;
    public final float spacing;
    public final float maxPadding;
    public final float minPadding;
    public final int decimals2;
    public final float maxWidth;

    public YAxis(int position) {
        drawGridLines2 = true;
        drawAxisLine2 = true;
        inverted = false;
        labelColor = Color.GRAY;

        spacing = 1.0f;
        maxPadding = 10f;
        minPadding = 10f;
        decimals2 = 1;
        maxWidth = Float.POSITIVE_INFINITY;

        this.position = position;
        // A zero vertical offset overrides the dp value that AxisBase set.
        this.yOffset = 0.f;
    }

    @Override
    public final void calculateMinMax(float dataMin, float dataMax) {
        float min;
        float max;
        float range;

        if (Math.abs(dataMax - dataMin) == 0f) {
            max = dataMax + 1f;
            min = dataMin - 1f;
        } else {
            max = dataMax;
            min = dataMin;
        }

        range = Math.abs(max - min);

        // Padding is a percentage of the data range
        float minReset = this.customMinSet ? this.minValue : (min - (range / 100f) * this.minPadding);
        // Example: data 0..50 gives range 50, so 10% padding spans -5..55; flat data 5..5 first
        // widens to 4..6 (range 2) and then pads to 3.8..6.2.
        float maxReset = this.customMaxSet ? this.maxValue : (max + (range / 100f) * this.maxPadding);

        this.minValue = minReset;
        this.maxValue = maxReset;
        this.valueRange = Math.abs(minReset - maxReset);
    }

    public final float getRequiredWidth(Paint paint) {
        paint.setTextSize(this.textSize);
        String label = this.getLongestLabel();
        DisplayMetrics m = ChartUtils.displayMetrics;
        // The label width is truncated to whole pixels before xOffset is added on both sides.
        float width = (int) paint.measureText(label) + this.xOffset * 2f;

        float max = this.maxWidth;
        // A finite positive maxWidth is in dp and caps the result in pixels; infinity or a
        // non-positive value leaves the width uncapped, and the result is never negative.
        if (max > 0.0 && max != Float.POSITIVE_INFINITY)
            max = ChartUtils.convertDpToPixel(max);

        return Math.max(0.0f, Math.min(width, !(max > 0.0) ? width : max));
    }
}
