/*
 * Wraps a ToolbarBinding whose root must be a LinearLayout, or the cast throws ClassCastException.
 * The holder also keeps the given CategoriesAdapter.
 */
package app.adapters;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.ToolbarBinding;

public final class LinearBindingHolder extends RecyclerView.ViewHolder {
    public final CategoriesAdapter parentAdapter;
    public final ToolbarBinding binding;

    public LinearBindingHolder(CategoriesAdapter categoriesAdapter, ToolbarBinding toolbarBinding) {
        super((LinearLayout) toolbarBinding.root);
        this.parentAdapter = categoriesAdapter;
        this.binding = toolbarBinding;
    }
}
