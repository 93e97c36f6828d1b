package binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dravemex.custom.CustomTextView;

/**
 * View binding of one company-category row (CompanyCategoryAdapter, held by CardHolder): the
 * category's image with its loading bar and its name. variant tells which list built it (4: the
 * company categories).
 */
public final class CategoryProjectBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;
    public final ImageView categoryImage;
    public final LinearLayout container;
    public final ProgressBar progressBar;
    public final CustomTextView categoryName;
    public final int variant;

    public CategoryProjectBinding(@NonNull LinearLayout root, ImageView categoryImage, LinearLayout container,
            ProgressBar progressBar, CustomTextView categoryName, int variant) {
        this.root = root;
        this.categoryImage = categoryImage;
        this.container = container;
        this.progressBar = progressBar;
        this.categoryName = categoryName;
        this.variant = variant;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
