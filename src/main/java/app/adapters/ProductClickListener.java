/*
 * Click listener built with a fixed position and product. Each tap forwards both to
 * owner.listener.onProductClick, so the position is the one given at creation, not looked up at
 * tap time.
 */
package app.adapters;

import android.view.View;

import com.dravemex.models.Product;

public final class ProductClickListener implements View.OnClickListener {
    public final MyAdsAdapter owner;
    public final int position;
    public final Product product;

    public ProductClickListener(MyAdsAdapter adapter, int position, Product product) {
        this.owner = adapter;
        this.position = position;
        this.product = product;
    }

    @Override
    public void onClick(View v) {
        owner.listener.onProductClick(position, product);
    }
}
