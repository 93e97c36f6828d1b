/*
 * Gives RecyclerView the binding's root, cast to LinearLayout, as the item view, so that root must
 * be a LinearLayout or construction throws ClassCastException; the adapter and binding stay
 * reachable from the holder.
 */
package app.clicks;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.StateBinding;

/**
 * ViewHolder holding a {@link StateBinding} row of a {@link UserPackageAdapter}.
 */
public final class SectionHolder extends RecyclerView.ViewHolder {

    public final UserPackageAdapter section;
    public final StateBinding binding;

    public SectionHolder(final UserPackageAdapter adapter, final StateBinding binding) {
        super((LinearLayout) binding.rootView);
        this.section = adapter;
        this.binding = binding;
    }
}
