/*
 * Relative layout that holds content for a chart. On construction it inflates a fixed layout
 * resource into itself and lays that content out at its natural size. It keeps a weak reference to
 * its chart, plus a marker offset that setOffset replaces with a fresh instance when given null.
 */
package app.chart2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.dravemex.dravemex.activities.AdsStatisticActivity;

import java.lang.ref.WeakReference;

import charts.ChartView;
import chartutils.MarkerOffset;

public abstract class ChartContainer extends RelativeLayout implements ChartHost {
    /**
     * Weak, so the container does not keep the chart alive; getChartView returns null if the chart
     * was never set or has already been collected.
     */
    public WeakReference chartViewRef;
    public MarkerOffset offset;
    public final MarkerOffset defaultOffset = new MarkerOffset();

    public ChartContainer(AdsStatisticActivity context) {
        super(context);
        offset = new MarkerOffset();
        setupLayoutResource(2131624160);
    }

    public ChartView getChartView() {
        if (chartViewRef == null) return null;
        return (ChartView) chartViewRef.get();
    }

    public MarkerOffset getOffset() {
        return this.offset;
    }

    public void setChartView(ChartView chart) {
        this.chartViewRef = new WeakReference(chart);
    }

    public void setOffset(MarkerOffset offset) {
        this.offset = offset;
        if (this.offset == null) {
            this.offset = new MarkerOffset();
        }
    }

    private void setupLayoutResource(int layoutResId) {
        View inflated = LayoutInflater.from(this.getContext()).inflate(layoutResId, this);
        inflated.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        // UNSPECIFIED specs let the inflated content take its natural size, and it is then laid
        // out at the origin with that size.
        inflated.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        inflated.layout(0, 0, inflated.getMeasuredWidth(), inflated.getMeasuredHeight());
    }
}
