/*
 * Inflates one category row and keeps its image, name, loading bar and two icons in fields.
 * inflate finds every child before it builds the binding, so a binding it returns never holds a
 * null view. The public constructor stores its arguments without any check.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravemex.custom.CustomTextView;

/**
 * One row of the multi-choice category list (layout item_multi_mode_list_row): the category image
 * with its loading bar, the name, the tick shown when selected and the status icon.
 */
public final class SectionRowBinding implements ViewBinding {
    public final LinearLayout root;
    public final ImageView imageView;
    public final CustomTextView titleView;
    public final ProgressBar container;
    public final ImageView actionView;
    public final ImageView footerView;

    /**
     * A binding built through this constructor can hold null views, since only inflate checks the
     * lookups.
     */
    public SectionRowBinding(LinearLayout root, ImageView imageView, CustomTextView titleView, ProgressBar container, ImageView actionView, ImageView footerView) {
        this.root = root;
        this.imageView = imageView;
        this.titleView = titleView;
        this.container = container;
        this.actionView = actionView;
        this.footerView = footerView;
    }

    /** attachToRoot is false: the parent only supplies layout parameters. */
    public static SectionRowBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View view = layoutInflater.inflate(2131624136, viewGroup, false);
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, 2131428393);
        CustomTextView titleView = (CustomTextView) ViewBindings.findChildViewById(view, 2131428999);
        ProgressBar container = (ProgressBar) ViewBindings.findChildViewById(view, 2131429166);
        ImageView actionView = (ImageView) ViewBindings.findChildViewById(view, 2131429625);
        ImageView footerView = (ImageView) ViewBindings.findChildViewById(view, 2131430213);
        // All five lookups run before this single check. The message names the layout rather than
        // the missing child, so the error does not say which view was absent.
        if (imageView == null || titleView == null || container == null || actionView == null || footerView == null) {
            throw new NullPointerException("Missing required view in ".concat(view.getResources().getResourceName(2131624136)));
        }
        // The cast assumes the layout's root is a LinearLayout; any other root type throws
        // ClassCastException here.
        return new SectionRowBinding((LinearLayout) view, imageView, titleView, container, actionView, footerView);
    }

    @Override
    public View getRoot() {
        return root;
    }
}
