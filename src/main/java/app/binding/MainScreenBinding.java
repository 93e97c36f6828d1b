/*
 * Binds one of five layouts into a holder of nine View slots, a CustomTextView slot and an Object
 * toolbar slot, with the variant (0 to 4) fixed by whichever constructor is called. inflate builds
 * only variant 0: it inflates the layout, checks each required child in a fixed chain, binds the
 * toolbar child through ToolbarBinding.bind and hands the found views to the variant 0
 * constructor. The typed accessors cast fields for variant 1 and getRoot casts the variant's root
 * slot, so a caller of either must hold an instance of the matching variant or get a
 * ClassCastException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.dravemex.custom.CustomCardButton;
import com.dravemex.custom.CustomTextView;
import com.dravemex.widgets.SlidingTabLayout;
import com.dravemex.widgets.SquareImageView;

import app.coroutines.ToolbarBinding;

public final class MainScreenBinding implements ViewBinding {

    // Selects which of the merged layouts this binding holds.
    public final int variant;
    /**
     * The root in variant 4, and the slot getRoot falls back to for every variant above 3.
     */
    public final View frameView;
    /**
     * The only slot typed CustomTextView, so it needs no cast; every constructor fills it with a
     * CustomTextView.
     */
    public final CustomTextView textView;
    /**
     * The root for variants 0, 1 and 3; in variant 2 it is an inner LinearLayout and in variant 4
     * a CustomTextView.
     */
    public final View mainView;
    public final View headerView;
    public final View secondaryView;
    public final View iconView;
    /**
     * The root in variant 2; a LinearLayout in variants 0 to 3 but a CustomTextView in variant 4.
     */
    public final View containerView;
    public final View progressView;
    public final View contentView;
    public final View labelView;
    /**
     * Typed Object because it holds a ToolbarBinding in variants 0 and 1 but a CustomTextView in
     * variants 2, 3 and 4.
     */
    public final Object toolbar;

    /**
     * Variant 2: apart from the two LinearLayouts every parameter is a CustomTextView, so
     * misordered arguments still compile and bind the wrong text views.
     */
    public MainScreenBinding(LinearLayout containerView, CustomTextView textView, LinearLayout mainView, CustomTextView headerView, CustomTextView secondaryView, CustomTextView frameView, CustomTextView iconView, CustomTextView contentView, CustomTextView progressView, CustomTextView labelView, CustomTextView toolbar) {
        this.variant = 2;
        this.containerView = containerView;
        this.textView = textView;
        this.mainView = mainView;
        this.headerView = headerView;
        this.secondaryView = secondaryView;
        this.frameView = frameView;
        this.iconView = iconView;
        this.contentView = contentView;
        this.progressView = progressView;
        this.labelView = labelView;
        this.toolbar = toolbar;
    }

    /**
     * Chosen over the variant 2 overload only by the first argument's type, CardView versus
     * LinearLayout; here the first argument goes to mainView and the third to containerView, the
     * reverse of variant 2.
     */
    public MainScreenBinding(CardView mainView, CustomTextView textView, LinearLayout containerView, CustomTextView headerView, CustomTextView secondaryView, CustomTextView frameView, CustomTextView iconView, CustomTextView contentView, CustomTextView progressView, CustomTextView labelView, CustomTextView toolbar) {
        this.variant = 3;
        this.mainView = mainView;
        this.textView = textView;
        this.containerView = containerView;
        this.headerView = headerView;
        this.secondaryView = secondaryView;
        this.frameView = frameView;
        this.iconView = iconView;
        this.contentView = contentView;
        this.progressView = progressView;
        this.labelView = labelView;
        this.toolbar = toolbar;
    }

    /**
     * Variant 0, built by inflate; the parameter order matches inflate's argument list exactly.
     */
    public MainScreenBinding(ConstraintLayout mainView, RelativeLayout headerView, FrameLayout frameView, AppCompatImageView iconView, LinearLayout containerView, RelativeLayout secondaryView, ViewPager contentView, ProgressBar progressView, SlidingTabLayout labelView, ToolbarBinding toolbar, CustomTextView textView) {
        this.variant = 0;
        this.mainView = mainView;
        this.headerView = headerView;
        this.frameView = frameView;
        this.iconView = iconView;
        this.containerView = containerView;
        this.secondaryView = secondaryView;
        this.contentView = contentView;
        this.progressView = progressView;
        this.labelView = labelView;
        this.toolbar = toolbar;
        this.textView = textView;
    }

    /**
     * Variant 1: secondaryView and iconView both take RecyclerViews, and contentView and labelView
     * both take CustomTextViews, so swapping either pair compiles but makes the accessors below
     * return the other view.
     */
    public MainScreenBinding(ConstraintLayout mainView, LinearLayout containerView, FrameLayout frameView, LinearLayout headerView, ProgressBar progressView, RecyclerView secondaryView, RecyclerView iconView, CustomTextView textView, ToolbarBinding toolbar, CustomTextView contentView, CustomTextView labelView) {
        this.variant = 1;
        this.mainView = mainView;
        this.containerView = containerView;
        this.frameView = frameView;
        this.headerView = headerView;
        this.progressView = progressView;
        this.secondaryView = secondaryView;
        this.iconView = iconView;
        this.textView = textView;
        this.toolbar = toolbar;
        this.contentView = contentView;
        this.labelView = labelView;
    }

    /**
     * Variant 4 is rooted at the FrameLayout in frameView; mainView and containerView hold
     * CustomTextViews here, unlike in the other variants.
     */
    public MainScreenBinding(FrameLayout frameView, CustomTextView textView, CustomTextView mainView, FrameLayout headerView, FrameLayout secondaryView, SquareImageView iconView, CustomTextView containerView, ProgressBar progressView, FrameLayout contentView, CustomTextView labelView, CustomTextView toolbar) {
        this.variant = 4;
        this.frameView = frameView;
        this.textView = textView;
        this.mainView = mainView;
        this.headerView = headerView;
        this.secondaryView = secondaryView;
        this.iconView = iconView;
        this.containerView = containerView;
        this.progressView = progressView;
        this.contentView = contentView;
        this.labelView = labelView;
        this.toolbar = toolbar;
    }

    /**
     * Inflates with no parent and returns the view unattached; the nested null checks reach the
     * variant 0 constructor only when every one of them passes.
     */
    public static MainScreenBinding inflate(LayoutInflater inflater) {
        View view = inflater.inflate(2131624024, null, false);
        // i2 is reassigned before each lookup so that, on failure, it holds the id of the first
        // child not found.
        int i2 = 2131427715;
        // This child, like the RelativeLayout checked further down, is required to exist but is
        // only tested for presence and never stored.
        if (((CustomCardButton) ViewBindings.findChildViewById(view, 2131427715)) != null) {
            i2 = 2131428105;
            RelativeLayout myLayout = (RelativeLayout) ViewBindings.findChildViewById(view, 2131428105);
            if (myLayout != null) {
                i2 = 2131428284;
                FrameLayout container = (FrameLayout) ViewBindings.findChildViewById(view, 2131428284);
                if (container != null) {
                    i2 = 2131428591;
                    AppCompatImageView myFab = (AppCompatImageView) ViewBindings.findChildViewById(view, 2131428591);
                    if (myFab != null) {
                        i2 = 2131428706;
                        LinearLayout llQuestionButton = (LinearLayout) ViewBindings.findChildViewById(view, 2131428706);
                        if (llQuestionButton != null) {
                            // Casting the inflated root throws ClassCastException if the layout's
                            // root is not a ConstraintLayout; the cast runs mid-chain, after five
                            // children were found.
                            ConstraintLayout clMainContainer = (ConstraintLayout) view;
                            i2 = 2131428887;
                            RelativeLayout contentLayout = (RelativeLayout) ViewBindings.findChildViewById(view, 2131428887);
                            if (contentLayout != null) {
                                i2 = 2131429131;
                                ViewPager viewPager = (ViewPager) ViewBindings.findChildViewById(view, 2131429131);
                                if (viewPager != null) {
                                    i2 = 2131429319;
                                    ProgressBar pbLoading = (ProgressBar) ViewBindings.findChildViewById(view, 2131429319);
                                    if (pbLoading != null) {
                                        i2 = 2131429452;
                                        if (((RelativeLayout) ViewBindings.findChildViewById(view, 2131429452)) != null) {
                                            i2 = 2131429659;
                                            SlidingTabLayout slidingTabLayout = (SlidingTabLayout) ViewBindings.findChildViewById(view, 2131429659);
                                            if (slidingTabLayout != null) {
                                                i2 = 2131429880;
                                                // Found as a plain View and then bound by
                                                // ToolbarBinding.bind, so missing children
                                                // inside it are reported by that call.
                                                View toolbarLayout = ViewBindings.findChildViewById(view, 2131429880);
                                                if (toolbarLayout != null) {
                                                    ToolbarBinding toolbar = ToolbarBinding.bind(toolbarLayout);
                                                    i2 = 2131430111;
                                                    CustomTextView tvAddQuery = (CustomTextView) ViewBindings.findChildViewById(view, 2131430111);
                                                    if (tvAddQuery != null) {
                                                        return new MainScreenBinding(clMainContainer, myLayout, container, myFab, llQuestionButton, contentLayout, viewPager, pbLoading, slidingTabLayout, toolbar, tvAddQuery);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached whenever a lookup returns null; getResourceName turns i2 into its resource name
        // for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i2)));
    }

    /*
     * Variant 1 (a bidding category's lots) under the names its screen reads: the toolbar, the lot
     * list and the filter sidebar, the filter header and pager frame, the empty-state layout with
     * its message, and the filter button.
     */
    public ToolbarBinding getStateView() { return (ToolbarBinding) toolbar; }

    /**
     * Succeeds only for variant 1; in variant 0, for example, secondaryView is a RelativeLayout
     * and this cast throws ClassCastException.
     */
    public RecyclerView getListView() { return (RecyclerView) secondaryView; }

    /**
     * iconView is a RecyclerView only in variant 1; variant 0 stores an AppCompatImageView there.
     */
    public RecyclerView getSidebarView() { return (RecyclerView) iconView; }

    /**
     * progressView is a ProgressBar in variants 0, 1 and 4, so this cast holds for those, but in
     * variants 2 and 3 it is a CustomTextView.
     */
    public ProgressBar getProgressBar() { return (ProgressBar) progressView; }

    /**
     * containerView is a LinearLayout in variants 0 to 3 and a CustomTextView in variant 4.
     */
    public LinearLayout getTabsLayout() { return (LinearLayout) containerView; }

    /**
     * frameView is a FrameLayout in variants 0, 1 and 4 and a CustomTextView in variants 2 and 3.
     */
    public FrameLayout getPagerFrame() { return (FrameLayout) frameView; }

    /**
     * Only variant 1 stores a LinearLayout in headerView; variant 0's RelativeLayout there makes
     * this cast throw.
     */
    public LinearLayout getContentLayout() { return (LinearLayout) headerView; }

    /**
     * Holds for every variant except 0, where labelView is a SlidingTabLayout.
     */
    public CustomTextView getTitleText() { return (CustomTextView) labelView; }

    /**
     * Needs no cast because the field is already a CustomTextView, so it works for every variant.
     */
    public CustomTextView getFooterView() { return textView; }

    /**
     * Holds for variants 1, 2 and 3; variant 0 stores a ViewPager in contentView and variant 4 a
     * FrameLayout.
     */
    public CustomTextView getGridView() { return (CustomTextView) contentView; }

    @Override
    public final View getRoot() {
        // Each case reads the slot its constructor filled with the root: containerView for variant
        // 2, the CardView in mainView for 3, and frameView through default for 4.
        switch (this.variant) {
            case 0:
                return (ConstraintLayout) this.mainView;
            case 1:
                return (ConstraintLayout) this.mainView;
            case 2:
                return (LinearLayout) this.containerView;
            case 3:
                return (CardView) this.mainView;
            default:
                return (FrameLayout) this.frameView;
        }
    }
}
