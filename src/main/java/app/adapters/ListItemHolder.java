package app.adapters;

import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.MultiStateBinding;

public final class ListItemHolder extends RecyclerView.ViewHolder {
    public final MultiStateBinding binding;

    public ListItemHolder(MultiStateBinding viewBinding) {
        // The binding root must be a RelativeLayout, or this cast throws.
        super((RelativeLayout) viewBinding.root);
        this.binding = viewBinding;
    }
}
