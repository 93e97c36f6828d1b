/*
 * Applies the result Intent returned from a filter selection screen to the FilterChooserNew: it
 * records the chosen id and name as a filter value, updates the filter button text and keeps the
 * chooser's errorMessages up to date. The constructor's mode picks one of three branches, and each
 * branch reads the Intent through FilterChooserNew.getParcelableCompat and does nothing when it is
 * null. When chooser.fromBidding is true, values go through addMultiValueFilter with the Intent's
 * "Id" extra; otherwise they go through addFilterByKey, keyed by "filter_id". Mode 0 also clears
 * the second and third level values and adds their error ids back. Mode 1 shows or hides the third
 * level field according to "attr_has_children".
 */
package com.dravemex.filters

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import app.filter.ItemPickerCallback
import app.filter.MotorChooserCallback
import app.filter.ModelChooserCallback
import com.dravemex.utils.AppUtility

/**
 * Handles the results of the filter selection screens; the mode picks how a result is applied.
 * Mode 0: selection that resets the second and third level filters.
 * Mode 1: selection that shows or hides the third level filter.
 * Any other mode: single value selection.
 */
class ActivityResultHandler(
    val chooser: FilterChooserNew,
    val mode: Int
) : MotorChooserCallback, ItemPickerCallback, ModelChooserCallback {

    /**
     * The bundle must hold the result Intent, and extras read with !! (such as "filter_id", and
     * "second_id" in mode 0) must be present, or a NullPointerException is thrown.
     */
    override fun onResult(bundle: Bundle) {
        when (mode) {
            0 -> {
                val intent = FilterChooserNew.getParcelableCompat(bundle)
                if (intent != null) {
                    val hasThirdLevel = intent.getBooleanExtra("is_third_level_filter_available", false)
                    val choosedId = intent.getStringExtra("choosed_motor_id")
                    val choosedName = intent.getStringExtra("choosed_motor_name")
                    intent.getStringExtra("choosed_motor_name")

                    val errorMessages = chooser.errorMessages
                    // Choosing a value removes this filter's error id; removing an id that is null
                    // or not in the collection leaves it unchanged.
                    val previousErrorId = intent.getStringExtra("filter_error")
                    errorMessages.remove(previousErrorId)

                    if (chooser.fromBidding) {
                        // In bidding mode the integer "Id" extra becomes a string, so Id 12 is
                        // passed as "12", and a missing extra is passed as "0".
                        chooser.addMultiValueFilter(intent.getStringExtra("filter_id")!!, intent.getIntExtra("Id", 0).toString(), "$choosedId", choosedName!!)
                    } else {
                        chooser.addFilterByKey(intent.getStringExtra("filter_id")!!, "$choosedId", choosedName!!)
                        // Lower levels are reset when the top level changes
                        chooser.addFilterByKey(intent.getStringExtra("second_id")!!, "", "")
                        if (hasThirdLevel) {
                            // The third level is cleared only when the Intent reports that a third
                            // level exists.
                            chooser.addFilterByKey(intent.getStringExtra("third_id")!!, "", "")
                        }
                    }

                    // With a current filter item and a non-empty name, the item records the name
                    // and the button shows AppUtility.getFilterSummary for it; otherwise the
                    // button shows the bare name, which is blank for an empty name.
                    if (chooser.currentFilterItem != null && choosedName.isNotEmpty()) {
                        chooser.currentFilterItem?.setSelectedFilterItems(choosedName)
                        chooser.filterButton?.setText(AppUtility.getFilterSummary(chooser.currentFilterItem!!, chooser, false))
                    } else {
                        chooser.filterButton?.setText(choosedName)
                    }

                    if (chooser.secondFilterButton != null) {
                        // The second level value was just cleared, so its button is emptied and
                        // given the "second_hint" text to prompt a new choice.
                        chooser.secondFilterButton?.setText("")
                        chooser.secondFilterButton?.setHintText(intent.getStringExtra("second_hint"))
                    }

                    // The third button is reset only if it exists, a "third_hint" extra is present
                    // and the third level is available.
                    if (chooser.thirdFilterButton != null && intent.hasExtra("third_hint") && hasThirdLevel) {
                        chooser.thirdFilterButton?.setText("")
                        chooser.thirdFilterButton?.setHintText(intent.getStringExtra("third_hint"))
                    }

                    val secondError = intent.getStringExtra("second_error")
                    val thirdError = intent.getStringExtra("third_error")
                    // The second and third level error ids are added back because their values
                    // were just cleared; the contains check keeps each id in the collection only
                    // once.
                    if (!errorMessages.contains(secondError)) {
                        errorMessages.add(secondError!!)
                    }
                    if (!errorMessages.contains(thirdError)) {
                        errorMessages.add(thirdError!!)
                    }
                }
            }
            1 -> {
                // Mode 1 reads the id from "choosed_furnished_id" and the name from
                // "choosed_model_name", and it does not clear the second level.
                val intent = FilterChooserNew.getParcelableCompat(bundle)
                if (intent != null) {
                    val hasThirdLevel = intent.getBooleanExtra("is_third_level_filter_available", false)
                    val hasChildren = intent.getBooleanExtra("attr_has_children", false)
                    val choosedId = intent.getStringExtra("choosed_furnished_id")
                    val choosedName = intent.getStringExtra("choosed_model_name")!!

                    val errorMessages = chooser.errorMessages
                    val previousErrorId = intent.getStringExtra("filter_error")
                    errorMessages.remove(previousErrorId)

                    if (chooser.fromBidding) {
                        chooser.addMultiValueFilter(intent.getStringExtra("filter_id")!!, intent.getIntExtra("Id", 0).toString(), "$choosedId", choosedName)
                    } else {
                        chooser.addFilterByKey(intent.getStringExtra("filter_id")!!, "$choosedId", choosedName)
                    }

                    if (chooser.currentFilterItem != null && choosedName.isNotEmpty()) {
                        chooser.currentFilterItem?.setSelectedFilterItems(choosedName)
                        chooser.filterButton?.setText(AppUtility.getFilterSummary(chooser.currentFilterItem!!, chooser, false))
                    } else {
                        chooser.filterButton?.setText(choosedName)
                    }

                    // Only when a third level exists is its value cleared (outside bidding mode)
                    // and its field shown or hidden.
                    if (hasThirdLevel) {
                        if (!chooser.fromBidding) {
                            chooser.addFilterByKey(intent.getStringExtra("third_id")!!, "", "")
                        }

                        // This error id is added back when the third field is shown and removed
                        // when it is hidden.
                        val currentSecondError = intent.getStringExtra("third_error")

                        // Show or hide the third level filter together with the view placed before it
                        if (chooser.thirdFilterButton != null && intent.hasExtra("third_hint")) {
                            if (hasChildren) {
                                // A "<tag>_hide" key in checkHasFilterJson marks the third field
                                // as hidden; a tag "model" gives "model_hide". The key is put with
                                // "0" when the field is hidden and removed when it is shown.
                                if (chooser.checkHasFilterJson.has(chooser.thirdFilterButton!!.tag.toString() + "_hide")) {
                                    chooser.checkHasFilterJson.remove(chooser.thirdFilterButton!!.tag.toString() + "_hide")
                                }

                                chooser.thirdFilterButton?.setText("")
                                chooser.thirdFilterButton?.setHintText(intent.getStringExtra("third_hint"))

                                chooser.thirdFilterButton?.visibility = View.VISIBLE
                                // The sibling at the index one below the third button in its
                                // parent is shown or hidden together with the button.
                                val derrotext = chooser.thirdFilterButton?.parent as ViewGroup
                                derrotext.getChildAt(derrotext.indexOfChild(chooser.thirdFilterButton) - 1).visibility = View.VISIBLE

                                if (!errorMessages.contains(currentSecondError)) {
                                    errorMessages.add(currentSecondError!!)
                                }
                            } else {
                                chooser.checkHasFilterJson.put(chooser.thirdFilterButton!!.tag.toString() + "_hide", "0")

                                chooser.thirdFilterButton?.visibility = View.GONE
                                val derrotext = chooser.thirdFilterButton?.parent as ViewGroup
                                derrotext.getChildAt(derrotext.indexOfChild(chooser.thirdFilterButton) - 1).visibility = View.GONE

                                errorMessages.remove(currentSecondError)
                            }
                        }
                    }
                }
            }
            else -> {
                // Other modes apply a single value the same way as mode 1, without any second or
                // third level handling.
                val data = FilterChooserNew.getParcelableCompat(bundle)
                if (data != null) {
                    val choosedId = data.getStringExtra("choosed_furnished_id")
                    val choosedName = data.getStringExtra("choosed_model_name")

                    val errorMessages = chooser.errorMessages
                    val previousErrorId = data.getStringExtra("filter_error")
                    errorMessages.remove(previousErrorId)

                    if (chooser.fromBidding) {
                        chooser.addMultiValueFilter(data.getStringExtra("filter_id")!!, data.getIntExtra("Id", 0).toString(), "$choosedId", choosedName!!)
                    } else {
                        chooser.addFilterByKey(data.getStringExtra("filter_id")!!, "$choosedId", choosedName!!)
                    }

                    if (chooser.currentFilterItem != null && choosedName.isNotEmpty()) {
                        chooser.currentFilterItem?.setSelectedFilterItems(choosedName)
                        chooser.filterButton?.setText(AppUtility.getFilterSummary(chooser.currentFilterItem!!, chooser, false))
                    } else {
                        chooser.filterButton?.setText(choosedName)
                    }
                }
            }
        }
    }
}
