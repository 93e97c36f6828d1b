package app.adapters;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.coroutines.ToolbarBinding;

public final class RowHolder extends RecyclerView.ViewHolder {
    public final ToolbarBinding binding;

    public RowHolder(ToolbarBinding uiBinding) {
        // The binding root must be a LinearLayout, or this cast throws.
        super((LinearLayout) uiBinding.root);
        this.binding = uiBinding;
    }
}
