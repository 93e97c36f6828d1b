/*
 * Binds the view tree of one of several layouts into one holder whose nine view slots are typed
 * Object, with a variant number recording which layout filled them. Each typed constructor stamps
 * its own variant (0, 1, 3, 4 or 6), while the general constructor takes the variant from its
 * caller. Only variant 0 has a factory here: inflate builds the layout, checks each required child
 * in a fixed chain and passes them to the variant 0 constructor, throwing on the first one absent.
 * getRoot and every reader must cast a slot according to the variant, since the same slot holds
 * different widget types in different layouts.
 */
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

import com.dravemex.custom.CustomCardEditText;
import com.dravemex.custom.CustomEditText;
import com.dravemex.custom.CustomTextView;

import layouts.ActionBarBinding;

/**
 * Holds the child views of one of several layouts. Fields are Object so the layouts can share
 * them, and each reader casts according to `variant`. (R8 had also merged ChipsLayoutManager's
 * layout-state builder here, variant 7; no app code creates it, so it is not kept.)
 */
public final class ChipsLayoutBinding implements ViewBinding {

    // Selects which of the merged layouts this binding holds.
    public final int variant;
    /**
     * A LinearLayout when set by the general constructor and a ConstraintLayout when set by every
     * typed one, so the cast getRoot applies must agree with the variant.
     */
    public final Object root;
    /**
     * Holds an ImageView in variants 0, 1 and 4 but a CustomTextView in variants 3 and 6, so a
     * reader has to check variant before casting.
     */
    public final Object imageView;
    public final Object headerView;
    public final Object contentView;
    /**
     * In variant 0 this is not a View but the nested ToolbarBinding that inflate gets from
     * ToolbarBinding.bind; in variant 1 it is an AppCompatImageView.
     */
    public final Object titleView;
    public final Object progressView;
    public final Object layoutView;
    /**
     * Holds a binding object rather than a view in variants 1, 3 and 6 (ActionBarBinding, a
     * ToolbarBinding from another package and MultiStateBinding), the CustomCardEditText in
     * variant 0 and a NestedScrollView in variant 4.
     */
    public final Object inputView;
    /**
     * A toolbar binding in variants 4 and 6, the Button in variant 0 and a CustomTextView in
     * variants 1 and 3.
     */
    public final Object actionView;

    /**
     * getRoot casts root to LinearLayout only for variants 2 and 5, so with this constructor's
     * LinearLayout root any other variant number makes getRoot throw ClassCastException; nothing
     * here checks the pairing.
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
     * Variant 6: four CustomTextView parameters sit side by side, so swapping two arguments at a
     * call site still compiles but binds the wrong views to headerView, imageView, contentView or
     * titleView.
     */
    public ChipsLayoutBinding(ConstraintLayout root, RelativeLayout layoutView, CustomTextView headerView, CustomTextView imageView, CustomTextView contentView, CustomTextView titleView, MultiStateBinding inputView, ProgressBar progressView, app.coroutines.ToolbarBinding actionView) {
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

    /**
     * Variant 3: headerView, contentView and titleView are all LinearLayouts, so their order at a
     * call site is not checked by the types.
     */
    public ChipsLayoutBinding(ConstraintLayout root, LinearLayout headerView, CustomTextView imageView, LinearLayout contentView, LinearLayout titleView, RelativeLayout layoutView, ProgressBar progressView, app.coroutines.ToolbarBinding inputView, CustomTextView actionView) {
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

    /**
     * Variant 0, the one inflate builds; its parameter order matches inflate's argument list one
     * for one, so reordering either side means changing both.
     */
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

    /**
     * Variant 4: contentView and titleView both take LinearLayouts and come right after the root,
     * ahead of the CardView header.
     */
    public ChipsLayoutBinding(ConstraintLayout root, LinearLayout contentView, LinearLayout titleView, CustomTextView layoutView, CardView headerView, ImageView imageView, ProgressBar progressView, NestedScrollView inputView, app.coroutines.ToolbarBinding actionView) {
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

    /**
     * Variant 1 shares the CardView header, ImageView, RecyclerView content and ProgressBar slots
     * with variant 0, but holds a CustomEditText in layoutView where variant 0 has a
     * RelativeLayout.
     */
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
     * Inflates with no parent and attachToRoot false, so the returned root is unattached and the
     * caller must add it to a container itself.
     */
    public static ChipsLayoutBinding inflate(LayoutInflater inflater) {
        View view1 = inflater.inflate(2131623999, null, false);
        // id is reassigned before each lookup, so when a lookup returns null the chain falls
        // through with id naming exactly that child, and the exception reports it.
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
                        // The title child is bound as a nested ToolbarBinding of variant 8; bind
                        // throws its own NullPointerException if one of its required children is
                        // missing, before any later lookup here runs.
                        ToolbarBinding titleBinding = ToolbarBinding.bind(viewTitle);
                        // Casting the inflated root throws ClassCastException, not the
                        // missing-view exception, if the layout's root is not a ConstraintLayout;
                        // this happens after four children were already found.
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
        // Reached whenever any lookup in the chain returns null; getResourceName turns the integer
        // id into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view1.getResources().getResourceName(id)));
    }

    /**
     * Variants 2 and 5 need a LinearLayout root, and the rest need a ConstraintLayout.
     */
    @Override
    public View getRoot() {
        // Each case casts to the root type its constructor stored; variant 6 has no case of its
        // own and reaches default, which casts to ConstraintLayout like cases 0, 1, 3 and 4.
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
