package com.eltavik.ecomm.other;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * A WebView inside a horizontal pager: while the page can still scroll sideways in the direction
 * of the finger the WebView keeps the gesture; at its edge the pager gets it and turns the page.
 */
public class HorizontalSlideWebView extends WebView {
    private float startX;

    public HorizontalSlideWebView(Context context) {
        super(context);
    }

    public HorizontalSlideWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalSlideWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // finger to the left scrolls the content right (direction 1)
                int direction = event.getX() < startX ? 1 : -1;
                getParent().requestDisallowInterceptTouchEvent(canScrollHorizontally(direction));
                break;
            default:
                getParent().requestDisallowInterceptTouchEvent(false);
        }
        return super.onTouchEvent(event);
    }
}
