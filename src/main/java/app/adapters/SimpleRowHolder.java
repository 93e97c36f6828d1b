package app.adapters;

import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.coroutines.ToolbarBinding;

public final class SimpleRowHolder extends RecyclerView.ViewHolder {
    public final ToolbarBinding binding;

    public SimpleRowHolder(ToolbarBinding uiBinding) {
        // The binding root must be a RelativeLayout, or this cast throws.
        super((RelativeLayout) uiBinding.root);
        this.binding = uiBinding;
    }
}
