/*
 * Wraps a ListRowBinding as a list holder, using the binding's rootView as the item view.
 */
package app.adapters;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.ListRowBinding;

public final class WideBindingHolder extends RecyclerView.ViewHolder {
    public final ListRowBinding binding;

    public WideBindingHolder(ListRowBinding listRowBinding) {
        super(listRowBinding.rootView);
        this.binding = listRowBinding;
    }
}
