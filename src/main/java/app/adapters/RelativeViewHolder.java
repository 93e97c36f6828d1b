/*
 * Wraps a ListItemBinding as a list row, using its root view and keeping the binding for bind-time
 * access.
 */
package app.adapters;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.ListItemBinding;

public final class RelativeViewHolder extends RecyclerView.ViewHolder {
    public final ListItemBinding binding;

    public RelativeViewHolder(@NonNull ListItemBinding binding01) {
        super(binding01.getRoot());
        this.binding = binding01;
    }
}
