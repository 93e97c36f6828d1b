/*
 * Wraps a MainScreenBinding as a list holder. The cast throws ClassCastException unless the
 * binding's containerView is a LinearLayout.
 */
package app.adapters;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.MainScreenBinding;

public final class FooterBindingHolder extends RecyclerView.ViewHolder {
    public final MainScreenBinding binding;

    public FooterBindingHolder(MainScreenBinding mainScreenBinding) {
        super((LinearLayout) mainScreenBinding.containerView);
        this.binding = mainScreenBinding;
    }
}
