/*
 * Holds the axis state shared by chart axes: styling, label entries, label formatting and the
 * displayed value range. calculateMinMax turns data bounds into minValue, maxValue and valueRange,
 * and it keeps any bound fixed by setCustomMax or setMinAtZero, so those must be called first.
 * getFormatter lazily builds a grouping decimal format that matches decimals, and getLongestLabel
 * uses it to find the widest label text.
 */
package app.chart2;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import format.DecimalFloatFormatter;
import format.FloatFormatter;

import java.text.DecimalFormat;
import java.util.ArrayList;

import chartutils.ChartUtils;

public abstract class AxisBase extends ChartComponent {
    public int decimals;
    public int gridColor;
    public int axisColor;
    public final float gridWidth;
    public final float lineWidth;
    public float[] entries;
    public int labelCount;
    public int labelTarget;
    public FloatFormatter formatter;
    public float granularity;
    public boolean forceLabels;
    public boolean centerLabels;
    public boolean drawGridLines;
    public final boolean drawAxisLine;
    public final boolean drawBaseline;
    public DashPathEffect dashEffect;
    public final boolean drawLabels;
    public float minOffset;
    public float maxOffset;
    public boolean customMinSet;
    public boolean customMaxSet;
    public float maxValue;
    public float minValue;
    public float valueRange;
    public final ArrayList limitLines;

    public AxisBase() {
        gridColor = Color.GRAY;
        lineWidth = 1.0f;
        axisColor = Color.GRAY;
        gridWidth = 1.0f;

        entries = new float[0];
        labelCount = 6;
        granularity = 1.0f;
        forceLabels = false;

        centerLabels = false;
        drawGridLines = true;
        drawAxisLine = true;
        drawBaseline = true;
        dashEffect = null;
        drawLabels = true;
        minOffset = 0.f;
        maxOffset = 0.f;

        customMinSet = false;
        customMaxSet = false;
        maxValue = 0.0f;
        minValue = 0.0f;
        valueRange = 0.0f;

        // Text size and offsets are given in dp and converted to pixels here, replacing the plain
        // values that ChartComponent's constructor set.
        textSize = ChartUtils.convertDpToPixel(10f);
        xOffset = ChartUtils.convertDpToPixel(5f);
        yOffset = ChartUtils.convertDpToPixel(5f);

        limitLines = new ArrayList<>();
    }

    public void calculateMinMax(float dataMin, float dataMax) {
        // A custom bound is used as it is; otherwise the data bound is pushed outward by its
        // offset. Example: data 2..8 with minOffset 1 and maxOffset 0 gives 1..8.
        float min = this.customMinSet ? this.minValue : dataMin - this.minOffset;
        float max = this.customMaxSet ? this.maxValue : dataMax + this.maxOffset;
        // Widen an empty range so the axis still has a span
        if (Math.abs(max - min) == 0.0f) {
            // Example: min and max both 5 become 4..6, with range 2.
            max += 1.0f;
            min -= 1.0f;
        }

        this.minValue = min;
        this.maxValue = max;
        this.valueRange = Math.abs(max - min);
    }

    /**
     * Formats every entry with the current formatter and keeps the first text of greatest length,
     * skipping null results; returns an empty string when there are no entries.
     */
    public final String getLongestLabel() {
        String longest = "";
        for (int i = 0; i < entries.length; i++) {
            String text = "";
            if (i >= 0 && i < entries.length)
                text = getFormatter().format(entries[i]);
            if (text != null && longest.length() < text.length())
                longest = text;
        }
        return longest;
    }

    public final FloatFormatter getFormatter() {
        // Rebuilds only when there is no formatter or the cached decimal formatter's precision
        // differs from decimals; a formatter of another type is kept even if decimals changes.
        if ((formatter == null) || (formatter instanceof DecimalFloatFormatter && ((DecimalFloatFormatter) formatter).decimalPlaces != decimals)) {
            int decimal = decimals;
            DecimalFloatFormatter decimalFormatter = new DecimalFloatFormatter();
            decimalFormatter.decimalPlaces = decimal;
            // One "0" per decimal place after the separator
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < decimal; i++) {
                if (i == 0)
                    buffer.append(".");
                buffer.append("0");
            }
            // Example: decimals 2 gives the pattern ###,###,###,##0.00, so 1234.5 formats as
            // 1,234.50 in an English locale; decimals 0 gives grouped whole numbers.
            decimalFormatter.decimalFormat = new DecimalFormat("###,###,###,##0" + buffer.toString());
            formatter = decimalFormatter;
        }
        return formatter;
    }

    /**
     * Marks the max as fixed so later calculateMinMax calls keep it, and recomputes the range
     * against the current minValue.
     */
    public final void setCustomMax(float max) {
        customMaxSet = true;
        maxValue = max;
        valueRange = Math.abs(max - minValue);
    }

    /**
     * Pins the minimum at zero for later calculateMinMax calls and recomputes the range from the
     * current maxValue.
     */
    public final void setMinAtZero() {
        customMinSet = true;
        minValue = 0f;
        valueRange = Math.abs(maxValue - minValue);
    }
}
