// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, JitPack only): a bar chart that
// draws its data sets as bars over its axes, grid and labels. The tree keeps part of the library
// as its own code under other names (the value formatter is format.FloatFormatter), so the chart
// takes that formatter; short field names are the R8 names the code sets.
package com.github.mikephil.charting.components;

public class XAxis extends Q1.h_2 {
    public enum XAxisPosition { TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE }

    public XAxisPosition getPosition() {
        return XAxisPosition.values()[Math.max(0, Math.min(F - 1, 4))];
    }

    public void setPosition(XAxisPosition position) {
        F = position.ordinal() + 1;
    }
}
