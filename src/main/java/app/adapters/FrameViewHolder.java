/*
 * Row holder for a StateBinding whose root is a FrameLayout; the cast fails for any other root
 * type.
 */
package app.adapters;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.StateBinding;

public final class FrameViewHolder extends RecyclerView.ViewHolder {

    public final StateBinding binding;

    public FrameViewHolder(StateBinding binding) {
        super((FrameLayout) binding.rootView);
        this.binding = binding;
    }
}
