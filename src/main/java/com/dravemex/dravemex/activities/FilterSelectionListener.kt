/*
 * Routes taps on the product list's filter chips to a matching picker sheet, then applies what the
 * picker returns to ProductListTabActivity. onSortSelected chooses the sheet from the item's
 * filterType, its type0LevelNumber and the list type for that level. It stores the item and its
 * index in one of the activity's item/index pairs, then attaches a new FilterSelectionListener
 * whose kind names the branch. When the sheet reports back, onResult switches on that kind, saves
 * the chosen id and title through saveFilterValue, and calls applyFilter with the pair stored
 * earlier. All filter state lives in the activity, so the onSortSelected call that opens a sheet
 * must come before the onResult it sets up. The class also implements the reset/clear callbacks
 * and the preference-fetch callbacks, which work on the activity's filter and category state
 * directly.
 */
package com.dravemex.dravemex.activities

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View

import com.beldetro.pro.uikit.SharedPreferencesHelper
import com.google.gson.Gson
import com.dravemex.models.Category
import com.dravemex.models.FilterItem
import com.dravemex.models.SortByFilterItem
import com.dravemex.models.SubCategory
import com.dravemex.models.callback.DataLoadFromPrefAPI
import com.dravemex.utils.ResponseParser
import app.adapters.SortFilterListener
import app.media.AppConfig
import app.filter.ModelChooserCallback
import app.filter.AdvertiseTypeChooserDialog
import app.filter.CityChooserDialog
import app.filter.FilterBottomSheet
import app.filter.FilterDialogCallback
import app.filter.FurnishedChooserFragment
import app.filter.ItemPickerCallback
import app.filter.CityChooserCallback
import app.filter.ModelChooserSheet
import app.filter.MotorChooserDialog
import app.filter.PropertySubCategoriesSheet
import app.filter.PropertySubCategoryDialog
import app.filter.RegionChooserDialog
import app.filter.ResultCallback
import app.filter.PropertySubCategoriesCallback
import app.filter.SubSubSubCategoriesSheet

import java.util.Objects

import org.json.JSONException
import org.json.JSONObject

/**
 * One instance is built per opened picker, each holding the same activity and a kind that fixes
 * how its callbacks behave. The instance keeps no state of its own, so every read and write goes
 * through activity fields such as the item/index pairs, checkHasFilter and the loader references.
 */
