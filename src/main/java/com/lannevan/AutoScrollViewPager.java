/*
 * Shows a banner pager with an overlay at the bottom that holds a subtitle and a row of page dots,
 * styled from XML attributes. The constructor reads the alignment, the dot margins and a color
 * switch. It then adds the BannerViewPager first and the inflated overlay second, so the overlay
 * draws on top. setAdapter attaches a BannerPagerAdapter or ImageBannerAdapter to the pager as its
 * page-change listener, optionally starts on the last banner, starts auto-scrolling, and then
 * calls addDots on the enclosing AutoScrollViewPager. addDots uses the alignment, margin and
 * dotColor fields the constructor filled.
 */
package com.lannevan;

import tasks.ClickResetTask;

import android.os.Handler;

import app.banner.BannerViewPager;
import app.banner.BannerPagerAdapter;
import app.banner.ImageBannerAdapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.navigation.a_2;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dravemex.models.SharedData;

import java.util.ArrayList;

public class AutoScrollViewPager extends RelativeLayout {
    /**
     * Overlay inflated from scrollviewpager_top_title_scroll_view; subTitle and dotContainer are
     * looked up inside it, so both stay null if it is null.
     */
    public final View rootView;
    public final BannerViewPager viewPager;
    public final Context context;

    public TextView subTitle;
    public LinearLayout dotContainer;

    /**
     * "start" and "end" pick an edge; any other value centers the dots, via getRule.
     */
    public String alignment = "center";

    /**
     * Dot margins are held as values that addDots passes through pxFromDp; the constructor stores
     * the attribute's pixel size after dpFromPx.
     */
    public int dotMarginHorizontal = 16;
    public int dotMarginVertical = 16;
    /**
     * A non-zero value only switches tinting on in addDots; the tint colors themselves come from
     * fixed color resources, not from this value.
     */
    public int dotColor = 0;

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // Attributes are read by index in the AutoScrollViewPager styleable: 0 alignment, 1 and 2
        // the dot margins, 5 the dot color.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AutoScrollViewPager, 0, 0);
        if (array.hasValue(0)) this.alignment = array.getString(0);

        // The defaults are given in pixels because getDimensionPixelSize returns pixels.
        int mh = (int) SharedData.pxFromDp(16);
        int mv = (int) SharedData.pxFromDp(16);

        this.dotMarginHorizontal = (int) SharedData.dpFromPx(array.getDimensionPixelSize(1, mh));
        this.dotMarginVertical = (int) SharedData.dpFromPx(array.getDimensionPixelSize(2, mv));
        this.dotColor = array.getColor(5, 0);
        array.getColor(6, 0);

        // Inflate the overlay layout and assign it to the class-level field 'rootView'
        this.rootView = LayoutInflater.from(context).inflate(R.layout.scrollviewpager_top_title_scroll_view,  null);
        // Recycled only after every attribute read above, since a recycled TypedArray must not be
        // read again.
        array.recycle();
        this.context = context;

        // Initialize view pager and set it
        this.viewPager = new BannerViewPager(context, null);
        this.viewPager.bannerClickHandler = new ClickResetTask(viewPager, 3);
        this.viewPager.adapterRef = new Handler();

        // Added before the overlay, so the overlay is the later child and is drawn over the pager.
        addView(this.viewPager);

