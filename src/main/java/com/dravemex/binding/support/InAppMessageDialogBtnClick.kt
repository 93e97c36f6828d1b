/*
 * Single-method callback that hands an Int tab value to clickOnMoreProducts.
 */
package com.dravemex.binding.support

interface InAppMessageDialogBtnClick {
    fun clickOnMoreProducts(shop_tab: Int)

}
