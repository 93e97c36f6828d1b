// Stand-in for ScrollingPagerIndicator (ru.tinkoff.scroller:pagerindicator, not served here): a row
// of at most visibleDotCount dots for the pages of an attached pager, the current one highlighted.
package ru.tinkoff.scrollingpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ScrollingPagerIndicator extends View {
    public interface PagerAttacher<T> {
        void attachToPager(ScrollingPagerIndicator indicator, T pager);

        void detachFromPager();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotSize;
    private final float spacing;
    private int dotCount;
    private int visibleDotCount = 5;
    private int currentPosition;
    private PagerAttacher<?> attacher;

    public ScrollingPagerIndicator(Context context) {
        this(context, null);
    }

    /**
     * This stub reads no XML attributes: the dot size is fixed at 6dp and the spacing at 8dp, and
     * the colours are fixed white shades. The library instead takes the dot size, spacing, colours
     * and visible dot count from its spi_ styled attributes.
     */
    public ScrollingPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        dotSize = 6 * density;
        spacing = 8 * density;
    }

    public void setDotCount(int count) {
        if (dotCount == count) return;
        dotCount = count;
        if (currentPosition >= count) currentPosition = Math.max(0, count - 1);
        requestLayout();
        invalidate();
    }

    public int getDotCount() {
        return dotCount;
    }

    public void setVisibleDotCount(int visibleDotCount) {
        if (visibleDotCount % 2 == 0) throw new IllegalArgumentException("visibleDotCount must be odd");
        this.visibleDotCount = visibleDotCount;
        requestLayout();
        invalidate();
    }

    public void setCurrentPosition(int position) {
        currentPosition = Math.max(0, Math.min(position, Math.max(0, dotCount - 1)));
        invalidate();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void attachToPager(ViewPager pager) {
        attachToPager(pager, new ViewPagerAttacher());
    }

    public <T> void attachToPager(T pager, PagerAttacher<T> attacher) {
        detachFromPager();
        attacher.attachToPager(this, pager);
        this.attacher = attacher;
    }

    public void detachFromPager() {
        if (attacher != null) {
            attacher.detachFromPager();
            attacher = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int shown = Math.min(Math.max(dotCount, 0), visibleDotCount);
        int w = (int) (shown * dotSize + Math.max(0, shown - 1) * spacing) + getPaddingLeft() + getPaddingRight();
        int h = (int) dotSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    /**
     * The row is redrawn only when a page is selected, so it jumps to the new position. The
     * library's indicator moves smoothly with the scroll offset that its attachers report while
     * the pager is being dragged.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dotCount <= 0) return;
        int shown = Math.min(dotCount, visibleDotCount);
        int first = Math.max(0, Math.min(currentPosition - shown / 2, dotCount - shown));
        float r = dotSize / 2f;
        float y = getHeight() / 2f;
        for (int i = 0; i < shown; i++) {
            int page = first + i;
            paint.setColor(page == currentPosition ? Color.WHITE : Color.argb(0x80, 0xff, 0xff, 0xff));
            float edge = (i == 0 && first > 0) || (i == shown - 1 && page < dotCount - 1) ? 0.6f : 1f;
            canvas.drawCircle(getPaddingLeft() + r + i * (dotSize + spacing), y, r * edge, paint);
        }
    }

    /** The R8-renamed form of attachToPager(pager, attacher) that some callers keep. */
    public <T> void b(T pager, PagerAttacher<T> attacher) {
        attachToPager(pager, attacher);
    }
}
