/*
 * Holder keeping a CategoryProjectBinding and using its root as the item view, so callers reach
 * the row's views through binding.
 */
package app.adapters;

import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.CategoryProjectBinding;

public final class ListItemHolder extends RecyclerView.ViewHolder {
    public final CategoryProjectBinding binding;

    public ListItemHolder(CategoryProjectBinding viewBinding) {
        super(viewBinding.root);
        this.binding = viewBinding;
    }
}
