/*
 * Row holder for a StateBinding whose root is a LinearLayout; it keeps the binding so bind code
 * can reach its views.
 */
package app.adapters;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.StateBinding;

public final class FollowViewHolder extends RecyclerView.ViewHolder {

    public final StateBinding binding;

    public FollowViewHolder(StateBinding binding) {
        super((LinearLayout) binding.rootView);
        this.binding = binding;
    }
}
