/*
 * Sends a tap on an action-sheet item for one ad row of MyAdsFragment to the matching fragment
 * action. The action is chosen by the mode fixed at construction, and the tapped index passed to
 * onClick is not used. Mode 0 opens product details, 1 updates the ad's state, 2 opens editing, 3
 * asks to delete, and any other value shares the product. Modes 0 to 3 act only when the row at
 * position holds an ADS item. Mode 0 and the share path check the network first.
 */
package com.dravemex.dravemex.fragments

import com.beldetro.pro.uikit.ActionSheetDialog
import com.dravemex.models.MyProductListItemEnum
import com.dravemex.utils.AppUtility
import java.net.MalformedURLException

class MyAdsSheetClickListener(
    private val owner: MyAdsFragment,
    private val position: Int,
    private val mode: Int
) : ActionSheetDialog.OnSheetItemClickListener {

    override fun onClick(index: Int) {
        when (mode) {
            0 -> {
                // Only mode 0 checks position against the list size. A position past the end shows
                // the default toast instead of opening the ad.
                if (owner.ads.size > position) {
                    if (owner.ads[position].itemType === MyProductListItemEnum.ADS) {
                        val product = owner.ads[position]
                        if (AppUtility.isNetworkAvailable()) {
                            AppUtility.openProductDetailsWithAd(
                                owner.requireActivity(), product, product.id, position
                            )
                        } else {
                            AppUtility.showNoInternetToast()
                        }
                    }
                } else {
                    AppUtility.showDefaultToast()
                }
            }
            1 -> {
                if (owner.ads[position].itemType === MyProductListItemEnum.ADS) {
                    val product = owner.ads[position]
                    product.productLanguageParam
                    // The result of AppUtility.isExpired on expiredAt is passed along, so
                    // updateAdState knows whether this ad counts as expired.
                    owner.updateAdState(
                        position, product, AppUtility.isExpired(product.expiredAt)
                    )
                }
            }
            2 -> {
                if (owner.ads[position].itemType === MyProductListItemEnum.ADS) {
                    val product = owner.ads[position]
                    owner.editAdvertise(product, product.productLanguageParam, product.isAd)
                }
            }
            3 -> {
                if (owner.ads[position].itemType === MyProductListItemEnum.ADS) {
                    val product = owner.ads[position]
                    owner.onDeleteAdvPressed(position, product, product.productName)
                }
            }
            else -> {
                val product = owner.ads[position]
                if (AppUtility.isNetworkAvailable()) {
                    // Sharing needs storage permission, and without it nothing happens here. A
                    // MalformedURLException from shareProduct is only printed.
                    if (AppUtility.checkStoragePermission(owner.mActivity)) {
                        try {
                            owner.shareProduct(product, owner.mActivity)
                        } catch (e: MalformedURLException) {
                            e.printStackTrace()
                        }
                    }
                } else {
                    AppUtility.showNoInternetToast()
                }
            }
        }
    }
}
