package app.adapters;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.ToolbarBinding;

/**
 * The binding root must be a LinearLayout. The holder keeps its owning CategoryAdapter2.
 */
public final class SectionBindingHolder extends RecyclerView.ViewHolder {
    public final CategoryAdapter2 parentAdapter;
    public final ToolbarBinding binding;

    public SectionBindingHolder(CategoryAdapter2 categoryAdapter2, ToolbarBinding toolbarBinding) {
        super((LinearLayout) toolbarBinding.root);
        this.parentAdapter = categoryAdapter2;
        this.binding = toolbarBinding;
    }
}
