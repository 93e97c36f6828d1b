/*
 * Pairs a BannerPurchaseAdapter with a DetailPageBinding and uses the binding's rootView as the
 * row view.
 */
package app.adapters;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.DetailPageBinding;

public final class NestedRowHolder extends RecyclerView.ViewHolder {

  public final BannerPurchaseAdapter adapter;
  public final DetailPageBinding binding;

  public NestedRowHolder(BannerPurchaseAdapter adapter, DetailPageBinding binding) {
    super(binding.rootView);
    this.adapter = adapter;
    this.binding = binding;
  }
}
