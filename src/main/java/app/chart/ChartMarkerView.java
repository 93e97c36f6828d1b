/*
 * Marker view built with a statistics activity; its offset puts the marker's bottom center on the
 * charted point.
 */
package app.chart;

import app.chart2.ChartContainer;

import chartutils.MarkerOffset;

import android.widget.TextView;

import com.dravemex.dravemex.activities.AdsStatisticActivity;

public final class ChartMarkerView extends ChartContainer {

    public TextView label;

    public AdsStatisticActivity activity;


    public ChartMarkerView(AdsStatisticActivity activity) {
        super(activity);

    }

    /**
     * A marker 100 wide and 40 high gets the offset (-50, -40).
     */
    @Override
    public MarkerOffset getOffset() {
        // Center the marker horizontally above the entry

        MarkerOffset offset = new MarkerOffset(-(getWidth() / 2), -getHeight());

        return offset;
    }
}
