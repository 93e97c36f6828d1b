/*
 * Holds a ChipsLayoutBinding whose root must be a LinearLayout, since the constructor casts it to
 * use it as the row view.
 */
package app.adapters;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.ChipsLayoutBinding;

public final class PromoteAdsHolder extends RecyclerView.ViewHolder {
    public final ChipsLayoutBinding binding;

    public PromoteAdsHolder(ChipsLayoutBinding chipsLayoutBinding) {
        super((LinearLayout) chipsLayoutBinding.root);
        this.binding = chipsLayoutBinding;
    }
}
