package listeners

import com.dravemex.dravemex.activities.AdHighlightActivity
import com.dravemex.models.Product
import com.dravemex.models.callback.DataLoadFromPrefAPI
import com.dravemex.utils.ResponseParser
import org.json.JSONObject

/**
 * Kind 12: the promotion screen's category load. When the product's category data arrives, the
 * screen keeps the product's category, whose isPlanCategory decides where its plan buttons lead.
 */
class AppUpdateHolder(val kind: Int, val product: Product, val flag: Boolean, val activity: AdHighlightActivity) :
    DataLoadFromPrefAPI {

    override fun onPrefFetchSuccess(response: JSONObject) {
        val categories = ResponseParser.parseCategories(response)
        activity.category = categories.firstOrNull { it.catId == product.categoryId } ?: activity.category
    }

    override fun onPrefFetchFailed() {
    }
}
