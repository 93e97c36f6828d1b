/*
 * Inflates the type chooser's row layout, finds its three child views by id in a fixed order, and
 * wraps them so the adapter reads them as fields instead of repeating the lookups. Only inflate
 * builds an instance; the constructor is private.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravemex.dravemex.R;

/**
 * View binding of layout item_mst_category_item: one advertise-type row of the type chooser
 * (AdvertiseTypeChooserAdapter) with its check mark, its box and its name.
 */
public final class ItemMstCategoryItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView ivCheck;
    @NonNull
    public final ImageView ivCheckBox;
    @NonNull
    public final TextView tvCategoryName;

    private ItemMstCategoryItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCheck,
            @NonNull ImageView ivCheckBox, @NonNull TextView tvCategoryName) {
        this.rootView = rootView;
        this.ivCheck = ivCheck;
        this.ivCheckBox = ivCheckBox;
        this.tvCategoryName = tvCategoryName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMstCategoryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        // Passing false leaves attaching the row to the list; the parent only supplies layout
        // parameters.
        View root = inflater.inflate(R.layout.item_mst_category_item, parent, false);
        // id is updated before each lookup, so it names the first view that was not found.
        int id = R.id.ivCheck;
        ImageView ivCheck = ViewBindings.findChildViewById(root, id);
        if (ivCheck != null) {
            id = R.id.ivCheckBox;
            ImageView ivCheckBox = ViewBindings.findChildViewById(root, id);
            if (ivCheckBox != null) {
                id = R.id.tvCategoryName;
                TextView tvCategoryName = ViewBindings.findChildViewById(root, id);
                if (tvCategoryName != null) {
                    // The cast relies on the layout's root view being a LinearLayout.
                    return new ItemMstCategoryItemBinding((LinearLayout) root, ivCheck, ivCheckBox, tvCategoryName);
                }
            }
        }
        // Reached when any of the three lookups returns null; the message carries that view's full
        // resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
}
