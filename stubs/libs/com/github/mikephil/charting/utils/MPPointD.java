// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, JitPack only): a point in chart
// values, filled by a transformer from touch coordinates.
package com.github.mikephil.charting.utils;

public class MPPointD {
    public double x;
    public double y;
}
