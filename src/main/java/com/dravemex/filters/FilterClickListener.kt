/*
 * Routes a tap on a filter button to the picker dialog that fits the filter's list type and level.
 * Each FilterClickListener is bound to one FilterChooserNew, one index into its filterItems, and a
 * mode that picks the level: 1 for first, 2 for first with linked lower levels, 0 for third, and
 * any other value for second. onClick reads the FilterItem at that index and packs its ids, names,
 * hints, error texts and current selection into a Bundle. It then attaches a result callback built
 * from the chooser and a numeric code, and shows the dialog on the chooser's fragment manager.
 * Lower-level pickers first check that the level above has a selection; if it has none, they open
 * InfoWarningActivity with an error text instead.
 */
package com.dravemex.filters

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.navigation.a_2
import app.filter.AdvertiseTypeChooserDialog
import app.filter.CityChooserDialog
import app.filter.FurnishedChooserFragment
import app.filter.MotorChooserDialog
import app.filter.PropertyBidCategoryChooser
import app.filter.PropertySubCategoriesSheet
import app.filter.PropertySubCategoryDialog
import app.filter.RegionChooserDialog
import app.filter.ModelChooserSheet
import app.filter.SubSubSubCategoriesSheet
import com.beldetro.pro.uikit.SharedPreferencesHelper
import com.google.gson.Gson
import com.dravemex.custom.CustomButton
import com.dravemex.models.FilterItem
import com.dravemex.dravemex.R
import com.dravemex.dravemex.activities.InfoWarningActivity
import com.dravemex.utils.AppUtility

/**
 * The listener keeps no state beyond its three constructor values. Everything it reads and writes
 * lives on chooser, which is also the Activity context and the owner of the fragment manager.
 * filterItems must be non-null and position must be a valid index into it when a tap arrives, or
 * the !! and the list access throw.
 */
