package app.clicks;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.layouts.RowsLayoutForBundlePackageBinding;

/**
 * ViewHolder whose item view is the root of a {@link RowsLayoutForBundlePackageBinding} binding.
 */
public final class ItemHolder extends RecyclerView.ViewHolder {

    public final RowsLayoutForBundlePackageBinding item;

    public ItemHolder(final RowsLayoutForBundlePackageBinding holder) {
        // The holder's rootView must be a LinearLayout, or this cast throws.
        super(holder.rootView);
        this.item = holder;
    }
}
