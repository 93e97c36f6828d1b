/*
 * Turns taps on bid-list filter rows into chooser sheets, and their picks into activity state.
 * onSortSelected records the tapped row and its request code on the activity, fills a Bundle from
 * the row's level fields and shows the matching sheet. Most sheets get a new handler whose type
 * code names the branch that opened them. When the sheet answers, onResult switches on that code
 * and either stores and applies the pick against the recorded row or passes the intent to an
 * activity handler. The full filter sheet instead calls onFiltersChanged, onFilterApplied or
 * onFilterReset; onFiltersChanged replaces the filter JSON and the selected properties before the
 * list reloads.
 */
package app.bid

import android.content.Intent
import android.os.Bundle
import android.util.Log
import app.adapters.SortFilterListener
import app.filter.ModelChooserCallback
import app.filter.MotorChooserCallback
import app.filter.CityChooserCallback
import app.filter.AdvertiseTypeChooserDialog
import app.filter.CityChooserDialog
import app.filter.FilterBottomSheet
import app.filter.FilterCallback
import app.filter.FilterDialogCallback
import app.filter.FurnishedChooserFragment
import app.filter.ItemPickerCallback
import app.filter.ModelChooserSheet
import app.filter.MotorChooserDialog
import app.filter.PropertyBidCategoryChooser
import app.filter.PropertySubCategoriesSheet
import app.filter.RegionChooserDialog
import app.filter.ResultCallback
import app.filter.PropertySubCategoriesCallback
import app.filter.SubSubSubCategoriesSheet
import app.media.AppConfig
import com.beldetro.pro.uikit.SharedPreferencesHelper
import com.google.gson.Gson
import com.dravemex.binding.activity.BidCategoriesListActivity
import com.dravemex.models.Property
import com.dravemex.models.SortByFilterItem
import com.dravemex.utils.ResponseParser
import org.json.JSONException
import org.json.JSONObject

/**
 * One class backs every chooser's listener interfaces, and type is fixed at construction to pick
 * the onResult branch. Each sheet opened by onSortSelected therefore gets its own instance with
 * its own code. Codes 0, 1, 2 and 14 belong to level-one rows, 3 to 6 to level two, and 10 to 12
 * to level three. Codes 7 to 9 belong to filterType "1" rows, and 13 to the full filter sheet.
 */
