/*
 * Wraps a MainScreenBinding as a list row, using its root view and keeping the binding for access
 * at bind time.
 */
package app.adapters;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.MainScreenBinding;

public final class CardViewHolder extends RecyclerView.ViewHolder {
    public final MainScreenBinding binding;

    public CardViewHolder(@NonNull MainScreenBinding binding01) {
        super(binding01.getRoot());
        this.binding = binding01;
    }
}
