/*
 * Binds one of several toolbar and search-bar layouts into six slots plus a variant number that
 * getRoot uses to pick the cast for the root. Four general constructors take the variant from the
 * caller and differ in parameter order and types, so the argument types at a call site decide
 * which slot each view fills; the others fix variant 4 or fill the search-bar slots. Three
 * factories build instances: bind reads an existing view as variant 8, bindToolbar reads a Toolbar
 * as variant 11, and inflate builds a new view as variant 5. Each factory checks its required
 * children in a fixed chain and throws NullPointerException naming the first one absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.dravemex.custom.CustomCardButton;
import com.dravemex.custom.CustomTextView;
import com.dravemex.custom.ShopCustomAutoCompleteTextView;

public final class ToolbarBinding implements ViewBinding {

    // Selects which of the merged layouts this binding holds.
    public final int variant;
    /**
     * Typed View because the root is a ConstraintLayout, RelativeLayout, LinearLayout or Toolbar
     * depending on the variant; only the casts in getRoot check it.
     */
    public final View root;
    public final View iconView;
    public final View containerView;
    public final View textView;
    /**
     * Typed Object so some constructors can accept non-View values; the getters cast it back to
     * View.
     */
    public final Object actionView;
    /**
     * In variant 8 this holds the second CustomTextView from bind, and in variant 5 the last
     * ImageView from inflate.
     */
    public final Object extraView;

    /**
     * The caller picks the variant, which must match the root type getRoot casts for it; bind uses
     * this overload for variant 8.
     */
    public ToolbarBinding(View root, ImageView iconView, ViewGroup containerView, CustomTextView textView, View actionView, View extraView, int variant) {
        this.variant = variant;
        this.root = root;
        this.iconView = iconView;
        this.containerView = containerView;
        this.textView = textView;
        this.actionView = actionView;
        this.extraView = extraView;
    }

    /**
     * Takes actionView fourth and textView fifth, the reverse of the previous overload, so the
     * same views passed in a different order land in different slots.
     */
    public ToolbarBinding(ViewGroup root, View iconView, ViewGroup containerView, View actionView, CustomTextView textView, Object extraView, int variant) {
        this.variant = variant;
        this.root = root;
        this.iconView = iconView;
        this.containerView = containerView;
        this.actionView = actionView;
        this.textView = textView;
        this.extraView = extraView;
    }

    /**
     * The overload inflate resolves to for variant 5: the CustomTextView third goes to textView
     * and the ProgressBar fourth to containerView.
     */
    public ToolbarBinding(ViewGroup root, View iconView, CustomTextView textView, View containerView, Object actionView, Object extraView, int variant) {
        this.variant = variant;
        this.root = root;
        this.iconView = iconView;
        this.textView = textView;
        this.containerView = containerView;
        this.actionView = actionView;
        this.extraView = extraView;
    }

    /**
     * Takes the title right after the root and accepts any TextView as iconView.
     */
    public ToolbarBinding(ViewGroup root, CustomTextView textView, TextView iconView, View containerView, View actionView, Object extraView, int variant) {
        this.variant = variant;
        this.root = root;
        this.textView = textView;
        this.iconView = iconView;
        this.containerView = containerView;
        this.actionView = actionView;
        this.extraView = extraView;
    }

    /**
     * Fixes variant 4, whose RelativeLayout root matches the cast getRoot applies for that case;
     * the textView slot here holds a RelativeLayout rather than text.
     */
    public ToolbarBinding(RelativeLayout root, CustomCardButton actionView, AppCompatImageView iconView, RecyclerView containerView, RelativeLayout textView, View extraView) {
        this.variant = 4;
        this.root = root;
        this.actionView = actionView;
        this.iconView = iconView;
        this.containerView = containerView;
        this.textView = textView;
        this.extraView = extraView;
    }

    /**
     * The search bar of the showrooms screen (variant 10): its text field, loading bar and clear
     * button. They are read back through getStartView, getMiddleView and getEndView.
     */
    public ToolbarBinding(LinearLayout root, View searchText, ProgressBar progress, ImageView clearButton, int variant) {
        // textView and extraView are set to null, so with a variant other than 10 getEndView
        // returns null for such an instance.
        this.variant = variant;
        this.root = root;
        this.actionView = searchText;
        this.containerView = progress;
        this.iconView = clearButton;
        this.textView = null;
        this.extraView = null;
    }

    /** The search field in variant 10; otherwise the leading icon. */
    public View getStartView() {
        // For variant 10 this returns the search field stored in actionView; for variant 8 from
        // bind it returns iconView, which may be null because bind does not require that child.
        return variant == 10 ? (View) actionView : iconView;
    }

    /** The loading bar in variant 10. */
    public View getMiddleView() {
        // Returns containerView for every variant, for example the LinearLayout in variant 8 or
        // the ProgressBar in variant 5.
        return containerView;
    }

    /** The clear button in variant 10; otherwise the title. */
    public View getEndView() {
        // For variant 5 from inflate this returns the CustomTextView found there.
        return variant == 10 ? iconView : textView;
    }

    /** The search field in variant 10. */
    public View getInputView() {
        // The cast from Object holds for every factory here, since bind, bindToolbar and inflate
        // each store a View in actionView.
        return (View) actionView;
    }

    public View getSearchTextView() {
        // Same slot as getInputView; the two return the same object.
        return (View) actionView;
    }

    /**
     * Reads children of an already inflated view without casting the view itself, so its type is
     * unchecked; getRoot returns it uncast for variant 8.
     */
    public static ToolbarBinding bind(View view) {
        // This lookup has no null check, so iconView is null whenever the child is absent and
        // readers of it must allow for that.
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, 2131427592);
        // i tracks the id being checked so the exception names the first required child not found.
        int i = 2131427593;
        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, 2131427593);
        if (linearLayout != null) {
            i = 2131427594;
            CustomTextView customTextView = (CustomTextView) ViewBindings.findChildViewById(view, 2131427594);
            if (customTextView != null) {
                i = 2131427878;
                ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, 2131427878);
                if (imageView2 != null) {
                    i = 2131430119;
                    CustomTextView customTextView2 = (CustomTextView) ViewBindings.findChildViewById(view, 2131430119);
                    if (customTextView2 != null) {
                        return new ToolbarBinding(view, imageView, linearLayout, customTextView, imageView2, customTextView2, 8);
                    }
                }
            }
        }
        // Reached only when one of the four checked lookups returns null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Requires sixteen children to exist but keeps only five of them together with the root; the
     * rest are checked for presence and dropped.
     */
    public static ToolbarBinding bindToolbar(View view) {
        // Cast before any lookup, so a view that is not a Toolbar throws ClassCastException
        // instead of the missing-view exception.
        Toolbar toolbar = (Toolbar) view;
        int i = 2131427476;
        CustomTextView customTextView = (CustomTextView) ViewBindings.findChildViewById(view, 2131427476);
        if (customTextView != null) {
            i = 2131427575;
            ShopCustomAutoCompleteTextView shopCustomAutoCompleteTextView = (ShopCustomAutoCompleteTextView) ViewBindings.findChildViewById(view, 2131427575);
            if (shopCustomAutoCompleteTextView != null) {
                i = 2131427917;
                if (((ImageView) ViewBindings.findChildViewById(view, 2131427917)) != null) {
                    i = 2131428074;
                    ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, 2131428074);
                    if (imageView != null) {
                        i = 2131428593;
                        if (((ImageView) ViewBindings.findChildViewById(view, 2131428593)) != null) {
                            i = 2131428790;
                            if (((LinearLayout) ViewBindings.findChildViewById(view, 2131428790)) != null) {
                                i = 2131429065;
                                if (((ImageView) ViewBindings.findChildViewById(view, 2131429065)) != null) {
                                    i = 2131429066;
                                    if (((CustomTextView) ViewBindings.findChildViewById(view, 2131429066)) != null) {
                                        i = 2131429067;
                                        FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, 2131429067);
                                        if (frameLayout != null) {
                                            i = 2131429173;
                                            if (((ProgressBar) ViewBindings.findChildViewById(view, 2131429173)) != null) {
                                                i = 2131429441;
                                                if (((RelativeLayout) ViewBindings.findChildViewById(view, 2131429441)) != null) {
                                                    i = 2131429586;
                                                    if (((ImageView) ViewBindings.findChildViewById(view, 2131429586)) != null) {
                                                        i = 2131429581;
                                                        CardView cardView = (CardView) ViewBindings.findChildViewById(view, 2131429581);
                                                        if (cardView != null) {
                                                            i = 2131429599;
                                                            if (((ImageView) ViewBindings.findChildViewById(view, 2131429599)) != null) {
                                                                i = 2131429853;
                                                                if (((CustomTextView) ViewBindings.findChildViewById(view, 2131429853)) != null) {
                                                                    RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(view, 2131429878);
                                                                    i = 2131430223;
                                                                    if (((ShapeableImageView) ViewBindings.findChildViewById(view, 2131430223)) != null) {
                                                                        return new ToolbarBinding(toolbar, customTextView, shopCustomAutoCompleteTextView, imageView, frameLayout, cardView, 11);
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
                    }
                }
            }
        }
        // i holds the id of the first required child that was null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Inflates against viewGroup but with attachToRoot false, so the caller must add the returned
     * root to a parent itself.
     */
    public static ToolbarBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View inflate = layoutInflater.inflate(2131624136, viewGroup, false);
        int i = 2131428393;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(inflate, 2131428393);
        if (imageView != null) {
            i = 2131428394;
            if (((RelativeLayout) ViewBindings.findChildViewById(inflate, 2131428394)) != null) {
                i = 2131428999;
                CustomTextView customTextView = (CustomTextView) ViewBindings.findChildViewById(inflate, 2131428999);
                if (customTextView != null) {
                    i = 2131429166;
                    ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(inflate, 2131429166);
                    if (progressBar != null) {
                        i = 2131429431;
                        if (((RelativeLayout) ViewBindings.findChildViewById(inflate, 2131429431)) != null) {
                            // The root must be a LinearLayout, matching getRoot's case 5; the cast
                            // runs mid-chain, after five children were found.
                            LinearLayout linearLayout = (LinearLayout) inflate;
                            i = 2131429625;
                            ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(inflate, 2131429625);
                            if (imageView2 != null) {
                                i = 2131429804;
                                if (((RelativeLayout) ViewBindings.findChildViewById(inflate, 2131429804)) != null) {
                                    i = 2131430213;
                                    ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(inflate, 2131430213);
                                    if (imageView3 != null) {
                                        // Resolves to the overload whose third parameter is a
                                        // CustomTextView, so iconView gets the first ImageView,
                                        // containerView the ProgressBar, and actionView and
                                        // extraView the last two ImageViews.
                                        return new ToolbarBinding(linearLayout, imageView, customTextView, progressBar, imageView2, imageView3, 5);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    @Override
    public final View getRoot() {
        // Variants 8 and 10 return root uncast and accept any View; the others cast to their
        // layout's root type, so a mismatched root throws ClassCastException here rather than at
        // construction.
        switch (this.variant) {
            case 0:
                return (ConstraintLayout) this.root;
            case 1:
                return (ConstraintLayout) this.root;
            case 2:
                return (ConstraintLayout) this.root;
            case 3:
                return (ConstraintLayout) this.root;
            case 4:
                return (RelativeLayout) this.root;
            case 5:
                return (LinearLayout) this.root;
            case 6:
                return (LinearLayout) this.root;
            case 7:
                return (LinearLayout) this.root;
            case 8:
                return this.root;
            case 9:
                return (RelativeLayout) this.root;
            case 10:
                return this.root;
            case 11:
                return (Toolbar) this.root;
            default:
                return (Toolbar) this.root;
        }
    }
}
