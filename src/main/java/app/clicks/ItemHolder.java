package app.clicks;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.update.AppUpdateHolder;

/**
 * ViewHolder whose item view is the root of an {@link AppUpdateHolder} binding.
 */
public final class ItemHolder extends RecyclerView.ViewHolder {

    public final AppUpdateHolder item;

    public ItemHolder(final AppUpdateHolder holder) {
        // The holder's rootView must be a LinearLayout, or this cast throws.
        super((LinearLayout) holder.rootView);
        this.item = holder;
    }
}
