package app.coroutines;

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
 * View binding of one filter-value row of the value chooser (FilterAdapter, held by
 * LayoutViewHolder; layout item_choice_row): the name, the box and the check mark.
 */
public final class CategoryItemBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final CustomTextView nameText;
    @NonNull
    public final ImageView boxImage;
    @NonNull
    public final ImageView checkImage;

    public CategoryItemBinding(@NonNull LinearLayout rootView, @NonNull CustomTextView nameText,
            @NonNull ImageView boxImage, @NonNull ImageView checkImage) {
        this.rootView = rootView;
        this.nameText = nameText;
        this.boxImage = boxImage;
        this.checkImage = checkImage;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static CategoryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_choice_row, parent, false);
        int id = R.id.choice_name;
        CustomTextView nameText = ViewBindings.findChildViewById(view, id);
        if (nameText != null) {
            id = R.id.choice_box;
            ImageView boxImage = ViewBindings.findChildViewById(view, id);
            if (boxImage != null) {
                id = R.id.choice_check;
                ImageView checkImage = ViewBindings.findChildViewById(view, id);
                if (checkImage != null) {
                    return new CategoryItemBinding((LinearLayout) view, nameText, boxImage, checkImage);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
