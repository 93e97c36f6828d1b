/*
 * A ViewPager that advances banners on a timer and redraws the dot indicators held by its
 * AutoScrollViewPager parent. startAutoScroll schedules a BidRefreshTask every 3 seconds on a
 * fresh Timer, and stopAutoScroll cancels and drops that Timer. Touches pause paging on down and
 * restart it on up or cancel. The adapters call updateIndicators from onPageSelected; it sizes and
 * colors each dot by its distance from the current one and mirrors the order for Arabic.
 */
package app.banner;

import tasks.ClickResetTask;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.beldetro.pro.uikit.LocaleHelper;
import com.dravemex.models.SharedData;
import com.dravemex.dravemex.App;
import com.dravemex.dravemex.R;
import com.lannevan.AutoScrollViewPager;

import java.util.Timer;

public final class BannerViewPager extends ViewPager {

    public Timer autoScrollTimer;
    public boolean autoScrolling;
    public ClickResetTask bannerClickHandler;
    public int pageIndex;
    public Handler adapterRef;

    /**
     * Returns the page after index with wraparound, or the page before it when the language check
     * below is true; with 4 dots, 3 goes to 0 forward and 0 goes to 3 backward.
     */
    public static int nextPageIndex(int index, int dotCount) {
        if (androidx.navigation.a_2.y("ar")) {
            return (index == 0) ? dotCount - 1 : index - 1;
        }

        return (index == dotCount - 1) ? 0 : index + 1;
    }

    public final void updateIndicators(int index) {
        ViewParent parent = getParent();

        // The instanceof test also rejects a null parent, so a pager outside an
        // AutoScrollViewPager leaves the indicators untouched.
        if (parent == null || !(parent instanceof AutoScrollViewPager)) {
            return;
        }

        AutoScrollViewPager sliderLayout = (AutoScrollViewPager) getParent();
        int dotCount = sliderLayout.dotContainer.getChildCount();

        // For Arabic the dot order is mirrored: with 5 dots, index 0 lights the last dot, index 4.
        if (LocaleHelper.getLanguage(App.context).equals("ar")) {
            index = dotCount - index - 1;
        }

        for (int i = 0; i < dotCount; i++) {
            // dots shrink in whole steps with their distance from the selected one
            ImageView dotView = (ImageView) sliderLayout.dotContainer.getChildAt(i);
            // Integer arithmetic: distance 0 or 1 gives 8, distance 2 gives 7, distance 3 gives 6;
            // from distance 9 the result is 2 or lower and the 3 dp floor below applies.
            float dotSize = 8 - (Math.abs(index - i) * 2 / 3);
            int dotPixelSize;

            if(dotSize > 2){
                dotPixelSize = (int) SharedData.pxFromDp(dotSize);
            }
            else {
                dotPixelSize = (int) SharedData.pxFromDp(3.0F);
            }
            dotView.getLayoutParams().width = dotPixelSize;
            dotView.getLayoutParams().height = dotPixelSize;

            // Changing the layout params in place does not trigger a relayout, so the dot asks for
            // one.
            dotView.requestLayout();

            if (i == index) {
                dotView.setBackgroundResource(R.drawable.item_slider_indicator2);
            } else {
                dotView.setBackgroundResource(R.drawable.item_slider_indicator1);
            }

            // tint only when a dot color is set
            if (sliderLayout.dotColor != 0) {
                // Selected and unselected dots take different color resources, resolved from the
                // parent's context.
                dotView.getBackground().setTint(ContextCompat.getColor(sliderLayout.context, (i == index) ? 2131102209 : 2131100195));
            }
        }

    }

    /**
     * A cancelled Timer cannot schedule again, so the field is cleared and the next start builds a
     * new one.
     */
    public final void stopAutoScroll() {
        this.autoScrolling = false;

        Timer timer = this.autoScrollTimer;

        if (timer != null) {
            timer.cancel();
        }

        this.autoScrollTimer = null;
    }

    public final void startAutoScroll() {
        // Any adapter that is not a BannerPagerAdapter is cast to ImageBannerAdapter; with no
        // banners nothing is scheduled.
        if (getAdapter() instanceof BannerPagerAdapter){
            if (((BannerPagerAdapter) getAdapter()).getBannerCount() == 0) {
                return;
            }
        }
        else {
            if (((ImageBannerAdapter) getAdapter()).getBannerCount() == 0) {
                return;
            }
        }

        // Stopping first leaves at most one timer, even when both touch callbacks restart paging
        // for the same gesture.
        stopAutoScroll();

        this.autoScrolling = true;

        if (this.autoScrollTimer == null) {
            this.autoScrollTimer = new Timer();
        }

        // The first step runs after 3000 ms and then every 3000 ms, on the Timer's own thread.
        this.autoScrollTimer.schedule(new BidRefreshTask(this, 0), 3000L, 3000L);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextView getSubTitle() {
        ViewParent parent = this.getParent();

        // Returns null when the pager is not inside an AutoScrollViewPager.
        if (parent instanceof AutoScrollViewPager) {
            return ((AutoScrollViewPager) parent).getSubTitle();
        }

        return null;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        // ACTION_DOWN: paging is paused while the finger is down.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.stopAutoScroll();
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // ACTION_UP or ACTION_CANCEL of a touch a banner page handled: paging restarts.
            this.startAutoScroll();
        }

        // Interception is still left to ViewPager, so swipes keep working.
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // ACTION_UP or ACTION_CANCEL: paging restarts once the touch ends.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            this.startAutoScroll();
        }

        return super.onTouchEvent(event);
    }
}
