package com.dravemex.dravemex.activities

import android.content.Intent
import com.dravemex.models.Category

/**
 * A category picked on the promoted-ads category list (kind 0): its packages open in
 * PromotedPackageSelectActivity through the list's category launcher.
 */
class CategorySelectHandler(val activity: PromotedAdsCategoryListActivity, val kind: Int) {

    fun onCategorySelected(category: Category) {
        val intent = Intent(activity, PromotedPackageSelectActivity::class.java)
        intent.putExtra("CAT_ID", category.catId.toString())
        activity.categoryLauncher.launch(intent)
    }
}
