/*
 * Wraps a CategoryItemBinding as a list holder, using its root directly without a cast. The holder
 * also keeps the given CityChooserAdapter.
 */
package app.adapters;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.layouts.CategoryItemBinding;

public final class ShopCardBindingHolder extends RecyclerView.ViewHolder {
    public final CityChooserAdapter parentAdapter;
    public final CategoryItemBinding binding;

    public ShopCardBindingHolder(CityChooserAdapter cityChooserAdapter, CategoryItemBinding categoryItemBinding) {
        super(categoryItemBinding.root);
        this.parentAdapter = cityChooserAdapter;
        this.binding = categoryItemBinding;
    }
}
