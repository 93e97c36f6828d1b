/*
 * Custom view that draws a row of video frames from left to right. Its height comes from the
 * frame_height dimension plus vertical padding. Whenever its width changes, a ThumbnailTask is
 * scheduled with this view and the new width, and onDraw paints thumbnails whenever that field is
 * non-null.
 */
package com.dravemex.videotrimmer.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.LongSparseArray;
import android.view.View;

import androidx.annotation.NonNull;

import app.concurrent2.TaskExecutor;
import com.dravemex.dravemex.R;
import timeline.ThumbnailTask;

public class TimeLineView extends View {

    /**
     * Raw map from long keys to Bitmaps; it stays null until assigned from outside, and until then
     * onDraw draws nothing.
     */
    public LongSparseArray thumbnails = null;

    public Uri videoUri;
    public final int frameHeight;

    public TimeLineView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        frameHeight = getContext().getResources().getDimensionPixelOffset(R.dimen.frame_height);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (thumbnails != null) {
            canvas.save();

            int x = 0;
            for (int i = 0; i < thumbnails.size(); i++) {
                // get(i) looks up by key i, not by position, so the frames are expected under keys
                // 0 to size-1; a missing key returns null and is skipped without advancing x.
                Bitmap bitmap = (Bitmap) thumbnails.get(i);

                if (bitmap != null) {
                    canvas.drawBitmap(bitmap, x, 0, null);
                    x = x + bitmap.getWidth();
                }
            }
        }
    }

    public void setVideo(@NonNull Uri data) {
        videoUri = data;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int minW = getPaddingLeft() + getPaddingRight() + getSuggestedMinimumWidth();
        // With an EXACTLY spec the width is the spec size; with AT_MOST it is minW, unless minW
        // exceeds the spec.
        int w = resolveSizeAndState(minW, widthMeasureSpec, 1);

        // Example: padding of 8 top and 8 bottom with a frame_height of 60 gives a minimum height
        // of 76.
        final int minH = getPaddingBottom() + getPaddingTop() + frameHeight;
        int h = resolveSizeAndState(minH, heightMeasureSpec, 1);

        setMeasuredDimension(w, h);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Width changed: rebuild the frames for the new width
        if (w != oldw) {
            // Runs through TaskExecutor, so onSizeChanged returns at once; a height-only change
            // keeps w equal to oldw and schedules nothing.
            TaskExecutor.schedule(new ThumbnailTask(this, w));
        }
    }
}