class FilterSelectionListener(
    val activity: ProductListTabActivity,
    val kind: Int
) : ModelChooserCallback, FilterDialogCallback, ItemPickerCallback, PropertySubCategoriesCallback, CityChooserCallback,
    ResultCallback, DataLoadFromPrefAPI, SortFilterListener, app.filter.MotorChooserCallback {
    /**
     * Kind values passed to the constructor. onSortSelected creates a listener with one of them
     * for each sheet it opens, and onResult and the preference callbacks switch on it. Kinds 13
     * and 8 have no case of their own in onResult, so they fall into its else branch.
     */
    private val TYPE_MODEL = 0
    private val TYPE_FURNISHED = 1
    private val TYPE_SUBMODEL = 2
    private val TYPE_SUBMODEL_RESULT = 3
    private val TYPE_SUBMODEL_PREF = 4
    private val TYPE_COLOR = 5
    private val TYPE_CITY = 6
    private val TYPE_REGION = 7
    /**
     * Used only by onPrefFetchSuccess and onPrefFetchFailed; no listener with this kind is created
     * in this class.
     */
    private val TYPE_CATEGORY_PREF = 8
    private val TYPE_CITY_RESULT = 11
    private val TYPE_CITY_SORT_SELECTION = 12
    /**
     * Given to the level-2 region picker; its results are read by onResult's else branch as a
     * region id and name.
     */
    private val TYPE_REGION_SORT_SELECTION = 13
    /**
     * Given to MotorChooserDialog for level-1 items whose list type is "motorList" or
     * "Subcategories".
     */
    private val TYPE_MOTOR = 22

    /**
     * Applies one picker's answer. Each branch first gets an Intent out of the bundle and does
     * nothing when there is none. It then saves the picked id and title under the result's
     * "filter_id" and re-applies the filter using the item/index pair that onSortSelected stored
     * for that level.
     */
    override fun onResult(result: Bundle) {
        when (kind) {
            // Level-2 model pick from ModelChooserSheet, applied with
            // sortFilterItem/currentFilterIndex.
            TYPE_MODEL -> {
                val activity = activity
                val data = activity.getIntentFromBundle(result)
                if (data != null) {
                    // Both flags default to false when the result carries no such extra;
                    // "attr_has_children" decides below whether level 3 is shown and how
                    // checkHasFilter changes.
                    val isThirdLevelAvailable =
                        data.getBooleanExtra("is_third_level_filter_available", false)
                    val hasChild = data.getBooleanExtra("attr_has_children", false)
                    val addAdvertiseValue = data.getStringExtra("choosed_furnished_id")
                    val addAdvertiseTitle = data.getStringExtra("choosed_model_name")
                    activity.saveFilterValue(
                        data.getStringExtra("filter_id"),
                        addAdvertiseValue,
                        addAdvertiseTitle
                    )
                    activity.saveFilterValue(
                        data.getStringExtra("filter_id"),
                        addAdvertiseValue,
                        addAdvertiseTitle
                    )
                    // checkHasFilter is a JSON object string keyed by "<third_id>_hide". With
                    // third_id "45" and a model without children, "45_hide" is set to "0"; with
                    // children, the key is removed if present. Text that is not valid JSON makes
                    // JSONObject throw, and the exception is rethrown unchecked, ending the call
                    // before applyFilter runs.
                    try {
                        val jsonObject = JSONObject(activity.checkHasFilter)
                        if (!hasChild) {
                            jsonObject.put(data.getStringExtra("third_id") + "_hide", "0")
                        } else if (jsonObject.has(data.getStringExtra("third_id") + "_hide")) {
                            jsonObject.remove(data.getStringExtra("third_id") + "_hide")
                        }
                        // Written back only after a successful parse and edit, so a failed parse
                        // leaves the stored string as it was.
                        activity.checkHasFilter = jsonObject.toString()
                    } catch (e: JSONException) {
                        throw RuntimeException(e)
                    }
                    // When the item has a third level, a new level-2 pick blanks the saved level-3
                    // value, so the level-3 selection starts empty.
                    if (isThirdLevelAvailable) {
                        activity.saveFilterValue(data.getStringExtra("third_id"), "", "")
                    }
                    // applyFilter follows all saves and the checkHasFilter update.
                    // updateThirdLevelVisibility then receives hasChild for the level-3 chip.
                    activity.applyFilter(
                        activity.sortFilterItem,
                        activity.currentFilterIndex,
                        addAdvertiseValue,
                        addAdvertiseTitle
                    )
                    activity.updateThirdLevelVisibility(activity.sortFilterItem, hasChild)
                }
            }

            // Level-2 custom-list pick from FurnishedChooserFragment. A missing title or filter_id
            // throws NullPointerException through requireNonNull before anything is saved, while a
            // missing id is passed on as null. Level 3 is then hidden by passing false.
            TYPE_FURNISHED -> {
                val activity = activity
                val data = activity.getIntentFromBundle(result)
                if (data != null) {
                    val addAdvertiseValue = data.getStringExtra("choosed_furnished_id")
                    val addAdvertiseTitle = data.getStringExtra("choosed_furnished_name")
                    Objects.requireNonNull(addAdvertiseTitle)
                    Objects.requireNonNull(data.getStringExtra("choosed_furnished_name"))
                    val filterId = data.getStringExtra("filter_id")
                    Objects.requireNonNull(filterId)
                    activity.saveFilterValue(filterId, addAdvertiseValue, addAdvertiseTitle)
                    activity.applyFilter(
                        activity.sortFilterItem,
                        activity.currentFilterIndex,
                        addAdvertiseValue,
                        addAdvertiseTitle
                    )
                    activity.updateThirdLevelVisibility(activity.sortFilterItem, false)
                }
            }

            // Level-3 pick from SubSubSubCategoriesSheet, re-applied with
            // furnishedFilterItem/furnishedFilterIndex; no level-1 or level-2 value is touched
            // here.
            TYPE_SUBMODEL -> {
                val activity = activity
                val data = activity.getIntentFromBundle(result)
                if (data != null) {
                    val addAdvertiseValue = data.getStringExtra("choosed_furnished_id")
                    val addAdvertiseTitle = data.getStringExtra("choosed_model_name")
                    // The id goes through toString() plus an empty string before saving, while
                    // applyFilter receives the raw value.
                    activity.saveFilterValue(
                        data.getStringExtra("filter_id"),
                        addAdvertiseValue.toString() + "",
                        addAdvertiseTitle
                    )
                    activity.applyFilter(
                        activity.furnishedFilterItem,
                        activity.furnishedFilterIndex,
                        addAdvertiseValue,
                        addAdvertiseTitle
                    )
                }
            }

            // Kinds 3 and 4 come from the "Custom" and fallback level-3 branches of
            // onSortSelected. Both pass the whole result Intent to the activity's
            // handleFurnishedResult, and nothing is saved in this class.
            TYPE_SUBMODEL_RESULT -> {
                val activity = activity
                val data = activity.getIntentFromBundle(result)
                if (data != null) {
                    activity.handleFurnishedResult(data)
                }
            }

            TYPE_SUBMODEL_PREF -> {
                val activity = activity
                val data = activity.getIntentFromBundle(result)
                if (data != null) {
                    activity.handleFurnishedResult(data)
                }
            }

            // Pickers for filterType "1" items: the custom list here, then city and region below.
            // These three read the Intent straight from the bundle's "key_intent" entry instead of
            // through getIntentFromBundle. They re-apply with
            // productFilterItem/productFilterIndex.
            TYPE_COLOR -> {
                val intent = result.getParcelable<Intent>("key_intent")
                if (intent != null) {
                    val addAdvertiseValue = intent.getStringExtra("choosed_furnished_id")
                    val addAdvertiseTitle = intent.getStringExtra("choosed_furnished_name")
                    val filterId = intent.getStringExtra("filter_id")
                    // The saved value is the id run through a string template, while applyFilter
                    // gets the id as read.
                    val value = "$addAdvertiseValue"
                    val activity = activity
                    activity.saveFilterValue(filterId, value, addAdvertiseTitle)
                    activity.applyFilter(
                        activity.productFilterItem,
                        activity.productFilterIndex,
                        addAdvertiseValue,
                        addAdvertiseTitle
                    )
                }
            }

            // Same flow for the single-level city picker, using the city id and name extras.
            TYPE_CITY -> {
                val intent = result.getParcelable<Intent>("key_intent")
                if (intent != null) {
                    val addAdvertiseValue = intent.getStringExtra("choosed_city_id")
                    val addAdvertiseTitle = intent.getStringExtra("choosed_city_name")
                    val filterId = intent.getStringExtra("filter_id")
                    val value = "$addAdvertiseValue"
                    val activity = activity
                    activity.saveFilterValue(filterId, value, addAdvertiseTitle)
                    activity.applyFilter(
                        activity.productFilterItem,
                        activity.productFilterIndex,
                        addAdvertiseValue,
                        addAdvertiseTitle
                    )
                }
            }

            // Same flow for the single-level region picker, using the region id and name extras.
            TYPE_REGION -> {
                val intent = result.getParcelable<Intent>("key_intent")
                if (intent != null) {
                    val addAdvertiseValue = intent.getStringExtra("choosed_region_id")
                    val addAdvertiseTitle = intent.getStringExtra("choosed_region_name")
                    val filterId = intent.getStringExtra("filter_id")
                    val value = "$addAdvertiseValue"
                    val activity = activity
                    activity.saveFilterValue(filterId, value, addAdvertiseTitle)
                    activity.applyFilter(
                        activity.productFilterItem,
                        activity.productFilterIndex,
                        addAdvertiseValue,
                        addAdvertiseTitle
                    )
                }
            }

            // Level-1 city pick. A missing city name throws IllegalArgumentException. A missing id
            // is saved as an empty string but passed to applyFilter as null. Lower levels are
            // blanked first, and then addSecondAndThirdLevels is called with the level-1 pair
            // categoryFilterItem/pageIndex.
            TYPE_CITY_RESULT -> {
                val activity = activity
                val data = activity.getIntentFromBundle(result)
                if (data != null) {
                    val isThirdLevelAvailable =
                        data.getBooleanExtra("is_third_level_filter_available", false)
                    val addAdvertiseValue = data.getStringExtra("choosed_city_id")
                    val addAdvertiseTitle = data.getStringExtra("choosed_city_name")
                        ?: throw IllegalArgumentException("CHOOSED_CITY_NAME_TAG is null")
                    activity.saveFilterValue(
                        data.getStringExtra("filter_id"),
                        addAdvertiseValue ?: "",
                        addAdvertiseTitle
                    )
                    // second_id is always blanked, and third_id only when the result says a third
                    // level exists.
                    activity.saveFilterValue(data.getStringExtra("second_id"), "", "")
                    if (isThirdLevelAvailable) {
                        activity.saveFilterValue(data.getStringExtra("third_id"), "", "")
                    }
                    activity.applyFilter(
                        activity.categoryFilterItem,
                        activity.pageIndex,
                        addAdvertiseValue,
                        addAdvertiseTitle
                    )
                    activity.addSecondAndThirdLevels(activity.categoryFilterItem, activity.pageIndex)
                }
            }

            // The level-1 motor chooser's pick, applied like a level-1 city pick.
            TYPE_MOTOR -> {
                val data = activity.getIntentFromBundle(result)
                if (data != null) {
                    // Unlike the city branch, a missing name is not rejected. Only the id falls
                    // back to an empty string, and that same empty string is what applyFilter
                    // receives.
                    val motorId = data.getStringExtra("choosed_motor_id") ?: ""
                    val motorName = data.getStringExtra("choosed_motor_name")
                    activity.saveFilterValue(data.getStringExtra("filter_id"), motorId, motorName)
                    activity.saveFilterValue(data.getStringExtra("second_id"), "", "")
                    if (data.getBooleanExtra("is_third_level_filter_available", false)) {
                        activity.saveFilterValue(data.getStringExtra("third_id"), "", "")
                    }
                    activity.applyFilter(activity.categoryFilterItem, activity.pageIndex, motorId, motorName)
                    activity.addSecondAndThirdLevels(activity.categoryFilterItem, activity.pageIndex)
                }
            }

            // Level-1 pick from the fallback FurnishedChooserFragment. A missing name throws
            // IllegalArgumentException. Unlike kinds 11 and 22, no second- or third-level value is
            // blanked before addSecondAndThirdLevels is called.
            TYPE_CITY_SORT_SELECTION -> {
                val activity = activity
                val data = activity.getIntentFromBundle(result)
                if (data != null) {
                    val addAdvertiseValue = data.getStringExtra("choosed_furnished_id")
                    val addAdvertiseTitle = data.getStringExtra("choosed_furnished_name")
                        ?: throw IllegalArgumentException("CHOOSED_FURNISHED_NAME_TAG is null")
                    if (data.getStringExtra("choosed_furnished_name") == null) {
                        throw IllegalArgumentException("CHOOSED_FURNISHED_NAME_TAG is null")
                    }
                    activity.saveFilterValue(
                        data.getStringExtra("filter_id"),
                        addAdvertiseValue ?: "",
                        addAdvertiseTitle
                    )
                    activity.applyFilter(
                        activity.categoryFilterItem,
                        activity.pageIndex,
                        addAdvertiseValue,
                        addAdvertiseTitle
                    )
                    activity.addSecondAndThirdLevels(activity.categoryFilterItem, activity.pageIndex)
                }
            }

            else -> {
                val activity = activity
                val data = activity.getIntentFromBundle(result)
                if (data != null) {
                    val addAdvertiseValue = data.getStringExtra("choosed_region_id")
                    val addAdvertiseTitle = data.getStringExtra("choosed_region_name")
                    activity.saveFilterValue(
                        data.getStringExtra("filter_id"),
                        addAdvertiseValue,
                        addAdvertiseTitle
                    )
                    activity.applyFilter(
                        activity.sortFilterItem,
                        activity.currentFilterIndex,
                        addAdvertiseValue,
                        addAdvertiseTitle
                    )
                    activity.updateThirdLevelVisibility(activity.sortFilterItem, false)
                }
            }
        }
    }

    /**
     * Opens the picker for a tapped chip. filterType "0" with level number 1, 2 or 3 chooses a
     * level-specific sheet by that level's list type. Any other type except "1" opens
     * FilterBottomSheet, and type "1" chooses a single-level sheet by filterListType. The item and
     * index are recorded in an activity pair before any sheet is created.
     */
    override fun onSortSelected(item: SortByFilterItem?, index: Int) {
        // A null item throws NullPointerException here, before logging; every later !! acts on the
        // same non-null item.
        val message = "FILTER_TYPE --> " + item!!.filterType
        // Logging uses an empty tag and is skipped when AppConfig.loggingDisabled is set.
        if (!AppConfig.loggingDisabled) {
            Log.d("", message)
        }
        // The level-1 pair is written before the open-sheet check, so it changes even when the tap
        // is ignored below.
        if (item!!.filterType == "0" && item!!.type0LevelNumber == 1) {
            activity.categoryFilterItem = item
            activity.pageIndex = index
            when (item!!.filterListType) {
                "motorList", "Subcategories" -> {
                    // If this loader's sheet is still showing, a repeated tap does nothing and
                    // yearLoader keeps the sheet on screen. A new sheet replaces the reference
                    // only after this check.
                    if (activity.yearLoader?.sheetDialog?.isShowing == true) {
                        return
                    }
                    activity.yearLoader = MotorChooserDialog()
                    val args = Bundle().apply {
                        putBoolean("isAddAdvertise", false)
                        putBoolean("isAddAdvertise", false)
                        putInt("category_id", activity.categoryId)
                        putString("filter_error", item!!.filterErrorMsg)
                        putString("filter_name", item!!.filterTitleEnglish)
                        putString("filter_hint", item!!.filterHintEnglish)
                        putString("second_hint", item!!.filterSecondLevelHintEnglish)
                        putString("second_id", item!!.filterSecondLevelId)
                        putString("second_name", item!!.filterSecondLevelName)
                        putString("second_error", item!!.filterSecondLevelErrorMsg)
                        putBoolean(
                            "is_third_level_filter_available",
                            ProductListTabActivity.hasThirdLevel(item!!)
                        )
                        // The boolean flag is always put, but the four third-level strings are put
                        // only when hasThirdLevel is true.
                        if (ProductListTabActivity.hasThirdLevel(item!!)) {
                            putString("third_id", item!!.filterThirdLevelId)
                            putString("third_name", item!!.filterThirdLevelName)
                            putString("third_error", item!!.filterThirdLevelErrorMsg)
                            putString("third_hint", item!!.filterThirdLevelHintEnglish)
                        }
                        putString("filter_id", item!!.filterId)
                        // Carries the value the activity currently holds for this item's filter
                        // id.
                        putString("filter_id_value", activity.getSelectedFilterId(item!!.filterId))
                        putString("filter_multiple", item!!.multiple)
                        putString("filterSecondLevelListType", item!!.filterListType)
                    }
                    activity.yearLoader!!.arguments = args
                    // A fresh listener of kind 22 receives this sheet's result, which ends in
                    // onResult's TYPE_MOTOR branch.
                    activity.yearLoader!!.resultListener =
                        FilterSelectionListener(activity, TYPE_MOTOR)
                    activity.yearLoader!!.show(activity.supportFragmentManager, activity.yearLoader!!.tag)
                    return
                }

                "Cities" -> {
                    if (activity.areaLoader?.sheetDialog?.isShowing == true) {
                        return
                    }
                    activity.areaLoader = CityChooserDialog()
                    val args = Bundle().apply {
                        putBoolean("isAddAdvertise", false)
                        putString("filter_error", item!!.filterErrorMsg)
                        putString("second_hint", item!!.filterSecondLevelHintEnglish)
                        putString("second_id", item!!.filterSecondLevelId)
                        putString("filter_name", item!!.filterTitleEnglish)
                        // The city chooser gets null for second_name, while the motor branch
                        // passes the item's second-level name.
                        putString("second_name", null)
                        putString("second_error", item!!.filterSecondLevelErrorMsg)
                        putString("filter_id", item!!.filterId)
                        putString("filter_id_value", activity.getSelectedFilterId(item!!.filterId))
                        putString("filter_multiple", item!!.multiple)
                        putBoolean(
                            "is_third_level_filter_available",
                            ProductListTabActivity.hasThirdLevel(item!!)
                        )
                        if (ProductListTabActivity.hasThirdLevel(item!!)) {
                            putString("third_id", item!!.filterThirdLevelId)
                            putString("third_name", item!!.filterThirdLevelName)
                            putString("third_error", item!!.filterThirdLevelErrorMsg)
                            putString("third_hint", item!!.filterThirdLevelHintEnglish)
                        }
                    }
                    activity.areaLoader!!.arguments = args
                    // Results come back through onResult's kind-11 branch, which blanks lower
                    // levels and calls addSecondAndThirdLevels.
                    activity.areaLoader!!.resultCallback = FilterSelectionListener(
                        activity,
                        TYPE_CITY_RESULT
                    )
                    activity.areaLoader!!.show(activity.supportFragmentManager, activity.areaLoader!!.tag)
                    return
                }

                else -> {
                    // Any other level-1 list type opens FurnishedChooserFragment with only level-1
                    // fields, and its result goes to kind 12.
                    if (activity.colorLoader?.sheetDialog?.isShowing == true) {
                        return
                    }
                    activity.colorLoader = FurnishedChooserFragment()
                    val args = Bundle().apply {
                        putBoolean("isAddAdvertise", false)
                        putString("filter_error", item!!.filterErrorMsg)
                        putString("filter_id", item!!.filterId)
                        putString("filter_name", item!!.filterTitleEnglish)
                        putString("filter_id_value", activity.getSelectedFilterId(item!!.filterId))
                    }
                    activity.colorLoader!!.arguments = args
                    activity.colorLoader!!.listener = FilterSelectionListener(
                        activity,
                        TYPE_CITY_SORT_SELECTION
                    )
                    activity.colorLoader!!.show(activity.supportFragmentManager, activity.colorLoader!!.tag)
                    return
                }
            }
        }

        // Level 2 stores the item in sortFilterItem/currentFilterIndex, the pair that onResult's
        // kind-0, kind-1 and else branches apply to; routing uses filterSecondLevelListType.
        if (item!!.filterType == "0" && item!!.type0LevelNumber == 2) {
            activity.sortFilterItem = item
            activity.currentFilterIndex = index
            when (item!!.filterSecondLevelListType) {
                "modelList", "subsubCategories" -> {
                    // The level-1 selection goes to the sheet as its parent, and an empty result
                    // becomes "-1". For example, "" is sent as "-1" and "7" stays "7".
                    var selectedCategory =
                        activity.getSelectedFilterId(item!!.filterId)
                    if (selectedCategory.isEmpty()) {
                        selectedCategory = "-1"
                    }
                    if (activity.sizeLoader?.sheetDialog?.isShowing == true) {
                        return
                    }
                    activity.sizeLoader = ModelChooserSheet()
                    val args = Bundle().apply {
                        putString("index_of_choosed_subcategory_in_array", selectedCategory)
                        putBoolean("isAddAdvertise", false)
                        putInt("category_id", activity.categoryId)
                        putString("filter_error", item!!.filterSecondLevelErrorMsg)
                        putString("filter_id", item!!.filterSecondLevelId)
                        putString("filter_name", item!!.filterSecondLevelTitleEnglish)
                        putString("filter_hint", item!!.filterSecondLevelHintEnglish)
                        putString(
                            "filter_id_value",
                            activity.getSelectedFilterId(item!!.filterSecondLevelId)
                        )
                        putString("filter_multiple", item!!.multiple)
                        putString("filterSecondLevelListType", item!!.filterSecondLevelListType)
                        putBoolean(
                            "is_third_level_filter_available",
                            ProductListTabActivity.hasThirdLevel(item!!)
                        )
                        if (ProductListTabActivity.hasThirdLevel(item!!)) {
                            putString("third_id", item!!.filterThirdLevelId)
                            putString("third_name", item!!.filterThirdLevelName)
                            putString("third_error", item!!.filterThirdLevelErrorMsg)
                            putString("third_hint", item!!.filterThirdLevelHintEnglish)
                        }
                    }
                    activity.sizeLoader!!.arguments = args
                    // Kind 0 sends the model pick to onResult, which also updates checkHasFilter
                    // and level-3 visibility.
                    activity.sizeLoader!!.resultListener = FilterSelectionListener(
                        activity,
                        TYPE_MODEL
                    )
                    activity.sizeLoader!!.show(activity.supportFragmentManager, activity.sizeLoader!!.tag)
                    return
                }

                "Regions" -> {
                    // Same parent handling as the model branch: an empty level-1 id becomes "-1",
                    // put as a String under the city-index key.
                    var cityId = activity.getSelectedFilterId(item!!.filterId)
                    if (cityId.isEmpty()) {
                        cityId = "-1"
                    }
                    if (activity.modelLoader?.sheetDialog?.isShowing == true) {
                        return
                    }
                    activity.modelLoader = RegionChooserDialog()
                    val args = Bundle().apply {
                        putString("index_of_choosed_city_in_array", cityId)
                        putBoolean("isAddAdvertise", false)
                        putString("filter_error", item!!.filterSecondLevelErrorMsg)
                        putString("filter_id", item!!.filterSecondLevelId)
                        putString("filter_name", item!!.filterSecondLevelTitleEnglish)
                        putString(
                            "filter_id_value",
                            activity.getSelectedFilterId(item!!.filterSecondLevelId)
                        )
                        putString("filter_multiple", item!!.multiple)
                    }
                    activity.modelLoader!!.arguments = args
                    // Kind 13 is handled by onResult's else branch, which reads region extras.
                    activity.modelLoader!!.resultListener = FilterSelectionListener(
                        activity,
                        TYPE_REGION_SORT_SELECTION
                    )
                    activity.modelLoader!!.show(activity.supportFragmentManager, activity.modelLoader!!.tag)
                    return
                }

                else -> {
                    // The level-2 list values are parsed for the current locale and stored as JSON
                    // under "custom_values". This happens before the open-sheet check, so the
                    // stored list is replaced even when no new sheet opens. The sheet's arguments
                    // carry no list.
                    val colorList = ResponseParser.parseFilterItems(
                        item!!.filterSecondLevelListValue,
                        ProductListTabActivity.isEnglishLocale()
                    )
                    val json = Gson().toJson(colorList)
                    SharedPreferencesHelper.getInstance().setString("custom_values", json)
                    if (activity.conditionLoader?.sheetDialog?.isShowing == true) {
                        return
                    }
                    activity.conditionLoader = FurnishedChooserFragment()
                    val args = Bundle().apply {
                        putBoolean("isAddAdvertise", false)
                        putString("filter_error", item!!.filterSecondLevelErrorMsg)
                        putString("filter_id", item!!.filterSecondLevelId)
                        putString("filter_name", item!!.filterSecondLevelTitleEnglish)
                        putString(
                            "filter_id_value",
                            activity.getSelectedFilterId(item!!.filterSecondLevelId)
                        )
                    }
                    activity.conditionLoader!!.arguments = args
                    activity.conditionLoader!!.listener = FilterSelectionListener(
                        activity,
                        TYPE_FURNISHED
                    )
                    activity.conditionLoader!!.show(
                        activity.supportFragmentManager,
                        activity.conditionLoader!!.tag
                    )
                    return
                }
            }
        }

        // Level 3 stores the item in furnishedFilterItem/furnishedFilterIndex, which onResult's
        // kind-2 branch applies to; routing uses filterThirdLevelListTypes.
        if (item!!.filterType == "0" && item!!.type0LevelNumber == 3) {
            activity.furnishedFilterItem = item
            activity.furnishedFilterIndex = index
            when (item!!.filterThirdLevelListTypes) {
                "subModelList", "subsubsubCategories" -> {
                    // Both parent selections go to the sheet. Only the level-2 id falls back to
                    // "-1" when empty, and the level-1 id is passed exactly as returned.
                    val primaryId = activity.getSelectedFilterId(item!!.filterId)
                    var secondaryId =
                        activity.getSelectedFilterId(item!!.filterSecondLevelId)
                    if (secondaryId.isEmpty()) {
                        secondaryId = "-1"
                    }
                    if (activity.sellerLoader?.sheetDialog?.isShowing == true) {
                        return
                    }
                    activity.sellerLoader = SubSubSubCategoriesSheet()
                    val args = Bundle().apply {
                        putString("selected_index_filter_level1", primaryId)
                        putString("selected_index_filter_level2", secondaryId)
                        putBoolean("isAddAdvertise", false)
                        putInt("category_id", activity.categoryId)
                        putString("filter_error", item!!.filterThirdLevelErrorMsg)
                        putString("filter_id", item!!.filterThirdLevelId)
                        putString("filter_name", item!!.filterThirdLevelHintEnglish)
                        putString("filter_multiple", item!!.multiple)
                        putString(
                            "filter_id_value",
                            activity.getSelectedFilterId(item!!.filterThirdLevelId)
                        )
                        putBoolean("applyCornerRadius", false)
                        putString("filterThirdLevelListType", item!!.filterThirdLevelListTypes)
                    }
                    activity.sellerLoader!!.arguments = args
                    activity.sellerLoader!!.resultCallback = FilterSelectionListener(
                        activity,
                        TYPE_SUBMODEL
                    )
                    activity.sellerLoader!!.show(activity.supportFragmentManager, activity.sellerLoader!!.tag)
                    return
                }

                "Custom" -> {
                    // Stores "custom_values" the same way as the level-2 fallback. This branch and
                    // the next share ratingLoader and its guard and differ only in kind, 3 or 4;
                    // both results reach handleFurnishedResult.
                    val colorList = ResponseParser.parseFilterItems(
                        item!!.filterThirdLevelListValues,
                        ProductListTabActivity.isEnglishLocale()
                    )
                    val json = Gson().toJson(colorList)
                    SharedPreferencesHelper.getInstance().setString("custom_values", json)
                    if (activity.ratingLoader?.sheetDialog?.isShowing == true) {
                        return
                    }
                    activity.ratingLoader = FurnishedChooserFragment()
                    val args = Bundle().apply {
                        putBoolean("isAddAdvertise", false)
                        putString("filter_error", item!!.filterThirdLevelErrorMsg)
                        putString("filter_id", item!!.filterThirdLevelId)
                        putString("filter_name", item!!.filterSecondLevelHintEnglish)
                        putString(
                            "filter_id_value",
                            activity.getSelectedFilterId(item!!.filterThirdLevelId)
                        )
                        putBoolean("applyCornerRadius", false)
                    }
                    activity.ratingLoader!!.arguments = args
                    activity.ratingLoader!!.listener = FilterSelectionListener(
                        activity,
                        TYPE_SUBMODEL_RESULT
                    )
                    activity.ratingLoader!!.show(activity.supportFragmentManager, activity.ratingLoader!!.tag)
                    return
                }

                else -> {
                    val colorList = ResponseParser.parseFilterItems(
                        item!!.filterThirdLevelListValues,
                        ProductListTabActivity.isEnglishLocale()
                    )
                    val json = Gson().toJson(colorList)
                    SharedPreferencesHelper.getInstance().setString("custom_values", json)
                    if (activity.ratingLoader?.sheetDialog?.isShowing == true) {
                        return
                    }
                    activity.ratingLoader = FurnishedChooserFragment()
                    val args = Bundle().apply {
                        putBoolean("isAddAdvertise", false)
                        putString("filter_error", item!!.filterThirdLevelErrorMsg)
                        putString("filter_id", item!!.filterThirdLevelId)
                        putString("filter_name", item!!.filterSecondLevelHintEnglish)
                        putString(
                            "filter_id_value",
                            activity.getSelectedFilterId(item!!.filterThirdLevelId)
                        )
                        putBoolean("applyCornerRadius", false)
                    }
                    activity.ratingLoader!!.arguments = args
                    activity.ratingLoader!!.listener = FilterSelectionListener(
                        activity,
                        TYPE_SUBMODEL_PREF
                    )
                    activity.ratingLoader!!.show(activity.supportFragmentManager, activity.ratingLoader!!.tag)
                    return
                }
            }
        }

        // Every type other than "1" lands here, including type "0" items whose level number is not
        // 1, 2 or 3. FilterBottomSheet receives the item, the current filter JSON and the selected
        // properties. Its callback is the activity itself, so its results never reach onResult.
        if (item!!.filterType != "1") {
            activity.selectedFilterItem = item
            activity.selectedFilterIndex = index
            if (activity.locationLoader?.sheetDialog?.isShowing == true) {
                return
            }
            activity.locationLoader = FilterBottomSheet()
            val args = Bundle().apply {
                putSerializable("model", item!!)
                putInt("category_id", activity.categoryId)
                putString("filte_json", activity.filterJsonData)
                // The selected properties are passed as a JSON string stored through
                // putSerializable.
                putSerializable(
                    "propertyListJson",
                    Gson().toJson(activity.selectedProperties)
                )
            }
            activity.locationLoader!!.arguments = args
            activity.locationLoader!!.filterCallback = activity
            activity.locationLoader!!.show(
                activity.supportFragmentManager,
                activity.locationLoader!!.tag
            )
            return
        }

        // Type "1" single-level filters use productFilterItem/productFilterIndex. A list type not
        // matched below opens nothing, but the pair has already been updated.
        activity.productFilterItem = item
        activity.productFilterIndex = index
        when (item!!.filterListType) {
            "Regions" -> {
                if (activity.brandLoader?.sheetDialog?.isShowing == true) {
                    return
                }
                activity.brandLoader = RegionChooserDialog()
                val args = Bundle().apply {
                    // Stored as an Int 0 here, while the level-2 region branch puts a String under
                    // the same key.
                    putInt("index_of_choosed_city_in_array", 0)
                    putBoolean("isAddAdvertise", false)
                    putString("filter_error", item!!.filterErrorMsg)
                    putString("filter_id", item!!.filterId)
                    putString("filter_name", item!!.filterTitleEnglish)
                    putString("filter_id_value", activity.getSelectedFilterId(item!!.filterId))
                    putString("filter_multiple", item!!.multiple)
                    putString("filter_hint", item!!.filterHintEnglish)
                }
                activity.brandLoader!!.arguments = args
                activity.brandLoader!!.resultListener = FilterSelectionListener(
                    activity,
                    TYPE_REGION
                )
                activity.brandLoader!!.show(activity.supportFragmentManager, activity.brandLoader!!.tag)
            }

            "adType" -> {
                if (activity.subCategoryLoader?.sheetDialog?.isShowing == true) {
                    return
                }
                activity.subCategoryLoader = AdvertiseTypeChooserDialog()
                val args = Bundle().apply {
                    putInt("category_id", activity.categoryId)
                    putString("filter_error", item!!.filterErrorMsg)
                    putString("filter_id", item!!.filterId)
                    putString("filter_name", item!!.filterTitleEnglish)
                    putString("filter_id_value", activity.getSelectedFilterId(item!!.filterId))
                    putString("filter_multiple", item!!.multiple)
                    putString("filter_hint", item!!.filterHintEnglish)
                }
                activity.subCategoryLoader!!.arguments = args
                // The ad-type, "Categories" and "Subcategories" pickers report to
                // ProductListResultHandler with kinds 4, 3 and 1 rather than to this class.
                activity.subCategoryLoader!!.callback = ProductListResultHandler(
                    activity, 4
                )
                activity.subCategoryLoader!!.show(activity.supportFragmentManager, activity.subCategoryLoader!!.tag)
            }

            "Cities" -> {
                if (activity.priceLoader?.sheetDialog?.isShowing == true) {
                    return
                }
                activity.priceLoader = CityChooserDialog()
                val args = Bundle().apply {
                    putBoolean("isAddAdvertise", false)
                    putString("filter_error", item!!.filterErrorMsg)
                    putString("filter_id", item!!.filterId)
                    putString("filter_name", item!!.filterTitleEnglish)
                    putString("filter_id_value", activity.getSelectedFilterId(item!!.filterId))
                    putString("filter_multiple", item!!.multiple)
                    putString("filter_hint", item!!.filterHintEnglish)
                }
                activity.priceLoader!!.arguments = args
                activity.priceLoader!!.resultCallback = FilterSelectionListener(
                    activity,
                    TYPE_CITY
                )
                activity.priceLoader!!.show(activity.supportFragmentManager, activity.priceLoader!!.tag)
            }

            "Categories" -> {
                // No open-sheet guard and no activity reference, so every tap creates and shows a
                // new dialog.
                val dialog = PropertySubCategoryDialog()
                val args = Bundle().apply {
                    putBoolean("isAddAdvertise", false)
                    putInt("category_id", activity.categoryId)
                    putString("filter_error", item!!.filterErrorMsg)
                    putString("filter_id", item!!.filterId)
                    putString("filter_name", item!!.filterTitleEnglish)
                    putString("filter_id_value", activity.getSelectedFilterId(item!!.filterId))
                    putString("filter_multiple", item!!.multiple)
                    putString("filter_hint", item!!.filterHintEnglish)
                }
                dialog.arguments = args
                dialog.resultListener = ProductListResultHandler(
                    activity,
                    3
                )
                dialog.show(activity.supportFragmentManager, dialog.tag)
            }

            "Custom" -> {
                // The item's own filterItems list is stored as it is, whereas the level-2 and
                // level-3 custom branches parse string values first.
                val colorList: List<FilterItem> = item!!.filterItems
                val json = Gson().toJson(colorList)
                SharedPreferencesHelper.getInstance().setString("custom_values", json)
                if (activity.cityLoader?.sheetDialog?.isShowing == true) {
                    return
                }
                activity.cityLoader = FurnishedChooserFragment()
                val args = Bundle().apply {
                    putBoolean("isAddAdvertise", false)
                    putString("filter_error", item!!.filterErrorMsg)
                    putString("filter_id", item!!.filterId)
                    putString("filter_name", item!!.filterTitleEnglish)
                    putString("filter_id_value", activity.getSelectedFilterId(item!!.filterId))
                    putString("filter_multiple", item!!.multiple)
                    putString("filter_hint", item!!.filterHintEnglish)
                }
                activity.cityLoader!!.arguments = args
                activity.cityLoader!!.listener = FilterSelectionListener(
                    activity,
                    TYPE_COLOR
                )
                activity.cityLoader!!.show(activity.supportFragmentManager, activity.cityLoader!!.tag)
            }

            "Subcategories" -> {
                if (activity.categoryLoader?.sheetDialog?.isShowing == true) {
                    return
                }
                activity.categoryLoader = PropertySubCategoriesSheet()
                val args = Bundle().apply {
                    putBoolean("isAddAdvertise", false)
                    putInt("category_id", activity.categoryId)
                    putString("filter_error", item!!.filterErrorMsg)
                    putString("filter_id", item!!.filterId)
                    putString("filter_name", item!!.filterTitleEnglish)
                    putString("filter_id_value", activity.getSelectedFilterId(item!!.filterId))
                    putString("filter_multiple", item!!.multiple)
                    putString("filter_hint", item!!.filterHintEnglish)
                }
                activity.categoryLoader!!.arguments = args
                activity.categoryLoader!!.resultCallback = ProductListResultHandler(
                    activity, 1
                )
                activity.categoryLoader!!.show(activity.supportFragmentManager, activity.categoryLoader!!.tag)
            }
        }
    }

    /**
     * Delegates to the activity to reopen the filter chooser; no state is cleared here.
     */
    override fun onFilterReset() {
        activity.openFilterChooser()
    }

    /**
     * Drops every filter selection. Both JSON states go back to an empty object, which the kind-0
     * branch can still parse. Selected properties and search text are cleared, and filtersChanged
     * is set before the current page is refreshed.
     */
    override fun onFilterApplied() {
        val activity = activity
        activity.checkHasFilter = "{}"
        activity.filterJsonData = "{}"
        activity.selectedProperties.clear()
        activity.filtersChanged = true
        activity.searchText = ""
        activity.refreshCurrentFragment()
        // Resets the chips: item 0's count goes to 0, and items 1 through size-2 lose
        // filterActive. With five chips, index 0 is reset, 1 to 3 are deactivated and 4 is left as
        // it is. Each item read must be a SortByFilterItem, or the cast throws.
        val adapter = activity.filterAdapter
        val items = adapter.items
        if (items.isNotEmpty()) {
            (items[0] as SortByFilterItem).filterCount = 0
            for (i in 1 until items.size - 1) {
                (items[i] as SortByFilterItem).filterActive = false
            }
            adapter.notifyDataSetChanged()
        }
        activity.updateFilterTitle()
    }

    /**
     * Only the category preference load reacts to failure, by hiding the progress bar; other kinds
     * ignore it.
     */
    override fun onPrefFetchFailed() {
        when (kind) {
            TYPE_CATEGORY_PREF -> activity.progressBar.visibility = View.GONE
        }
    }

    /**
     * Kind 8 fills the activity's category list and builds the screen, while any other kind
     * resolves the name of the selected subcategory.
     */
    override fun onPrefFetchSuccess(response: JSONObject) {
        when (kind) {
            TYPE_CATEGORY_PREF -> {
                activity.progressBar.visibility = View.GONE
                // The parsed list replaces activity.listItems before the search, so the index
                // found refers to this new list.
                activity.listItems = ResponseParser.parseCategories(response)
                val targetCategoryId = activity.categoryId
                // Linear search: categoryIndex starts at -1 and rises once per category before the
                // id test, so it stops on the match. With ids [3, 9, 14] and target 9, it becomes
                // 0, then 1, and stops at 1. With no match, it ends on the last index.
                var categoryIndex = -1
                run {
                    var i = 0
                    val len = activity.listItems.size
                    while (i < len) {
                        val category = activity.listItems[i++]
                        System.out.println(
                            "categoryIdddd:" + categoryIndex + "|" +
                                category.catId + "|" + targetCategoryId
                        )
                        ++categoryIndex
                        if (category.catId == targetCategoryId) {
                            break
                        }
                    }
                }
                // categoryTypes is replaced with a new list of the found category's advertise
                // types, and setupContent runs only afterwards.
                activity.categoryTypes = ArrayList()
                activity.categoryTypes.addAll(
                    activity.listItems[categoryIndex].getCategoryAdvertiseTypes()
                )
                activity.setupContent()
            }

            else -> {
                // Locates the current category through the activity's own index lookup. The entry
                // is cast to Category, and its subcategory list to ArrayList<SubCategory>.
                val allCategories = ResponseParser.parseCategories(response)
                val categoryIdx = activity.findIndexByCategoryId(activity.categoryId, allCategories)

                val category = allCategories[categoryIdx] as Category
                var selectedName = ""
                val categories = category.subCategoryList as ArrayList<SubCategory>
                // subCategoryId is a comma-separated id list, and the first subcategory in list
                // order whose id appears in it supplies the name. With "12,15" and subcategories
                // ordered 15 then 12, the name of 15 is used, and with no match the name stays
                // empty. Parts are not trimmed, so "12, 15" gives " 15", which matches no id.
                val activeIds = activity.subCategoryId.split(",")
                for (item in categories) {
                    if (activeIds.contains("" + item.catId)) {
                        selectedName = item.catName
                        break
                    }
                }
                // The original id string is passed unchanged together with the found name.
                activity.selectSubCategory(activity.subCategoryId, selectedName)
            }
        }
    }
}
