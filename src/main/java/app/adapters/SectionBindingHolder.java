package app.adapters;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.ToolbarBinding;

/**
 * The binding root must be a LinearLayout. The holder keeps its owning CategoryChooserAdapter.
 */
public final class SectionBindingHolder extends RecyclerView.ViewHolder {
    public final CategoryChooserAdapter parentAdapter;
    public final ToolbarBinding binding;

    public SectionBindingHolder(CategoryChooserAdapter categoryChooserAdapter, ToolbarBinding toolbarBinding) {
        super((LinearLayout) toolbarBinding.root);
        this.parentAdapter = categoryChooserAdapter;
        this.binding = toolbarBinding;
    }
}
