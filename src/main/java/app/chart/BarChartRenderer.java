/*
 * Draws bars, bar shadows and highlight overlays with rounded top corners, on top of a base
 * renderer that supplies the chart provider, paints, bar buffers and viewport. drawDataSet maps
 * each data set's values to pixels through the set's axis transformer and draws one rounded path
 * per visible bar. drawHighlighted draws the same shape over the selected bars and records their
 * draw position on each highlight. roundedRectPath builds the shape for both, and cornerRadius is
 * the one radius shared by bars, shadows and highlights.
 */
package app.chart;

import app.highlight.ErrorSignal;

import app.support.AppLog;

import app.chartutil.ApiClient;
import app.chartutil.ChartUtils;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;

import java.util.List;

/** Renderer class that is responsible for drawing the bars and rounded corners.
 *
 */
public final class BarChartRenderer extends app.renderer.ActivityResultHandler {
    /**
     * Scratch rectangle reused for each shadow bar in drawDataSet, so drawing shadows creates no
     * RectF per entry.
     */
    public final RectF barRect = new RectF();

    /**
     * Used as both the x and y radius for bars, highlights and shadows; roundedRectPath treats a
     * negative value as zero and clamps it to half the bar's width and height.
     */
    public int cornerRadius;

    public BarChartRenderer(app.provider.SheetItemClickListener chart, app.animation.SheetItemClickListener animator,
                            ApiClient viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    /**
     * Creates a rectangle path with rounded top corners
     */
    public static Path roundedRectPath(RectF rect, float rxFw, float ryFh) {

        float top = rect.top;
        float left = rect.left;
        float right = rect.right;
        float bottom = rect.bottom;

        Path path = new Path();

        // Negative radii become zero, which gives square corners.
        if (rxFw < 0) {
            rxFw = 0;
        }
        if (ryFh < 0) {
            ryFh = 0;
        }
        float width = right - left;
        float height = bottom - top;
        // Clamping to half the size keeps the two corners on one edge from overlapping; for a rect
        // 20 wide and 10 high with radius 8, rx stays 8 but ry drops to 5.
        if (rxFw > width / 2) {
            rxFw = width / 2;
        }
        if (ryFh > height / 2) {
            ryFh = height / 2;
        }
        // Straight lengths left between the corners; in the example above that is 4 across and 0
        // down.
        float widthMinusCorners = (width - (2 * rxFw));
        float heightMinusCorners = (height - (2 * ryFh));

        // The path starts on the right edge just below the top corner, curves up to the top edge,
        // runs across, curves down the left side and goes straight down; in the example the points
        // are (20,5), (12,0), (8,0), (0,5).
        path.moveTo(right, top + ryFh);
        path.rQuadTo(0, -ryFh, -rxFw, -ryFh);
        path.rLineTo(-widthMinusCorners, 0);
        path.rQuadTo(-rxFw, 0, -rxFw, ryFh);
        path.rLineTo(0, heightMinusCorners);

        // The bottom corners are plain straight segments that add up to the full width and height,
        // so only the top corners are rounded; the relative moves end back at the start point,
        // which close() joins.
        path.rLineTo(0, ryFh);
        path.rLineTo(rxFw, 0);
        path.rLineTo(widthMinusCorners, 0);
        path.rLineTo(rxFw, 0);
        path.rLineTo(0, -ryFh);
        path.rLineTo(0, -heightMinusCorners);

        path.close();

        return path;
    }

    /**
     * For each highlight this looks up its data set and the entry at its x and y. It skips sets
     * that are missing or have highlighting off, and entries outside the x bounds, then fills a
     * rounded bar over the entry in the set's highlight color and alpha.
     */
    @Override
    public void drawHighlighted(Canvas c, ErrorSignal[] indices) {

        app.provider.SheetItemClickListener provider = chart;
        app.chartdata.SheetItemClickListener barData = provider.getBarData();

        for (ErrorSignal high : indices) {

            app.chartdata.ActivityResultHandler set = (app.chartdata.ActivityResultHandler) barData.getDataSetByIndex(high.dataSetIndex);

            if (set == null || !set.highlightEnabled)
                continue;

            BarEntry e = (BarEntry) set.getEntryForXValue(high.x, high.y);

            if (isInBoundsX(e, set)) {

                app.binding.MultiStateBinding trans =
                        ((app.chartbase.SheetItemClickListener) provider)
                                .getTransformer(set.axisDependency);

                highlightPaint.setColor(set.highlightColor);
                highlightPaint.setAlpha(set.highlightAlpha
                );

                final float BAR_SHAPE_Y1 =  e.y;
                final float BAR_SHAPE_X =  e.x;
                final float BAR_SHAPE_Y2 =  0f;
                // Half of the data's bar width, passed to prepareBarHighlight with the entry's x
                // and y and the set's transformer; a bar width of 0.8 gives 0.4.
                final float BAR_WIDTH_2 =  0 +  (barData.barWidth  / 2f);



                AppLog.logDebug("GETX", "E+GETX --> "+BAR_SHAPE_X);
                AppLog.logDebug("Y1", "Y1 -->"+ BAR_SHAPE_Y1);
                AppLog.logDebug("Y2", "Y2--> "+ BAR_SHAPE_Y2);
                AppLog.logDebug("Y2", "BAR_WIDTH--> "+ BAR_WIDTH_2);
                AppLog.logDebug("Y2", "TRANS--> "+ trans);

                prepareBarHighlight(BAR_SHAPE_X, BAR_SHAPE_Y1, BAR_WIDTH_2, trans);

                // The highlight's draw point is read from barBounds after prepareBarHighlight: its
                // horizontal center and its top edge.
                final RectF bounds = barBounds;
                final float rectCenterX = bounds.centerX();
                final float rectCenterY = bounds.top; // get the top location
                high.drawX = rectCenterX;
                high.drawY = rectCenterY;

                // Create a new (copy of existing `bounds`)
                RectF tempRect = new RectF(bounds.left, bounds.top, bounds.right, bounds.bottom);

                // This is the same rounded-top shape as the bars, drawn with the highlight paint
                // set above.
                c.drawPath(BarChartRenderer.roundedRectPath(tempRect, cornerRadius, cornerRadius), highlightPaint);
            }
        }
    }

    /**
     * Draws optional full-height shadows first and the bars after them. The set's bar buffer is
     * fed with the data set and converted to pixels in place, and each visible group of four
     * floats is drawn as a rounded-top path.
     */
    @Override
    public void drawDataSet(Canvas c, app.chartdata.ActivityResultHandler dataSet, int index) {

        Paint paintBase = renderPaint;
        ApiClient vph = (ApiClient) viewPortHandler;

        // The set's axisDependency value is the key used to get its transformer.
        final int drawingDataSetIndex = dataSet.axisDependency;

        final List entries = dataSet.entries;

        final app.provider.SheetItemClickListener provider =  chart;
        final app.chartbase.SheetItemClickListener showInTopProvider =
                (app.chartbase.SheetItemClickListener) provider;
        final app.binding.MultiStateBinding trans =
                showInTopProvider.getTransformer(drawingDataSetIndex);
        final int borderColor = dataSet.barBorderColor;
        final Paint borderPaint = barBorderPaint;
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(ChartUtils.convertDpToPixel(0f));
        final int colorFill = dataSet.barShadowColor;
        final Paint paintBar = shadowPaint;
        paintBar.setColor(colorFill);

        final boolean drawBarShadowEnabled = ((BarChart) provider).mDrawBarShadow;

        if (drawBarShadowEnabled) {

            paintBar.setColor(colorFill);

            final float halfBarWidth =  + (provider.getBarData().barWidth / 2f);

            final double entryCount = entries.size() * 1f;
            final int iStart = 0;

            // The loop visits each entry once, because min(ceil(n), n) is just the entry count n.
            for (int j = iStart
                    , count = (int) Math.min(Math.ceil(entryCount), entries.size())
                    ; j < count
                    ; j++) {

                // Only x and the horizontal edges are set here; the rectangle then goes through
                // the value, touch and offset matrices, in that order, to reach pixels.
                final float xPos = ((BarEntry) (Entry) entries.get(j)).x;

                RectF bounds = barRect;
                bounds.left  = xPos - halfBarWidth;
                bounds.right = xPos + halfBarWidth;

                ((Matrix) trans
                    .valueMatrix).mapRect(bounds);

                ((ApiClient) trans
                    .viewPortHandler).touchMatrix.mapRect(bounds);

                ((Matrix) trans
                    .offsetMatrix).mapRect(bounds);

                // A shadow whose right edge is left of the content is skipped, and the loop ends
                // at the first shadow whose left edge is past the right.
                if (!vph.isInBoundsLeft(bounds.right))
                    continue;

                if (!vph.isInBoundsRight(bounds.left)) {
                    break;
                }

                // the shadow spans the full content height
                bounds.top = vph.contentRect.top;
                bounds.bottom = vph.contentRect.bottom;

                c.drawRoundRect(bounds, cornerRadius, cornerRadius, paintBar);
            }
        }

        app.buffer.SheetItemClickListener buffer = barBuffers[index];

        final float[] rawValues =  buffer.buffer;

        // The bar width is set on the buffer before feed(dataSet), so the buffer holds the current
        // width when it is fed.
        buffer.barWidth = provider.getBarData().barWidth;

        // gen the bounding rectangles and states
        buffer.feed(dataSet);

        // Converts the buffer's values to pixels in place, so rawValues holds screen coordinates
        // for the loop below.
        trans.pointValuesToPixel(rawValues);

        // With exactly one color the paint is set once, outside the loop; otherwise each bar sets
        // its own color.
        boolean singleColor = dataSet.colors.size() == 1;
        if (singleColor) {
            paintBase.setColor(((Integer) dataSet.colors.get(0)).intValue());
        }

        // When l0 is true, the set's highlight color is put on the paint here, but in the
        // multi-color case the loop still sets a color for every bar.
        if (((BarChart) provider).l0) {
            paintBase.setColor(dataSet.highlightColor);
        }

        // Each bar takes four floats, read as left, top, right and bottom, so j steps by 4.
        for (int j = 0; j < rawValues.length; j += 4) {

            final float barX = rawValues[j + 2];

            // A bar whose right edge lies left of the content is skipped; the first bar whose left
            // edge lies past the right ends the method, so no later bar of this set is drawn.
            if (!vph.isInBoundsLeft(barX)) {
                continue;
            }

            // make sure the lines don't do shitty things outside
            // bounds
            if (!vph.isInBoundsRight(rawValues[j])) {
                return;
            }

            if (!singleColor) {
                // Colors cycle by bar number: with 3 colors, j = 16 is bar 4 and gets color 4 % 3
                // = 1.
                final int colorIndex = j / 4;
                final int iMod = dataSet.colors.size();
                paintBase.setColor(((Integer) dataSet.colors.get(colorIndex % iMod)).intValue());
            }

            RectF rect = new RectF(rawValues[j], rawValues[j + 1], rawValues[j + 2], rawValues[j + 3]);

            c.drawPath(BarChartRenderer.roundedRectPath(rect, cornerRadius, cornerRadius), paintBase);
        }
    }
}
