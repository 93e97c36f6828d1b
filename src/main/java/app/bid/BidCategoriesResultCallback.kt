/*
 * Receives results returned to the bid category list screen and writes them back into
 * BidCategoriesListActivity. onActivityResult copies the filter JSON, the has-filter JSON and the
 * selected properties from the returned Intent onto the activity, then picks one of three ways to
 * rebuild the list, each of which ends in refreshData. One way resyncs the category and rebuilds
 * filters from cached preferences, one reloads the category from preferences, and one just redraws
 * the filter adapter. onResult handles chooser callbacks that hand back an Intent under
 * "key_intent", with mode deciding whether that Intent is forwarded as a subcategory result or
 * read as an advertise type choice.
 */
package app.bid

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.filter.PropertyBidCategoryChooserCallback
import app.filter.AdvertiseTypeChooserCallback
import app.filter.PropertySubCategoriesCallback
import app.media.AppConfig
import com.beldetro.pro.uikit.SharedPreferencesHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dravemex.binding.activity.BidCategoriesListActivity
import com.dravemex.dravemex.activities.ActivityUtils
import com.dravemex.models.Property
import com.dravemex.models.SortByFilterItem
import org.json.JSONObject

/**
 * mode is fixed at construction and only onResult reads it; onActivityResult behaves the same for
 * every mode.
 */