class FilterClickListener(private val chooser: FilterChooserNew, private val position: Int, private val mode: Int) :
    View.OnClickListener{

    /**
     * Every branch casts v to CustomButton and stores it on the chooser as filterButton, replacing
     * the button stored by the previous tap. A null view or a view of another type throws at the
     * cast. At most one dialog or activity is opened per tap.
     */
    override fun onClick(v: View?) {
        // mode is fixed at construction. 1, 2 and 0 have their own branches, and every other
        // value, for example 3, falls through to the second-level branch at the end.
        when(mode) {
            // first-level filter button
            1 -> {
                chooser.filterButton = v as CustomButton
                // The list type decides which picker opens. It is compared with the chooser's keys
                // in the order written, so if two keys held the same value, the earlier branch
                // would win. A type that matches none of them opens nothing in this mode.
                val filterListType = chooser.filterItems!![position].filterListType
                if (filterListType == chooser.categoriesKey) {
                    // Bidding mode uses a different category picker. It identifies the filter by
                    // its integer id, which is also sent as "Id", and looks up the selection
                    // through getSelectedIdValueById. The non-bidding path uses the string
                    // filterId with getSelectedIdValueByFilterId. The same split recurs throughout
                    // this listener.
                    if (chooser.fromBidding){
                        val propertyCategoryChooser = PropertyBidCategoryChooser()

                        var bundle = Bundle()
                        bundle.putBoolean("isAddAdvertise", chooser.addAdvertise)
                        bundle.putInt("category_id", chooser.categoryId)
                        bundle.putString("filter_error", chooser.filterItems!![position].filterErrorMsg)
                        bundle.putString("filter_id", chooser.filterItems!![position].filterId)
                        bundle.putString("filter_name", chooser.filterItems!![position].filterTitleEnglish)
                        bundle.putInt("Id", chooser.filterItems!![position].id)
                        // filter_id_value carries the value the chooser already holds as selected
                        // for this filter.
                        bundle.putString("filter_id_value", chooser.getSelectedIdValueById(chooser.filterItems!![position].id))
                        bundle.putString("filter_multiple", chooser.filterItems!![position].multiple)
                        bundle.putString("filter_hint", chooser.filterItems!![position].filterHintEnglish)

                        propertyCategoryChooser.arguments = bundle
                        // The code passed to FilterChooserCallback is different in each branch of
                        // this listener (3 to 9 in mode 1, then 0 and 2). Because the chooser
                        // passed is the same every time, the code is what sets these pickers'
                        // results apart.
                        propertyCategoryChooser.resultCallback = FilterChooserCallback(chooser, 3)
                        propertyCategoryChooser.show(chooser.supportFragmentManager, propertyCategoryChooser.getTag())
                    }else{
                        // The non-bidding category picker gets no "Id" entry. Its callback goes
                        // into resultListener rather than resultCallback.
                        val propertyCategoryChooser = PropertySubCategoryDialog()

                        var bundle = Bundle()
                        bundle.putBoolean("isAddAdvertise", chooser.addAdvertise)
                        bundle.putInt("category_id", chooser.categoryId)
                        bundle.putString("filter_error", chooser.filterItems!![position].filterErrorMsg)
                        bundle.putString("filter_id", chooser.filterItems!![position].filterId)
                        bundle.putString("filter_name", chooser.filterItems!![position].filterTitleEnglish)
                        bundle.putString("filter_id_value", chooser.getSelectedIdValueByFilterId(chooser.filterItems!![position].filterId))
                        bundle.putString("filter_multiple", chooser.filterItems!![position].multiple)
                        bundle.putString("filter_hint", chooser.filterItems!![position].filterHintEnglish)

                        propertyCategoryChooser.arguments = bundle
                        propertyCategoryChooser.resultListener = FilterChooserCallback(chooser, 4)
                        propertyCategoryChooser.show(chooser.supportFragmentManager, propertyCategoryChooser.getTag())
                    }
                } else if (filterListType == chooser.adTypeKey) {
                    // Unlike the other first-level pickers shown here, the ad type picker receives
                    // no isAddAdvertise flag.
                    val propertyAdvertiseType = AdvertiseTypeChooserDialog()
                    val bundle = Bundle()
                    bundle.putInt("category_id", chooser.categoryId)
                    bundle.putString("filter_error", chooser.filterItems!![position].filterErrorMsg)
                    bundle.putString("filter_id", chooser.filterItems!![position].filterId)

                    bundle.putString("filter_name", chooser.filterItems!![position].filterTitleEnglish)
                    if (chooser.fromBidding) {
                        bundle.putInt("Id", chooser.filterItems!![position].id)
                        bundle.putString("filter_id_value", chooser.getSelectedIdValueById(chooser.filterItems!![position].id))
                    } else {
                        bundle.putString("filter_id_value", chooser.getSelectedIdValueByFilterId(chooser.filterItems!![position].filterId))
                    }

                    bundle.putString("filter_multiple", chooser.filterItems!![position].multiple)
                    bundle.putString("filter_hint", chooser.filterItems!![position].filterHintEnglish)

                    propertyAdvertiseType.arguments = bundle
                    propertyAdvertiseType.callback = FilterChooserCallback(chooser, 5)
                    propertyAdvertiseType.show(chooser.supportFragmentManager, propertyAdvertiseType.getTag())

                } else if (filterListType == chooser.subcategoriesKey) {
                    // The first-level subcategory sheet gets the same entries as the category
                    // pickers, plus the bidding or non-bidding id split, and reports with code 6.
                    val propertySubcategories = PropertySubCategoriesSheet()
                    val bundle = Bundle()
                    bundle.putBoolean("isAddAdvertise", chooser.addAdvertise)
                    bundle.putInt("category_id", chooser.categoryId)
                    bundle.putString("filter_error", chooser.filterItems!![position].filterErrorMsg)
                    bundle.putString("filter_id", chooser.filterItems!![position].filterId)
                    bundle.putString("filter_name", chooser.filterItems!![position].filterTitleEnglish)
                    if (chooser.fromBidding) {
                        bundle.putInt("Id", chooser.filterItems!![position].id)
                        bundle.putString("filter_id_value", chooser.getSelectedIdValueById(chooser.filterItems!![position].id))
                    } else {
                        bundle.putString("filter_id_value", chooser.getSelectedIdValueByFilterId(chooser.filterItems!![position].filterId))
                    }


                    bundle.putString("filter_multiple", chooser.filterItems!![position].multiple)
                    bundle.putString("filter_hint", chooser.filterItems!![position].filterHintEnglish)
                    propertySubcategories.arguments = bundle
                    propertySubcategories.resultCallback = FilterChooserCallback(chooser, 6)
                    propertySubcategories.show(chooser.supportFragmentManager, propertySubcategories.getTag())
                } else if (filterListType == chooser.customKey) {
                    // The nested values of a custom filter are serialized to JSON with Gson and
                    // stored in shared preferences under "custom_values". They are not put in the
                    // bundle.
                    val customValuesList: List<FilterItem> = chooser.filterItems!![position].filterItems
                    var jsonList = Gson().toJson(customValuesList)

                    // This is written before the fragment is created and shown. Every tap on a
                    // custom filter overwrites it, so after this line the stored JSON belongs to
                    // the tapped filter.
                    SharedPreferencesHelper.getInstance().setString("custom_values", jsonList);

                    // This picker receives no category_id, and its callback is set through
                    // listener with code 7.
                    val fragmentFurnished = FurnishedChooserFragment()
                    val bundle = Bundle()
                    bundle.putBoolean("isAddAdvertise", chooser.addAdvertise)
                    bundle.putString("filter_error", chooser.filterItems!![position].filterErrorMsg)
                    bundle.putString("filter_id", chooser.filterItems!![position].filterId)

                    bundle.putString("filter_name", chooser.filterItems!![position].filterTitleEnglish)
                    if (chooser.fromBidding) {
                        bundle.putInt("Id", chooser.filterItems!![position].id)
                        bundle.putString("filter_id_value", chooser.getSelectedIdValueById(chooser.filterItems!![position].id))
                    } else {
                        bundle.putString("filter_id_value", chooser.getSelectedIdValueByFilterId(chooser.filterItems!![position].filterId))
                    }


                    bundle.putString("filter_multiple", chooser.filterItems!![position].multiple)
                    bundle.putString("filter_hint", chooser.filterItems!![position].filterHintEnglish)

                    fragmentFurnished.arguments = bundle
                    fragmentFurnished.listener = FilterChooserCallback(chooser, 7)
                    fragmentFurnished.show(chooser.supportFragmentManager, fragmentFurnished.getTag())
                } else if (filterListType == chooser.citiesKey) {
                    // The first-level city picker gets no category_id and reports with code 8.
                    val regionDialogFragment = CityChooserDialog()

                    var bundle = Bundle()
                    bundle.putBoolean("isAddAdvertise", chooser.addAdvertise)
                    bundle.putString("filter_error", chooser.filterItems!![position].filterErrorMsg)
                    bundle.putString("filter_id", chooser.filterItems!![position].filterId)
                    bundle.putString("filter_name", chooser.filterItems!![position].filterTitleEnglish)
                    if (chooser.fromBidding) {
                        bundle.putInt("Id", chooser.filterItems!![position].id)
                        bundle.putString("filter_id_value", chooser.getSelectedIdValueById(chooser.filterItems!![position].id))
                    } else {
                        bundle.putString("filter_id_value", chooser.getSelectedIdValueByFilterId(chooser.filterItems!![position].filterId))
                    }

                    bundle.putString("filter_multiple", chooser.filterItems!![position].multiple)
                    bundle.putString("filter_hint", chooser.filterItems!![position].filterHintEnglish)

                    regionDialogFragment.arguments = bundle

                    regionDialogFragment.resultCallback = FilterChooserCallback(chooser, 8)
                    regionDialogFragment.show(chooser.supportFragmentManager, regionDialogFragment.tag)
                } else if (filterListType == chooser.regionsKey) {
                    // The first-level region picker reports with code 9.
                    val regionDialogFragment = RegionChooserDialog()

                    var bundle = Bundle()
                    // A first-level region list always starts from the city at index 0. The
                    // second-level branch below passes the selected city instead.
                    bundle.putInt("index_of_choosed_city_in_array", 0)
                    bundle.putBoolean("isAddAdvertise", chooser.addAdvertise)
                    bundle.putString("filter_error", chooser.filterItems!![position].filterErrorMsg)
                    bundle.putString("filter_id", chooser.filterItems!![position].filterId)
                    bundle.putString("filter_name", chooser.filterItems!![position].filterTitleEnglish)
                    if (chooser.fromBidding) {
                        bundle.putInt("Id", chooser.filterItems!![position].id)
                        bundle.putString("filter_id_value", chooser.getSelectedIdValueById(chooser.filterItems!![position].id))
                    } else {
                        bundle.putString("filter_id_value", chooser.getSelectedIdValueByFilterId(chooser.filterItems!![position].filterId))
                    }


                    bundle.putString("filter_multiple", chooser.filterItems!![position].multiple)
                    bundle.putString("filter_hint", chooser.filterItems!![position].filterHintEnglish)

                    regionDialogFragment.arguments = bundle

                    regionDialogFragment.resultCallback = FilterChooserCallback(chooser, 9)
                    regionDialogFragment.show(chooser.supportFragmentManager, regionDialogFragment.tag)
                }
            }
            // filter button with a linked second-level (and maybe third-level) button
            2 -> {
                // In this mode the buttons of one filter are chained through View.tag. The
                // first-level button's tag holds the second-level CustomButton, and that button's
                // tag holds the third. Both links are refreshed on every tap, so they always match
                // the tapped item.
                chooser.filterButton = v as CustomButton
                // A second level exists only when filterSecondLevelId is non-empty. Otherwise
                // secondFilterButton is cleared to null, so a stale button from an earlier tap is
                // not kept.
                chooser.secondFilterButton = if (chooser.filterItems!![position].filterSecondLevelId.isNotEmpty()) {
                    chooser.filterButton!!.tag as CustomButton
                } else {
                    null
                }
                // hasThirdLevel decides whether the third button is taken from the second button's
                // tag. If it is false, the field is reset to null.
                chooser.thirdFilterButton = if (FilterChooserNew.hasThirdLevel(chooser.filterItems!![position])) {
                    chooser.secondFilterButton?.tag as CustomButton
                } else {
                    null
                }

                val filterListType = chooser.filterItems!![position].filterListType
                // Subcategory and motor lists both open MotorChooserDialog. It receives the first
                // level's fields together with the linked lower levels' fields under second_* and
                // third_* keys. Its result goes to ActivityResultHandler with code 0 rather than
                // to FilterChooserCallback.
                if (filterListType == chooser.subcategoriesKey || filterListType == chooser.motorListKey) {
                    val propertyMotorsFragment = MotorChooserDialog()
                    var bundle = Bundle()
                    bundle.putBoolean("isAddAdvertise", chooser.addAdvertise)
                    bundle.putInt("category_id", chooser.categoryId)
                    bundle.putString("filter_error", chooser.filterItems!![position].filterErrorMsg)

                    bundle.putString("filter_name", chooser.filterItems!![position].filterTitleEnglish)
                    bundle.putString("filter_hint", chooser.filterItems!![position].filterHintEnglish)

                    bundle.putString("second_hint", chooser.filterItems!![position].filterSecondLevelHintEnglish)
                    bundle.putString("second_id", chooser.filterItems!![position].filterSecondLevelId)
                    if (chooser.fromBidding) {
                        // The integer ids of the lower levels (filterSecondId and filterThirdId)
                        // are sent only in bidding mode, which matches the id-based lookup used
                        // there.
                        bundle.putInt("filterSecondId", chooser.filterItems!![position].filterSecondId)
                    }
                    bundle.putString("second_name", chooser.filterItems!![position].filterSecondLevelName)
                    bundle.putString("second_error", chooser.filterItems!![position].filterSecondLevelErrorMsg)

                    // The third_* entries are written only when hasThirdLevel is true. Reading
                    // them without checking is_third_level_filter_available gives null, because
                    // Bundle.getString returns null for an absent key.
                    bundle.putBoolean("is_third_level_filter_available", FilterChooserNew.hasThirdLevel(chooser.filterItems!![position]))
                    if (FilterChooserNew.hasThirdLevel(chooser.filterItems!![position])) {
                        bundle.putString("third_id", chooser.filterItems!![position].filterThirdLevelId)
                        if (chooser.fromBidding) {
                            bundle.putInt("filterThirdId", chooser.filterItems!![position].filterThirdId)
                        }
                        bundle.putString("third_name", chooser.filterItems!![position].filterThirdLevelName)
                        bundle.putString("third_error", chooser.filterItems!![position].filterThirdLevelErrorMsg)
                        bundle.putString("third_hint", chooser.filterItems!![position].filterThirdLevelHintEnglish)

                    }

                    bundle.putString("filter_id", chooser.filterItems!![position].filterId)

                    if (chooser.fromBidding) {
                        bundle.putInt("Id", chooser.filterItems!![position].id)
                        bundle.putString("filter_id_value", chooser.getSelectedIdValueById(chooser.filterItems!![position].id))
                    } else {
                        bundle.putString("filter_id_value", chooser.getSelectedIdValueByFilterId(chooser.filterItems!![position].filterId))
                    }

                    bundle.putString("filter_multiple", chooser.filterItems!![position].multiple)

                    // The first level's own list type is stored under the
                    // filterSecondLevelListType key.
                    bundle.putString("filterSecondLevelListType", chooser.filterItems!![position].filterListType)

                    propertyMotorsFragment.arguments = bundle
                    propertyMotorsFragment.resultListener = ActivityResultHandler(chooser, 0)

                    propertyMotorsFragment.show(chooser.supportFragmentManager, propertyMotorsFragment.getTag())
                } else if (filterListType == chooser.citiesKey) {
                    val regionDialogFragment = CityChooserDialog()

                    var bundle = Bundle()
                    bundle.putBoolean("isAddAdvertise", chooser.addAdvertise)
                    bundle.putString("filter_error", chooser.filterItems!![position].filterErrorMsg)
                    bundle.putString("second_hint", chooser.filterItems!![position].filterSecondLevelHintEnglish)
                    bundle.putString("second_id", chooser.filterItems!![position].filterSecondLevelId)
                    if (chooser.fromBidding) {
                        bundle.putInt("filterSecondId", chooser.filterItems!![position].filterSecondId)
                    }
                    bundle.putString("filter_name", chooser.filterItems!![position].filterTitleEnglish)
                    // second_name is taken from the hint text of the chained second-level button,
                    // not from filterSecondLevelName. It is null when the item has no second
                    // level, because secondFilterButton was set to null above.
                    bundle.putString("second_name", chooser.secondFilterButton?.getHintText())
                    bundle.putString("second_error", chooser.filterItems!![position].filterSecondLevelErrorMsg)
                    bundle.putString("filter_id", chooser.filterItems!![position].filterId)
                    if (chooser.fromBidding) {
                        bundle.putInt("Id", chooser.filterItems!![position].id)
                        bundle.putString("filter_id_value", chooser.getSelectedIdValueById(chooser.filterItems!![position].id))
                    } else {
                        bundle.putString("filter_id_value", chooser.getSelectedIdValueByFilterId(chooser.filterItems!![position].filterId))
                    }

                    bundle.putString("filter_multiple", chooser.filterItems!![position].multiple)
                    bundle.putBoolean("is_third_level_filter_available", FilterChooserNew.hasThirdLevel(chooser.filterItems!![position]))
                    if (FilterChooserNew.hasThirdLevel(chooser.filterItems!![position])) {
                        if (chooser.fromBidding) {
                            bundle.putInt("filterThirdId", chooser.filterItems!![position].filterThirdId)
                        }
                        bundle.putString("third_id", chooser.filterItems!![position].filterThirdLevelId)
                        bundle.putString("third_name", chooser.filterItems!![position].filterThirdLevelName)
                        bundle.putString("third_error", chooser.filterItems!![position].filterThirdLevelErrorMsg)
                        bundle.putString("third_hint", chooser.filterItems!![position].filterThirdLevelHintEnglish)

                    }

                    regionDialogFragment.arguments = bundle

                    // This code 0 belongs to FilterChooserCallback. It is separate from the code 0
                    // given to ActivityResultHandler in the motor branch, because the two are
                    // different callback classes.
                    regionDialogFragment.resultCallback = FilterChooserCallback(chooser, 0)
                    regionDialogFragment.show(chooser.supportFragmentManager, regionDialogFragment.tag)

                } else if (filterListType == chooser.customKey) {
                    // Custom lists and every list type not matched above both go to the chooser's
                    // showSecondLevelDialog, which takes only the index.
                    chooser.showSecondLevelDialog(position)
                } else {
                    chooser.showSecondLevelDialog(position)
                }
            }
            // third-level filter button
            0 -> {
                chooser.filterButton = v as CustomButton
                // The third-level branch switches on filterThirdLevelListTypes, not on
                // filterListType. Only the sub-sub-sub-category and sub-model list types open the
                // sheet below.
                val filterThirdLevelListType = chooser.filterItems!![position].filterThirdLevelListTypes
                if (filterThirdLevelListType == chooser.subSubSubCategoriesKey ||
                    filterThirdLevelListType == chooser.subModelListKey
                ) {

                    // The level-one value is always looked up by the string filterId. The
                    // level-two value is looked up by filterSecondId in bidding mode and by
                    // filterSecondLevelId otherwise.
                    var selectedModelIdFilterChooser = chooser.getSelectedIdValueByFilterId(chooser.filterItems!![position].filterId)
                    var selectedSubCategoryIdFilterChooser: String

                    if (chooser.fromBidding) {
                        selectedSubCategoryIdFilterChooser = chooser.getSelectedIdValueById(chooser.filterItems!![position].filterSecondId)
                    } else {
                        selectedSubCategoryIdFilterChooser = chooser.getSelectedIdValueByFilterId(chooser.filterItems!![position].filterSecondLevelId)
                    }
                    // Outside add-advertise mode, an empty or null upstream selection becomes
                    // "-1", so the sheet still opens. For example, with addAdvertise false, a
                    // level-one value of "" and a level-two value of "12", the sheet gets "-1" and
                    // "12". With addAdvertise true, the empty value stays empty and the warning
                    // below is shown.
                    if (TextUtils.isEmpty(selectedModelIdFilterChooser) && !chooser.addAdvertise) {
                        selectedModelIdFilterChooser = "-1"
                    }
                    if (TextUtils.isEmpty(selectedSubCategoryIdFilterChooser) && !chooser.addAdvertise) {
                        selectedSubCategoryIdFilterChooser = "-1"
                    }
                    // Both upstream selections must be non-empty. In search mode this always holds
                    // after the "-1" substitution, so the warning can only appear when adding an
                    // advertise.
                    if (selectedModelIdFilterChooser.isNotEmpty() && selectedSubCategoryIdFilterChooser.isNotEmpty()) {
                        val subSubSubCategoriesDialogFragment = SubSubSubCategoriesSheet()

                        var bundle = Bundle()
                        // The first-level selection goes under level1 and the second-level
                        // selection under level2. The sheet itself is keyed by the third level's
                        // id, error text and hint.
                        bundle.putString("selected_index_filter_level1", selectedModelIdFilterChooser)
                        bundle.putString("selected_index_filter_level2", selectedSubCategoryIdFilterChooser)

                        bundle.putBoolean("isAddAdvertise", chooser.addAdvertise)
                        bundle.putInt("category_id", chooser.categoryId)
                        bundle.putString("filter_error", chooser.filterItems!![position].filterThirdLevelErrorMsg)

                        bundle.putString("filter_id", chooser.filterItems!![position].filterThirdLevelId)

                        if (chooser.fromBidding) {
                            bundle.putInt("Id", chooser.filterItems!![position].filterThirdId)
                            bundle.putString("filter_id_value", chooser.getSelectedIdValueById(chooser.filterItems!![position].filterThirdId))
                        } else {
                            bundle.putString("filter_id_value", chooser.getSelectedIdValueByFilterId(chooser.filterItems!![position].filterThirdLevelId))
                        }

                        // The third level's English hint, not a title, is sent as filter_name.
                        bundle.putString("filter_name", chooser.filterItems!![position].filterThirdLevelHintEnglish)


                        bundle.putString("filter_multiple", chooser.filterItems!![position].multiple)
                        // applyCornerRadius is always false for this sheet. It reports through
                        // ActivityResultHandler with code 2.
                        bundle.putBoolean("applyCornerRadius", false)
                        bundle.putString("filterThirdLevelListType", chooser.filterItems!![position].filterThirdLevelListTypes)


                        subSubSubCategoriesDialogFragment.arguments = bundle
                        subSubSubCategoriesDialogFragment.resultCallback = ActivityResultHandler(chooser, 2)
                        subSubSubCategoriesDialogFragment.show(chooser.supportFragmentManager, subSubSubCategoriesDialogFragment.getTag())
                    } else {
                        // The warning shows filterSecondLevelErrorMsg, the error text of the level
                        // above the third. Its title is the translated error string.
                        val intent = Intent(chooser, InfoWarningActivity::class.java)
                        intent.putExtra("title_dialog", AppUtility.translate(chooser, chooser.getString(R.string.error_dialog_tilte)))
                        intent.putExtra("msg_dialog", chooser.filterItems!![position].filterSecondLevelErrorMsg)
                        chooser.startActivity(intent)
                    }
                } else if (filterThirdLevelListType == chooser.customKey) {
                    // Custom and unmatched third-level types both go to showThirdLevelDialog,
                    // which receives the tapped button as well as the index.
                    chooser.showThirdLevelDialog(position, chooser.filterButton!!)
                } else {
                    chooser.showThirdLevelDialog(position, chooser.filterButton!!)

                }

            }
            // second-level filter button
            else -> {
                // Here the tapped button is the second-level one. secondFilterButton is left as it
                // is, and only the third-level link is read from this button's tag.
                chooser.filterButton = v as CustomButton
                chooser.thirdFilterButton = if (FilterChooserNew.hasThirdLevel(chooser.filterItems!![position])) {
                    chooser.filterButton!!.tag as CustomButton
                } else {
                    null
                }

                val filterSecondLevelListType = chooser.filterItems!![position].filterSecondLevelListType
                if (filterSecondLevelListType == chooser.regionsKey) {
                    // A second-level region list needs the first-level (city) selection. It is
                    // looked up by `id` in bidding mode and by `filterId` otherwise.
                    var selectedCityId = if (chooser.fromBidding) {
                        chooser.getSelectedIdValueById(chooser.filterItems!![position].id)
                    } else {
                        chooser.getSelectedIdValueByFilterId(chooser.filterItems!![position].filterId)
                    }
                    // As in the third level, search mode turns an empty city selection into "-1".
                    // For example, with addAdvertise false and no city chosen, the region picker
                    // opens with "-1". With addAdvertise true, the warning opens instead.
                    if (TextUtils.isEmpty(selectedCityId) && !chooser.addAdvertise) {
                        selectedCityId = "-1"
                    }
                    if (selectedCityId.isNotEmpty()) {
                        val regionDialogFragment = RegionChooserDialog()

                        // The bundle is the one returned by a_2.d for the index key and the city
                        // selection string. The entries below are added to that same bundle.
                        var bundle = a_2.d("index_of_choosed_city_in_array", selectedCityId)
                        bundle.putBoolean("isAddAdvertise", chooser.addAdvertise)
                        // From here on, the second level's own id, error text and title describe
                        // the picker, because this dialog fills in that level.
                        bundle.putString("filter_error", chooser.filterItems!![position].filterSecondLevelErrorMsg)
                        bundle.putString("filter_id", chooser.filterItems!![position].filterSecondLevelId)
                        if (chooser.fromBidding) {
                            bundle.putInt("Id", chooser.filterItems!![position].filterSecondId)
                            bundle.putString("filter_id_value", chooser.getSelectedIdValueById(chooser.filterItems!![position].filterSecondId))
                        } else {
                            bundle.putString("filter_id_value", chooser.getSelectedIdValueByFilterId(chooser.filterItems!![position].filterSecondLevelId))
                        }
                        bundle.putString("filter_name", chooser.filterItems!![position].filterSecondLevelTitleEnglish)
                        bundle.putString("filter_multiple", chooser.filterItems!![position].multiple)

                        regionDialogFragment.arguments = bundle

                        // The second-level region picker reports through FilterChooserCallback
                        // with code 2.
                        regionDialogFragment.resultCallback = FilterChooserCallback(chooser, 2)
                        regionDialogFragment.show(chooser.supportFragmentManager, regionDialogFragment.tag)
                    } else {
                        // The warning shows the first level's filterErrorMsg, because the missing
                        // choice belongs to that level.
                        val intent = Intent(chooser, InfoWarningActivity::class.java)
                        intent.putExtra("title_dialog", AppUtility.translate(chooser, chooser.getString(R.string.error_dialog_tilte)))
                        intent.putExtra("msg_dialog", chooser.filterItems!![position].filterErrorMsg)
                        chooser.startActivity(intent)
                    }
                } else if (filterSecondLevelListType == chooser.subSubCategoriesKey ||
                    filterSecondLevelListType == chooser.modelListKey
                ) {
                    // The model or sub-sub-category picker needs the first-level selection, looked
                    // up the same way as the city above. The "-1" rule and the warning follow the
                    // same pattern.
                    var selectedCategoryId = if (chooser.fromBidding) {
                        chooser.getSelectedIdValueById(chooser.filterItems!![position].id)
                    } else {
                        chooser.getSelectedIdValueByFilterId(chooser.filterItems!![position].filterId)
                    }
                    if (TextUtils.isEmpty(selectedCategoryId) && !chooser.addAdvertise) {
                        selectedCategoryId = "-1"
                    }
                    if (selectedCategoryId.isNotEmpty()) {
                        val secondLevelChooser = ModelChooserSheet()

                        // The first-level selection is passed under the subcategory index key as a
                        // string, through the same a_2.d call used for the region picker.
                        var bundle = a_2.d("index_of_choosed_subcategory_in_array", selectedCategoryId)
                        bundle.putBoolean("isAddAdvertise", chooser.addAdvertise)
                        bundle.putInt("category_id", chooser.categoryId)
                        bundle.putString("filter_error", chooser.filterItems!![position].filterSecondLevelErrorMsg)
                        bundle.putString("filter_id", chooser.filterItems!![position].filterSecondLevelId)
                        bundle.putString("filter_name", chooser.filterItems!![position].filterSecondLevelTitleEnglish)
                        // filter_hint is read from the hint text of the tapped second-level
                        // button, not from the FilterItem.
                        bundle.putString("filter_hint", chooser.filterButton!!.getHintText())
                        if (chooser.fromBidding) {
                            bundle.putInt("Id", chooser.filterItems!![position].filterSecondId)
                            bundle.putString("filter_id_value", chooser.getSelectedIdValueById(chooser.filterItems!![position].filterSecondId))
                        } else {
                            bundle.putString("filter_id_value", chooser.getSelectedIdValueByFilterId(chooser.filterItems!![position].filterSecondLevelId))
                        }
                        bundle.putString("filter_multiple", chooser.filterItems!![position].multiple)
                        // Here the key filterSecondLevelListType does hold the second level's list
                        // type, whereas the motor branch puts the first level's type under the
                        // same key.
                        bundle.putString("filterSecondLevelListType", chooser.filterItems!![position].filterSecondLevelListType)

                        bundle.putBoolean("is_third_level_filter_available", FilterChooserNew.hasThirdLevel(chooser.filterItems!![position]))
                        if (FilterChooserNew.hasThirdLevel(chooser.filterItems!![position])) {
                            bundle.putString("third_id", chooser.filterItems!![position].filterThirdLevelId)
                            if (chooser.fromBidding) {
                                bundle.putInt("filterThirdId", chooser.filterItems!![position].filterThirdId)
                            }
                            bundle.putString("third_name", chooser.filterItems!![position].filterThirdLevelName)
                            bundle.putString("third_error", chooser.filterItems!![position].filterThirdLevelErrorMsg)
                            bundle.putString("third_hint", chooser.filterItems!![position].filterThirdLevelHintEnglish)
                        }

                        secondLevelChooser.arguments = bundle
                        // The second-level model sheet reports through ActivityResultHandler with
                        // code 1, so each of the three ActivityResultHandler uses has its own
                        // code.
                        secondLevelChooser.resultListener = ActivityResultHandler(chooser, 1)
                        secondLevelChooser.show(chooser.supportFragmentManager, secondLevelChooser.getTag())
                    } else {
                        val intent = Intent(chooser, InfoWarningActivity::class.java)
                        intent.putExtra("title_dialog", AppUtility.translate(chooser, chooser.getString(R.string.error_dialog_tilte)))
                        intent.putExtra("msg_dialog", chooser.filterItems!![position].filterErrorMsg)
                        chooser.startActivity(intent)
                    }
                } else if (filterSecondLevelListType == chooser.customKey) {
                    // Custom and unmatched second-level types both fall back to
                    // showSecondLevelDialog with the index only, as in mode 2.
                    chooser.showSecondLevelDialog(position)
                } else {
                    chooser.showSecondLevelDialog(position)
                }
            }

        }
    }
}
