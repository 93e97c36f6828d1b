/*
 * Supplies sub-category data to a DataLoadFromPrefAPI listener, using JSON cached in shared
 * preferences under language-specific keys or, failing that, a post to "/get-sub-categories". The
 * cache is tried only when SharedData.catLastUpdatedTime is set and the language's cached text
 * parses into a non-empty category list. With no categoryId, the cached object is returned only if
 * the all-fetched flag is set and at least two categories parse. With a categoryId, it is returned
 * when that category has allDataIncluded equal to 1 and a matching update time. A
 * CategoryCacheCallback receives the server reply along with the keys, the parsed categories and
 * the revalidate flag.
 */
package app.filter

import android.app.Activity
import android.text.TextUtils
import android.util.Log
import app.jalrinia.TextFormatter
import app.media.AppConfig
import com.beldetro.pro.uikit.SharedPreferencesHelper
import com.dravemex.models.SharedData
import com.dravemex.models.callback.DataLoadFromPrefAPI
import com.dravemex.models.mainCategory.Categories
import com.dravemex.dravemex.activities.ChooseSubCategoryNew
import com.dravemex.utils.ApiClient
import com.dravemex.utils.AppUtility
import com.dravemex.utils.ResponseParser
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale

object SubCategoryLoader {
    @JvmStatic
    fun loadSubCategories(activity: Activity?, categoryId: String, listener: DataLoadFromPrefAPI) {
        // catKey names the boolean all-fetched flag and multiSelectKey names the cached JSON; both
        // switch to their Arabic variants below.
        var catKey = "AllCategoryFetchEN"
        var multiSelectKey = "AllCategoriesNew_21112025"
        val isArabic = TextFormatter.isLanguage("ar")
        // Becomes true only when cached data is served to ChooseSubCategoryNew, in which case the
        // request still runs and the callback gets this flag.
        var shouldRevalidateInBackground = false
        
        if (isArabic) {
            catKey = "AllCategoryFetchAR"
            multiSelectKey = "AllCategoriesArNew_21112025"
        }
        
        // Stays empty unless a categoryId lookup parses the cache; it is passed to the callback
        // either way.
        var allCategories: Collection<Categories> = ArrayList()

        // --- Cache validation ---
        var isAllCategoriesFetched = false
        // The flag is read only when no categoryId is given; with an id it stays false.
        if (TextUtils.isEmpty(categoryId)) {
            isAllCategoriesFetched = SharedPreferencesHelper.getInstance().getBoolean(catKey, false)
        }

        var isDataParsedCorrectly = false

        val serverTime = SharedData.catLastUpdatedTime
        
        // With no known update time the cache is skipped entirely.
        if (serverTime == null) {
            if (!AppConfig.loggingDisabled) {
                Log.d("CategoryCache", "No cached update time - fetching from server")
            }
        } else {
            // For a given language this key equals multiSelectKey, so the same stored text is
            // validated here and parsed again below.
            val sharedPrefKey = when {
                TextFormatter.isLanguage("ar") -> "AllCategoriesArNew_21112025"
                else -> "AllCategoriesNew_21112025"
            }
            
            val cachedCategories = SharedPreferencesHelper.getInstance().getString(sharedPrefKey, null)
            
            if (cachedCategories == null) {
                val msg = "No cached data for language: ${Locale.getDefault().language} - fetching from server"
                if (!AppConfig.loggingDisabled) {
                    Log.d("CategoryCache", msg)
                }
            } else {
                try {
                    // Throws if the cached text is not valid JSON
                    JSONObject(cachedCategories)
                    
                    // An empty parsed list counts as a miss, just like missing or corrupted text.
                    val cachedList = ResponseParser.parseMainCategories(cachedCategories)

                    if (cachedList.isEmpty()) {
                        val msg = "Cached data is empty - fetching from server"
                        if (!AppConfig.loggingDisabled) {
                            Log.d("CategoryCache", msg)
                        }
                    } else {
                        val msg = "Found ${cachedList.size} cached categories - using cache"
                        if (!AppConfig.loggingDisabled) {
                            Log.d("CategoryCache", msg)
                        }
                        
                        isDataParsedCorrectly = true
                    }
                } catch (e: Exception) {
                    val msg = "Cached data is corrupted - fetching from server: ${e.message}"
                    if (!AppConfig.loggingDisabled) {
                        Log.d("CategoryCache", msg)
                    }
                }

                if (isDataParsedCorrectly) {
                    val jsonObject = SharedPreferencesHelper.getInstance()
                        .getString(multiSelectKey, null)
                    if (jsonObject != null) {
                        try {
                            val jsonObject1 = JSONObject(jsonObject)
                            
                            if (TextUtils.isEmpty(categoryId)) {
                                // When the flag is false, nothing is delivered and control falls
                                // through to the network request.
                                if (isAllCategoriesFetched) {
                                    val categoryList = ResponseParser.parseMainCategories(jsonObject1.toString())
                                    // For example, one cached category with the flag true resets
                                    // the flag to false and falls through to the request, so later
                                    // calls also skip this path until the flag is set again.
                                    if (categoryList.size < 2) {
                                        val msg = "WARNING: Cache flag true but only ${categoryList.size} category - likely corrupted, re-fetching from server"
                                        if (!AppConfig.loggingDisabled) {
                                            Log.d("CategoryCache", msg)
                                        }
                                        SharedPreferencesHelper.getInstance()
                                            .setBoolean(catKey, false)
                                    } else {
                                        // The return skips the network request entirely.
                                        listener.onPrefFetchSuccess(jsonObject1)
                                        val msg = "Returned ${categoryList.size} categories from cache"
                                        if (!AppConfig.loggingDisabled) {
                                            Log.d("CategoryCache", msg)
                                        }
                                        return
                                    }
                                }
                            } else {
                                // Assigned to the outer variable so CategoryCacheCallback receives
                                // the parsed list.
                                allCategories = ResponseParser.parseMainCategories(jsonObject1.toString())
                                if (allCategories.isNotEmpty()) {
                                    var categoriesTemp: Categories? = null
                                    for (categories in allCategories) {
                                        // Ids are compared as strings, and the first match stops
                                        // the search.
                                        if (categories.categoryId
                                                .toString() == categoryId
                                        ) {
                                            categoriesTemp = categories
                                            break
                                        }
                                    }

                                    // A missing category, allDataIncluded null or not 1, or a
                                    // differing update time all fall through to the request.
                                    if (categoriesTemp != null
                                        && categoriesTemp.allDataIncluded != null
                                        && categoriesTemp.allDataIncluded == 1
                                        && categoriesTemp.catLastUpdatedTime == SharedData.catLastUpdatedTime // Only use if timestamps match
                                    ) {
                                        val isChooseSubCategoryNew =
                                            activity is ChooseSubCategoryNew
                                        // ChooseSubCategoryNew gets the cached data immediately
                                        // and also the network request, so its listener may be
                                        // called twice. Any other activity, or none, stops after
                                        // the cached data.
                                        if (isChooseSubCategoryNew) {
                                            shouldRevalidateInBackground = true
                                            listener.onPrefFetchSuccess(jsonObject1)
                                        } else {
                                            listener.onPrefFetchSuccess(jsonObject1)
                                            return
                                        }
                                    }
                                }
                            }
                        } catch (e: JSONException) {
                            // A JSONException also falls through to the network request.
                            e.printStackTrace()
                        }
                    }
                }
            }
        }

        // When offline, a toast appears only if an activity was passed; otherwise the listener is
        // never called.
        if (AppUtility.isNetworkAvailable()) {
            val callback = CategoryCacheCallback(
                listener, categoryId, allCategories, 
                multiSelectKey, catKey, shouldRevalidateInBackground
            )

            val param = JSONObject()
            try {
                // The language sent is "ar" only when the default locale is Arabic, while the keys
                // above use TextFormatter.isLanguage.
                param.put(
                    "language",
                    if (Locale.getDefault().language == "ar") "ar" else "en"
                )
                if (!TextUtils.isEmpty(categoryId)) {
                    // A non-numeric id such as "12a" makes toInt throw. The empty catch then
                    // swallows it, so the request goes out without categoryId or isShowAllText.
                    param.put("categoryId", categoryId.toInt())
                }
                param.put("isShowAllText", "true")
            } catch (e: Exception) {
            }

            // The formatted body is only logged; the request itself sends param.
            val requestResponse = TextFormatter.formatRequestBody("", "value", param)
            if (!AppConfig.loggingDisabled) {
                Log.d("requestResponse:", requestResponse)
            }
            
            ApiClient.postWithTokenRefresh(activity, "/get-sub-categories", param, callback)
        } else if (activity != null) {
            AppUtility.showNoInternetToast()
        }
    }
}
