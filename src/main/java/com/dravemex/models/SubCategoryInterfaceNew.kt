/*
 * Callbacks for picking a subcategory, opening a Companies profile, and shop card or banner
 * clicks.
 */
package com.dravemex.models

interface SubCategoryInterfaceNew {
    fun subCategorySelect(position: Int, catId: Int, catName: String)
    fun viewCompanyProfile(company:Companies)
    fun onShopCardClick()
    fun onBannerItemClick()
}
