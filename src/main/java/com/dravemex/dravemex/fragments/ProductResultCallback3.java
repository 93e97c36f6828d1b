/*
 * Applies the result of an activity launched from UserAdsFragment, reading the fragment's saved
 * lastPosition, lastProduct and pendingDeleteProduct, so these must be set before the launch.
 * Depending on kind, it reopens editing, refreshes the list, launches package selection through
 * productDetailLauncher, starts a server delete, or swaps in an updated product returned by the
 * activity.
 */
package com.dravemex.dravemex.fragments;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.callbacks.ProductResponseHandler;

import com.dravemex.models.Product;
import com.dravemex.dravemex.activities.PromotedPackageSelectActivity;
import com.dravemex.utils.ProductService;

/**
 * Activity-result handler for UserAdsFragment. kind picks the action, and every branch acts only on
 * RESULT_OK.
 */
public final class ProductResultCallback3 implements ActivityResultCallback {

    // kind 0 = reopen editing of the last product
    // kind 1 = refresh the list
    // kind 2 = open the promotion package selection
    // kind 3 = delete the pending product
    // otherwise = replace the edited product in the list
    public final int kind;
    public final UserAdsFragment fragment;

    public ProductResultCallback3(UserAdsFragment f, int what) {
        this.kind = what;
        this.fragment = f;
    }

    @Override
    public void onActivityResult(Object raw) {
        ActivityResult result = (ActivityResult) raw;
        switch (kind) {
            case 0:
                if (result.getResultCode() == Activity.RESULT_OK) {
                    // lastProduct must not be null here, because its language param and ad flag
                    // are read directly.
                    fragment.onEditAdvPressed(fragment.lastPosition, fragment.lastProduct,
                            fragment.lastProduct.getProductLanguageParam(),
                            fragment.lastProduct.getIsAd());
                }
                break;
            case 1:
                if (result.getResultCode() == Activity.RESULT_OK) {
                    fragment.refreshIfRegistered();
                }
                break;
            case 2:
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Product lastProd = fragment.lastProduct;
                    // Package selection opens only for a remembered product whose pending-featured
                    // flag is "0"; that flag must not be null.
                    if (lastProd != null && lastProd.getIsPendingFeatured().equals("0")) {
                        Product promoted = fragment.lastProduct;
                        Intent intent = new Intent(fragment.activity, PromotedPackageSelectActivity.class);
                        // Both ids are passed as strings, built by joining them to an empty
                        // string.
                        intent.putExtra("CAT_ID", "" + promoted.getCategoryId());
                        intent.putExtra("PRODUCT_ID", "" + promoted.getId());
                        fragment.productDetailLauncher.launch(intent);
                    }
                    break;
                }
                break;
            case 3:
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    if (data != null) {
                        // A missing position extra defaults to 0.
                        int position = data.getIntExtra("position", 0);
                        Product product = fragment.pendingDeleteProduct;
                        // skipCountUpdate is set before the null check, so it becomes true even
                        // when no delete request is sent.
                        fragment.skipCountUpdate = true;
                        if (product != null) {
                            // The response handler gets the fragment, the position, the product
                            // and a kind of 1.
                            ProductService.deleteProduct(fragment.activity, "" + product.getId(),
                                    new ProductResponseHandler(fragment, position, product, 1));
                        }
                    }
                    break;
                }
                break;
            default:
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    if (data != null) {
                        // Any exception while reading the extra or updating the list is swallowed,
                        // leaving the list as it was at that point.
                        try {
                            Product updatedProduct = (Product) data.getParcelableExtra("PRODUCT_DATA");
                            if (updatedProduct != null) {
                                // Matches by id; only the first matching row is replaced, and the
                                // method then returns. When no row matches, nothing changes.
                                for (int i = 0; i < fragment.products.size(); i++) {
                                    if (updatedProduct.getId() == ((Product) fragment.products.get(i)).getId()) {
                                        // The existing entry's isAdsCategory value is copied onto
                                        // the returned product before it replaces that entry.
                                        updatedProduct.setIsAdsCategory(((Product) fragment.products.get(i)).getIsAdsCategory());
                                        fragment.products.set(i, updatedProduct);
                                        UserAdsFragment.adapter.notifyItemChanged(i);
                                        return;
                                    }
                                }
                            }
                        } catch (Exception ignored) {}
                    }
                }
                break;
        }
    }
}
