/*
 * Inflates the category row's layout and hands its two child views to the adapter as typed fields.
 * The constructor takes views that were already found, while inflate looks them up one by one and
 * checks each. If a lookup fails, inflate throws a NullPointerException naming the missing id
 * instead of returning a binding with null fields.
 */
package coroutines;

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
 * View binding of layout choose_category_item: one row of the category list (CategoryPickerAdapter)
 * with the category's name and the mark shown on the selected one.
 */
public final class CategoryItemBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final CustomTextView categoryName;
    @NonNull
    public final ImageView selectedImage;

    public CategoryItemBinding(@NonNull LinearLayout root, @NonNull CustomTextView categoryName,
            @NonNull ImageView selectedImage) {
        this.root = root;
        this.categoryName = categoryName;
        this.selectedImage = selectedImage;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static CategoryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        // With attachToRoot false, the parent only supplies layout params and the caller adds the
        // row itself; parent may be null.
        View view = inflater.inflate(R.layout.choose_category_item, parent, false);
        // id always holds the id last looked up, so the message at the end names the view that
        // failed; a missing category_name stops before selection_img is tried.
        int id = R.id.category_name;
        CustomTextView categoryName = ViewBindings.findChildViewById(view, id);
        if (categoryName != null) {
            id = R.id.selection_img;
            ImageView selectedImage = ViewBindings.findChildViewById(view, id);
            if (selectedImage != null) {
                // The cast requires the layout's top view to be a LinearLayout.
                return new CategoryItemBinding((LinearLayout) view, categoryName, selectedImage);
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the int id into its full
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
