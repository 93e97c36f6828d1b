// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, JitPack only): a bar chart that
// draws its data sets as bars over its axes, grid and labels. The tree keeps part of the library
// as its own code under other names (the value formatter is format.FloatFormatter), so the chart
// takes that formatter; short field names are the R8 names the code sets.
// R1.b_2: the bar data set (BarDataSet is its public name): d(color) = setColor, t = highlight
// color, x = highlight alpha, j = draw values.
package R1;

import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

import format.FloatFormatter;

public class b_2 {
    protected final List<BarEntry> entries;
    protected final String label;
    public int color = 0xFF8CEAFF;
    public int t = 0xFF000000;
    public int x = 120;
    public boolean j = true;
    private FloatFormatter valueFormatter;

    public b_2(List<BarEntry> entries) {
        this(entries, "");
    }

    public b_2(List<BarEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public List<BarEntry> getEntries() {
        return entries;
    }

    public void d(int color) {
        this.color = color;
    }

    public void setColor(int color) {
        d(color);
    }

    public int getColor() {
        return color;
    }

    public void setDrawValues(boolean draw) {
        j = draw;
    }

    public boolean isDrawValuesEnabled() {
        return j;
    }

    public int getHighLightColor() {
        return t;
    }

    public void setHighLightColor(int color) {
        t = color;
    }

    public int getHighLightAlpha() {
        return x;
    }

    public void setHighLightAlpha(int alpha) {
        x = alpha;
    }

    public FloatFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setValueFormatter(FloatFormatter formatter) {
        valueFormatter = formatter;
    }

    public float getYMax() {
        float max = 0;
        for (BarEntry e : entries) max = Math.max(max, e.y);
        return max;
    }

    public float getXMin() {
        float min = Float.MAX_VALUE;
        for (BarEntry e : entries) min = Math.min(min, e.x);
        return entries.isEmpty() ? 0 : min;
    }

    public float getXMax() {
        float max = -Float.MAX_VALUE;
        for (BarEntry e : entries) max = Math.max(max, e.x);
        return entries.isEmpty() ? 0 : max;
    }
}
