/*
 * Wraps a ChipsLayoutBinding as a list holder. The cast throws ClassCastException unless the
 * binding's root is a LinearLayout.
 */
package app.adapters;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.ChipsLayoutBinding;

public final class InfoBindingHolder extends RecyclerView.ViewHolder {
    public final ChipsLayoutBinding binding;

    public InfoBindingHolder(ChipsLayoutBinding chipsLayoutBinding) {
        super((LinearLayout) chipsLayoutBinding.root);
        this.binding = chipsLayoutBinding;
    }
}
