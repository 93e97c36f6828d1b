/*
 * Row holder that keeps a CategoryBinding, whose root view becomes the item view, together with
 * the RepostBoosterPackageAdapter passed in by its creator.
 */
package app.adapters;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.CategoryBinding;

public final class CategoryBindingHolder extends RecyclerView.ViewHolder {
    public final CategoryBinding binding;
    public final RepostBoosterPackageAdapter adapter;

    public CategoryBindingHolder(RepostBoosterPackageAdapter adapter, CategoryBinding uiBinding) {
        super(uiBinding.root);
        binding = uiBinding;
        this.adapter = adapter;
    }
}
