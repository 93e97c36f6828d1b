/*
 * Chart component carrying a description text and its paint alignment.
 */
package app.chart2;

import android.graphics.Paint;

public final class Description extends ChartComponent {
    public String description;
    public Paint.Align alignment;
}
