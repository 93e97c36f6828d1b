/*
 * Row holder for a FilterAdapter row that keeps its CategoryItemBinding and uses the binding's
 * root as the item view.
 */
package app.adapters;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.layouts.CategoryItemBinding;

public final class LayoutViewHolder extends RecyclerView.ViewHolder {

    public final CategoryItemBinding binding;
    public final FilterAdapter adapter;

    public LayoutViewHolder(FilterAdapter adapter, CategoryItemBinding binding) {
        super(binding.rootView);
        this.adapter = adapter;
        this.binding = binding;
    }
}
