/*
 * Holds two integer values, shop and classified, each zero by default.
 */
package com.beldetro.pro.uikit

data class MzadOutSideCountryModel(
        var shop: Int=0,
        var classified: Int=0,
)
