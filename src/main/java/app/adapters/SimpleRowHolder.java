/*
 * Holder keeping a CategoryItemBinding as RowHolder does, but casting the binding's root to
 * RelativeLayout for the item view.
 */
package app.adapters;

import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class SimpleRowHolder extends RecyclerView.ViewHolder {
    public final CategoryItemBinding binding;

    public SimpleRowHolder(CategoryItemBinding uiBinding) {
        super((RelativeLayout) uiBinding.root);
        this.binding = uiBinding;
    }
}
