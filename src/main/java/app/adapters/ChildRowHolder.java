package app.adapters;


import androidx.recyclerview.widget.RecyclerView;

import coroutines.CategoryItemBinding;

/**
 * Keeps its owning AdvertiseTypeChooserAdapter next to the item binding. The binding root must be a
 * LinearLayout.
 */
public final class ChildRowHolder extends RecyclerView.ViewHolder {
    public final AdvertiseTypeChooserAdapter adapter;
    public final CategoryItemBinding binding;

    public ChildRowHolder(AdvertiseTypeChooserAdapter advertiseTypeChooserAdapter, CategoryItemBinding categoryItemBinding) {
        super(categoryItemBinding.root);
        this.adapter = advertiseTypeChooserAdapter;
        this.binding = categoryItemBinding;
    }
}
