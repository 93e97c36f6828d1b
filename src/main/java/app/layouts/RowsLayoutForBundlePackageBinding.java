package app.layouts;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Views of a bundle package row that holds free plans: the row and its nested list of plans. kind
 * tells which list built it (7: the user's packages); flag is kept as given.
 */
public final class RowsLayoutForBundlePackageBinding implements ViewBinding {
    public final int kind;
    @NonNull
    public final LinearLayout rootView;
    public final boolean flag;
    @NonNull
    public final RecyclerView recyclerView;

    public RowsLayoutForBundlePackageBinding(int kind, @NonNull LinearLayout rootView, boolean flag,
            @NonNull RecyclerView recyclerView) {
        this.kind = kind;
        this.rootView = rootView;
        this.flag = flag;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
