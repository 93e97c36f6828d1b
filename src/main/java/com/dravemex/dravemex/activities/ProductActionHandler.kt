/*
 * Click listener bound to a ChooseSubCategoryNew screen, where action picks the result: 0 finishes
 * the activity, 1 opens NotificationActivity, and any other value opens SearchNewActivity for the
 * screen's category. In that last case it looks up the category's name in the categories JSON
 * cached under "Categories" in shared preferences. It then passes the name and the category id as
 * intent extras.
 */
package com.dravemex.dravemex.activities

import android.content.Intent
import android.view.View
import com.beldetro.pro.uikit.SharedPreferencesHelper
import com.dravemex.dravemex.notification.NotificationActivity
import com.dravemex.utils.ResponseParser
import org.json.JSONObject

class ProductActionHandler(
    val chooseSubCategory: ChooseSubCategoryNew,
    val action: Int
) : View.OnClickListener {


    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                chooseSubCategory.finish()
            }

            1 -> {
                chooseSubCategory.startActivity(
                    Intent(
                        chooseSubCategory,
                        NotificationActivity::class.java
                    )
                )
            }

            else -> {
                val intent: Intent =
                    Intent(
                        chooseSubCategory,
                        SearchNewActivity::class.java
                    )

                var selectedCategoryName = ""
                // Any exception from reading, parsing or matching is printed and leaves the name
                // empty, so the search screen still opens.
                try {
                    val mainCategoryJson: JSONObject = JSONObject(
                        SharedPreferencesHelper.getInstance().getString(
                            "Categories",
                            null
                        )
                    )

                    val items = ResponseParser.parseGroupProducts(mainCategoryJson)

                    // The first parsed item whose catId equals the screen's categoryId is taken;
                    // no match gives an empty name.
                    val selectedCategory = items.stream()
                        .filter { p -> p.catId == chooseSubCategory.categoryId }
                        .findFirst()
                        .orElse(null)

                    selectedCategoryName =
                        if (selectedCategory == null) "" else selectedCategory.catName!!
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                intent.putExtra("category_type", selectedCategoryName)
                intent.putExtra("isFromSubCategory", true)
                // The id goes in as a String extra, e.g. 42 becomes "42".
                intent.putExtra("category_id", chooseSubCategory.categoryId.toString() + "")
                intent.putExtra(
                    "choosed_category_advertise_type_id",
                    "0"
                )

                chooseSubCategory.startActivity(intent)
            }
        }
    }
}
