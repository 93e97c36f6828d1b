package charts;

/**
 * A chart a marker can be attached to (ChartContainer keeps it through a weak reference).
 */
public interface ChartView {
}
