/*
 * Holder keeping a CategoryItemBinding whose root, cast to LinearLayout, becomes the item view.
 */
package app.adapters;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class RowHolder extends RecyclerView.ViewHolder {
    public final CategoryItemBinding binding;

    public RowHolder(CategoryItemBinding uiBinding) {
        super((LinearLayout) uiBinding.root);
        this.binding = uiBinding;
    }
}
