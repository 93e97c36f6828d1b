/*
 * Holds a CategoryProjectBinding and uses its root view as the row view; child views are reached
 * through the binding field.
 */
package app.adapters;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import binding.CategoryProjectBinding;

public final class CardHolder extends RecyclerView.ViewHolder {
    public final CategoryProjectBinding binding;

    public CardHolder(CategoryProjectBinding categoryProjectBinding) {
        super(categoryProjectBinding.root);
        this.binding = categoryProjectBinding;
    }
}
