/*
 * Applies a filter response to BidCategoriesListActivity and then caches the raw JSON in the
 * database, keyed by category id. The activity is updated within this callback, while the cache
 * write is handed to the database's write executor and does not block it.
 */
package app.bid

import android.content.Context
import android.util.Log
import app.media.AppConfig
import app.util2.DispatchRunnable
import com.dravemex.binding.activity.BidCategoriesListActivity
import com.dravemex.dravemex.database.MzadRoomDatabase
import org.json.JSONObject
import cz.msebera.android.httpclient.Header
import com.loopj.android.http.JsonHttpResponseHandler
import app.database.entity.FilterCacheEntity

class FilterResponseHandler(
    val activity: BidCategoriesListActivity,
    val applyFilter: Boolean,
    val categoryId: String
) : JsonHttpResponseHandler() {

    override fun onSuccess(statusCode: Int, headers: Array<Header>, response: JSONObject) {
        val log = "FILTER_RESPONSE --> $response"
        if (!AppConfig.loggingDisabled) {
            Log.d("", log)
        }
        val defaultMarker = BidCategoriesListActivity.DEFAULT_INDEX
        activity.applyFilterResponse(response, applyFilter)
        val parsedId = categoryId.toIntOrNull()
        // When categoryId is not a number, the entry is cached under category 0.
        val parsedInt = parsedId ?: 0
        // The whole response is stored as text, e.g. categoryId "12" caches it under 12.
        val cacheEntity = FilterCacheEntity(0, parsedInt, response.toString())
        val context: Context = activity.applicationContext
        MzadRoomDatabase.databaseWriteExecutor.execute(
            DispatchRunnable(5, context, cacheEntity)
        )
    }
}
