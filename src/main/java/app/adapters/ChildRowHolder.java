package app.adapters;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import coroutines.CategoryItemBinding;

/**
 * Keeps its owning CategoryAdapter4 next to the item binding. The binding root must be a
 * LinearLayout.
 */
public final class ChildRowHolder extends RecyclerView.ViewHolder {
    public final CategoryAdapter4 adapter;
    public final CategoryItemBinding binding;

    public ChildRowHolder(CategoryAdapter4 categoryAdapter4, CategoryItemBinding categoryItemBinding) {
        super((LinearLayout) categoryItemBinding.root);
        this.adapter = categoryAdapter4;
        this.binding = categoryItemBinding;
    }
}
