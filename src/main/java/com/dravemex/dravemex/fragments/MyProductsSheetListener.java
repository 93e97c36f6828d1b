/*
 * Runs one action-sheet choice, picked by kind, for a fixed row of UserAdsFragment's products
 * list. Sharing goes to whichever host can share, found by checking the parent fragment first and
 * then the activity. Opening goes to onProductClicked. Refresh, edit and delete go to the
 * fragment's own handlers, but only for rows whose item type is ADS.
 */
package com.dravemex.dravemex.fragments;

import com.beldetro.pro.uikit.ActionSheetDialog;
import com.dravemex.models.MyProductListItemEnum;
import com.dravemex.models.Product;
import com.dravemex.dravemex.activities.AutoRenewAdListingActivity;
import com.dravemex.dravemex.activities.MyProductsActivity;
import com.dravemex.utils.AppUtility;

/**
 * Action-sheet listener for one row of UserAdsFragment. position is fixed when the listener is
 * created; itemPos from the sheet is not used.
 */
public final class MyProductsSheetListener implements ActionSheetDialog.OnSheetItemClickListener {

    // kind 0 = share
    // kind 1 = open product
    // kind 2 = refresh ad
    // kind 3 = edit ad
    // otherwise = delete ad
    public final int kind;
    public final UserAdsFragment sheetFragment;
    /**
     * Must still point to the same product in sheetFragment.products when the sheet item is
     * tapped, because every branch reads products.get(position).
     */
    public final int position;

    public MyProductsSheetListener(UserAdsFragment host, int pos, int action) {
        this.kind = action;
        this.sheetFragment = host;
        this.position = pos;
    }

    @Override
    public void onClick(int itemPos) {
        switch (kind) {
            case 0:
                Product shareProduct = sheetFragment.products.get(position);
                // Offline, no share call is made and only the no-internet toast appears. When
                // neither the parent fragment nor the activity is one of the four host types
                // checked, nothing happens.
                if (AppUtility.isNetworkAvailable()) {
                    if (sheetFragment.getParentFragment() instanceof ProfileFragment) {
                        ((ProfileFragment) sheetFragment.getParentFragment()).shareProduct(shareProduct);
                    } else if (sheetFragment.getParentFragment() instanceof UserProfileFragment) {
                        ((UserProfileFragment) sheetFragment.getParentFragment()).shareProduct(shareProduct);
                    } else if (sheetFragment.getActivity() instanceof MyProductsActivity) {
                        ((MyProductsActivity) sheetFragment.getActivity()).shareProduct(shareProduct);
                    } else if (sheetFragment.getActivity() instanceof AutoRenewAdListingActivity) {
                        ((AutoRenewAdListingActivity) sheetFragment.getActivity()).loadShareImage(shareProduct);
                    }
                } else {
                    AppUtility.showNoInternetToast();
                }
                break;
            case 1:
                sheetFragment.onProductClicked(position);
                break;
            case 2:
                // Rows of any other item type are silently ignored for refresh, edit and delete.
                if (sheetFragment.products.get(position).getItemType() == MyProductListItemEnum.ADS) {
                    Product refreshProduct = sheetFragment.products.get(position);
                    // The last argument tells the handler whether the product's expiry time has
                    // passed, as judged by AppUtility.isExpired.
                    sheetFragment.onRefreshAdvPressed(position, refreshProduct,
                            refreshProduct.getProductLanguageParam(),
                            AppUtility.isExpired(refreshProduct.getExpiredAt()));
                }
                break;
            case 3:
                if (sheetFragment.products.get(position).getItemType() == MyProductListItemEnum.ADS) {
                    Product editProduct = sheetFragment.products.get(position);
                    sheetFragment.onEditAdvPressed(position, editProduct,
                            editProduct.getProductLanguageParam(),
                            editProduct.getIsAd());
                }
                break;
            default:
                if (sheetFragment.products.get(position).getItemType() == MyProductListItemEnum.ADS) {
                    Product deleteProduct = sheetFragment.products.get(position);
                    // Delete passes the product name as its third argument, where refresh and edit
                    // pass the language param.
                    sheetFragment.onDeleteAdvPressed(position, deleteProduct,
                            deleteProduct.getProductName());
                }
                break;
        }
    }
}
