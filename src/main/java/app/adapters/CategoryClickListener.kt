/*
 * Handles a tap on one row of a category list by choosing the destination screen from the
 * category's type and starting it with the category's data as intent extras. Each listener is
 * built for one row with its adapter and row position. On click it reaches the hosting
 * GroupsListActivity through the adapter's item click listener and reads the category at that
 * position from the activity's own list. It then fills in a default type, builds one intent per
 * type branch, adds the extras most branches share, and starts the activity.
 */
package app.adapters

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import app.media.AppConfig
import com.dravemex.binding.activity.BidCategoriesListActivity
import com.dravemex.models.Category
import com.dravemex.models.CategoryAdvertiseType
import com.dravemex.dravemex.R
import com.dravemex.dravemex.activities.CategoryProjectsActivity
import com.dravemex.dravemex.activities.ChooseSubCategoryNew
import com.dravemex.dravemex.activities.GroupsListActivity
import com.dravemex.dravemex.activities.ProductListTabActivity
import com.dravemex.dravemex.activities.QatarAuctionHomeTabActivityNew
import com.dravemex.dravemex.activities.ShowroomsActivity
import com.dravemex.utils.AppUtility

class CategoryClickListener(
    val adapter: CategoryListAdapter,
    val position: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        // The category comes from the activity's list, not from the adapter, so that list must be
        // indexed the same way as the adapter's rows.
        val activity = adapter.itemClickListener.target as GroupsListActivity
        val category: Category = activity.categories[position]
        if (position >= 0) {
            val message = "positionnnnnn:$position"
            if (!AppConfig.loggingDisabled) Log.d("logdata", message)
            // TextUtils.isEmpty is true for both null and "". A blank type is written back into
            // the category as "1", so this click and every later one take the sub-category branch.
            if (TextUtils.isEmpty(category.categoryType)) category.categoryType = "1"
            // The category type decides which screen opens
            var intent: Intent?
            if (category.categoryType.equals("1", ignoreCase = true)) {
                intent = Intent(activity, ChooseSubCategoryNew::class.java)
                intent.putExtra(
                    "category_id",
                    category.catId
                )
                intent.putExtra("showroomCatId", category.showroomCatId)
                intent.putExtra("IS_BANNER_FIX", category.bannerFixed)
            } else if (category.categoryType.equals("2", ignoreCase = true)) {
                intent = Intent(activity, CategoryProjectsActivity::class.java)
                intent.putExtra(
                    "category_id",
                    category.catId
                )
            } else if (category.categoryType.equals("4", ignoreCase = true)) {
                intent = Intent(activity, ShowroomsActivity::class.java)
                intent.putExtra("category_id", category.catId)
                intent.putExtra("showroomCatId", category.showroomCatId)
            } else if (category.categoryType.equals("5", ignoreCase = true)) {
                // A type "5" category with no redirect id hands off to the activity's own bidding
                // screen. It returns before any intent is built or started.
                if (TextUtils.isEmpty(category.bidRedirectId)) {
                    (activity as QatarAuctionHomeTabActivityNew).openBiddingCategories()
                    return
                }
                // For type "5", the "category_id" extra carries bidRedirectId instead of catId.
                intent = Intent(activity, BidCategoriesListActivity::class.java)
                intent.putExtra(
                    "category_id",
                    category.bidRedirectId
                )
            } else {
                // Any type other than "1", "2", "4" or "5" (for example "3") opens the product
                // list. It gets sub-category id "-1" and the translated "all" string as the
                // sub-category name.
                intent = Intent(activity, ProductListTabActivity::class.java)
                intent.putExtra(
                    "category_id",
                    category.catId
                )
                intent.putExtra("sub_category_id", "-1")
                intent.putExtra(
                    "sub_category_name",
                    AppUtility.translate(
                        activity, activity.getString(R.string.all)
                    )
                )
            }
            // Every branch except type "4" also gets the advertise-type list under the key
            // "category_type". That key holds this list, not the type string.
            if (!category.categoryType.equals("4", ignoreCase = true)) {
                intent.putExtra(
                    "category_type",
                    category.categoryAdvertiseTypes as ArrayList<CategoryAdvertiseType>
                )
            }
            // putExtra with an existing key replaces the earlier value. So for type "5" with a
            // non-empty bidCategoryName, the catName set here is overwritten by the bid name.
            intent.putExtra("category_name", category.catName)
            if (category.categoryType.equals("5", ignoreCase = true)
            ) if (!TextUtils.isEmpty(category.bidCategoryName)) intent.putExtra(
                "category_name",
                category.bidCategoryName
            )
            // These two extras, like the name, go to every destination reached here.
            intent.putExtra("countOfProducts", category.countOfProducts)
            intent.putExtra("product_filter_type", category.productFilterType)
            activity.startActivity(intent)
        }
    }
}