class BidCategoriesResultCallback(val activity: BidCategoriesListActivity, val mode: Int) :
    ActivityResultCallback<ActivityResult>,
    PropertyBidCategoryChooserCallback,
    PropertySubCategoriesCallback,
    AdvertiseTypeChooserCallback {

    override fun onActivityResult(value: ActivityResult) {
        val activityResult = value as ActivityResult
        val defaultMarker = BidCategoriesListActivity.DEFAULT_INDEX
        // Cancelled results and results without an Intent leave the activity's filter state
        // untouched.
        if (activityResult.resultCode != Activity.RESULT_OK || activityResult.data == null) {
            return
        }
        val data = activityResult.data!!
        var filte = data.getStringExtra("filte_json")
        // A missing extra becomes the empty object "{}", so filterJson is never set to null and
        // still parses below.
        if (filte == null) {
            filte = JSONObject().toString()
        }
        activity.filterJson = filte
        val log1 = "FILTER_JSON --> $filte"
        if (!AppConfig.loggingDisabled) {
            Log.d("", log1)
        }
        var checkHasFilter = data.getStringExtra("checkHasFilter")
        if (checkHasFilter == null) {
            checkHasFilter = JSONObject().toString()
        }
        activity.checkHasFilterJson = checkHasFilter
        val log2 = "HAS_FILTER --> $checkHasFilter"
        if (!AppConfig.loggingDisabled) {
            Log.d("", log2)
        }
        // selectedProperties is replaced only when the key is present; without it the previous
        // selection is kept.
        if (data.hasExtra("propertyList")) {
            val parcelableArrayListExtra = data.getParcelableArrayListExtra<Property>("propertyList")
            activity.selectedProperties = parcelableArrayListExtra
        }
        try {
            val productFilter = activity.getProductProperty()
            if (productFilter != null) {
                // Parsed only to make sure the stored filter JSON is valid
                JSONObject(activity.filterJson)
                // If the stored JSON does not parse, the JSONException jumps to the catch below,
                // so neither the category sync nor refreshData runs.
                var selectedIdValue = productFilter.selectedIdValue
                var categoryIdFromJson = activity.categoryId
                if (categoryIdFromJson == null) {
                    categoryIdFromJson = "0"
                }
                // The category counts as changed only when the product property's selected id
                // differs from the activity's category id, with a null category id read as "0";
                // for example selectedIdValue "0" with a null categoryId is equal, so only
                // refreshData runs.
                val categorySelectedFlag = selectedIdValue != categoryIdFromJson
                if (categorySelectedFlag) {
                    activity.syncSelectedCategory()
                    val builder = SharedPreferencesHelper.getInstance()
                    val cachedFiltersJson = builder.getString("localFiltersData", "")
                    val gson = Gson()
                    // TypeToken keeps the generic element type so Gson builds SortByFilterItem
                    // objects rather than untyped maps.
                    val listType = object : TypeToken<ArrayList<SortByFilterItem>>() {}.type
                    val filterList = ArrayList<SortByFilterItem>()
                    // With nothing cached, Gson returns null for the empty string, and the filter
                    // list is built empty.
                    val filterListFromJson = gson.fromJson(cachedFiltersJson, listType) as ArrayList<SortByFilterItem>?
                    filterListFromJson?.let { filterList.addAll(it) }
                    activity.buildFilterList(filterList)
                }
                activity.refreshData(true)
            } else {
                // With no product property, a found product filter makes the category reload from
                // preferences first; refreshData then gets false when the category is still "0"
                // and true otherwise.
                val activeFilterExists = activity.findProductFilter() != null
                if (activeFilterExists) {
                    activity.loadCategoryFromPrefs()
                    activity.refreshData(activity.categoryId != "0")
                } else {
                    // With neither present, every row of the filter adapter is marked changed so
                    // it redraws, and the data is then refreshed.
                    val boneAdapter = activity.filterAdapter
                    if (boneAdapter != null) {
                        boneAdapter.notifyItemRangeChanged(0, boneAdapter.items.size)
                    }
                    activity.refreshData(true)
                }
            }
        } catch (e: Exception) {
            // Any failure in the steps above, including a bad filter JSON, is only logged, and the
            // list is not refreshed for this result.
            val concatText = ActivityUtils.concatText(
                "Error in initNotificationData: ",
                e.message,
                "value"
            )
            if (!AppConfig.loggingDisabled) {
                Log.d("BidCategoriesListActivity", concatText)
            }
        }
    }

    /**
     * Mode 1 and every mode other than 2 do the same thing: the Intent under "key_intent" goes to
     * onSubcategoryResult, and a bundle without it is ignored.
     */
    override fun onResult(bundle: Bundle) {
        when (mode) {
            1 -> {
                val defaultMarker = BidCategoriesListActivity.DEFAULT_INDEX
                val parcelable = bundle.getParcelable<Intent>("key_intent")
                val resultIntent = parcelable
                if (resultIntent != null) {
                    activity.onSubcategoryResult(resultIntent)
                }
            }
            2 -> {
                val defaultMarker = BidCategoriesListActivity.DEFAULT_INDEX
                val parcelable2 = bundle.getParcelable<Intent>("key_intent")
                val intent = parcelable2
                if (intent != null) {
                    val advertiseTypeId = intent.getStringExtra("choosed_category_advertise_type_id")
                    val advertiseTypeName = intent.getStringExtra("choosed_category_advertise_type_name")
                    // An absent "Id" extra gives 0, so categoryId becomes "0".
                    val categoryId = intent.getIntExtra("Id", 0).toString()
                    // The selection is stored even without an advertise type id, passing an empty
                    // string for it and the name as read, which may be null.
                    activity.storeFilterSelection(
                        activity.subCategoryItem,
                        categoryId,
                        advertiseTypeId ?: "",
                        advertiseTypeName
                    )
                    // The choice is applied to the activity only when both the advertise type id
                    // and the activity's subCategoryItem are non-null.
                    advertiseTypeId?.let {
                        val item = activity.subCategoryItem
                        item?.let {
                            activity.applyFilterSelection(it, activity.subCategoryRequestCode, advertiseTypeId, advertiseTypeName)
                        }
                    }
                }
            }
            else -> {
                val defaultMarker = BidCategoriesListActivity.DEFAULT_INDEX
                val parcelable = bundle.getParcelable<Intent>("key_intent")
                val resultIntent = parcelable
                if (resultIntent != null) {
                    activity.onSubcategoryResult(resultIntent)
                }
            }
        }
    }
}