class FilterSelectionHandler(
    @JvmField val activity: BidCategoriesListActivity,
    @JvmField val type: Int
) :
    PropertySubCategoriesCallback,
    FilterDialogCallback,
    ResultCallback,
    ModelChooserCallback,
    ItemPickerCallback,
    CityChooserCallback,
    MotorChooserCallback,
    FilterCallback,
    SortFilterListener {
    /**
     * Runs when a chooser sheet returns its pick. Codes that only forward hand the intent to
     * onFurnishedResult, onTypeResult or onRangeResult. The other codes store the pick against the
     * row that onSortSelected saved (furnishedItem, typeItem, subCategoryItem or rangeItem). When
     * both the picked id and that row are present, they also apply the pick with the row's request
     * code. A null intent ends the call with no change.
     */
    override fun onResult(bundle: Bundle) {
        when (type) {
            // City pick on a level-one row, from the "Cities" sheet. Unlike every other code, a
            // missing city name is an error here: the call throws instead of storing a null name.
            0 -> {
                val intentFromBundle = activity.getIntentFromBundle(bundle)
                if (intentFromBundle != null) {
                    intentFromBundle.getBooleanExtra(
                        "is_third_level_filter_available",
                        false
                    )
                    // The city id may be absent; storeFilterSelection still runs with an empty id,
                    // while applyFilterSelection is skipped.
                    val regionId = intentFromBundle.getStringExtra(
                        "choosed_city_id"
                    )
                    val regionName = intentFromBundle.getStringExtra(
                        "choosed_city_name"
                    ) ?: throw IllegalArgumentException("CHOOSED_CITY_NAME_TAG is null")
                    // The selection is keyed by the intent's Id extra turned into a string; an
                    // intent without an Id extra gives the key "0".
                    activity.storeFilterSelection(
                        activity.furnishedItem,
                        intentFromBundle.getIntExtra("Id", 0).toString(),
                        regionId ?: "",
                        regionName
                    )
                    if (regionId != null && activity.furnishedItem != null) {
                        activity.applyFilterSelection(
                            activity.furnishedItem!!,
                            activity.furnishedRequestCode,
                            regionId,
                            regionName
                        )
                    }
                    // Runs whether or not a city id came back, as long as the level-one row is
                    // still recorded, so the row's lower levels are added after every city result.
                    if (activity.furnishedItem != null) {
                        activity.addSecondAndThirdLevels(
                            activity.furnishedItem!!,
                            activity.furnishedRequestCode
                        )
                    }
                }
            }

            // The motor chooser's pick applied as a level-one furnished pick (its row and code).
            14 -> activity.getIntentFromBundle(bundle)?.let {
                // Copies the intent and re-puts the motor id and name under the furnished keys, so
                // onFurnishedResult reads them as it does for codes 1 and 2. A missing motor extra
                // puts null under the furnished key.
                activity.onFurnishedResult(Intent(it).putExtra("choosed_furnished_id", it.getStringExtra("choosed_motor_id"))
                    .putExtra("choosed_furnished_name", it.getStringExtra("choosed_motor_name")))
            }

            // Custom list on a level-one row: the whole intent goes to onFurnishedResult.
            1 -> {
                val intentFromBundle2 = activity.getIntentFromBundle(bundle)
                if (intentFromBundle2 != null) {
                    activity.onFurnishedResult(intentFromBundle2)
                }
            }

            // Any other list type on a level-one row, handled exactly like code 1; the separate
            // code only marks which branch of onSortSelected opened the sheet.
            2 -> {
                val intentFromBundle3 = activity.getIntentFromBundle(bundle)
                if (intentFromBundle3 != null) {
                    activity.onFurnishedResult(intentFromBundle3)
                }
            }

            // Region pick on a level-two row. The region id and name may each be null and go to
            // storeFilterSelection as they are, with no empty-string fallback as in codes 0 and 7
            // to 10.
            3 -> {
                val intentFromBundle4 = activity.getIntentFromBundle(bundle)
                if (intentFromBundle4 != null) {
                    val regionId2 = intentFromBundle4.getStringExtra(
                        "choosed_region_id"
                    )
                    val regionName2 = intentFromBundle4.getStringExtra(
                        "choosed_region_name"
                    )
                    activity.storeFilterSelection(
                        activity.typeItem,
                        intentFromBundle4.getIntExtra("Id", 0).toString(),
                        regionId2,
                        regionName2
                    )
                    if (regionId2 != null && activity.typeItem != null) {
                        activity.applyFilterSelection(
                            activity.typeItem!!,
                            activity.typeRequestCode,
                            regionId2,
                            regionName2
                        )
                    }
                    // A region pick always hides the row's third level, whatever the intent
                    // carries.
                    if (activity.typeItem != null) {
                        activity.setThirdLevelVisibility(activity.typeItem!!, false)
                    }
                }
            }

            // Model or sub-subcategory pick on a level-two row. The attr_has_children extra
            // decides whether the third level shows, both in checkHasFilterJson and through
            // setThirdLevelVisibility; it defaults to false when absent.
            4 -> {
                val intentFromBundle5 = activity.getIntentFromBundle(bundle)
                if (intentFromBundle5 != null) {
                    intentFromBundle5.getBooleanExtra(
                        "is_third_level_filter_available", false
                    )
                    val hasThirdLevel = intentFromBundle5.getBooleanExtra(
                        "attr_has_children", false
                    )
                    // The model id is read from the choosed_furnished_id extra, while the name
                    // comes from choosed_model_name.
                    val modelId = intentFromBundle5.getStringExtra(
                        "choosed_furnished_id"
                    )
                    val modelName = intentFromBundle5.getStringExtra(
                        "choosed_model_name"
                    )
                    activity.storeFilterSelection(
                        activity.typeItem,
                        intentFromBundle5.getIntExtra("Id", 0).toString(),
                        modelId,
                        modelName
                    )
                    // checkHasFilterJson keeps a "<third_id>_hide" flag for each third-level
                    // filter. For example, third_id "55" with no children puts "55_hide": "0", and
                    // with children that key is removed if present. An intent without a third_id
                    // extra uses the key "_hide".
                    try {
                        val jsonObject = JSONObject(activity.checkHasFilterJson)
                        val thirdId = intentFromBundle5.getStringExtra("third_id") ?: ""
                        if (!hasThirdLevel) {
                            jsonObject.put("${thirdId}_hide", "0")
                        } else if (jsonObject.has("${thirdId}_hide")) {
                            jsonObject.remove("${thirdId}_hide")
                        }
                        activity.checkHasFilterJson = jsonObject.toString()
                    } catch (e: JSONException) {
                        // the filter JSON is left unchanged
                    }
                    // Applied only when a model id came back; the visibility update below runs
                    // regardless, as long as typeItem is set.
                    if (modelId != null && activity.typeItem != null) {
                        activity.applyFilterSelection(
                            activity.typeItem!!,
                            activity.typeRequestCode,
                            modelId,
                            modelName
                        )
                    }
                    if (activity.typeItem != null) {
                        activity.setThirdLevelVisibility(activity.typeItem!!, hasThirdLevel)
                    }
                }
            }

            // Custom list on a level-two row: the intent goes straight to onTypeResult.
            5 -> {
                val intentFromBundle6 = activity.getIntentFromBundle(bundle)
                if (intentFromBundle6 != null) {
                    activity.onTypeResult(intentFromBundle6)
                }
            }

            // Other level-two list types, handled the same way as code 5.
            6 -> {
                val intentFromBundle7 = activity.getIntentFromBundle(bundle)
                if (intentFromBundle7 != null) {
                    activity.onTypeResult(intentFromBundle7)
                }
            }

            // Custom pick on a filterType "1" row. Codes 7 to 9 read the intent straight from the
            // bundle's key_intent entry rather than through getIntentFromBundle, and return early
            // when it is missing. All three store and apply against subCategoryItem.
            7 -> {
                val intent = bundle.getParcelable<Intent>("key_intent") ?: return
                val itemId = intent.getStringExtra(
                    "choosed_furnished_id"
                )
                val itemName = intent.getStringExtra(
                    "choosed_furnished_name"
                )
                // getIntExtra falls back to 0, so the key is "0" when the sheet sends no Id.
                val result = intent.getIntExtra("Id", 0).toString()
                activity.storeFilterSelection(
                    activity.subCategoryItem,
                    result,
                    itemId ?: "",
                    itemName
                )
                // If no id came back, storeFilterSelection has still recorded an empty id with the
                // name, but nothing is applied.
                if (itemId != null && activity.subCategoryItem != null) {
                    activity.applyFilterSelection(
                        activity.subCategoryItem!!,
                        activity.subCategoryRequestCode,
                        itemId,
                        itemName
                    )
                }
            }

            // City pick on a filterType "1" row: the same steps as code 7, using the city extras.
            8 -> {
                val intent2 = bundle.getParcelable<Intent>("key_intent") ?: return
                val cityId = intent2.getStringExtra(
                    "choosed_city_id"
                )
                val cityName = intent2.getStringExtra(
                    "choosed_city_name"
                )
                val result2 = intent2.getIntExtra("Id", 0).toString()
                activity.storeFilterSelection(
                    activity.subCategoryItem,
                    result2,
                    cityId ?: "",
                    cityName
                )
                if (cityId != null && activity.subCategoryItem != null) {
                    activity.applyFilterSelection(
                        activity.subCategoryItem!!,
                        activity.subCategoryRequestCode,
                        cityId,
                        cityName
                    )
                }
            }

            // Region pick on a filterType "1" row: the same steps as code 7, using the region
            // extras.
            9 -> {
                val intent3 = bundle.getParcelable<Intent>("key_intent") ?: return
                val regionId3 = intent3.getStringExtra(
                    "choosed_region_id"
                )
                val regionName3 = intent3.getStringExtra(
                    "choosed_region_name"
                )
                val result3 = intent3.getIntExtra("Id", 0).toString()
                activity.storeFilterSelection(
                    activity.subCategoryItem,
                    result3,
                    regionId3 ?: "",
                    regionName3
                )
                if (regionId3 != null && activity.subCategoryItem != null) {
                    activity.applyFilterSelection(
                        activity.subCategoryItem!!,
                        activity.subCategoryRequestCode,
                        regionId3,
                        regionName3
                    )
                }
            }

            // Pick from the subModelList or subsubsubCategories sheet on a level-three row, stored
            // and applied against rangeItem and rangeRequestCode.
            10 -> {
                val intentFromBundle8 = activity.getIntentFromBundle(bundle) ?: return
                val modelId2 = intentFromBundle8.getStringExtra(
                    "choosed_furnished_id"
                )
                val modelName2 = intentFromBundle8.getStringExtra(
                    "choosed_model_name"
                )
                activity.storeFilterSelection(
                    activity.rangeItem,
                    intentFromBundle8.getIntExtra("Id", 0).toString(),
                    modelId2 ?: "",
                    modelName2
                )
                if (modelId2 != null && activity.rangeItem != null) {
                    activity.applyFilterSelection(
                        activity.rangeItem!!,
                        activity.rangeRequestCode,
                        modelId2,
                        modelName2
                    )
                }
            }

            // Custom list on a level-three row: forwarded to onRangeResult.
            11 -> {
                val intentFromBundle9 = activity.getIntentFromBundle(bundle)
                if (intentFromBundle9 != null) {
                    activity.onRangeResult(intentFromBundle9)
                }
            }

            else -> {
                // Code 12, for other level-three lists, lands here, as does any code without its
                // own branch, such as 13.
                val intentFromBundle10 = activity.getIntentFromBundle(bundle)
                if (intentFromBundle10 != null) {
                    activity.onRangeResult(intentFromBundle10)
                }
            }
        }
    }

    /**
     * Entry point when a filter row is tapped. Rows are classed by filterType and, for "0", by
     * type0LevelNumber. Levels 1, 2 and 3 each keep their own item and request code on the
     * activity and choose a sheet by that level's list type, and filterType "1" rows choose by
     * filterListType. Every other row opens the full FilterBottomSheet. Most branches return early
     * when their sheet is already showing, so a second tap does not open another one.
     */
    override fun onSortSelected(
        model: SortByFilterItem,
        requestCode: Int,
    ) {
        // filterType is compared as a string. A row with filterType "0" and type0LevelNumber 4
        // matches none of the three level branches or the "1" branch, so it ends in the final
        // else.
        if (model.filterType == "0" && model.type0LevelNumber == 1) {
            // Stored before any sheet opens, so the results for codes 0, 1, 2 and 14 can find the
            // row and its request code.
            activity.furnishedItem = model
            activity.furnishedRequestCode = requestCode
            // Level-one sheets are chosen by filterListType. "Subcategories" and "motorList" share
            // the motor chooser, "Cities" uses the city chooser, and "Custom" and any other value
            // use a FurnishedChooserFragment.
            when (model.filterListType) {
                "Subcategories", "motorList" -> {
                    // When the previous motor sheet's dialog is still showing, no new sheet is
                    // built and statusFilter keeps the old one.
                    if (BidCategoriesListActivity.isDialogShowing(activity.statusFilter?.bottomSheetDialog)) {
                        return
                    }
                    activity.statusFilter = MotorChooserDialog()
                    val bundle = Bundle()
                    // The arguments carry the row's level-one settings and its second-level keys,
                    // plus its third-level keys when hasThirdLevel is true.
                    bundle.putInt("Id", model.id)
                    bundle.putBoolean("isAddAdvertise", false)
                    bundle.putBoolean("is_from_bidding", true)
                    bundle.putInt(
                        "category_id",
                        activity.categoryId?.toIntOrNull() ?: 0
                    )
                    bundle.putString("filter_error", model.filterErrorMsg)
                    bundle.putString("filter_name", model.filterTitleEnglish)
                    bundle.putString(
                        "filter_hint",
                        model.filterHintEnglish
                    )
                    bundle.putString(
                        "second_hint",
                        model.filterSecondLevelHintEnglish
                    )
                    bundle.putString("second_id", model.filterSecondLevelId)
                    bundle.putInt("filterSecondId", model.filterSecondId)
                    bundle.putString("second_name", model.filterSecondLevelName)
                    bundle.putString("second_error", model.filterSecondLevelErrorMsg)
                    bundle.putBoolean(
                        "is_third_level_filter_available",
                        BidCategoriesListActivity.hasThirdLevel(model)
                    )
                    // Third-level keys are added only for rows with a third level;
                    // is_third_level_filter_available above records the same test as a boolean.
                    if (BidCategoriesListActivity.hasThirdLevel(
                            model
                        )
                    ) {
                        bundle.putString("third_id", model.filterThirdLevelId)
                        bundle.putInt("filterThirdId", model.filterThirdId)
                        bundle.putString("third_name", model.filterThirdLevelName)
                        bundle.putString(
                            "third_error",
                            model.filterThirdLevelErrorMsg
                        )
                        bundle.putString(
                            "third_hint",
                            model.filterThirdLevelHintEnglish
                        )
                    }
                    bundle.putString("filter_id", model.filterId)
                    // filter_id_value passes the value the activity currently holds for this row's
                    // id.
                    bundle.putString(
                        "filter_id_value", activity.getPropertyValueById(model.id)
                    )
                    bundle.putString("filter_multiple", model.multiple)
                    bundle.putString(
                        "filterSecondLevelListType",
                        model.filterListType
                    )
                    // Arguments are set before show. The listener is a fresh handler with code 14,
                    // so onResult renames the motor extras.
                    activity.statusFilter?.arguments = bundle
                    // Code 14 reads the motor chooser's pick.
                    activity.statusFilter?.resultListener =
                        FilterSelectionHandler(activity, 14)
                    activity.statusFilter?.show(activity.supportFragmentManager, activity.statusFilter?.tag)
                }

                "Cities" -> {
                    // Unlike the motor branch, this guard calls isDialogShowing only when a city
                    // sheet already exists.
                    if (activity.sortFilter != null && BidCategoriesListActivity.isDialogShowing(
                            activity.sortFilter?.bottomSheet
                        )
                    ) {
                        return
                    }
                    // The level-one city sheet reports through resultCallback with code 0, which
                    // throws if the city name is missing.
                    activity.sortFilter = CityChooserDialog()
                    val bundle2 = Bundle()
                    bundle2.putInt("Id", model.id)
                    bundle2.putBoolean("isAddAdvertise", false)
                    bundle2.putString("filter_error", model.filterErrorMsg)
                    bundle2.putString(
                        "second_hint",
                        model.filterSecondLevelHintEnglish
                    )
                    bundle2.putString("second_id", model.filterSecondLevelId)
                    bundle2.putInt("filterSecondId", model.filterSecondId)
                    bundle2.putString("filter_name", model.filterTitleEnglish)
                    bundle2.putString("second_name", null)
                    bundle2.putString("second_error", model.filterSecondLevelErrorMsg)
                    bundle2.putString("filter_id", model.filterId)
                    bundle2.putString(
                        "filter_id_value", activity.getPropertyValueById(model.id)
                    )
                    bundle2.putString("filter_multiple", model.multiple)
                    bundle2.putBoolean(
                        "is_third_level_filter_available",
                        BidCategoriesListActivity.hasThirdLevel(model)
                    )
                    if (BidCategoriesListActivity.hasThirdLevel(
                            model
                        )
                    ) {
                        bundle2.putString("third_id", model.filterThirdLevelId)
                        bundle2.putInt("filterThirdId", model.filterThirdId)
                        bundle2.putString("third_name", model.filterThirdLevelName)
                        bundle2.putString(
                            "third_error",
                            model.filterThirdLevelErrorMsg
                        )
                        bundle2.putString(
                            "third_hint",
                            model.filterThirdLevelHintEnglish
                        )
                    }
                    activity.sortFilter?.arguments = bundle2
                    activity.sortFilter?.resultCallback =
                        FilterSelectionHandler(activity, 0)
                    activity.sortFilter?.show(activity.supportFragmentManager, activity.sortFilter?.tag)
                }

                "Custom" -> {
                    // Custom values are parsed from the row's filterListValues in the current
                    // locale and saved as JSON under custom_values in shared preferences; the
                    // fragment's arguments do not carry the list itself.
                    val parseFilterItems = ResponseParser.parseFilterItems(
                        model.filterListValues, BidCategoriesListActivity.isEnglishLocale()
                    )
                    val json = Gson().toJson(parseFilterItems)
                    SharedPreferencesHelper.getInstance().setString(
                        "custom_values", json
                    )
                    // The custom_values write above happens before this check, so it is replaced
                    // even when an open sheet makes the call return.
                    if (activity.bidFilter != null && BidCategoriesListActivity.isDialogShowing(
                            activity.bidFilter?.bottomSheet
                        )
                    ) {
                        return
                    }
                    // Level-one Custom and other lists share bidFilter, and only the handler code,
                    // 1 or 2, differs.
                    activity.bidFilter = FurnishedChooserFragment()
                    val bundle3 = Bundle()
                    bundle3.putInt("Id", model.id)
                    bundle3.putBoolean("isAddAdvertise", false)
                    bundle3.putString("filter_error", model.filterErrorMsg)
                    bundle3.putString("filter_id", model.filterId)
                    bundle3.putString("filter_name", model.filterTitleEnglish)
                    bundle3.putString(
                        "filter_id_value", activity.getPropertyValueById(model.id)
                    )
                    activity.bidFilter?.arguments = bundle3
                    activity.bidFilter?.listener =
                        FilterSelectionHandler(activity, 1)
                    activity.bidFilter?.show(activity.supportFragmentManager, activity.bidFilter?.tag)
                    return
                }

                else -> {
                    // Same steps as the Custom branch: parse, store under custom_values, then
                    // reuse bidFilter.
                    val parseFilterItems2 = ResponseParser.parseFilterItems(
                        model.filterListValues, BidCategoriesListActivity.isEnglishLocale()
                    )
                    val json2 = Gson().toJson(parseFilterItems2)
                    SharedPreferencesHelper.getInstance().setString(
                        "custom_values", json2
                    )
                    if (activity.bidFilter != null && BidCategoriesListActivity.isDialogShowing(
                            activity.bidFilter?.bottomSheet
                        )
                    ) {
                        return
                    }
                    activity.bidFilter = FurnishedChooserFragment()
                    val bundle4 = Bundle()
                    bundle4.putInt("Id", model.id)
                    bundle4.putBoolean("isAddAdvertise", false)
                    bundle4.putString("filter_error", model.filterErrorMsg)
                    bundle4.putString("filter_id", model.filterId)
                    bundle4.putString("filter_name", model.filterTitleEnglish)
                    bundle4.putString(
                        "filter_id_value", activity.getPropertyValueById(model.id)
                    )
                    activity.bidFilter?.arguments = bundle4
                    activity.bidFilter?.listener =
                        FilterSelectionHandler(activity, 2)
                    activity.bidFilter?.show(activity.supportFragmentManager, activity.bidFilter?.tag)
                }
            }
        } else if (model.filterType == "0" && model.type0LevelNumber == 2) {
            // Level-two rows read filterSecondLevelListType rather than filterListType. Their
            // sheets get the second-level id, title and error under the plain filter keys.
            activity.typeItem = model
            activity.typeRequestCode = requestCode
            when (model.filterSecondLevelListType) {
                "Regions" -> {
                    // The row's value, or "-1" when it is empty, is sent as the city index string;
                    // for example, no saved value gives "-1", and "3" is sent as "3".
                    val text = activity.getPropertyValueById(model.id).ifEmpty { "-1" }
                    if (BidCategoriesListActivity.isDialogShowing(
                            activity.loadingAdapter?.sheetDialog
                        )
                    ) {
                        return
                    }
                    activity.loadingAdapter = RegionChooserDialog()
                    val bundle5 = Bundle()
                    bundle5.putString("index_of_choosed_city_in_array", text)
                    bundle5.putBoolean("isAddAdvertise", false)
                    bundle5.putString(
                        "filter_error",
                        model.filterSecondLevelErrorMsg
                    )
                    bundle5.putString("filter_id", model.filterSecondLevelId)
                    // Id and filter_id_value use filterSecondId rather than the row's own id.
                    bundle5.putInt("Id", model.filterSecondId)
                    bundle5.putString(
                        "filter_name",
                        model.filterSecondLevelTitleEnglish
                    )
                    bundle5.putString(
                        "filter_id_value", activity.getPropertyValueById(
                            model.filterSecondId
                        )
                    )
                    bundle5.putString("filter_multiple", model.multiple)
                    activity.loadingAdapter?.arguments = bundle5
                    activity.loadingAdapter?.resultListener =
                        FilterSelectionHandler(activity, 3)
                    activity.loadingAdapter?.show(
                        activity.supportFragmentManager,
                        activity.loadingAdapter?.tag
                    )
                }

                "modelList", "subsubCategories" -> {
                    // The row's own value, or "-1" when empty, is sent as the selected subcategory
                    // index.
                    val text2 = activity.getPropertyValueById(model.id).ifEmpty { "-1" }
                    if (activity.bannerAdapter != null && BidCategoriesListActivity.isDialogShowing(
                            activity.bannerAdapter?.bottomSheet
                        )
                    ) {
                        return
                    }
                    activity.bannerAdapter = ModelChooserSheet()
                    val bundle6 = Bundle()
                    bundle6.putString("index_of_choosed_subcategory_in_array", text2)
                    bundle6.putBoolean("isAddAdvertise", false)
                    bundle6.putInt(
                        "category_id",
                        activity.categoryId?.toIntOrNull() ?: 0
                    )
                    bundle6.putString(
                        "filter_error",
                        model.filterSecondLevelErrorMsg
                    )
                    bundle6.putString("filter_id", model.filterSecondLevelId)
                    bundle6.putInt("Id", model.filterSecondId)
                    bundle6.putString(
                        "filter_name",
                        model.filterSecondLevelTitleEnglish
                    )
                    bundle6.putString(
                        "filter_hint",
                        model.filterSecondLevelHintEnglish
                    )
                    bundle6.putString(
                        "filter_id_value", activity.getPropertyValueById(
                            model.filterSecondId
                        )
                    )
                    bundle6.putString("filter_multiple", model.multiple)
                    bundle6.putString(
                        "filterSecondLevelListType",
                        model.filterSecondLevelListType
                    )
                    bundle6.putBoolean(
                        "is_third_level_filter_available",
                        BidCategoriesListActivity.hasThirdLevel(model)
                    )
                    // Same third-level keys as the level-one motor sheet; code 4 in onResult reads
                    // a third_id extra when it updates checkHasFilterJson.
                    if (BidCategoriesListActivity.hasThirdLevel(
                            model
                        )
                    ) {
                        bundle6.putString("third_id", model.filterThirdLevelId)
                        bundle6.putInt("filterThirdId", model.filterThirdId)
                        bundle6.putString("third_name", model.filterThirdLevelName)
                        bundle6.putString(
                            "third_error",
                            model.filterThirdLevelErrorMsg
                        )
                        bundle6.putString(
                            "third_hint",
                            model.filterThirdLevelHintEnglish
                        )
                    }
                    activity.bannerAdapter?.arguments = bundle6
                    activity.bannerAdapter?.resultListener =
                        FilterSelectionHandler(activity, 4)
                    activity.bannerAdapter?.show(
                        activity.supportFragmentManager,
                        activity.bannerAdapter?.tag
                    )
                }

                "Custom" -> {
                    // Level-two custom values come from filterSecondLevelListValue and overwrite
                    // the same custom_values key that level one uses.
                    val parseFilterItems3 = ResponseParser.parseFilterItems(
                        model.filterSecondLevelListValue, BidCategoriesListActivity.isEnglishLocale()
                    )
                    val json3 = Gson().toJson(parseFilterItems3)
                    SharedPreferencesHelper.getInstance().setString(
                        "custom_values", json3
                    )
                    // sortAdapter holds the level-two list sheet both for Custom, with code 5, and
                    // for the fallback, with code 6.
                    if (activity.sortAdapter != null && BidCategoriesListActivity.isDialogShowing(
                            activity.sortAdapter?.bottomSheet
                        )
                    ) {
                        return
                    }
                    activity.sortAdapter = FurnishedChooserFragment()
                    val bundle7 = Bundle()
                    bundle7.putBoolean("isAddAdvertise", false)
                    bundle7.putString(
                        "filter_error",
                        model.filterSecondLevelErrorMsg
                    )
                    bundle7.putString("filter_id", model.filterSecondLevelId)
                    bundle7.putInt("Id", model.filterSecondId)
                    bundle7.putString(
                        "filter_name",
                        model.filterSecondLevelTitleEnglish
                    )
                    bundle7.putString(
                        "filter_id_value", activity.getPropertyValueById(
                            model.filterSecondId
                        )
                    )
                    activity.sortAdapter?.arguments = bundle7
                    activity.sortAdapter?.listener =
                        FilterSelectionHandler(activity, 5)
                    activity.sortAdapter?.show(activity.supportFragmentManager, activity.sortAdapter?.tag)
                    return
                }

                else -> {
                    // Fallback level-two lists: identical to Custom apart from the handler code.
                    val parseFilterItems4 = ResponseParser.parseFilterItems(
                        model.filterSecondLevelListValue, BidCategoriesListActivity.isEnglishLocale()
                    )
                    val json4 = Gson().toJson(parseFilterItems4)
                    SharedPreferencesHelper.getInstance().setString(
                        "custom_values", json4
                    )
                    if (activity.sortAdapter != null && BidCategoriesListActivity.isDialogShowing(
                            activity.sortAdapter?.bottomSheet
                        )
                    ) {
                        return
                    }
                    activity.sortAdapter = FurnishedChooserFragment()
                    val bundle8 = Bundle()
                    bundle8.putBoolean("isAddAdvertise", false)
                    bundle8.putString(
                        "filter_error",
                        model.filterSecondLevelErrorMsg
                    )
                    bundle8.putString("filter_id", model.filterSecondLevelId)
                    bundle8.putInt("Id", model.filterSecondId)
                    bundle8.putString(
                        "filter_name",
                        model.filterSecondLevelTitleEnglish
                    )
                    bundle8.putString(
                        "filter_id_value", activity.getPropertyValueById(
                            model.filterSecondId
                        )
                    )
                    activity.sortAdapter?.arguments = bundle8
                    activity.sortAdapter?.listener =
                        FilterSelectionHandler(activity, 6)
                    activity.sortAdapter?.show(activity.supportFragmentManager, activity.sortAdapter?.tag)
                }
            }
        } else if (model.filterType == "0" && model.type0LevelNumber == 3) {
            // Level-three rows keep their own item and code in rangeItem and rangeRequestCode, so
            // codes 10 to 12 are kept apart from levels one and two.
            activity.rangeItem = model
            activity.rangeRequestCode = requestCode
            // Level three has two sheets: a SubSubSubCategoriesSheet for "subModelList" and
            // "subsubsubCategories", and a FurnishedChooserFragment in priceAdapter for everything
            // else.
            when (model.filterThirdLevelListTypes) {
                "subModelList", "subsubsubCategories" -> {
                    // The level-one value is passed as it is, while the level-two value falls back
                    // to "-1" when empty; for example, two empty values give "" and "-1".
                    val text3 = activity.getPropertyValueById(model.id)
                    val text4 = activity.getPropertyValueById(
                        model.filterSecondId
                    ).ifEmpty { "-1" }
                    if (BidCategoriesListActivity.isDialogShowing(
                            activity.dialogHelper?.sheetDialog
                        )
                    ) {
                        return
                    }
                    // The sheet gets the row's level-one and level-two values as selected indexes,
                    // and its own id, name and value from the third-level fields.
                    // applyCornerRadius false is also set on both priceAdapter sheets below.
                    activity.dialogHelper = SubSubSubCategoriesSheet()
                    val bundle9 = Bundle()
                    bundle9.putString("selected_index_filter_level1", text3)
                    bundle9.putString("selected_index_filter_level2", text4)
                    bundle9.putBoolean("isAddAdvertise", false)
                    bundle9.putInt(
                        "category_id",
                        activity.categoryId?.toIntOrNull() ?: 0
                    )
                    bundle9.putString(
                        "filter_error",
                        model.filterThirdLevelErrorMsg
                    )
                    bundle9.putString("filter_id", model.filterThirdLevelId)
                    bundle9.putInt("Id", model.filterThirdId)
                    bundle9.putString(
                        "filter_name",
                        model.filterThirdLevelHintEnglish
                    )
                    bundle9.putString("filter_multiple", model.multiple)
                    bundle9.putString(
                        "filter_id_value", activity.getPropertyValueById(
                            model.filterThirdId
                        )
                    )
                    bundle9.putBoolean("applyCornerRadius", false)
                    bundle9.putString(
                        "filterThirdLevelListType",
                        model.filterThirdLevelListTypes
                    )
                    activity.dialogHelper?.arguments = bundle9
                    // Code 10 stores and applies the pick against rangeItem with rangeRequestCode.
                    activity.dialogHelper?.resultCallback = FilterSelectionHandler(
                        activity, 10
                    )
                    activity.dialogHelper?.show(
                        activity.supportFragmentManager,
                        activity.dialogHelper?.tag
                    )
                }

                "Custom" -> {
                    // Third-level custom values come from filterThirdLevelListValues. The guard
                    // below calls isDialogShowing on priceAdapter's sheet even while priceAdapter
                    // is still null.
                    val parseFilterItems5 = ResponseParser.parseFilterItems(
                        model.filterThirdLevelListValues, BidCategoriesListActivity.isEnglishLocale()
                    )
                    val json5 = Gson().toJson(parseFilterItems5)
                    SharedPreferencesHelper.getInstance().setString(
                        "custom_values", json5
                    )
                    if (BidCategoriesListActivity.isDialogShowing(
                            activity.priceAdapter?.bottomSheet
                        )
                    ) {
                        return
                    }
                    activity.priceAdapter = FurnishedChooserFragment()
                    val bundle10 = Bundle()
                    bundle10.putBoolean("isAddAdvertise", false)
                    bundle10.putString(
                        "filter_error",
                        model.filterThirdLevelErrorMsg
                    )
                    bundle10.putString("filter_id", model.filterThirdLevelId)
                    bundle10.putInt("Id", model.filterThirdId)
                    bundle10.putString(
                        "filter_name",
                        model.filterSecondLevelHintEnglish
                    )
                    bundle10.putString(
                        "filter_id_value", activity.getPropertyValueById(
                            model.filterThirdId
                        )
                    )
                    bundle10.putBoolean("applyCornerRadius", false)
                    activity.priceAdapter?.arguments = bundle10
                    activity.priceAdapter?.listener =
                        FilterSelectionHandler(activity, 11)
                    activity.priceAdapter?.show(activity.supportFragmentManager, activity.priceAdapter?.tag)
                    return
                }

                else -> {
                    // Fallback level-three lists mirror Custom but report with code 12, which
                    // onResult handles in its else branch.
                    val parseFilterItems6 = ResponseParser.parseFilterItems(
                        model.filterThirdLevelListValues, BidCategoriesListActivity.isEnglishLocale()
                    )
                    val json6 = Gson().toJson(parseFilterItems6)
                    SharedPreferencesHelper.getInstance().setString(
                        "custom_values", json6
                    )
                    if (BidCategoriesListActivity.isDialogShowing(
                            activity.priceAdapter?.bottomSheet
                        )
                    ) {
                        return
                    }
                    activity.priceAdapter = FurnishedChooserFragment()
                    val bundle11 = Bundle()
                    bundle11.putBoolean("isAddAdvertise", false)
                    bundle11.putString(
                        "filter_error",
                        model.filterThirdLevelErrorMsg
                    )
                    bundle11.putString("filter_id", model.filterThirdLevelId)
                    bundle11.putInt("Id", model.filterThirdId)
                    bundle11.putString(
                        "filter_name",
                        model.filterSecondLevelHintEnglish
                    )
                    bundle11.putString(
                        "filter_id_value", activity.getPropertyValueById(
                            model.filterThirdId
                        )
                    )
                    bundle11.putBoolean("applyCornerRadius", false)
                    activity.priceAdapter?.arguments = bundle11
                    activity.priceAdapter?.listener =
                        FilterSelectionHandler(activity, 12)
                    activity.priceAdapter?.show(activity.supportFragmentManager, activity.priceAdapter?.tag)
                }
            }
        } else if (model.filterType == "1") {
            // filterType "1" rows are recorded as subCategoryItem, the row that codes 7 to 9 apply
            // results to.
            activity.subCategoryItem = model
            activity.subCategoryRequestCode = requestCode
            // The id is logged only when AppConfig.loggingDisabled is false; the flag is read once
            // here and reused by the later logs in this branch.
            val modelIdLog = "MODEL_ID --> ${model.id}"
            val loggingDisabled = AppConfig.loggingDisabled
            if (!loggingDisabled) {
                Log.d("", modelIdLog)
            }
            // A row with no list type opens nothing, and a type not named below also passes
            // through the when without effect.
            if (model.filterListType == null) {
                return
            }
            when (model.filterListType) {
                "Categories" -> {
                    // Categories uses a new chooser held only in a local, with no open-sheet
                    // check, and its result goes to BidCategoriesResultCallback with code 1 rather
                    // than to this class.
                    val propertyBidCategoryChooser2 = PropertyBidCategoryChooser()
                    val bundle12 = Bundle()
                    bundle12.putBoolean("isAddAdvertise", false)
                    bundle12.putInt(
                        "category_id",
                        activity.categoryId?.toIntOrNull() ?: 0
                    )
                    bundle12.putString("filter_error", model.filterErrorMsg)
                    bundle12.putString("filter_id", model.filterId)
                    bundle12.putInt("Id", model.id)
                    bundle12.putString("filter_name", model.filterTitleEnglish)
                    bundle12.putString(
                        "filter_id_value", activity.getPropertyValueById(model.id)
                    )
                    bundle12.putString("filter_multiple", model.multiple)
                    bundle12.putString(
                        "filter_hint",
                        model.filterHintEnglish
                    )
                    propertyBidCategoryChooser2.arguments = bundle12
                    propertyBidCategoryChooser2.resultCallback =
                        BidCategoriesResultCallback(
                            activity, 1
                        )
                    propertyBidCategoryChooser2.show(
                        activity.supportFragmentManager,
                        propertyBidCategoryChooser2.tag
                    )
                }

                "Subcategories" -> {
                    // Subcategories reports to BidCategoriesResultCallback with code 3, not to a
                    // FilterSelectionHandler.
                    if (activity.searchHelper != null && BidCategoriesListActivity.isDialogShowing(
                            activity.searchHelper?.bottomSheetDialog
                        )
                    ) {
                        return
                    }
                    activity.searchHelper = PropertySubCategoriesSheet()
                    val bundle13 = Bundle()
                    bundle13.putBoolean("isAddAdvertise", false)
                    bundle13.putInt(
                        "category_id",
                        activity.categoryId?.toIntOrNull() ?: 0
                    )
                    bundle13.putString("filter_error", model.filterErrorMsg)
                    bundle13.putString("filter_id", model.filterId)
                    bundle13.putInt("Id", model.id)
                    bundle13.putString("filter_name", model.filterTitleEnglish)
                    bundle13.putString(
                        "filter_id_value", activity.getPropertyValueById(model.id)
                    )
                    bundle13.putString("filter_multiple", model.multiple)
                    bundle13.putString(
                        "filter_hint",
                        model.filterHintEnglish
                    )
                    activity.searchHelper?.arguments = bundle13
                    activity.searchHelper?.resultCallback = BidCategoriesResultCallback(
                        activity, 3
                    )
                    activity.searchHelper?.show(
                        activity.supportFragmentManager,
                        activity.searchHelper?.tag
                    )
                    return
                }

                "Cities" -> {
                    if (activity.filterSheet != null && BidCategoriesListActivity.isDialogShowing(
                            activity.filterSheet?.bottomSheet
                        )
                    ) {
                        return
                    }
                    activity.filterSheet = CityChooserDialog()
                    val bundle14 = Bundle()
                    bundle14.putBoolean("isAddAdvertise", false)
                    bundle14.putString("filter_error", model.filterErrorMsg)
                    bundle14.putString("filter_id", model.filterId)
                    bundle14.putInt("Id", model.id)
                    bundle14.putString("filter_name", model.filterTitleEnglish)
                    // This lookup only feeds the FILTER_ID log. It logs the selectedIdValue of the
                    // first selected property whose filterId matches the row's, ignoring case, or
                    // an empty string when there is no match or the list is null.
                    val propertyValueLog = "MODEL_ID --> " + activity.getPropertyValueById(model.id)
                    if (!loggingDisabled) {
                        Log.d("", propertyValueLog)
                    }
                    val filterId = model.filterId
                    val selectedProperties = activity.selectedProperties
                    var str = ""
                    if (selectedProperties != null) {
                        var property: Property? = null
                        for (item in selectedProperties) {
                            if (filterId.equals(item.filterId, ignoreCase = true)) {
                                property = item
                                break
                            }
                        }
                        str = property?.selectedIdValue ?: ""
                    }
                    val filterIdLog = "FILTER_ID --> $str"
                    if (!loggingDisabled) {
                        Log.d("", filterIdLog)
                    }
                    bundle14.putString(
                        "filter_id_value", activity.getPropertyValueById(model.id)
                    )
                    bundle14.putString("filter_multiple", model.multiple)
                    bundle14.putString(
                        "filter_hint",
                        model.filterHintEnglish
                    )
                    activity.filterSheet?.arguments = bundle14
                    activity.filterSheet?.resultCallback =
                        FilterSelectionHandler(activity, 8)
                    activity.filterSheet?.show(
                        activity.supportFragmentManager,
                        activity.filterSheet?.tag
                    )
                }

                "adType" -> {
                    // The adType sheet reports through its callback property to
                    // BidCategoriesResultCallback with code 2.
                    if (activity.filterDialog != null && BidCategoriesListActivity.isDialogShowing(
                            activity.filterDialog?.sheetDialog
                        )
                    ) {
                        return
                    }
                    activity.filterDialog = AdvertiseTypeChooserDialog()
                    val bundle15 = Bundle()
                    bundle15.putInt(
                        "category_id",
                        activity.categoryId?.toIntOrNull() ?: 0
                    )
                    bundle15.putString("filter_error", model.filterErrorMsg)
                    bundle15.putString("filter_id", model.filterId)
                    bundle15.putString("filter_name", model.filterTitleEnglish)
                    bundle15.putString(
                        "filter_id_value", activity.getPropertyValueById(model.id)
                    )
                    bundle15.putInt("Id", model.id)
                    bundle15.putString("filter_multiple", model.multiple)
                    bundle15.putString(
                        "filter_hint",
                        model.filterHintEnglish
                    )
                    activity.filterDialog?.arguments = bundle15
                    activity.filterDialog?.callback = BidCategoriesResultCallback(
                        activity, 2
                    )
                    activity.filterDialog?.show(
                        activity.supportFragmentManager,
                        activity.filterDialog?.tag
                    )
                }

                "Regions" -> {
                    if (activity.tabAdapter != null && BidCategoriesListActivity.isDialogShowing(
                            activity.tabAdapter?.sheetDialog
                        )
                    ) {
                        return
                    }
                    // The region sheet for filterType "1" rows lives in tabAdapter and reports
                    // with code 9, which applies the pick to subCategoryItem.
                    activity.tabAdapter = RegionChooserDialog()
                    val bundle16 = Bundle()
                    bundle16.putInt("index_of_choosed_city_in_array", 0)
                    bundle16.putBoolean("isAddAdvertise", false)
                    bundle16.putString("filter_error", model.filterErrorMsg)
                    bundle16.putString("filter_id", model.filterId)
                    bundle16.putInt("Id", model.id)
                    bundle16.putString("filter_name", model.filterTitleEnglish)
                    bundle16.putString(
                        "filter_id_value", activity.getPropertyValueById(model.id)
                    )
                    bundle16.putString("filter_multiple", model.multiple)
                    bundle16.putString(
                        "filter_hint",
                        model.filterHintEnglish
                    )
                    activity.tabAdapter?.arguments = bundle16
                    activity.tabAdapter?.resultListener =
                        FilterSelectionHandler(activity, 9)
                    activity.tabAdapter?.show(
                        activity.supportFragmentManager,
                        activity.tabAdapter?.tag
                    )
                }

                "Custom" -> {
                    ArrayList<Any?>()
                    // Custom values here come from model.filterItems as they are, not from
                    // ResponseParser.parseFilterItems as in the filterType "0" branches.
                    val filterItems = model.filterItems
                    val json7 = Gson().toJson(filterItems)
                    SharedPreferencesHelper.getInstance().setString(
                        "custom_values", json7
                    )
                    if (activity.refreshHelper != null && BidCategoriesListActivity.isDialogShowing(
                            activity.refreshHelper?.bottomSheet
                        )
                    ) {
                        return
                    }
                    activity.refreshHelper = FurnishedChooserFragment()
                    val bundle17 = Bundle()
                    bundle17.putBoolean("isAddAdvertise", false)
                    bundle17.putString("filter_error", model.filterErrorMsg)
                    bundle17.putString("filter_id", model.filterId)
                    bundle17.putString("filter_name", model.filterTitleEnglish)
                    bundle17.putString(
                        "filter_id_value", activity.getPropertyValueById(model.id)
                    )
                    bundle17.putInt("Id", model.id)
                    bundle17.putString("filter_multiple", model.multiple)
                    bundle17.putString(
                        "filter_hint",
                        model.filterHintEnglish
                    )
                    activity.refreshHelper?.arguments = bundle17
                    activity.refreshHelper?.listener =
                        FilterSelectionHandler(activity, 7)
                    activity.refreshHelper?.show(
                        activity.supportFragmentManager,
                        activity.refreshHelper?.tag
                    )
                }
            }
        } else {
            // Any other row becomes productItem, which onFiltersChanged needs before it refreshes.
            // The row is recorded even when the sheet is already open and nothing new is shown.
            activity.productItem = model
            if (activity.filterBottomSheet == null || !BidCategoriesListActivity.isDialogShowing(
                    activity.filterBottomSheet?.bottomSheetDialog
                )
            ) {
                activity.filterBottomSheet = FilterBottomSheet()
                val bundle18 = Bundle()
                // The sheet receives the whole row, the current filter JSON under filte_json, and
                // the selected properties as a Gson JSON string stored with putSerializable.
                bundle18.putSerializable("model", model)
                bundle18.putInt(
                    "category_id",
                    activity.categoryId?.toIntOrNull() ?: 0
                )
                bundle18.putString("filte_json", activity.filterJson)
                bundle18.putBoolean("is_from_bidding", true)
                bundle18.putSerializable(
                    "propertyListJson", Gson().toJson(activity.selectedProperties)
                )
                activity.filterBottomSheet?.arguments = bundle18
                // Code 13 is used only through the FilterCallback methods below: reset, apply and
                // the property-list change.
                activity.filterBottomSheet?.filterCallback =
                    FilterSelectionHandler(activity, 13)
                activity.filterBottomSheet?.show(
                    activity.supportFragmentManager,
                    activity.filterBottomSheet?.tag
                )
            }
        }
    }

    /**
     * Reset from the full filter sheet reopens the activity's filter chooser; this method itself
     * changes no filter state.
     */
    override fun onFilterReset() {
        activity.openFilterChooser()
    }

    /**
     * refreshData receives true for any categoryId other than exactly "0", including null; for
     * example, "0" gives false and "12" gives true.
     */
    override fun onFilterApplied() {
        activity.loadCategoryFromPrefs()
        activity.refreshData(activity.categoryId != "0")
    }

    /** The range sheet's Apply: the sheet's filters (the list's, with the range) become the list's. */
    override fun onFilterSelected(filterPropertyList: ArrayList<Property>, minPriceReset: String, maxPriceReset: String) =
        onFiltersChanged(activity.filterBottomSheet?.filterJson?.toString(), activity.productItem?.filterId, filterPropertyList)

    /**
     * Replaces the activity's filter state with what the full sheet sent. The JSON is stored first
     * and loadSearchFilter runs. The selected properties are then cleared, syncSelectedCategory
     * runs while the list is empty, and only then are the new properties added. With productItem
     * set, the list is refreshed and the filter count updated; without it, nothing is refreshed.
     */
    override fun onFiltersChanged(
        filterJson: String?,
        filterKey: String?,
        properties: ArrayList<Property>?,
    ) {
        // Shadowed as a var so that a null argument can be replaced below.
        var filterJson = filterJson
        val jsonLog = "JSON_OBJECT -->> $filterJson"
        val loggingDisabled = AppConfig.loggingDisabled
        if (!loggingDisabled) {
            Log.d("", jsonLog)
        }
        // JSONObject().toString() yields "{}", so a null argument never reaches
        // activity.filterJson.
        if (filterJson == null) {
            filterJson = JSONObject().toString()
        }
        activity.filterJson = filterJson
        activity.loadSearchFilter()
        // If selectedProperties is null on the activity, both the clear and the addAll below are
        // skipped and it stays null.
        activity.selectedProperties?.clear()
        activity.syncSelectedCategory()
        // A null properties argument leaves the list empty after the clear.
        if (properties != null) {
            activity.selectedProperties?.addAll(properties)
        }
        val sizeLog = "PROPERTY_SIZE ${activity.selectedProperties?.size ?: 0}"
        if (!loggingDisabled) {
            Log.d("", sizeLog)
        }
        val productItem = activity.productItem
        if (productItem != null) {
            val str = "subCategoryId"
            val selectedProperties = activity.selectedProperties
            if (selectedProperties != null) {
                // Finds the first selected property whose filterId equals "subCategoryId",
                // ignoring case, so "SUBCATEGORYID" also matches. With no match, subCategoryId and
                // subCategoryName keep their previous values.
                var selectedProperty: Property? = null
                for (item in selectedProperties) {
                    if (item.filterId.equals(str, ignoreCase = true)) {
                        selectedProperty = item
                        break
                    }
                }
                if (selectedProperty != null) {
                    activity.subCategoryId = selectedProperty.selectedIdValue
                    activity.subCategoryName = selectedProperty.value
                }
            }
            // refreshData gets false only when the product row's filterId is exactly "productId";
            // updateFilterCount runs after the refresh call.
            activity.refreshData(productItem.filterId != "productId")
            activity.updateFilterCount()
        }
    }
}
