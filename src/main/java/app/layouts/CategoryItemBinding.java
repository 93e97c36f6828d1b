/*
 * Binds one chooser row, either from a built view or by inflating item_choice_row and looking up
 * its three children. The second set of fields exists so both adapter families can use their own
 * names for the same views. A missing child stops inflation with an exception that names its id.
 */
package app.layouts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravemex.custom.CustomTextView;
import com.dravemex.dravemex.R;

/**
 * View binding of one row of the choosers (layout item_choice_row): the name, the box and the
 * check mark. The city and region choosers (CityChooserAdapter, RegionChooserAdapter) read them as
 * root/nameView/iconView/checkIcon, the filter-value chooser (FilterAdapter, LayoutViewHolder) as
 * rootView/nameText/boxImage/checkImage; both names hold the same views.
 */
public final class CategoryItemBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final CustomTextView nameView;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final ImageView checkIcon;
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final CustomTextView nameText;
    @NonNull
    public final ImageView boxImage;
    @NonNull
    public final ImageView checkImage;

    /**
     * Each pair of names is given the same reference, so a change made through nameView is seen
     * through nameText, and likewise for the other pairs.
     */
    public CategoryItemBinding(@NonNull LinearLayout root, @NonNull CustomTextView nameView,
            @NonNull ImageView iconView, @NonNull ImageView checkIcon) {
        this.root = root;
        this.nameView = nameView;
        this.iconView = iconView;
        this.checkIcon = checkIcon;
        this.rootView = root;
        this.nameText = nameView;
        this.boxImage = iconView;
        this.checkImage = checkIcon;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static CategoryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        // The parent supplies layout params, but attachToRoot is false, so the RecyclerView adds
        // the row itself.
        View view = inflater.inflate(R.layout.item_choice_row, parent, false);
        // id always holds the id being looked up, so the exception below names the first missing
        // view.
        int id = R.id.choice_name;
        // Searches only the children of the inflated row.
        CustomTextView nameView = ViewBindings.findChildViewById(view, id);
        if (nameView != null) {
            id = R.id.choice_box;
            ImageView iconView = ViewBindings.findChildViewById(view, id);
            if (iconView != null) {
                id = R.id.choice_check;
                ImageView checkIcon = ViewBindings.findChildViewById(view, id);
                if (checkIcon != null) {
                    // The layout's root must be a LinearLayout; any other root throws
                    // ClassCastException here.
                    return new CategoryItemBinding((LinearLayout) view, nameView, iconView, checkIcon);
                }
            }
        }
        // getResourceName gives the full name, such as "package:id/choice_box".
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
