// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, JitPack only): a bar chart that
// draws its data sets as bars over its axes, grid and labels. The tree keeps part of the library
// as its own code under other names (the value formatter is format.FloatFormatter), so the chart
// takes that formatter; short field names are the R8 names the code sets.
// R1.a_2: the bar data (BarData is its public name): i = its data sets.
package R1;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class a_2 {
    public final List<b_2> i;
    public float barWidth = 0.85f;

    public a_2(b_2... sets) {
        i = new ArrayList<>(Arrays.asList(sets));
    }

    public List<b_2> getDataSets() {
        return i;
    }

    public float getYMax() {
        float max = 0;
        for (b_2 set : i) if (set != null) max = Math.max(max, set.getYMax());
        return max;
    }
}
