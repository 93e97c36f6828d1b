// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, JitPack only): a bar chart that
// draws its data sets as bars over its axes, grid and labels. The tree keeps part of the library
// as its own code under other names (the value formatter is format.FloatFormatter), so the chart
// takes that formatter; short field names are the R8 names the code sets.
// Q1.h_2: the x axis (XAxis is its public name): F = its position, as the enum's ordinal + 1.
package Q1;

import com.github.mikephil.charting.components.AxisBase;

public class h_2 extends AxisBase {
    public int F = 1;
}
