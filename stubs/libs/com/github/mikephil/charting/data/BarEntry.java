// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, JitPack only): a bar chart that
// draws its data sets as bars over its axes, grid and labels. The tree keeps part of the library
// as its own code under other names (the value formatter is format.FloatFormatter), so the chart
// takes that formatter; short field names are the R8 names the code sets.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    public BarEntry(float x, float y) {
        super(x, y);
    }
}
