/*
 * Binds a ConstraintLayout layout holding a RecyclerView, an ImageView and a CustomTextView.
 * inflate first confirms that four required children exist, then looks three of them up again to
 * build variant 0, and getRoot returns the same root whatever the variant.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravemex.custom.CustomTextView;

public final class SearchResultsBinding implements ViewBinding {

    // Selects which of the merged layouts this binding holds.
    public final int variant;
    public final ConstraintLayout rootLayout;
    public final RecyclerView recyclerView;
    public final ImageView iconView;
    public final CustomTextView titleView;

    public SearchResultsBinding(ConstraintLayout constraintLayout, RecyclerView recyclerView, ImageView imageView, CustomTextView customTextView, int variant) {
        this.variant = variant;
        this.rootLayout = constraintLayout;
        this.recyclerView = recyclerView;
        this.iconView = imageView;
        this.titleView = customTextView;
    }

    /**
     * Inflates activity_groups_list (the same layout GroupsListActivity binds by hand) and looks up
     * its views; a missing one throws with its resource name. The progress bar is only required.
     */
    public static SearchResultsBinding inflate(LayoutInflater inflater) {
        View view = inflater.inflate(2131624012, null, false);
        // Checked in array order, so when several children are missing the exception names the
        // earliest one in this list.
        int[] ids = {2131428327, 2131428578, 2131429596, 2131429870};
        for (int id : ids) {
            if (ViewBindings.findChildViewById(view, id) == null) {
                throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
            }
        }
        // These repeat lookups the loop already proved non-null; the generic findChildViewById
        // result is cast to each constructor parameter's type, so a child of the wrong widget type
        // throws ClassCastException here.
        return new SearchResultsBinding((ConstraintLayout) view, ViewBindings.findChildViewById(view, 2131428327),
                ViewBindings.findChildViewById(view, 2131428578), ViewBindings.findChildViewById(view, 2131429870), 0);
    }

    @Override
    public final View getRoot() {
        // Every variant returns the same ConstraintLayout root.
        switch (this.variant) {
            case 0:
                return this.rootLayout;
            default:
                return this.rootLayout;
        }
    }
}
