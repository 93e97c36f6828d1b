// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, JitPack only): a bar chart that
// draws its data sets as bars over its axes, grid and labels. The tree keeps part of the library
// as its own code under other names (the value formatter is format.FloatFormatter), so the chart
// takes that formatter; short field names are the R8 names the code sets (s = the animator, V = the
// x axis, l0 = draw values above the bars).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Maps the data range into the content rectangle that onSizeChanged sets: xMin, xMax, yMin and
 * yMax give the range, and an axis range with its maximum above its minimum wins. xToPixel and
 * yToPixel do the mapping. onDraw paints the y axes, then the x axis, then the renderer's bars,
 * then an outline around the highlighted bar. A tap sets or clears that highlight and moves the
 * marker view over it.
 */
public class BarChart extends ViewGroup {
    public final XAxis V = new XAxis();
    public final ChartAnimator s = new ChartAnimator(a -> postInvalidateOnAnimation());
    public boolean l0 = true;
    public boolean mDrawBarShadow;

    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarChartRenderer renderer;
    private R1.a_2 data;
    private View marker;
    private boolean fitBars;
    private boolean pinchZoom;
    private boolean doubleTapToZoom = true;
    private boolean autoScaleMinMax;
    private boolean highlightPerTap = true;
    private boolean scaleEnabled = true;
    private BarEntry highlighted;

    public BarChart(Context context) {
        this(context, null);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        labelPaint.setTextSize(10 * density);
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setStrokeWidth(density);
        renderer = new BarChartRenderer(this, s, viewPortHandler);
        setWillNotDraw(false);
    }

    /**
     * Empty here, unlike the library's chart, which lays each child view out over the chart's
     * bounds, so child views of this stub are never laid out.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    public XAxis getXAxis() {
        return V;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /**
     * The description and legend are kept but never drawn here, unlike the library, which draws
     * both when enabled.
     */
    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public ChartAnimator getAnimator() {
        return s;
    }

    public ViewPortHandler getViewPortHandler() {
        return viewPortHandler;
    }

    public BarChartRenderer getRenderer() {
        return renderer;
    }

    public void setRenderer(BarChartRenderer renderer) {
        this.renderer = renderer;
        invalidate();
    }

    public R1.a_2 getData() {
        return data;
    }

    public void setData(R1.a_2 data) {
        this.data = data;
        highlighted = null;
        invalidate();
    }

    /**
     * Only redraws, where the library first recomputes the data's minimum and maximum and the
     * chart offsets; here the range is recomputed on every draw anyway.
     */
    public void notifyDataSetChanged() {
        invalidate();
    }

    public void clear() {
        data = null;
        highlighted = null;
        invalidate();
    }

    public void setFitBars(boolean fit) {
        fitBars = fit;
    }

    public void setDrawValueAboveBar(boolean above) {
        l0 = above;
    }

    public boolean isDrawValueAboveBar() {
        return l0;
    }

