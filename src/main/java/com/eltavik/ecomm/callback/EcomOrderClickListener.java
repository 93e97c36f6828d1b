package com.eltavik.ecomm.callback;

/**
 * Clicks on an order row: the row itself, its "rate product" button and its "view PIN" button.
 */
public interface EcomOrderClickListener {
    void onItemClick(int position);

    void rateProductClick(int position);

    void viewPinProduct(int position);
}
