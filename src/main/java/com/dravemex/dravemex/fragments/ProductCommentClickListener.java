/*
 * Handles a choice in an action sheet for one item of LikedProductsFragment, identified by the
 * position captured at construction. Mode 0 opens that product's details when the network is up.
 * Any other mode passes the product id to reportProduct on the parent ProfileFragment or on the
 * host MyProductsActivity. Every path reads the id from the fragment's products list and parses it
 * as an int.
 */
package com.dravemex.dravemex.fragments;

import android.app.Activity;
import android.content.Context;

import com.beldetro.pro.uikit.ActionSheetDialog;
import com.dravemex.models.ProfileComment;
import com.dravemex.dravemex.activities.MyProductsActivity;
import com.dravemex.utils.AppUtility;

public final class ProductCommentClickListener implements ActionSheetDialog.OnSheetItemClickListener {
    public final int mode;
    public final LikedProductsFragment fragment;
    /**
     * An index into the fragment's products list, fixed when the listener is made, so the list
     * must still hold that entry when the sheet item is tapped.
     */
    public final int position;

    public ProductCommentClickListener(LikedProductsFragment fragment, int position, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(int pos) {
        switch (this.mode) {
            case 0:
                // Open the product details
                if (AppUtility.isNetworkAvailable()) {
                    Context appContext = this.fragment.activity.getApplicationContext();
                    // Integer.parseInt throws NumberFormatException on a non-numeric product id;
                    // the position is passed on together with the value 111.
                    AppUtility.openProductDetails(appContext, this.fragment.activity, null, Integer.parseInt(((ProfileComment) this.fragment.products.get(this.position)).getProductId()), this.position, 111, false);
                } else {
                    AppUtility.showNoInternetToast();
                }
                return;
            default:
                // Hand the product over to the hosting fragment or activity
                if (this.fragment.getParentFragment() instanceof ProfileFragment) {
                    ((ProfileFragment) this.fragment.getParentFragment())
                            .reportProduct(Integer.parseInt(((ProfileComment) this.fragment.products.get(this.position)).getProductId()), null);
                } else {
                    // If there is neither a ProfileFragment parent nor a MyProductsActivity
                    // host, the click does nothing.
                    Activity activity = this.fragment.activity;
                    if (activity instanceof MyProductsActivity) {
                        ((MyProductsActivity) activity)
                                .reportProduct(Integer.parseInt(((ProfileComment) this.fragment.products.get(this.position)).getProductId()), null);
                    }
                }
                return;
        }
    }
}
