/*
 * Holds a ToolbarBinding whose root must be a LinearLayout, since the constructor casts it before
 * using it as the row view.
 */
package app.adapters;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.coroutines.ToolbarBinding;

public final class ContainerHolder extends RecyclerView.ViewHolder {
    public final ToolbarBinding binding;

    public ContainerHolder(ToolbarBinding toolbarBinding) {
        super((LinearLayout) toolbarBinding.root);
        this.binding = toolbarBinding;
    }
}
