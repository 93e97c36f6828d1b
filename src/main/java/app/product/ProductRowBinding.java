package app.product;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.dravemex.custom.CustomTextView;

/**
 * View binding of a category row of the search results (layout item_search_category): the row's
 * image and its title. SearchResultsAdapter builds it and ProductHolder holds it.
 */
public final class ProductRowBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final AppCompatImageView imageView;

    @NonNull
    public final CustomTextView titleText;

    public ProductRowBinding(@NonNull LinearLayout root, @NonNull AppCompatImageView imageView,
            @NonNull CustomTextView titleText) {
        this.root = root;
        this.imageView = imageView;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
