/*
 * Shows a list of related products in a RecyclerView and reports a tapped product to the
 * SelectProducts callback given to the constructor. Each row shows name and price. When a rebate
 * is set, it also shows a struck-through old amount and a sale badge. The product image comes from
 * Picasso's cache first and from the network only if that fails. The ViewHolder finds its views
 * once and handles clicks by looking up the product at its current adapter position in the shared
 * list.
 */
package com.dravemex.adapters;

import android.app.Activity;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltavik.ecomm.other.EcomUtility;
import com.eltavik.ecomm.other.ShopCustomTextView;
import com.dravemex.models.ShopProduct;
import com.dravemex.dravemex.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ShopRelatedAdapter extends RecyclerView.Adapter<ShopRelatedAdapter.ViewHolder> {

    /**
     * Held by reference, not copied, so later edits by the caller reach the rows only after the
     * adapter is notified.
     */
    private ArrayList<ShopProduct> products;
    public SelectProducts relatedProducts;
    public Activity activity;

    public ShopRelatedAdapter(Activity activity, ArrayList<ShopProduct> oData, SelectProducts relatedProducts) {
        this.products = oData;
        this.relatedProducts = relatedProducts;
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ShopProduct shopProduct = products.get(position);
        // Set items to TextView
        holder.tv_product_name.setText(shopProduct.getProductName());
        holder.tv_product_price.setText(shopProduct.getProductPrice());

        // A null rebate or the exact string "0" hides the old price and badge; any other string,
        // such as "5" or "0.0", shows them. Both branches set visibility because holders are
        // reused: a row that showed a rebate must be hidden again when rebound to a product
        // without one.
        if (shopProduct.getRebatePrice()!=null && !shopProduct.getRebatePrice().equals("0")) {
            holder.mTvProductOldPrice.setVisibility(View.VISIBLE);
            holder.mTvSaleDiscount.setVisibility(View.VISIBLE);
            // The old amount is computed by EcomUtility from the current price and the rebate,
            // then suffixed with the currency after a space.
            holder.mTvProductOldPrice.setText(EcomUtility.calculateOldAmt(shopProduct.getProductPrice(), shopProduct.getRebatePrice()) + " " + shopProduct.getPriceCurrency());
        } else {
            holder.mTvProductOldPrice.setVisibility(View.GONE);
            holder.mTvSaleDiscount.setVisibility(View.GONE);
        }

        // The first attempt uses NetworkPolicy.OFFLINE, so it reads only from Picasso's cache. A
        // miss or error falls through to onError, which retries with the default policy.
        Picasso.get().load(shopProduct.getProductMainImage()).networkPolicy(NetworkPolicy.OFFLINE).noFade().into(holder.iv_product_image, new Callback() {
            @Override
            public void onSuccess() {

            }
            @Override
            public void onError(Exception e) {
                // If this network retry also fails, the only effect is a log line, and the
                // ImageView keeps whatever it held before.
                Picasso.get().load(shopProduct.getProductMainImage()).noFade().into(holder.iv_product_image, new Callback() {
                    @Override
                    public void onSuccess() {

                    }
                    @Override
                    public void onError(Exception e) {
                        Log.v("Picasso","Could not fetch image");
                    }
                });
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the layout
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_related_product_list, null);
        // create ViewHolder
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    public interface SelectProducts {
        void selectRelatedProduct(ShopProduct product);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView iv_product_image;
        private ShopCustomTextView tv_product_name, tv_product_price, mTvSaleDiscount, mTvProductOldPrice;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            itemLayoutView.setOnClickListener(this);

            tv_product_name = (ShopCustomTextView) itemLayoutView.findViewById(R.id.tv_product_name);
            tv_product_price = (ShopCustomTextView) itemLayoutView.findViewById(R.id.tv_product_price);
            mTvSaleDiscount = itemLayoutView.findViewById(R.id.tv_sale_discount);
            mTvProductOldPrice = itemLayoutView.findViewById(R.id.tv_product_price_old);
            // The strike-through flag is added once when the holder is created and stays set
            // across rebinds, so onBindViewHolder never has to set it again.
            mTvProductOldPrice.setPaintFlags(mTvProductOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            iv_product_image = (ImageView) itemLayoutView.findViewById(R.id.iv_product_image);

        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the row's current place in the list at click time, not the
            // position it had when bound.
            relatedProducts.selectRelatedProduct(products.get(getAdapterPosition()));
        }
    }
}
