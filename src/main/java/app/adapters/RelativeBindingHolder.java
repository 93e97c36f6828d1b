/*
 * Wraps a ToolbarBinding as a list holder. The cast throws ClassCastException unless the binding's
 * root is a RelativeLayout.
 */
package app.adapters;

import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.ToolbarBinding;

public final class RelativeBindingHolder extends RecyclerView.ViewHolder {
    public final ToolbarBinding binding;

    public RelativeBindingHolder(ToolbarBinding toolbarBinding) {
        super((RelativeLayout) toolbarBinding.root);
        this.binding = toolbarBinding;
    }
}
