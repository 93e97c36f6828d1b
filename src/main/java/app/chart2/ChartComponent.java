/*
 * Common base for chart parts, holding enabled state, text offsets, text size and colour; text
 * size is converted from 10 dp, while the offsets are plain 5.
 */
package app.chart2;

import android.graphics.Color;

import chartutils.ChartUtils;

public abstract class ChartComponent {
    public boolean enabled;
    public float xOffset;
    public float yOffset;
    public float textSize;
    public int textColor;

    public ChartComponent() {
        xOffset = 5f;
        yOffset = 5f;

        textColor = Color.BLACK;
        textSize = ChartUtils.convertDpToPixel(10f);
        enabled = true;
    }
}
