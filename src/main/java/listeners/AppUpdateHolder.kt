package listeners

import com.dravemex.dravemex.activities.AdHighlightActivity
import com.dravemex.models.Product
import com.dravemex.models.callback.DataLoadFromPrefAPI
import com.dravemex.utils.ResponseParser
import org.json.JSONException
import org.json.JSONObject

/**
 * Kind 12: the promotion screen's category load. When the product's category data arrives, the
 * screen keeps the product's category, whose isPlanCategory decides where its plan buttons lead.
 */
class AppUpdateHolder(val kind: Int, val product: Product, val flag: Boolean, val activity: AdHighlightActivity) :
    DataLoadFromPrefAPI {

    override fun onPrefFetchSuccess(response: JSONObject) {
        try {
            val categories = ResponseParser.parseAllCategoryResponse(response)
            val index = categories.indexOfFirst { it.catId == product.categoryId }
            if (index >= 0) {
                // The plan flag is read from the same entry of the "categories" array.
                val category = categories[index]
                category.isPlanCategory = response.getJSONArray("categories").getJSONObject(index).optInt("isPlanCategory", 0)
                activity.category = category
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun onPrefFetchFailed() {
    }
}
