/*
 * Row holder that keeps the generated binding for a CategoryAdapter5 row, uses the binding's root
 * view as the item view, and holds a back reference to the adapter.
 */
package app.adapters;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.ItemRowBinding2;

public final class BindingViewHolder extends RecyclerView.ViewHolder {

    public final CategoryAdapter5 adapter;
    public final ItemRowBinding2 binding;

    public BindingViewHolder(CategoryAdapter5 adapter, ItemRowBinding2 binding) {
        super(binding.rootView);
        this.adapter = adapter;
        this.binding = binding;
    }
}
