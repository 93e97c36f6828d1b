package com.eltavik.ecomm.callback;

/**
 * Click on a row of a shop list, and the request to refresh the list's adapter.
 */
public interface RVClickListener {
    void onItemClick(int position);

    void onNotifyAdapter();
}
