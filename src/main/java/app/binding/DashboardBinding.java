/*
 * Binds either of two dashboard layouts through one class. Kind 0 has a ConstraintLayout root with
 * a bar chart, a dots indicator and a ViewPager2. Kind 1 has a CoordinatorLayout root with an app
 * bar, cards, a RecyclerView and an auto-scrolling pager. Fields are typed as View, ViewGroup or
 * Object, so either constructor can fill the same slot with a different widget, and each
 * constructor sets to null the slots its layout lacks. Callers must check kind before casting a
 * field to a concrete widget type.
 */
package app.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.github.mikephil.charting.charts.BarChart;
import com.google.android.material.appbar.AppBarLayout;
import com.dravemex.custom.CustomTextView;
import com.dravemex.utils.SquareRelativeLayout;
import com.lannevan.AutoScrollViewPager;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import app.coroutines.ToolbarBinding;

public final class DashboardBinding implements ViewBinding {
    /**
     * Holds 0 or 1, fixed by whichever constructor ran; getRoot and any caller that casts a field
     * depend on it.
     */
    public final int kind;
    public final ViewGroup root;
    public final CustomTextView titleA;
    public final CustomTextView titleB;
    /**
     * Holds a BarChart in kind 0 but a LinearLayout in kind 1, so a cast to BarChart is valid only
     * when kind is 0.
     */
    public final ViewGroup chart;
    public final CustomTextView labelA;
    public final CustomTextView labelB;
    public final View cardA;
    public final View cardB;
    public final View cardC;
    /**
     * Holds a DotsIndicator in kind 0 and a ProgressBar in kind 1.
     */
    public final View dots;
    public final View blockA;
    public final View blockB;
    public final View blockC;
    public final View image;
    public final View panel;
    public final View squareA;

    public final View squareB;

    /**
     * Non-null only in kind 1; the kind 0 constructor sets it to null.
     */
    public final AppBarLayout appBar;
    public final RelativeLayout panelLayout;
    /**
     * Typed Object because kind 0 stores a ToolbarBinding, which is not a view, while kind 1
     * stores a RecyclerView.
     */
    public final Object host;
    /**
     * Holds a ViewPager2 in kind 0 and an AutoScrollViewPager in kind 1; both fit the ViewGroup
     * type.
     */
    public final ViewGroup pager;
    public final View extraView;

    @Override
    public View getRoot() {
        // The cast follows kind. Instances built by these constructors hold a ConstraintLayout for
        // kind 0 and a CoordinatorLayout for kind 1, so neither branch fails for them.
        switch (this.kind) {
            case 0:
                return (ConstraintLayout) this.root;
            default:
                return (CoordinatorLayout) this.root;
        }
    }

    /**
     * Kind 0. The slots named cardA through squareA, together with image and panel, all receive
     * CustomTextViews here rather than cards, squares or images. squareB and appBar are left null.
     */
    public DashboardBinding(ConstraintLayout constraintLayout, CustomTextView customTextView, CustomTextView customTextView2, BarChart barChart, CustomTextView customTextView3, CustomTextView customTextView4, CustomTextView customTextView5, CustomTextView customTextView6, CustomTextView customTextView7, DotsIndicator dotsIndicator, CustomTextView customTextView8, CustomTextView customTextView9, CustomTextView customTextView10, CustomTextView customTextView11, CustomTextView customTextView12, CustomTextView customTextView13, RelativeLayout relativeLayout, ToolbarBinding toolbarBinding, ViewPager2 viewPager2, CustomTextView customTextView14) {
        this.kind = 0;
        this.root = constraintLayout;
        this.titleA = customTextView;
        this.titleB = customTextView2;
        this.chart = barChart;
        this.labelA = customTextView3;
        this.labelB = customTextView4;
        this.cardA = customTextView5;
        this.cardB = customTextView6;
        this.cardC = customTextView7;
        this.dots = dotsIndicator;
        this.blockA = customTextView8;
        this.blockB = customTextView9;
        this.blockC = customTextView10;
        this.image = customTextView11;
        this.panel = customTextView12;
        this.squareA = customTextView13;
        this.squareB = null;
        this.appBar = null;
        this.panelLayout = relativeLayout;
        this.host = toolbarBinding;
        this.pager = viewPager2;
        this.extraView = customTextView14;
    }

    /**
     * Kind 1 (the bidding home). Each square sits in the card after it: squareA in cardB, squareB in
     * cardC. blockA to blockC and chart hold the four LinearLayouts in order; panel and extraView
     * are not used.
     */
    public DashboardBinding(CoordinatorLayout coordinatorLayout, CardView cardView, AppBarLayout appBarLayout, RelativeLayout relativeLayout, CardView cardView2, SquareRelativeLayout squareRelativeLayout, CardView cardView3, SquareRelativeLayout squareRelativeLayout2, ImageView imageView, LinearLayout linearLayout, LinearLayout linearLayout2, LinearLayout linearLayout3, LinearLayout linearLayout4, ProgressBar progressBar, RecyclerView recyclerView, CustomTextView customTextView, CustomTextView customTextView2, CustomTextView customTextView3, CustomTextView customTextView4, AutoScrollViewPager autoScrollViewPager) {
        this.kind = 1;
        this.root = coordinatorLayout;
        this.cardA = cardView;
        this.appBar = appBarLayout;
        this.panelLayout = relativeLayout;
        this.cardB = cardView2;
        this.squareA = squareRelativeLayout;
        this.cardC = cardView3;
        this.squareB = squareRelativeLayout2;
        this.image = imageView;
        this.blockA = linearLayout;
        this.blockB = linearLayout2;
        this.blockC = linearLayout3;
        this.chart = linearLayout4;
        this.panel = null;
        this.extraView = null;
        this.dots = progressBar;
        this.host = recyclerView;
        this.titleA = customTextView;
        this.titleB = customTextView2;
        this.labelA = customTextView3;
        this.labelB = customTextView4;
        this.pager = autoScrollViewPager;
    }
}
