package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.beloo.widget.chipslayoutmanager.anchor.AnchorViewState;
import com.dravemex.custom.CustomCardEditText;
import com.dravemex.custom.CustomEditText;
import com.dravemex.custom.CustomTextView;
import com.dravemex.dravemex.fragments.MultiRoleHandler;

import app.coroutines.ToolbarLayoutBinding;
import layouts.ActionBarBinding;

import java.util.ArrayList;

/**
 * Holds either a layout's child views or, for variant 7, the collaborators used to build
 * ChipsLayoutManager layout states. Fields are Object so both uses can share them, and each reader
 * casts according to `variant`.
 */
public final class ChipsLayoutBinding implements ViewBinding {

    // Selects which of the merged layouts this binding holds; variant 7 builds layout states for a ChipsLayoutManager.
    public final int variant;
    public final Object root;
    public final Object imageView;
    public final Object headerView;
    public final Object contentView;
    public final Object titleView;
    public final Object progressView;
    public final Object layoutView;
    public final Object inputView;
    public final Object actionView;

    /**
     * getRoot casts to LinearLayout only for variants 2 and 5, and to ConstraintLayout for every
     * other value. This constructor must therefore be given 2 or 5, or getRoot will throw
     * ClassCastException.
     */
    public ChipsLayoutBinding(LinearLayout root, ImageView imageView, View headerView, View contentView, View titleView, View progressView, View layoutView, TextView inputView, TextView actionView, int variant) {
        this.variant = variant;
        this.root = root;
        this.imageView = imageView;
        this.headerView = headerView;
        this.contentView = contentView;
        this.titleView = titleView;
        this.progressView = progressView;
        this.layoutView = layoutView;
        this.inputView = inputView;
        this.actionView = actionView;
    }

    /**
     * Variant 7 is not a view binding: root holds the layout manager and actionView holds the
     * factory. getRoot would fall to its default case and fail casting the manager to
     * ConstraintLayout. Only the build methods may be used on this variant.
     */
    public ChipsLayoutBinding(ChipsLayoutManager layoutManager, g0.g actionView, ToolbarLayoutBinding contentView, i0.a_2 titleView, j0.f progressView, f0.b_2 layoutView, f0.d inputView) {
        this.variant = 7;
        // Each instance gets a fresh list, and its contents are added into every builder when a
        // state is built.
        this.imageView = new ArrayList<>();
        this.actionView = actionView;
        // This value is read once, here. If the manager's field is reassigned later, states built
        // afterwards still get the old value.
        this.headerView = layoutManager.k;
        this.root = layoutManager;
        this.contentView = contentView;
        this.titleView = titleView;
        this.progressView = progressView;
        this.layoutView = layoutView;
        this.inputView = inputView;
    }

    /**
     * The remaining constructors fix the variant at 6, 3, 0, 4 and 1. All take a ConstraintLayout
     * root, which is what getRoot casts to for these values; variant 6 gets there through the
     * default case.
     */
    public ChipsLayoutBinding(ConstraintLayout root, RelativeLayout layoutView, CustomTextView headerView, CustomTextView imageView, CustomTextView contentView, CustomTextView titleView, ErrorSignal inputView, ProgressBar progressView, ToolbarLayoutBinding actionView) {
        this.variant = 6;
        this.root = root;
        this.layoutView = layoutView;
        this.headerView = headerView;
        this.imageView = imageView;
        this.contentView = contentView;
        this.titleView = titleView;
        this.inputView = inputView;
        this.progressView = progressView;
        this.actionView = actionView;
    }

    public ChipsLayoutBinding(ConstraintLayout root, LinearLayout headerView, CustomTextView imageView, LinearLayout contentView, LinearLayout titleView, RelativeLayout layoutView, ProgressBar progressView, ToolbarLayoutBinding inputView, CustomTextView actionView) {
        this.variant = 3;
        this.root = root;
        this.headerView = headerView;
        this.imageView = imageView;
        this.contentView = contentView;
        this.titleView = titleView;
        this.layoutView = layoutView;
        this.progressView = progressView;
        this.inputView = inputView;
        this.actionView = actionView;
    }

    public ChipsLayoutBinding(ConstraintLayout root, CardView headerView, ImageView imageView, RecyclerView contentView, ToolbarBinding titleView, ProgressBar progressView, RelativeLayout layoutView, CustomCardEditText inputView, Button actionView) {
        this.variant = 0;
        this.root = root;
        this.headerView = headerView;
        this.imageView = imageView;
        this.contentView = contentView;
        this.titleView = titleView;
        this.progressView = progressView;
        this.layoutView = layoutView;
        this.inputView = inputView;
        this.actionView = actionView;
    }

    public ChipsLayoutBinding(ConstraintLayout root, LinearLayout contentView, LinearLayout titleView, CustomTextView layoutView, CardView headerView, ImageView imageView, ProgressBar progressView, NestedScrollView inputView, ToolbarLayoutBinding actionView) {
        this.variant = 4;
        this.root = root;
        this.contentView = contentView;
        this.titleView = titleView;
        this.layoutView = layoutView;
        this.headerView = headerView;
        this.imageView = imageView;
        this.progressView = progressView;
        this.inputView = inputView;
        this.actionView = actionView;
    }

    public ChipsLayoutBinding(ConstraintLayout root, AppCompatImageView titleView, CardView headerView, CustomEditText layoutView, ImageView imageView, ProgressBar progressView, RecyclerView contentView, ActionBarBinding inputView, CustomTextView actionView) {
        this.variant = 1;
        this.root = root;
        this.titleView = titleView;
        this.headerView = headerView;
        this.layoutView = layoutView;
        this.imageView = imageView;
        this.progressView = progressView;
        this.contentView = contentView;
        this.inputView = inputView;
        this.actionView = actionView;
    }

