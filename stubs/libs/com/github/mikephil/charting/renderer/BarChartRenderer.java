// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, JitPack only): a bar chart that
// draws its data sets as bars over its axes, grid and labels. The tree keeps part of the library
// as its own code under other names (the value formatter is format.FloatFormatter), so the chart
// takes that formatter; short field names are the R8 names the code sets.
// Draws the bars of every data set in the content rectangle, grown by the animation phase; a
// subclass may draw them otherwise (e.g. with rounded tops) by overriding drawBar.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class BarChartRenderer {
    protected final BarChart chart;
    protected final ChartAnimator animator;
    protected final ViewPortHandler viewPortHandler;
    protected final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChartRenderer(BarChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        this.chart = chart;
        this.animator = animator;
        this.viewPortHandler = viewPortHandler;
        valuePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setTextSize(9 * chart.getResources().getDisplayMetrics().density);
    }

    public void drawData(Canvas c) {
        R1.a_2 data = chart.getData();
        if (data == null) return;
        RectF r = viewPortHandler.getContentRect();
        for (R1.b_2 set : data.getDataSets()) {
            if (set == null) continue;
            barPaint.setColor(set.getColor());
            for (BarEntry e : set.getEntries()) {
                if (e.x > chart.xMin() + (chart.xMax() - chart.xMin()) * animator.getPhaseX()) continue;
                float half = data.barWidth / 2f;
                RectF bar = new RectF(chart.xToPixel(e.x - half), chart.yToPixel(e.y * animator.getPhaseY()),
                        chart.xToPixel(e.x + half), chart.yToPixel(0));
                bar.intersect(r);
                drawBar(c, bar, barPaint);
                if (set.isDrawValuesEnabled()) {
                    String text = set.getValueFormatter() != null ? set.getValueFormatter().format(e.y) : String.valueOf((int) e.y);
                    float y = chart.isDrawValueAboveBar() ? bar.top - 4 : bar.top + valuePaint.getTextSize();
                    c.drawText(text, bar.centerX(), y, valuePaint);
                }
            }
        }
    }

    protected void drawBar(Canvas c, RectF bar, Paint paint) {
        c.drawRect(bar, paint);
    }
}
