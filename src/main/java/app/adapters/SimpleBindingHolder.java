/*
 * Holds a MainScreenBinding that stays null until it is assigned after construction.
 */
package app.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.MainScreenBinding;

public final class SimpleBindingHolder extends RecyclerView.ViewHolder {
    public MainScreenBinding binding;

    public SimpleBindingHolder(View view) {
        super(view);
    }
}
