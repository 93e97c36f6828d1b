package app.adapters;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.layouts.CategoryItemBinding;

/**
 * The binding root must be a LinearLayout. The holder keeps its owning RegionAdapter2.
 */
public final class ActionBindingHolder extends RecyclerView.ViewHolder {
    public final RegionAdapter2 parentAdapter;
    public final CategoryItemBinding binding;

    public ActionBindingHolder(RegionAdapter2 regionAdapter2, CategoryItemBinding categoryItemBinding) {
        super((LinearLayout) categoryItemBinding.root);
        this.parentAdapter = regionAdapter2;
        this.binding = categoryItemBinding;
    }
}
