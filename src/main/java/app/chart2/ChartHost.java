package app.chart2;

import chartutils.MarkerOffset;

/**
 * A view shown over a chart at a touched point (a marker); it tells where it sits relative to
 * that point.
 */
public interface ChartHost {
    MarkerOffset getOffset();
}