        if (this.rootView != null) {
            this.subTitle = (TextView)this.rootView.findViewById(R.id.scrollviewpager_view_subTitle);
            this.dotContainer = (LinearLayout)this.rootView.findViewById(R.id.scrollviewpager_dot_container);
            // -2 is WRAP_CONTENT and rule 12 is ALIGN_PARENT_BOTTOM, so the overlay sits on the
            // bottom edge of this layout.
            LayoutParams overlayParams = new LayoutParams(-2, -2);
            overlayParams.addRule(12);
            this.rootView.setLayoutParams(overlayParams);
            this.addView(this.rootView);
        }
    }

    // RelativeLayout rule: 20 aligns to parent start, 21 to parent end, 13 centers in parent
    private int getRule() {
        int rule;

        switch (this.alignment) {
            case "start":
                rule = 20;
                break;
            case "end":
                rule = 21;
                break;
            default:
                rule = 13;
        }

        return rule;
    }

    /**
     * Rebuilds the indicator row with one dot per item: the first dot uses the current-page
     * drawable and the rest use the next-page one. It needs the dotContainer found in the
     * constructor, and an itemCount of 0 only clears the row.
     */
    public final void addDots(int itemCount) {
        LayoutParams marginParams;
        // Clearing first stops repeated calls, one per adapter set, from stacking extra dots.
        dotContainer.removeAllViews();
        for (int i = 0; i < itemCount; ++i) {

            View dot = new ImageView(context);

            // Later dots get smaller; sizes of 2dp or less become 3dp
            float dotSize = 8.0F - i * 2 / 3;

            if (!(dotSize > 2.0F)) {
                dotSize = 3.0F;
            }

            int size = (int) SharedData.pxFromDp(dotSize);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            // A 7dp gap to the left of every dot, the first one included.
            params.leftMargin = (int)SharedData.pxFromDp(7);
            dot.setLayoutParams(params);

            // Set drawable for dot
            if (i == 0) {
                dot.setBackgroundResource(R.drawable.scrollviewpager_indicator_current);
            } else {
                dot.setBackgroundResource(R.drawable.scrollviewpager_indicator_next);
            }

            int rule = getRule();

            // Tints the first dot with the darker primary color and the others with primary;
            // getBackground returns the drawable set just above.
            if (dotColor != 0) {
                Drawable background = dot.getBackground();
                int color;
                if (i == 0) color = R.color.scrollviewpager_color_primary_darker;
                else color = R.color.scrollviewpager_color_primary;
                background.setTint(ContextCompat.getColor(context, color));
            }

            marginParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // -1 is RelativeLayout.TRUE; the rule from getRule places the container at the start,
            // end or center.
            marginParams.addRule(rule, -1);
            int mh = (int) SharedData.pxFromDp(dotMarginHorizontal);
            int mv = (int) SharedData.pxFromDp(dotMarginVertical);

            marginParams.setMargins(mh, mv, mh, mv);
            // The container's params are rebuilt on every pass with the same values, so only the
            // last assignment stays in effect.
            dotContainer.setLayoutParams(marginParams);
            this.dotContainer.addView(dot);
        }

    }

    public TextView getSubTitle() {
        return this.subTitle;
    }

    public BannerViewPager getViewPager() {
        return this.viewPager;
    }

    /**
     * Only BannerPagerAdapter and ImageBannerAdapter are handled, both by the same steps; any
     * other adapter leaves the pager unchanged.
     */
    public void setAdapter(PagerAdapter adapter){
        if (null == viewPager) return;
        if (adapter instanceof BannerPagerAdapter){
            BannerPagerAdapter bannerPagerAdapter = (BannerPagerAdapter) adapter;
            bannerPagerAdapter.pager = viewPager;
            // The previous adapter is removed as a page-change listener before it is replaced, so
            // it stops getting page events from a pager it no longer backs.
            if (viewPager.getAdapter() instanceof ViewPager.OnPageChangeListener) viewPager.removeOnPageChangeListener((ViewPager.OnPageChangeListener) viewPager.getAdapter());
            viewPager.setAdapter(bannerPagerAdapter);
            bannerPagerAdapter.pager.addOnPageChangeListener(bannerPagerAdapter);
            ArrayList banners = bannerPagerAdapter.banners;
            // With no banners the adapter stays attached, but auto-scroll and dots are skipped.
            if (null == banners || banners.size() == 0) return;
            // When a_2.y("ar") returns true, the pager starts on the last banner at index
            // getBannerCount() - 1; with 5 banners that is item 4.
            if (a_2.y("ar"))bannerPagerAdapter.pager.setCurrentItem(bannerPagerAdapter.getBannerCount() - 1);
            BannerViewPager pager = bannerPagerAdapter.pager;
            // Auto-scroll and dots are set up only if the pager is not already scrolling, so a
            // second setAdapter while scrolling keeps the old dots.
            if (!pager.autoScrolling){
                pager.startAutoScroll();
                View pagerView = bannerPagerAdapter.pager;
                int count = bannerPagerAdapter.getBannerCount();
                // The constructor added the pager to this layout, so its parent is normally this
                // view and the dots go into its own overlay.
                if (pagerView.getParent() instanceof AutoScrollViewPager) {
                    ((AutoScrollViewPager) pagerView.getParent()).addDots(count);
                    return;
                }
                Log.e("AutoViewPager", "parent view not be AutoScrollViewPager");
                return;
            }
        } else if (adapter instanceof ImageBannerAdapter){
            ImageBannerAdapter imageBannerAdapter = (ImageBannerAdapter) adapter;
            imageBannerAdapter.pager = viewPager;
            if (viewPager.getAdapter() instanceof ViewPager.OnPageChangeListener) viewPager.removeOnPageChangeListener((ViewPager.OnPageChangeListener) viewPager.getAdapter());
            viewPager.setAdapter(imageBannerAdapter);
            imageBannerAdapter.pager.addOnPageChangeListener(imageBannerAdapter);
            ArrayList banners = imageBannerAdapter.banners;
            if (null == banners || banners.size() == 0) return;
            if (a_2.y("ar"))imageBannerAdapter.pager.setCurrentItem(imageBannerAdapter.getBannerCount() - 1);
            BannerViewPager pager = imageBannerAdapter.pager;
            if (!pager.autoScrolling){
                pager.startAutoScroll();
                View pagerView = imageBannerAdapter.pager;
                int count = imageBannerAdapter.getBannerCount();
                if (pagerView.getParent() instanceof AutoScrollViewPager) {
                    ((AutoScrollViewPager) pagerView.getParent()).addDots(count);
                    return;
                }
                Log.e("AutoViewPager", "parent view not be AutoScrollViewPager");
            }
        }
    }

    public void setCurrentItem(int item) {
        if (this.viewPager != null) {
            this.viewPager.setCurrentItem(item);
        }

    }
}
