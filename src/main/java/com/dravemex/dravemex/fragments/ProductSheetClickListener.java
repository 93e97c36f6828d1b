/*
 * Carries out an action-sheet choice for one row of FavoritesFragment, with the action and row
 * fixed at construction. Type 0 opens details for an advertisement row. Type 1 stores the row as
 * selectedProduct and opens the delete confirmation. Any other type reports an advertisement row
 * through a ProfileFragment parent, a MyProductsActivity host or a FavoriteActivity host. Type 0
 * and the default act only when the row's item type is ADS.
 */
package com.dravemex.dravemex.fragments;

import android.app.Activity;
import android.content.Intent;

import com.beldetro.pro.uikit.ActionSheetDialog;
import com.dravemex.models.MyProductListItemEnum;
import com.beldetro.pro.uikit.UserHelper;
import com.dravemex.models.Product;
import com.dravemex.dravemex.activities.FavoriteActivity;
import com.dravemex.dravemex.activities.MyProductsActivity;
import com.dravemex.dravemex.activities.ReportActivityNew;
import com.dravemex.dravemex.dialogs.ConfirmationDialog;
import com.dravemex.utils.AppUtility;

public final class ProductSheetClickListener implements ActionSheetDialog.OnSheetItemClickListener {
    public final int actionType;
    public final FavoritesFragment fragment;
    public final int position;

    public ProductSheetClickListener(FavoritesFragment fragment, int position, int actionType) {
        this.actionType = actionType;
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public final void onClick(int index) {
        // The clicked sheet index is not consulted; only actionType decides the action.
        switch (actionType) {
            case 0: {
                FavoritesFragment fragment = this.fragment;
                // Rows of any other item type reach the break below without any action.
                if (((Product) fragment.products.get(position)).getItemType() == MyProductListItemEnum.ADS) {
                    Product item = (Product) fragment.products.get(position);
                    if (AppUtility.isNetworkAvailable()) {
                        // Unlike onSelectAdv, this passes the Product itself, its row position and
                        // 111.
                        AppUtility.openProductDetails(fragment.activity.getApplicationContext(), fragment.activity, item, item.getId(), position, 111, false);
                    } else {
                        AppUtility.showNoInternetToast();
                    }
                    break;
                }

                break;
            }
            case 1: {
                FavoritesFragment fragment2 = fragment;
                // Declared as Integer, so the putExtra call below matches the Serializable
                // overload rather than the int one.
                Integer position = this.position;
                Product product = (Product) fragment2.products.get(position);
                if (AppUtility.isNetworkAvailable()) {
                    // Stored only on the online path, just before launching, so the delete in
                    // ProductResultCallback acts on this row's product.
                    fragment2.selectedProduct = product;
                    Intent intent = new Intent(fragment2.activity, ConfirmationDialog.class);
                    intent.putExtra("title_dialog", AppUtility.translate(fragment2.requireContext(), fragment2.requireContext().getString(2132083050)));
                    // The product name fills the translated message format.
                    intent.putExtra("msg_dialog", String.format(AppUtility.translate(fragment2.requireContext(), fragment2.getString(2132083048)), product.getProductName()));
                    intent.putExtra("position", position);
                    fragment2.confirmLauncher.launch(intent);
                } else {
                    AppUtility.showNoInternetToast();
                    return;
                }
                break;
            }
            default: {
                FavoritesFragment fragment3 = fragment;
                if (((Product) fragment3.products.get(position)).getItemType() == MyProductListItemEnum.ADS) {
                    Product item2 = (Product) fragment3.products.get(position);
                    // A ProfileFragment parent wins over the host activity, and MyProductsActivity
                    // wins over FavoriteActivity. With none of these, nothing happens.
                    if (fragment3.getParentFragment() instanceof ProfileFragment) {
                        ((ProfileFragment) fragment3.getParentFragment()).reportProduct(item2.getId(), item2);
                        break;
                    } else {
                        Activity activity = fragment3.activity;
                        if (activity instanceof MyProductsActivity) {
                            ((MyProductsActivity) activity).reportProduct(item2.getId(), item2);
                            break;
                        } else {
                            if (activity instanceof FavoriteActivity) {
                                FavoriteActivity monActivity = (FavoriteActivity) activity;
                                int productId = item2.getId();
                                // A user who is not registered is passed to openRegisterScreen
                                // with 590 instead of the report screen.
                                if (UserHelper.isRegistered()) {
                                    if (AppUtility.isNetworkAvailable()) {
                                        // The intent is built on the FavoriteActivity's own
                                        // activity field and started from that activity.
                                        Intent intent2 = new Intent(monActivity.activity, ReportActivityNew.class);
                                        intent2.putExtra("PRODUCT_ID", productId);
                                        intent2.putExtra("PRODUCT_DETAILS", item2);
                                        // The report screen receives the product id, the full
                                        // product and report type 3.
                                        intent2.putExtra("REPORT_TYPE", 3);
                                        monActivity.startActivity(intent2);
                                    } else {
                                        AppUtility.showNoInternetToast();
                                    }
                                } else {
                                    monActivity.openRegisterScreen(590);
                                }
                            }
                            break;
                        }
                    }
                }
                break;
            }
        }
    }
}
