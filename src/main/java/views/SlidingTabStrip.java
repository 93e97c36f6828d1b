package views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The row of tab views inside a SlidingTabLayout. It draws the selected-tab indicator under the
 * tab of the current page, sliding it toward the next tab while the pager scrolls.
 */
public final class SlidingTabStrip extends LinearLayout {

    /** Indicator colours by position, cycling through indicatorColors. */
    public static final class SimpleTabColorizer implements TabColorizer {
        public int[] indicatorColors = new int[]{0xFF33B5E5};

        @Override
        public int getIndicatorColor(int position) {
            return indicatorColors[position % indicatorColors.length];
        }
    }

    /** When set, it is used instead of defaultTabColorizer. */
    public TabColorizer customTabColorizer;
    public final SimpleTabColorizer defaultTabColorizer = new SimpleTabColorizer();

    private final Paint indicatorPaint = new Paint();
    private final int indicatorThickness;
    private int selectedPosition;
    private float selectionOffset;

    public SlidingTabStrip(Context context) {
        super(context);
        setWillNotDraw(false);
        indicatorThickness = (int) (3 * getResources().getDisplayMetrics().density);
    }

    /** Called as the pager moves: the page shown and how far (0..1) it has scrolled to the next. */
    public void onViewPagerPageChanged(int position, float positionOffset) {
        selectedPosition = position;
        selectionOffset = positionOffset;
        invalidate();
    }

    /** Drawn after the tabs, over their (opaque) backgrounds. */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int childCount = getChildCount();
        if (childCount == 0 || selectedPosition < 0 || selectedPosition >= childCount) {
            return;
        }
        TabColorizer colorizer = customTabColorizer != null ? customTabColorizer : defaultTabColorizer;
        View selectedTab = getChildAt(selectedPosition);
        int left = selectedTab.getLeft();
        int right = selectedTab.getRight();
        int color = colorizer.getIndicatorColor(selectedPosition);
        if (selectionOffset > 0f && selectedPosition < childCount - 1) {
            View nextTab = getChildAt(selectedPosition + 1);
            left = (int) (selectionOffset * nextTab.getLeft() + (1f - selectionOffset) * left);
            right = (int) (selectionOffset * nextTab.getRight() + (1f - selectionOffset) * right);
        }
        indicatorPaint.setColor(color);
        int height = getHeight();
        canvas.drawRect(left, height - indicatorThickness, right, height, indicatorPaint);
    }
}
