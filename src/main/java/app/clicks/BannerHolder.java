package app.clicks;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.ToolbarBinding;

/**
 * ViewHolder whose item view is the root of a {@link ToolbarBinding}.
 */
public final class BannerHolder extends RecyclerView.ViewHolder {

    public final ToolbarBinding binding;

    public BannerHolder(final ToolbarBinding binding) {
        // The binding root must be a LinearLayout, or construction fails here.
        super((LinearLayout) binding.root);
        this.binding = binding;
    }
}
