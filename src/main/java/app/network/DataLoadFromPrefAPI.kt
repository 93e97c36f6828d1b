package app.network

import com.dravemex.models.Category
import com.dravemex.models.CategoryAdvertiseType
import com.dravemex.utils.ResponseParser
import com.loopj.android.http.JsonHttpResponseHandler
import org.json.JSONArray
import org.json.JSONObject

/**
 * Category list screen: takes the categories SubCategoryLoader serves (cache or server), keeps
 * the advertise types of categoryId in list, and hands them to the list's tab handler as its
 * answer {"category": [...]}. A failed load, or a category that is not in the answer, reaches the
 * handler as a failure. callbackHolder is the screen's helper that parses the types again.
 */
class DataLoadFromPrefAPI(
    val categoryId: Int,
    val list: ArrayList<Any>,
    val handler: JsonHttpResponseHandler,
    val callbackHolder: Any,
) : com.dravemex.models.callback.DataLoadFromPrefAPI {

    override fun onPrefFetchFailed() {
        handler.onFailure(0, null, "", null)
    }

    override fun onPrefFetchSuccess(response: JSONObject) {
        val categories = ResponseParser.parseCategories(response)
        val category = categories.firstOrNull { (it as Category).catId == categoryId }
        if (category == null) {
            onPrefFetchFailed()
            return
        }
        list.clear()
        list.addAll(category.categoryAdvertiseTypes)
        val types = JSONArray()
        for (item in list) {
            val type = item as CategoryAdvertiseType
            types.put(
                JSONObject()
                    .put("categoryAdvertiseTypeId", type.categoryAdvertiseTypeId)
                    .put("categoryAdvertiseTypeName", type.categoryAdvertiseTypeName)
                    .put("categoryAdvertiseTypeDefaultView", type.categoryAdvertiseTypeDefaultView)
                    .put("categoryAdvertiseTypePriceWithComma", type.categoryAdvertiseTypePriceWithComma)
            )
        }
        handler.onSuccess(200, null, JSONObject().put("category", types))
    }
}
