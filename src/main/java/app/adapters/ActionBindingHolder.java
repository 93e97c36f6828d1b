package app.adapters;


import androidx.recyclerview.widget.RecyclerView;

import app.layouts.CategoryItemBinding;

/**
 * The binding root must be a LinearLayout. The holder keeps its owning RegionChooserAdapter.
 */
public final class ActionBindingHolder extends RecyclerView.ViewHolder {
    public final RegionChooserAdapter parentAdapter;
    public final CategoryItemBinding binding;

    public ActionBindingHolder(RegionChooserAdapter regionChooserAdapter, CategoryItemBinding categoryItemBinding) {
        super(categoryItemBinding.root);
        this.parentAdapter = regionChooserAdapter;
        this.binding = categoryItemBinding;
    }
}
