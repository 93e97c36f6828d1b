/*
 * Holder keeping a SectionRowBinding, whose root becomes the item view, along with the
 * CategoryAdapter passed in by its creator.
 */
package app.adapters;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.SectionRowBinding;

public final class SectionHolder extends RecyclerView.ViewHolder {
    public final SectionRowBinding binding;
    public final CategoryAdapter owner;

    public SectionHolder(CategoryAdapter adapter, SectionRowBinding uiBinding) {
        super(uiBinding.root);
        this.owner = adapter;
        this.binding = uiBinding;
    }
}
