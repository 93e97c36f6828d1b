/*
 * Pages through content on its own with a timer and draws a row of dot indicators inside its
 * parent AutoScrollViewPager. startAutoScroll schedules an AutoScrollTask on a Timer, and
 * stopAutoScroll cancels that timer. The touch overrides stop scrolling when a finger goes down
 * and restart it on up or cancel, so the rotation pauses while the user swipes. createIndicators
 * builds one dot per page in the parent's dotsContainer, and setCurrentIndicator later resizes and
 * recolors those same dots around the selected page. Both indicator methods do nothing unless the
 * parent is an AutoScrollViewPager.
 */
package com.lannevan;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.beldetro.pro.uikit.DimensionsUtils;
import com.beldetro.pro.uikit.LocaleHelper;
import com.dravemex.models.SharedData;
import com.dravemex.dravemex.App;
import com.dravemex.dravemex.R;
import com.dravemex.dravemex.fragments.PagerTask;

import tasks.AutoScrollTask;

import java.util.Timer;

import qa.CountedPagerAdapter;

import listeners.ButtonClickListener;

import qa.DotPagerAdapter;

public class AutoViewPager extends ViewPager {

    public static final int INITIAL_INDEX = 0;
    /**
     * Null whenever auto scroll is stopped; a cancelled Timer cannot schedule again, so a fresh
     * one is created on each start.
     */
    public Timer timer;
    public boolean autoScrolling;
    public int pageCount;
    public final PagerTask pagerTask = new PagerTask(this, 8);
    public final ButtonClickListener buttonClickListener = new ButtonClickListener();

    public AutoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Assumes the dots already exist from createIndicators, since it reads the dotsContainer's
     * children rather than the page count.
     */
    public final void setCurrentIndicator(int oldPosition) {
        if (getParent() == null) return;

        if (getParent() instanceof AutoScrollViewPager) {
            AutoScrollViewPager autoScrollViewPager = (AutoScrollViewPager) getParent();
            int ImagesCount = autoScrollViewPager.dotsContainer.getChildCount();
            // For Arabic the dots are ordered right to left, so the index is mirrored; with 5
            // dots, position 1 becomes 5 - 1 - 1 = 3.
            if (LocaleHelper.getLanguage(App.context).equals("ar")) {
                oldPosition = ImagesCount - (oldPosition) - 1;
            }

            for (int i = 0; i < ImagesCount; i++) {
                ImageView currentImageDot = (ImageView) autoScrollViewPager.dotsContainer.getChildAt(i);
                // dots shrink with their distance from the current page
                float newDotSize = 11 - (2 * Math.abs(oldPosition - i)) / 3;
                // Floors very distant dots at 3dp; for example, distance 14 gives 11 - 9 = 2,
                // which becomes 3.
                if (newDotSize <= 2) newDotSize = 3;
                int dotSize = (int) SharedData.pxFromDp(newDotSize);
                currentImageDot.getLayoutParams().width = dotSize;
                currentImageDot.getLayoutParams().height = dotSize;
                currentImageDot.requestLayout();
                if (i == oldPosition) {
                    currentImageDot.setBackgroundResource(R.drawable.point_checked);
                } else {
                    currentImageDot.setBackgroundResource(R.drawable.point_normal);
                }
                // DotPagerAdapter dots are tinted instead of relying on the drawable's own colors,
                // and the container is re-centered with 8dp padding on every pass through the
                // loop.
                if (autoScrollViewPager.viewPager.getAdapter() instanceof DotPagerAdapter) {
                    currentImageDot.getBackground().setTint(ContextCompat.getColor(autoScrollViewPager.context, i == oldPosition ? R.color.wallet_row_date : R.color.divider1));
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    autoScrollViewPager.dotsContainer.setLayoutParams(layoutParams);
                    autoScrollViewPager.dotsContainer.setPadding((int) SharedData.pxFromDp(8), (int) SharedData.pxFromDp(8), (int) SharedData.pxFromDp(8), (int) SharedData.pxFromDp(8));
                }

            }
        }
    }

    /**
     * Safe to call repeatedly, because the null check skips the cancel once the timer is gone.
     */
    public final void stopAutoScroll() {
        autoScrolling = false;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public final void startAutoScroll() {
        // An adapter with no real pages never starts a timer, so the task never runs against an
        // empty pager.
        if (getAdapter() instanceof CountedPagerAdapter) {
            if (((CountedPagerAdapter) getAdapter()).getRealCount() == 0) return;
        } else {
            if (((DotPagerAdapter) getAdapter()).getRealCount() == 0) return;
        }

        // Cancelling first guarantees that repeated starts, for example from every touch-up, leave
        // a single timer running instead of stacking tasks.
        stopAutoScroll();
        autoScrolling = true;
        if (timer == null) timer = new Timer();
        // First tick after 3 seconds, then every 3 seconds until stopAutoScroll.
        timer.schedule(new AutoScrollTask(this), 3000, 3000);
    }

    /**
     * Clears old dots first, so calling again after the page count changes replaces the row rather
     * than appending to it.
     */
    public final void createIndicators(int ImagesCount) {
        if (getParent() instanceof AutoScrollViewPager) {
            AutoScrollViewPager autoScrollViewPager = (AutoScrollViewPager) getParent();
            autoScrollViewPager.dotsContainer.removeAllViews();

            for (int i = 0; i < ImagesCount; ++i) {
                ImageView imageViewDot = new ImageView(autoScrollViewPager.context);
                // Uses the same shrinking formula as setCurrentIndicator with page 0 as current,
                // so dot i sits at distance i.
                float dotSize = 11 - (2 * i) / 3;
                if (dotSize <= 2) dotSize = 3;
                int withInPixels = (int) SharedData.pxFromDp(dotSize);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(withInPixels, withInPixels);
                layoutParams.leftMargin = (int) SharedData.pxFromDp(7);
                imageViewDot.setLayoutParams(layoutParams);

                if (i == 0) {
                    imageViewDot.setBackgroundResource(R.drawable.point_checked);
                } else {
                    imageViewDot.setBackgroundResource(R.drawable.point_normal);
                }

                if (autoScrollViewPager.viewPager.getAdapter() instanceof DotPagerAdapter) {
                    imageViewDot.getBackground().setTint(ContextCompat.getColor(autoScrollViewPager.context, i == 0 ? R.color.wallet_row_date : R.color.divider1));
                    RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    autoScrollViewPager.dotsContainer.setLayoutParams(layoutParams1);
                    autoScrollViewPager.dotsContainer.setPadding((int) SharedData.pxFromDp(8), (int) SharedData.pxFromDp(8), (int) SharedData.pxFromDp(8), (int) SharedData.pxFromDp(8));
                }

                autoScrollViewPager.dotsContainer.addView(imageViewDot);
            }
        } else {
            Log.e("AutoViewPager", "parent view not be AutoScrollViewPager");
        }
    }

    /**
     * Returns null when the parent is not an AutoScrollViewPager.
     */
    public TextView getSubTitle() {
        if (getParent() instanceof AutoScrollViewPager) {
            return ((AutoScrollViewPager) getParent()).getSubTitle();
        }
        return null;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        // Runs before children see the event, so a touch that a child consumes still pauses and
        // resumes the rotation.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // stop auto scroll while the user touches the pager
                stopAutoScroll();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // restart auto scroll once the touch ends, also when a child handles it
                startAutoScroll();
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Covers touches the pager itself handles, which may not pass through
        // onInterceptTouchEvent again on release; startAutoScroll's initial stop keeps a double
        // call from adding a second timer.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // restart auto scroll once the touch ends
                startAutoScroll();
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
