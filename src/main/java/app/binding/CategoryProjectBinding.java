package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dravemex.custom.CustomTextView;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * View binding of one category-project row (CategoryProjectAdapter, held by ListItemHolder): the
 * project's icon and image, its description and its name. kind tells which list built it (7).
 */
public final class CategoryProjectBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;
    public final ShapeableImageView iconView;
    public final ImageView imageView;
    public final CustomTextView descriptionView;
    public final CustomTextView nameView;
    public final int kind;

    public CategoryProjectBinding(@NonNull RelativeLayout root, ShapeableImageView iconView, ImageView imageView,
            CustomTextView descriptionView, CustomTextView nameView, int kind) {
        this.root = root;
        this.iconView = iconView;
        this.imageView = imageView;
        this.descriptionView = descriptionView;
        this.nameView = nameView;
        this.kind = kind;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