    /**
     * This and the double-tap, auto-scale and scale setters below only store flags that nothing
     * here reads, so unlike the library they turn no gestures on or off.
     */
    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoom = enabled;
    }

    public void setAutoScaleMinMaxEnabled(boolean enabled) {
        autoScaleMinMax = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    /** The view shown over a tapped bar. */
    public void setMarker(View marker) {
        this.marker = marker;
    }

    public BarEntry getHighlighted() {
        return highlighted;
    }

    public float xMin() {
        if (V.hasRange()) return V.getAxisMinimum();
        float min = Float.MAX_VALUE;
        if (data != null) for (R1.b_2 set : data.getDataSets()) if (set != null) min = Math.min(min, set.getXMin());
        return (min == Float.MAX_VALUE ? 0 : min) - (fitBars && data != null ? data.barWidth / 2f : 0);
    }

    public float xMax() {
        if (V.hasRange()) return V.getAxisMaximum();
        float max = -Float.MAX_VALUE;
        if (data != null) for (R1.b_2 set : data.getDataSets()) if (set != null) max = Math.max(max, set.getXMax());
        return (max == -Float.MAX_VALUE ? 1 : max) + (fitBars && data != null ? data.barWidth / 2f : 0);
    }

    private YAxis valueAxis() {
        return axisLeft.hasRange() || !axisRight.hasRange() ? axisLeft : axisRight;
    }

    private float yMin() {
        YAxis axis = valueAxis();
        return axis.hasRange() ? axis.getAxisMinimum() : 0f;
    }

    private float yMax() {
        YAxis axis = valueAxis();
        if (axis.hasRange()) return axis.getAxisMaximum();
        float max = data == null ? 0 : data.getYMax();
        return max <= 0 ? 1 : max;
    }

    public float xToPixel(float x) {
        RectF r = viewPortHandler.getContentRect();
        float span = xMax() - xMin();
        return r.left + (span == 0 ? 0 : (x - xMin()) / span * r.width());
    }

    public float yToPixel(float y) {
        RectF r = viewPortHandler.getContentRect();
        float span = yMax() - yMin();
        return r.bottom - (span == 0 ? 0 : (y - yMin()) / span * r.height());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float density = getResources().getDisplayMetrics().density;
        float side = 32 * density;
        viewPortHandler.setChartDimens(w, h, getPaddingLeft() + (axisLeft.isEnabled() ? side : 8 * density), getPaddingTop() + 8 * density,
                getPaddingRight() + (axisRight.isEnabled() ? side : 8 * density), getPaddingBottom() + (V.isEnabled() ? 20 * density : 8 * density));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF r = viewPortHandler.getContentRect();
        drawYAxis(canvas, axisLeft, r, true);
        drawYAxis(canvas, axisRight, r, false);
        drawXAxis(canvas, r);
        if (renderer != null) renderer.drawData(canvas);
        if (highlighted != null && data != null) {
            float half = data.barWidth / 2f;
            canvas.drawRect(xToPixel(highlighted.x - half), yToPixel(highlighted.y), xToPixel(highlighted.x + half), yToPixel(0), markerPaint);
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, RectF r, boolean left) {
        if (!axis.isEnabled() && !axis.r) return;
        int count = Math.max(2, axis.n);
        axis.decimalsFor((yMax() - yMin()) / (count - 1));
        gridPaint.setColor(axis.g);
        gridPaint.setPathEffect(axis.u);
        labelPaint.setColor(axis.e);
        labelPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        for (int k = 0; k < count; k++) {
            float value = yMin() + (yMax() - yMin()) * k / (count - 1);
            float py = yToPixel(value);
            if (axis.r) {
                Path p = new Path();
                p.moveTo(r.left, py);
                p.lineTo(r.right, py);
                gridPaint.setStyle(Paint.Style.STROKE);
                canvas.drawPath(p, gridPaint);
            }
            if (axis.isEnabled()) canvas.drawText(axis.label(value), left ? r.left - 4 : r.right + 4, py, labelPaint);
        }
        if (axis.isEnabled() && axis.G) {
            axisPaint.setColor(axis.i);
            float x = left ? r.left : r.right;
            canvas.drawLine(x, r.top, x, r.bottom, axisPaint);
        }
    }

    private void drawXAxis(Canvas canvas, RectF r) {
        if (!V.isEnabled()) return;
        labelPaint.setColor(V.e);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        float step = V.getGranularity() > 0 ? V.getGranularity() : 1f;
        V.decimalsFor(step);
        float first = (float) Math.ceil(xMin() / step) * step;
        for (float x = first; x <= xMax(); x += step) {
            float px = xToPixel(x);
            if (V.r) {
                gridPaint.setColor(V.g);
                gridPaint.setPathEffect(V.u);
                canvas.drawLine(px, r.top, px, r.bottom, gridPaint);
            }
            String text = V.label(x);
            if (text != null && !text.isEmpty()) canvas.drawText(text, px, r.bottom + labelPaint.getTextSize() + 2, labelPaint);
        }
        if (V.G) {
            axisPaint.setColor(V.i);
            canvas.drawLine(r.left, r.bottom, r.right, r.bottom, axisPaint);
        }
    }

    /** A tap highlights the bar under it and shows the marker there. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!highlightPerTap || data == null || event.getAction() != MotionEvent.ACTION_UP) return true;
        BarEntry hit = null;
        float half = data.barWidth / 2f;
        for (R1.b_2 set : data.getDataSets()) {
            if (set == null) continue;
            for (BarEntry e : set.getEntries()) {
                if (event.getX() >= xToPixel(e.x - half) && event.getX() <= xToPixel(e.x + half)) hit = e;
            }
        }
        highlighted = hit == highlighted ? null : hit;
        if (marker != null) {
            marker.setVisibility(highlighted == null ? GONE : VISIBLE);
            if (highlighted != null) {
                marker.setX(getX() + xToPixel(highlighted.x) - marker.getWidth() / 2f);
                marker.setY(getY() + yToPixel(highlighted.y) - marker.getHeight());
            }
        }
        invalidate();
        performClick();
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
