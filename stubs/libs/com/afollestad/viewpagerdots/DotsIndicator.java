// Stand-in for viewpagerdots' DotsIndicator (com.afollestad:viewpagerdots, not served here): one dot per
// page of an attached ViewPager, the current one opaque.
package com.afollestad.viewpagerdots;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class DotsIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dot;
    private ViewPager pager;
    private int current;

    public DotsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Dot size is fixed here at 6dp and the XML attributes go unread, unlike the library,
        // whose dots take their size and tint from its layout attributes.
        dot = 6 * context.getResources().getDisplayMetrics().density;
    }

    public void attachViewPager(ViewPager viewPager) {
        pager = viewPager;
        current = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                current = position;
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = pager == null || pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        float x = (getWidth() - (count * 2 - 1) * dot) / 2f + dot / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? Color.BLACK : Color.argb(0x60, 0, 0, 0));
            canvas.drawCircle(x + i * 2 * dot, getHeight() / 2f, dot / 2f, paint);
        }
    }
}
