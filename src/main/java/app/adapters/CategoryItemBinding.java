package app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of one category cell with an image loaded behind a progress bar: kind 11 is a
 * search-category row (SearchCategoryAdapter, held by RowHolder: LinearLayout root, name text as
 * contentView), kind 8 a write-on-image grid cell (WriteOnImageCategoryAdapter, held by
 * SimpleRowHolder: RelativeLayout root, also its contentView). container is the clickable root.
 */
public final class CategoryItemBinding implements ViewBinding {
    @NonNull
    public final View root;
    public final Object container;
    public final Object imageView;
    public final Object contentView;
    public final Object progressBar;
    public final int kind;

    public CategoryItemBinding(@NonNull View container, ImageView imageView, View contentView,
            ProgressBar progressBar, int kind) {
        this.root = container;
        this.container = container;
        this.imageView = imageView;
        this.contentView = contentView;
        this.progressBar = progressBar;
        this.kind = kind;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
