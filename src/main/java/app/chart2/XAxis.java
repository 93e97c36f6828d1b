/*
 * X axis settings that add minimum and maximum label count fields to AxisBase.
 */
package app.chart2;

public final class XAxis extends AxisBase {
    public int minLabels;
    public int maxLabels;
}
