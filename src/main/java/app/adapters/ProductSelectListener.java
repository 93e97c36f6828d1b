/*
 * Holds a fixed position and product from creation and forwards both to
 * owner.listener.onProductClick on every tap, as ProductClickListener does.
 */
package app.adapters;

import android.view.View;

import com.dravemex.models.Product;

public final class ProductSelectListener implements View.OnClickListener {

  public final MyAdsAdapter owner;
  public final Product product;
  public final int position;

  public ProductSelectListener(MyAdsAdapter adapter, int pos, Product item) {
    owner = adapter;
    position = pos;
    product = item;
  }

  @Override
  public void onClick(View view) {
    AdActionListener listener = owner.listener;
    int pos = position;
    Product item = product;

    listener.onProductClick(pos, item);
  }
}