    /**
     * Inflated with a null parent, so the root gets no layout parameters from a parent. The root
     * must be a ConstraintLayout, and the result is variant 0.
     */
    public static ChipsLayoutBinding inflate(LayoutInflater inflater) {
        View view1 = inflater.inflate(2131623999, null, false);
        int id = 2131427785;
        CardView cardView = (CardView) ViewBindings.findChildViewById(view1, 2131427785);
        if (cardView != null) {
            id = 2131428524;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view1, 2131428524);
            if (imageView != null) {
                id = 2131428880;
                RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view1, 2131428880);
                if (recyclerView != null) {
                    id = 2131428881;
                    View viewTitle = ViewBindings.findChildViewById(view1, 2131428881);
                    if (viewTitle != null) {
                        // A missing child inside the nested layout throws from
                        // ToolbarBinding.bind, naming that child's ID, before the remaining checks
                        // here run.
                        ToolbarBinding titleBinding = ToolbarBinding.bind(viewTitle);
                        ConstraintLayout constraintLayout = (ConstraintLayout) view1;
                        id = 2131429316;
                        ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view1, 2131429316);
                        if (progressBar != null) {
                            id = 2131429380;
                            RelativeLayout searchResultLayout = (RelativeLayout) ViewBindings.findChildViewById(view1, 2131429380);
                            if (searchResultLayout != null) {
                                id = 2131429582;
                                CustomCardEditText searchEditView = (CustomCardEditText) ViewBindings.findChildViewById(view1, 2131429582);
                                if (searchEditView != null) {
                                    id = 2131429618;
                                    Button sortButton = (Button) ViewBindings.findChildViewById(view1, 2131429618);
                                    if (sortButton != null) {
                                        return new ChipsLayoutBinding(constraintLayout, cardView, imageView, recyclerView, titleBinding, progressBar, searchResultLayout, searchEditView, sortButton);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view1.getResources().getResourceName(id)));
    }

    /**
     * Only valid on variant 7; any other variant fails on the casts of actionView or root. Each
     * call starts a new builder from the factory's d() and reads the manager's current values.
     */
    public g0.a_2 buildLayoutState(AnchorViewState anchorViewState) {
        g0.g factory = (g0.g) this.actionView;
        g0.k builder = factory.d();
        ChipsLayoutManager layoutManager = (ChipsLayoutManager) this.root;
        builder.a = layoutManager;
        builder.c = layoutManager.a;
        builder.d = layoutManager.e;
        builder.b = (e0.b_2) this.headerView;
        builder.j = (f0.b_2) this.layoutView;
        ArrayList listeners = (ArrayList) this.imageView;
        builder.i.addAll(listeners);
        builder.h = factory.b(anchorViewState);
        builder.g = ((ToolbarLayoutBinding) this.contentView).layoutValue();
        builder.e = ((i0.a_2) this.titleView).c();
        builder.k = (f0.d) this.inputView;
        builder.f = ((j0.f) this.progressView).b();
        // The item count is read at call time, so each state carries the count as it was when that
        // state was built.
        builder.l = new g0.e(layoutManager.getItemCount(), 0);
        return builder.a();
    }

    /**
     * Has the same preconditions as buildLayoutState. It differs in using the factory's c() and
     * a(), the default values from contentView and titleView, a wrapped strategy, and 1 instead of
     * 0 as the second argument of g0.e.
     */
    public g0.a_2 buildDefaultState(AnchorViewState anchorViewState) {
        g0.g factory = (g0.g) this.actionView;
        g0.k builder = factory.c();
        ChipsLayoutManager layoutManager = (ChipsLayoutManager) this.root;
        builder.a = layoutManager;
        builder.c = layoutManager.a;
        builder.d = layoutManager.e;
        builder.b = (e0.b_2) this.headerView;
        builder.j = (f0.b_2) this.layoutView;
        ArrayList listeners = (ArrayList) this.imageView;
        builder.i.addAll(listeners);
        builder.h = factory.a(anchorViewState);
        builder.g = ((ToolbarLayoutBinding) this.contentView).defaultLayoutValue();
        builder.e = ((i0.a_2) this.titleView).d();
        f0.d strategy = (f0.d) this.inputView;
        // The strategy is wrapped in a new MultiRoleHandler on every call, rather than passed
        // directly as buildLayoutState does.
        MultiRoleHandler handler = new MultiRoleHandler(7, false);
        handler.delegate = strategy;
        builder.k = handler;
        builder.f = ((j0.f) this.progressView).a();
        int itemCount = layoutManager.getItemCount();
        builder.l = new g0.e(itemCount, 1);
        return builder.a();
    }

    /**
     * Variants 2 and 5 need a LinearLayout root, and the rest need a ConstraintLayout. Variant 7
     * lands in the default case and cannot return its root.
     */
    @Override
    public View getRoot() {
        switch (this.variant) {
            case 0:
                return (ConstraintLayout) this.root;
            case 1:
                return (ConstraintLayout) this.root;
            case 2:
                return (LinearLayout) this.root;
            case 3:
                return (ConstraintLayout) this.root;
            case 4:
                return (ConstraintLayout) this.root;
            case 5:
                return (LinearLayout) this.root;
            default:
                return (ConstraintLayout) this.root;
        }
    }
}
