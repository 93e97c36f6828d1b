/*
 * Handles the results of FavoritesFragment's two activity launchers, selected by mode. Mode 0
 * follows the registration screen: success restarts paging from page 1, and a cancel inside
 * QatarAuctionHomeTabActivityNew flags a pending tab switch. Any other mode follows the delete
 * confirmation: on success and when online, it posts the fragment's selectedProduct id to
 * /delete-favorite with a ProductResponseHandler holding the returned row position.
 */
package com.dravemex.dravemex.fragments;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.dravemex.models.Product;
import com.dravemex.dravemex.activities.QatarAuctionHomeTabActivityNew;
import com.dravemex.utils.ApiClient;
import com.dravemex.utils.AppUtility;

import org.json.JSONObject;

import app.callbacks.ProductResponseHandler;

public final class ProductResultCallback implements ActivityResultCallback {
    public final int mode;
    public final FavoritesFragment fragment;

    public ProductResultCallback(FavoritesFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onActivityResult(Object obj) {
        int i = mode;
        FavoritesFragment favoritesFragment = fragment;
        ActivityResult activityResult = (ActivityResult) obj;
        switch (i) {
            case 0:
                // A result code of 0 is Activity.RESULT_CANCELED, so backing out of registration
                // sets pendingTabSwitch only on that host activity.
                int i2 = FavoritesFragment.DEFAULT_FLAG;
                // After a successful login, paging restarts from page 1.
                // Products and the scroll listener are reset before loadFavorites so the first
                // page replaces the list rather than appending to it.
                if (activityResult.getResultCode() == Activity.RESULT_OK) {
                    favoritesFragment.progressBar.setVisibility(View.GONE);
                    favoritesFragment.page = 1;
                    favoritesFragment.allLoaded = false;
                    favoritesFragment.products.clear();
                    favoritesFragment.scrollListener.reset();
                    favoritesFragment.loadFavorites();
                } else if (activityResult.getResultCode() == 0 && (favoritesFragment.activity instanceof QatarAuctionHomeTabActivityNew)) {
                    ((QatarAuctionHomeTabActivityNew) favoritesFragment.activity).pendingTabSwitch = true;
                }
                break;
            default:
                int i3 = FavoritesFragment.DEFAULT_FLAG;
                if (activityResult.getResultCode() == Activity.RESULT_OK) {
                    Intent data = activityResult.getData();
                    if (data != null) {
                        // The position falls back to 0 when the result intent has no position
                        // extra.
                        int intExtra = data.getIntExtra("position", 0);
                        // selectedProduct must have been set before the confirmation was launched,
                        // because only the position comes back in the result.
                        Product productItem = favoritesFragment.selectedProduct;
                        Activity activity = favoritesFragment.activity;
                        // The numeric id is sent as a string in the productId field.
                        String id = productItem.getId() + "";
                        // The handler is built before the network check and is used only on the
                        // online path.
                        ProductResponseHandler productResponseHandler = new ProductResponseHandler(favoritesFragment, intExtra, productItem, 2);
                        if (AppUtility.isNetworkAvailable()) {
                            JSONObject params = new JSONObject();
                            try {
                                params.put("productId", id);
                            } catch (Exception unused) {
                            }
                            ApiClient.postWithTokenRefresh(activity, "/delete-favorite", params, productResponseHandler);
                            // A missing result intent or a non-OK code skips the delete entirely.
                            break;
                        } else {
                            AppUtility.showNoInternetToast();
                            break;
                        }
                    }
                }
                break;
        }
    }
}
