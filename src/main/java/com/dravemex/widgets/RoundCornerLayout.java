package com.dravemex.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame that clips its children to a rectangle whose corners are rounded one by one: the
 * product cards round the two top corners, VIP cards all four (ProductListAdapter sets the flags
 * and calls invalidate()).
 */
public class RoundCornerLayout extends FrameLayout {
    public boolean topLeft = true;
    public boolean topRight = true;
    public boolean bottomRight = true;
    public boolean bottomLeft = true;

    private final float radius;
    private final Path path = new Path();
    private final RectF bounds = new RectF();

    public RoundCornerLayout(Context context) {
        this(context, null);
    }

    public RoundCornerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 8 * context.getResources().getDisplayMetrics().density;
        setWillNotDraw(false);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        float tl = topLeft ? radius : 0;
        float tr = topRight ? radius : 0;
        float br = bottomRight ? radius : 0;
        float bl = bottomLeft ? radius : 0;
        path.reset();
        path.addRoundRect(bounds, new float[]{tl, tl, tr, tr, br, br, bl, bl}, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(path);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }
}
