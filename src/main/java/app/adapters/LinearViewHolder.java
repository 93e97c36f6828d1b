/*
 * Row holder for CategorySelectAdapter built on a ToolbarBinding. It uses the binding's root as
 * the item view and keeps the adapter and the binding for use when binding.
 */
package app.adapters;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.ToolbarBinding;

public final class LinearViewHolder extends RecyclerView.ViewHolder {
    public final CategorySelectAdapter adapter;
    public final ToolbarBinding binding;

    public LinearViewHolder(CategorySelectAdapter parent01, @NonNull ToolbarBinding binding01) {
        super(binding01.root);
        this.adapter = parent01;
        this.binding = binding01;
    }
}
