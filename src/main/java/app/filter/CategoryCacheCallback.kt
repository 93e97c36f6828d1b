/*
 * Handles the server's reply to a category request and merges it into a JSON list of categories
 * cached in shared preferences. An empty cacheKey means the reply is the full list: it replaces
 * the cache and sets the "all fetched" flag. Otherwise the first parsed category is upserted into
 * a copy of categoriesRef by id, and the flag is cleared if the merged cache holds fewer than two
 * entries. Parse or save errors are only logged, and the success callback still runs afterwards.
 */
package app.filter

import android.text.TextUtils
import android.util.Log
import com.beldetro.pro.uikit.SharedPreferencesHelper
import com.google.gson.Gson
import com.dravemex.models.SharedData
import com.dravemex.models.callback.DataLoadFromPrefAPI
import com.dravemex.models.mainCategory.Categories
import com.dravemex.models.mainCategory.MainCategories
import com.dravemex.utils.ResponseParser
import com.loopj.android.http.JsonHttpResponseHandler
import cz.msebera.android.httpclient.Header
import org.json.JSONObject
import app.media.AppConfig

/**
 * prefKey names the preference holding the serialized MainCategories, and allFetchedKey names the
 * boolean flag that marks the cache as holding the full list.
 */
class CategoryCacheCallback(
    val callback: DataLoadFromPrefAPI,
    val cacheKey: String,
    val categoriesRef: Collection<Categories>,
    val prefKey: String,
    val allFetchedKey: String,
    val shouldNotify: Boolean
) : JsonHttpResponseHandler() {
    override fun onSuccess(statusCode: Int, headers: Array<out Header>?, response: JSONObject) {
        val key = cacheKey
        // The copy lets the upsert below add or replace entries without changing the caller's
        // collection.
        var categories = ArrayList(categoriesRef)
        val prefKeyName = prefKey
        val allFetchedKeyName = allFetchedKey
        try {
            // A failed parse, or a result that is not an ArrayList, throws into the catch below,
            // so nothing is written to preferences.
            val newCategories = ResponseParser.parseMainCategories(response.toString()) as ArrayList<Categories>
            // An empty reply leaves the stored cache and the flag untouched.
            if (newCategories.isEmpty()) {
                if (!AppConfig.loggingDisabled) Log.d("CategoryCache", "ERROR: Received empty categories from server")
            } else if (TextUtils.isEmpty(key)) {
                // A fresh item is swapped for the cached one only if the cached item has the same
                // id, allDataIncluded == 1 and the current SharedData.catLastUpdatedTime. For
                // example, cached id 5 with full data and a matching time is kept in place of the
                // new id 5.
                categories.takeIf { it.isNotEmpty() }?.let { existingCategories ->
                    newCategories.forEachIndexed { index, category ->
                        val existingCategory = existingCategories.find { existing ->
                            existing.categoryId == category.categoryId && existing.allDataIncluded == 1
                        }
                        if (existingCategory != null && existingCategory.catLastUpdatedTime == SharedData.catLastUpdatedTime) {
                            newCategories[index] = existingCategory
                        }
                    }
                }
                // Items without a timestamp get the current one, so a later merge can compare them
                // against SharedData.catLastUpdatedTime.
                newCategories.forEach { category -> if (category.catLastUpdatedTime == null) category.catLastUpdatedTime = SharedData.catLastUpdatedTime }
                // The whole cache is overwritten with the new list, so cached ids missing from
                // this reply are dropped.
                SharedPreferencesHelper.getInstance().setString(prefKeyName, Gson().toJson(MainCategories(newCategories)))
                SharedPreferencesHelper.getInstance().setBoolean(allFetchedKeyName, true)
                if (!AppConfig.loggingDisabled) Log.d("CategoryCache", "Saved ALL categories: ${newCategories.size} items")
            } else {
                // Only the first parsed category is used in the single-category path; any others
                // are ignored.
                val newCategory = newCategories[0]
                newCategory.catLastUpdatedTime = SharedData.catLastUpdatedTime
                categories = if (categories.isNotEmpty()) {
                    // The key is compared to the id's string form, so key "12" matches categoryId
                    // 12.
                    val existingIndex = categories.indexOfFirst { it.categoryId.toString() == key }
                    if (existingIndex != -1) {
                        categories[existingIndex] = newCategory
                        if (!AppConfig.loggingDisabled) Log.d("CategoryCache", "Updated category $key at index $existingIndex")
                    } else {
                        categories.add(newCategory)
                        if (!AppConfig.loggingDisabled) Log.d("CategoryCache", "Added new category $key, total: ${categories.size}")
                    }
                    categories
                } else {
                    if (!AppConfig.loggingDisabled) Log.d("CategoryCache", "Creating new cache with single category $key")
                    arrayListOf(newCategory)
                }
                // For example, an empty cache plus one fetched category gives a size of 1, so a
                // previously set "all fetched" flag is cleared.
                if (SharedPreferencesHelper.getInstance().getBoolean(allFetchedKeyName, false) && categories.size < 2) {
                    if (!AppConfig.loggingDisabled) Log.d("CategoryCache", "WARNING: Resetting 'all fetched' flag - cache has only ${categories.size} category")
                    SharedPreferencesHelper.getInstance().setBoolean(allFetchedKeyName, false)
                }
                SharedPreferencesHelper.getInstance().setString(prefKeyName, Gson().toJson(MainCategories(categories)))
                if (!AppConfig.loggingDisabled) Log.d("CategoryCache", "Saved specific category $key, total categories: ${categories.size}")
            }
        } catch (e: Exception) {
            if (!AppConfig.loggingDisabled) Log.d("CategoryCache", "ERROR: Exception saving categories - ${e.stackTraceToString()}")
        }
        // The callback gets the raw response only when shouldNotify is false, whether or not the
        // save above succeeded.
        if (!shouldNotify) callback.onPrefFetchSuccess(response)
    }

    /**
     * On failure nothing is cached, and the failure callback runs regardless of shouldNotify.
     */
    override fun onFailure(statusCode: Int, headers: Array<out Header>?, responseBody: String?, error: Throwable?) =
        callback.onPrefFetchFailed()
}
