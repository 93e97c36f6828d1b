package com.dravemex.dravemex.activities

import com.dravemex.models.Category

/**
 * A category picked on the promoted-ads category list (kind 0): the list's own category pick
 * (BooleanCallback kind 0) opens the plans of a plan category in PromotedPackagePurchaseActivity.
 */
class CategorySelectHandler(val activity: PromotedAdsCategoryListActivity, val kind: Int) {

    fun onCategorySelected(category: Category) {
        BooleanCallback(activity, 0).invoke(category)
    }
}
