// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, JitPack only): a bar chart that
// draws its data sets as bars over its axes, grid and labels. The tree keeps part of the library
// as its own code under other names (the value formatter is format.FloatFormatter), so the chart
// takes that formatter; short field names are the R8 names the code sets.
// g = grid color, i = axis line color, n = label count, q = force the label count, r = draw grid
// lines, u = grid dash effect, y = granularity, G = draw the axis line; e() drops the custom range.
package com.github.mikephil.charting.components;

import android.graphics.DashPathEffect;

import java.text.DecimalFormat;

import format.FloatFormatter;

public abstract class AxisBase extends ComponentBase {
    public int g = 0xFFA0A0A0;
    public int i = 0xFF808080;
    public int n = 6;
    public boolean q;
    public boolean r = true;
    public DashPathEffect u;
    public float y = 1f;
    public boolean G = true;
    /** The decimals of the labels without a formatter, from the interval between labels (the library's mDecimals). */
    public int decimals;

    /** Sets {@link #decimals} from the interval between two labels. */
    public void decimalsFor(float interval) {
        decimals = interval < 1 ? (int) Math.ceil(-Math.log10(interval)) : 0;
    }
    private FloatFormatter valueFormatter;
    private Float axisMinimum;
    private Float axisMaximum;

    public FloatFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setValueFormatter(FloatFormatter formatter) {
        valueFormatter = formatter;
    }

    public float getAxisMinimum() {
        return axisMinimum == null ? 0f : axisMinimum;
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    public float getAxisMaximum() {
        return axisMaximum == null ? 0f : axisMaximum;
    }

    public void setAxisMaximum(float max) {
        axisMaximum = max;
    }

    public boolean hasRange() {
        return axisMinimum != null && axisMaximum != null && axisMaximum > axisMinimum;
    }

    public float getGranularity() {
        return y;
    }

    public void setGranularity(float granularity) {
        y = granularity;
    }

    public void e() {
        axisMinimum = null;
        axisMaximum = null;
    }

    public String label(float value) {
        if (valueFormatter != null) return valueFormatter.format(value);
        // as the library's DefaultAxisValueFormatter: grouped, with the interval's decimals (0 to 50 in four labels: 0, 17, 33, 50)
        DecimalFormat format = new DecimalFormat("###,###,###,##0");
        format.setMinimumFractionDigits(decimals);
        format.setMaximumFractionDigits(decimals);
        return format.format(value);
    }
}
