/*
 * Wraps a CardItemBinding as a list row, using the binding's root as the item view and keeping the
 * binding for later binding.
 */
package app.adapters;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.CardItemBinding;

public final class CardItemHolder  extends RecyclerView.ViewHolder{
    public final CardItemBinding binding;

    public CardItemHolder(@NonNull CardItemBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
