package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dravemex.custom.CustomTextView;

/**
 * A view-backed binding whose root is always the ConstraintLayout, whatever the variant.
 */
public final class SearchResultsBinding implements ViewBinding {

    // Selects which of the merged layouts this binding holds.
    public final int variant;
    public final ConstraintLayout rootLayout;
    public final RecyclerView recyclerView;
    public final ImageView iconView;
    public final CustomTextView titleView;

    /**
     * Any variant value is accepted, since getRoot returns the same view for all of them.
     */
    public SearchResultsBinding(ConstraintLayout constraintLayout, RecyclerView recyclerView, ImageView imageView, CustomTextView customTextView, int variant) {
        this.variant = variant;
        this.rootLayout = constraintLayout;
        this.recyclerView = recyclerView;
        this.iconView = imageView;
        this.titleView = customTextView;
    }

    @Override
    public final View getRoot() {
        switch (this.variant) {
            case 0:
                return (ConstraintLayout) this.rootLayout;
            default:
                return (ConstraintLayout) this.rootLayout;
        }
    }
}
