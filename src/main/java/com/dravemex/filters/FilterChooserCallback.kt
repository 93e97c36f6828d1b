/*
 * Receives results from chooser screens for FilterChooserNew and writes them into its filters,
 * error list and buttons, with the constructor's type choosing how each result Bundle is read.
 * Several types only unwrap the Intent and hand it to onFurnishedResult, onRegionResult or
 * onSubcategoryResult. MAIN_SPINNER, SECONDARY_THIRD_SPINNER, on4rthSpinner and on5thSpinner apply
 * the result in place with one shared pattern: drop the returned filter_error from errorMessages,
 * store the chosen id and name with addMultiValueFilter when fromBidding is set or addFilterByKey
 * otherwise, then refresh filterButton. onActivityResult handles a location pick the same way
 * through the location filter methods. All state it changes lives on filterChooser.
 */
package com.dravemex.filters

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.dravemex.utils.AppUtility
import app.filter.AdvertiseTypeChooserCallback
import app.filter.PropertyBidCategoryChooserCallback
import app.filter.FilterDialogCallback
import app.filter.FilterResultListener
import app.filter.CityChooserCallback
import app.filter.ResultCallback
import app.filter.PropertySubCategoriesCallback

class FilterChooserCallback(
    private val filterChooser: FilterChooserNew,
    private val type: Int
) : PropertySubCategoriesCallback, FilterDialogCallback, ResultCallback, PropertyBidCategoryChooserCallback,
    FilterResultListener, AdvertiseTypeChooserCallback, CityChooserCallback,
    ActivityResultCallback<ActivityResult> {
    /**
     * Most branches pass result to getParcelableCompat and do nothing when no
     * Intent comes back. SECONDARY_MAIN_SPINNER and SECONDARY_SECOND_SPINNER read "key_intent"
     * with result!! instead.
     */
    override fun onResult(result: Bundle) {
        // SECOND_SPINNER, TWO_LAYER_SECOND, FILTERS_REGIONS_POSITION, TWO_LAYER_FIRST and unknown
        // types all go to onFurnishedResult. THIRD_SPINNER and SECONDARY_THIRD_SPINNER_BIDDING go
        // to onRegionResult, and both SECONDARY_MAIN and SECONDARY_SECOND go to
        // onSubcategoryResult.
        when (type) {
            MAIN_SPINNER -> {
                val data: Intent? = FilterChooserNew.getParcelableCompat(result)
                if (data != null) {
                    // Decides whether the third-level filter is reset and whether the third
                    // button's hint is replaced. It is false when the extra is absent.
                    val isThirdLevelFilterAvailable =
                        data.getBooleanExtra("is_third_level_filter_available", false)
                    val cityId: String? = data.getStringExtra("choosed_city_id")
                    // choosed_city_name must be present, or the !! throws before any filter is
                    // changed.
                    val cityName: String = data.getStringExtra("choosed_city_name")!!
                    val errorMessages: MutableList<String?> = filterChooser.errorMessages
                    // Removing the returned filter_error takes this filter's required-field
                    // message off the list. MutableList.remove drops only the first equal entry
                    // and does nothing when there is no match.
                    errorMessages.remove(data.getStringExtra("filter_error"))
                    if (filterChooser.fromBidding) {
                        // In bidding mode the Id extra, or 0 when absent, goes along with the
                        // filter key. In both modes "" + cityId turns a missing id into the text
                        // "null".
                        filterChooser.addMultiValueFilter(
                            data.getStringExtra("filter_id")!!,
                            data.getIntExtra("Id", 0).toString(), "" + cityId,
                            cityName
                        )
                    } else {
                        filterChooser.addFilterByKey(
                            data.getStringExtra("filter_id")!!,
                            "" + cityId, cityName
                        )
                        // A new main choice resets the dependent second filter, and the third when
                        // it exists, to an empty id and name. This keeps values picked under the
                        // previous main option from surviving.
                        filterChooser.addFilterByKey(
                            data.getStringExtra("second_id")!!,
                            "",
                            ""
                        )
                        if (isThirdLevelFilterAvailable) {
                            filterChooser.addFilterByKey(
                                data.getStringExtra("third_id")!!,
                                "",
                                ""
                            )
                        }
                    }
                    // With a current filter item and a non-empty name, the button shows
                    // AppUtility.getFilterSummary for that item after its selection is updated.
                    // Otherwise it shows the raw name, which may be empty.
                    if (filterChooser.currentFilterItem != null && cityName.length > 0) {
                        filterChooser.currentFilterItem?.selectedFilterItems = cityName
                        if (filterChooser.filterButton != null) {
                            filterChooser.filterButton!!
                                .setText(
                                    AppUtility.getFilterSummary(
                                        filterChooser.currentFilterItem!!, filterChooser, false
                                    )
                                )
                        }
                    } else {
                        if (filterChooser.filterButton != null) {
                            filterChooser.filterButton!!.setText(cityName)
                        }
                    }
                    // The second button is cleared and given the hint returned for the new main
                    // choice, matching the reset of its filter above.
                    if (filterChooser.secondFilterButton != null) {
                        filterChooser.secondFilterButton!!.setText("")
                        filterChooser.secondFilterButton!!
                            .setHintText(data.getStringExtra("second_hint"))
                    }
                    // The third button is touched only when the result carries a third hint and
                    // the third level is available, so a two-level filter keeps its third button
                    // as it was.
                    if (filterChooser.thirdFilterButton != null &&
                        data.hasExtra("third_hint") && isThirdLevelFilterAvailable
                    ) {
                        filterChooser.thirdFilterButton!!.setText("")
                        filterChooser.thirdFilterButton!!
                            .setHintText(data.getStringExtra("third_hint"))
                    }
                    // The second level's error message is put back because its filter was just
                    // reset, and the contains check avoids duplicates. A missing second_error
                    // throws at !! unless the list already holds a null entry.
                    val secondFilterError = data.getStringExtra("second_error")
                    if (!errorMessages.contains(secondFilterError)) {
                        errorMessages.add(secondFilterError!!)
                    }
                }
            }

            SECOND_SPINNER -> {
                val data: Intent? = FilterChooserNew.getParcelableCompat(result)
                if (data != null) {
                    filterChooser.onFurnishedResult(data)
                }
            }

            THIRD_SPINNER -> {
                val data: Intent? = FilterChooserNew.getParcelableCompat(result)
                if (data != null) {
                    filterChooser.onRegionResult(data)
                }
            }

            SECONDARY_MAIN_SPINNER -> {
                // These two types read the "key_intent" entry straight from the Bundle rather than
                // through getParcelableCompat.
                val data: Intent? = result!!.getParcelable("key_intent")
                if (data != null) {
                    filterChooser.onSubcategoryResult(data)
                }
            }

            SECONDARY_SECOND_SPINNER -> {
                val data: Intent? = result!!.getParcelable("key_intent")
                if (data != null) {
                    filterChooser.onSubcategoryResult(data)
                }
            }

            SECONDARY_THIRD_SPINNER -> {
                val data: Intent? = FilterChooserNew.getParcelableCompat(result)
                if (data != null) {
                    // The id may be absent and becomes "null" when concatenated. The name is
                    // required and throws when missing.
                    val selectedId: String? = data.getStringExtra("choosed_category_advertise_type_id")
                    val selectedName: String = data.getStringExtra("choosed_category_advertise_type_name")!!
                    val errorMessages: MutableList<String?> = filterChooser.errorMessages
                    errorMessages.remove(data.getStringExtra("filter_error"))
                    // Same storage split as MAIN_SPINNER, but no dependent levels are reset and no
                    // hints or error messages are added.
                    if (filterChooser.fromBidding) {
                        filterChooser.addMultiValueFilter(
                            data.getStringExtra("filter_id")!!,
                            data.getIntExtra("Id", 0).toString(), "" + selectedId,
                            selectedName
                        )
                    } else {
                        filterChooser.addFilterByKey(
                            data.getStringExtra("filter_id")!!,
                            "" + selectedId, selectedName
                        )
                    }

                    // Button update follows the same rule as MAIN_SPINNER: summary for a current
                    // item with a non-empty name, raw name otherwise.
                    if (filterChooser.currentFilterItem != null && selectedName.length > 0) {
                        filterChooser.currentFilterItem?.selectedFilterItems = selectedName
                        if (filterChooser.filterButton != null) {
                            filterChooser.filterButton!!
                                .setText(
                                    AppUtility.getFilterSummary(
                                        filterChooser.currentFilterItem!!, filterChooser, false
                                    )
                                )
                        }
                    } else {
                        if (filterChooser.filterButton != null) {
                            filterChooser.filterButton!!.setText(selectedName)
                        }
                    }
                }
            }

            on4rthSpinner -> {
                val data: Intent? = FilterChooserNew.getParcelableCompat(result)
                if (data != null) {//for category chooser
                    // The name is nullable here but forced with !! when passed on below. A missing
                    // name therefore throws before the button code, and the later length check
                    // relies on that smart cast.
                    val subcategoryName: String? = data.getStringExtra("choosed_property_subcategory_name")
                    val errorMessages: MutableList<String?> = filterChooser.errorMessages
                    errorMessages.remove(data.getStringExtra("filter_error"))

                    val propertySubCatId: String? =
                        data.getStringExtra("choosed_property_subcategory_id")

                    if (filterChooser.fromBidding) {
                        filterChooser.addMultiValueFilter(
                            data.getStringExtra("filter_id")!!,
                            data.getIntExtra("Id", 0).toString(), "" + propertySubCatId,
                            subcategoryName!!
                        )
                    } else {
                        filterChooser.addFilterByKey(
                            data.getStringExtra("filter_id")!!,
                            "" + propertySubCatId, subcategoryName!!
                        )
                    }

                    if (filterChooser.currentFilterItem != null && subcategoryName.length > 0) {
                        filterChooser.currentFilterItem?.selectedFilterItems = subcategoryName
                        if (filterChooser.filterButton != null) {
                            filterChooser.filterButton!!
                                .setText(
                                    AppUtility.getFilterSummary(
                                        filterChooser.currentFilterItem!!, filterChooser, false
                                    )
                                )
                            // Unlike MAIN_SPINNER and SECONDARY_THIRD_SPINNER, this branch also
                            // clears the button's error indicator once a value is chosen.
                            filterChooser.filterButton?.setError(null)
                        }
                    } else {
                        if (filterChooser.filterButton != null) {
                            filterChooser.filterButton!!.setText(subcategoryName)
                            filterChooser.filterButton?.setError(null)
                        }
                    }
                }
            }

            on5thSpinner -> {
                val data: Intent? = FilterChooserNew.getParcelableCompat(result)
                if (data != null) {
                    // Reads the same city extras as MAIN_SPINNER, but sets a single filter and
                    // resets nothing below it.
                    val selectedFilterItem: String = data.getStringExtra("choosed_city_name")!!
                    val errorMessages: MutableList<String?> = filterChooser.errorMessages
                    errorMessages.remove(data.getStringExtra("filter_error"))

                    val selectedFilterId: String? = data.getStringExtra("choosed_city_id")
                    if (filterChooser.fromBidding) {
                        filterChooser.addMultiValueFilter(
                            data.getStringExtra("filter_id")!!,
                            data.getIntExtra("Id", 0).toString(), "" + selectedFilterId,
                            selectedFilterItem
                        )
                    } else {
                        filterChooser.addFilterByKey(
                            data.getStringExtra("filter_id")!!,
                            "" + selectedFilterId, selectedFilterItem
                        )
                    }

                    if (filterChooser.currentFilterItem != null && selectedFilterItem.length > 0) {
                        filterChooser.currentFilterItem?.selectedFilterItems = selectedFilterItem
                        if (filterChooser.filterButton != null) {
                            filterChooser.filterButton!!
                                .setText(
                                    AppUtility.getFilterSummary(
                                        filterChooser.currentFilterItem!!, filterChooser, false
                                    )
                                )
                            // The error indicator is cleared in both button paths, as in
                            // on4rthSpinner.
                            filterChooser.filterButton?.setError(null)
                        }
                    } else {
                        if (filterChooser.filterButton != null) {
                            filterChooser.filterButton!!.setText(selectedFilterItem)
                            filterChooser.filterButton?.setError(null)
                        }
                    }
                }
            }

            TWO_LAYER_SECOND -> {
                val data: Intent? = FilterChooserNew.getParcelableCompat(result)
                if (data != null) {
                    filterChooser.onFurnishedResult(data)
                }
            }

            SECONDARY_THIRD_SPINNER_BIDDING -> {
                val data: Intent? = FilterChooserNew.getParcelableCompat(result)
                if (data != null) {
                    filterChooser.onRegionResult(data)
                }
            }

            FILTERS_REGIONS_POSITION -> {
                val data: Intent? = FilterChooserNew.getParcelableCompat(result)
                if (data != null) {
                    filterChooser.onFurnishedResult(data)
                }
            }

            TWO_LAYER_FIRST -> {
                val data: Intent? = FilterChooserNew.getParcelableCompat(result)
                if (data != null) {
                    filterChooser.onFurnishedResult(data)
                }
            }

            else -> {
                val data: Intent? = FilterChooserNew.getParcelableCompat(result)
                if (data != null) {
                    filterChooser.onFurnishedResult(data)
                }
            }
        }
    }

    /**
     * Only RESULT_OK is handled, so a cancelled pick changes nothing. On OK, the Intent and the
     * location, latitude, longitude and key extras must all be present, since each is forced with
     * !!.
     */
    override fun onActivityResult(data: ActivityResult) {
        if (data.resultCode == Activity.RESULT_OK) {
            val intent = data.data
            val address: String? = intent!!.getStringExtra("location")

            val latitude: String? = intent.getStringExtra("latitude")
            val longitude: String? = intent.getStringExtra("longitude")
            val errorMessages: MutableList<String?> = filterChooser.errorMessages
            errorMessages.remove(intent.getStringExtra("filter_error"))
            // In bidding mode the Id extra, or 0 when absent, takes the place of filter_id as the
            // identifier. Both paths pass the address twice.
            if (filterChooser.fromBidding) {
                filterChooser.addLocationFilterById(
                    intent.getIntExtra("Id", 0).toString(), address!!,
                    intent.getStringExtra("filter_id_latitude")!!, latitude!!,
                    intent.getStringExtra("filter_id_longitude")!!, longitude!!, address
                )
            } else {
                filterChooser.addLocationFilter(
                    intent.getStringExtra("filter_id")!!, address!!,
                    intent.getStringExtra("filter_id_latitude")!!, latitude!!,
                    intent.getStringExtra("filter_id_longitude")!!, longitude!!, address
                )
            }

            // The address text is shown only if iconTextView exists.
            filterChooser.iconTextView?.setText(address)
        }
    }

    /**
     * Type codes for the constructor. They are not in numeric order (FILTERS_REGIONS_POSITION is
     * 7, on5thSpinner is 8), and any code not listed here reaches the else branch of onResult.
     */
    companion object {
        const val MAIN_SPINNER: Int = 0
        const val SECOND_SPINNER: Int = 1
        const val THIRD_SPINNER: Int = 2
        const val SECONDARY_MAIN_SPINNER: Int = 3
        const val SECONDARY_SECOND_SPINNER: Int = 4
        const val SECONDARY_THIRD_SPINNER: Int = 5
        const val on4rthSpinner: Int = 6
        const val on5thSpinner: Int = 8
        const val SECONDARY_THIRD_SPINNER_BIDDING: Int = 9
        const val FILTERS_REGIONS_POSITION: Int = 7
        const val TWO_LAYER_SECOND: Int = 10
        const val TWO_LAYER_FIRST: Int = 11
    }
}
