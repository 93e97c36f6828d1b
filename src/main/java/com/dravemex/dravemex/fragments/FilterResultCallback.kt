/*
 * Takes the result of a filter picker screen and copies the chosen values into an
 * AdFilterFragment, branching on the integer kind set at construction. Every branch acts only on
 * RESULT_OK. It reads string extras from the returned Intent, removes that filter's filter_error
 * text from errorMessages, and records the choice through putFilterValue as a filter id, a value
 * id and a display name. It then shows the name in a view. Some branches also reset dependent
 * second- or third-level filters and re-add required-field errors. Several write a fragment field
 * such as regionsKey or citiesKey and read it back within the same branch, so that order matters.
 */
package com.dravemex.dravemex.fragments

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

// Handles the result of a filter picker screen; [kind] selects which filter was picked.
class FilterResultCallback(private val fragment: AdFilterFragment, private val kind: Int) :
    ActivityResultCallback<ActivityResult> {
    /**
     * A result code other than RESULT_OK leaves the fragment untouched. An unknown kind, including
     * a negative one, falls to the else branch, which reads motor-named extras.
     */
    override fun onActivityResult(result: ActivityResult) {
        when (kind) {
            0 -> {
                val FILTER_REQUEST: Int = AdFilterFragment.FILTER_REQUEST
                if (result.resultCode == Activity.RESULT_OK) {
                    // Kind 0 reads the Intent with safe calls, so a null Intent yields null
                    // extras, which the !! arguments below then reject with an exception.
                    val data = result.data
                    val city: String? = data?.getStringExtra("location")
                    val latitude: String? = data?.getStringExtra("latitude")
                    val longitude: String? = data?.getStringExtra("longitude")
                    // The error text is withdrawn as soon as a choice arrives, so errorMessages no
                    // longer holds it.
                    fragment.errorMessages.remove(data?.getStringExtra("filter_error"))
                    val cityID: String? = data?.getStringExtra("filter_id")
                    val latId: String? = data?.getStringExtra("filter_id_latitude")
                    val longId: String? = data?.getStringExtra("filter_id_longitude")
                    // City, latitude and longitude each travel with their own filter id, and the
                    // city name is passed twice. Every one of these extras must be present, or !!
                    // throws a NullPointerException.
                    fragment.putLocationFilter(
                        cityID!!, city!!, latId!!, latitude!!, longId!!, longitude!!,
                        city
                    )
                    // filterCardText is nullable, so the label changes only when that view exists.
                    fragment.filterCardText?.setText(city)
                }
            }
            1 -> {
                val FILTER_REQUEST1: Int = AdFilterFragment.FILTER_REQUEST
                if (result.resultCode == Activity.RESULT_OK) {
                    val data = result.data
                    // The stored value comes from choosed_furnished_id, but the display text comes
                    // from choosed_model_name.
                    val choosed_furnished_id =
                        data!!.getStringExtra("choosed_furnished_id")
                    val choosed_structure_type_name =
                        data.getStringExtra("choosed_model_name")
                    fragment.errorMessages.remove(data.getStringExtra("filter_error"))
                    val furnishedID = data.getStringExtra("filter_id")
                    // Prefixing with an empty string turns a nullable id into text. A missing
                    // choosed_furnished_id becomes the four letters "null" rather than throwing,
                    // while the filter id and the name are required.
                    fragment.putFilterValue(
                        furnishedID!!,
                        "" + choosed_furnished_id,
                        choosed_structure_type_name!!
                    )
                    fragment.applyButton?.setText(choosed_structure_type_name)
                }
            }
            2 -> {
                val FILTER_REQUEST2: Int = AdFilterFragment.FILTER_REQUEST
                if (result.resultCode == Activity.RESULT_OK) {
                    val data = result.data
                    val choosed_category_advertise_type_id =
                        data!!.getStringExtra("choosed_category_advertise_type_id")
                    // The advertise type id and name are saved on the fragment first. They are
                    // then read back as the value and display text for putFilterValue and the
                    // button.
                    fragment.subcategoriesKey = choosed_category_advertise_type_id!!
                    val choosed_category_advertise_type_name =
                        data.getStringExtra("choosed_category_advertise_type_name")
                    fragment.searchHint = choosed_category_advertise_type_name!!
                    fragment.errorMessages.remove(data.getStringExtra("filter_error"))
                    val subcategoryID = data.getStringExtra("filter_id")
                    fragment.putFilterValue(
                        subcategoryID!!,
                        "" + fragment.subcategoriesKey,
                        fragment.searchHint
                    )
                    fragment.applyButton?.setText(fragment.searchHint)
                }
            }
            3 -> {
                val FILTER_REQUEST3: Int = AdFilterFragment.FILTER_REQUEST
                if (result.resultCode == Activity.RESULT_OK) {
                    val data = result.data
                    val choosed_city_id = data!!.getStringExtra("choosed_city_id")
                    val choosed_city_name = data.getStringExtra("choosed_city_name")
                    // Only the city name is kept on the fragment; the id goes straight into the
                    // stored value, so id 12 is stored as "12".
                    fragment.citiesKey = choosed_city_name!!
                    fragment.errorMessages.remove(data.getStringExtra("filter_error"))
                    val cityID = data.getStringExtra("filter_id")
                    fragment.putFilterValue(cityID!!, "" + choosed_city_id, fragment.citiesKey)
                    // setError(null) clears any error shown on the button once a city has been
                    // chosen.
                    if (fragment.applyButton != null) {
                        fragment.applyButton!!.setText(fragment.citiesKey)
                        fragment.applyButton?.setError(null)
                    }
                }
            }
            4 -> {
                val FILTER_REQUEST4: Int = AdFilterFragment.FILTER_REQUEST
                if (result.resultCode == Activity.RESULT_OK) {
                    val data = result.data
                    // Besides the chosen attribute, this branch manages a dependent third-level
                    // filter. The result says whether one exists and whether the chosen attribute
                    // has children; both flags default to false when absent.
                    val is_third_level_filter_available =
                        data!!.getBooleanExtra("is_third_level_filter_available", false)
                    val attr_has_children =
                        data.getBooleanExtra("attr_has_children", false)
                    // These are the same keys kind 1 reads: choosed_furnished_id for the value and
                    // choosed_model_name for the name.
                    val choosed_structure_type_id = data.getStringExtra("choosed_furnished_id")
                    val optional = data.getStringExtra("is_optional")
                    val choosed_structure_type_name =
                        data.getStringExtra("choosed_model_name")
                    fragment.regionsKey = choosed_structure_type_name!!
                    fragment.errorMessages.remove(data.getStringExtra("filter_error"))
                    fragment.applyButton?.setText(fragment.regionsKey)
                    val subcategoryID = data.getStringExtra("filter_id")
                    fragment.putFilterValue(
                        subcategoryID!!,
                        "" + choosed_structure_type_id,
                        fragment.regionsKey
                    )
                    // When a third level is available, its id is stored with an empty value and
                    // name, even if its button is absent. third_id must then be present, or !!
                    // throws.
                    if (is_third_level_filter_available) {
                        val thirdID = data.getStringExtra("third_id")!!
                        fragment.putFilterValue(thirdID, "", "")
                        val thirdError = data.getStringExtra("third_error")
                        // Visibility and errors change only when the third-level button (resetButton) exists and the
                        // result carries third_hint.
                        if (fragment.resetButton != null && data.hasExtra("third_hint")) {
                            // With children, the third filter is shown with its hint. Without
                            // children, it is hidden and its error is withdrawn.
                            if (attr_has_children) {
                                fragment.setFilterHidden(thirdID, false)
                                fragment.resetButton!!.setHintText(data.getStringExtra("third_hint"))
                                fragment.setNextVisibility(true)
                                // The nullable equals returns false for a missing is_optional, so
                                // only an exact "0" makes the third level required. In that case
                                // third_error must be present.
                                if (optional.equals("0", false)) {
                                    fragment.addErrorMessage(thirdError!!)
                                }
                            } else {
                                fragment.setFilterHidden(thirdID, true)
                                fragment.setNextVisibility(false)
                                fragment.errorMessages.remove(thirdError)
                            }
                        }
                    }
                }
            }
            // Choosing a city here resets both dependent levels. The second level is always stored
            // empty; the third is reset only when its button exists and third_hint is sent.
            5 -> {
                val FILTER_REQUEST5: Int = AdFilterFragment.FILTER_REQUEST
                if (result.resultCode == Activity.RESULT_OK) {
                    val data = result.data
                    val choosed_city_id = data!!.getStringExtra("choosed_city_id")
                    val choosed_city_name = data.getStringExtra("choosed_city_name")
                    fragment.citiesKey = choosed_city_name!!
                    fragment.errorMessages.remove(data.getStringExtra("filter_error"))
                    val is_optional = data.getStringExtra("is_optional")
                    val cityID = data.getStringExtra("filter_id")
                    fragment.putFilterValue(cityID!!, "" + choosed_city_id, fragment.citiesKey)
                    val secondID = data.getStringExtra("second_id")
                    // second_id is required; a missing one throws after the city value has already
                    // been stored.
                    fragment.putFilterValue(secondID!!, "", "")
                    fragment.applyButton?.setText(fragment.citiesKey)
                    if (fragment.filterNameButton != null) {
                        // The second-level button loses its old text and takes the hint sent with
                        // the result.
                        fragment.filterNameButton!!.setText("")
                        fragment.filterNameButton!!.setHintText(data.getStringExtra("second_hint"))
                    }
                    if (fragment.resetButton != null && data.hasExtra("third_hint")) {
                        val thirdID = data.getStringExtra("third_id")
                        fragment.resetButton!!.setText("")
                        fragment.resetButton!!.setHintText(data.getStringExtra("third_hint"))
                        // Unlike kinds 4 and 6, the third level is always unhidden here, with no
                        // attr_has_children check.
                        fragment.setFilterHidden(thirdID!!, false)
                        fragment.putFilterValue(thirdID, "", "")
                        fragment.setNextVisibility(true)
                    }
                    val second_error = data.getStringExtra("second_error")
                    val third_error = data.getStringExtra("third_error")
                    // When is_optional is "0", the second message is added, and the third only
                    // when third_hint is present. Either missing text throws.
                    if (is_optional.equals("0", false)) {
                        fragment.addErrorMessage(second_error!!)
                    }
                    if (is_optional.equals("0", false) && data.hasExtra("third_hint")) {
                        fragment.addErrorMessage(third_error!!)
                    }
                }
            }
            6 -> {
                val FILTER_REQUEST6: Int = AdFilterFragment.FILTER_REQUEST
                if (result.resultCode == Activity.RESULT_OK) {
                    val data = result.data
                    // This is the same third-level handling as kind 4, but the choice comes from
                    // region-named extras. The value is stored before filter_error is withdrawn.
                    val is_third_level_filter_available =
                        data!!.getBooleanExtra("is_third_level_filter_available", false)
                    val attr_has_children =
                        data.getBooleanExtra("attr_has_children", false)
                    val choosed_region_id = data.getStringExtra("choosed_region_id")
                    val choosed_region_name = data.getStringExtra("choosed_region_name")
                    fragment.regionsKey = choosed_region_name!!
                    val optional = data.getStringExtra("is_optional")
                    val regionID = data.getStringExtra("filter_id")
                    // The region id becomes text by string concatenation, so a missing id is
                    // stored as "null".
                    fragment.putFilterValue(regionID!!, "" + choosed_region_id, fragment.regionsKey)
                    fragment.errorMessages.remove(data.getStringExtra("filter_error"))
                    fragment.applyButton?.setText(fragment.regionsKey)
                    if (is_third_level_filter_available) {
                        val thirdID = data.getStringExtra("third_id")!!
                        fragment.putFilterValue(thirdID, "", "")
                        val thirdError = data.getStringExtra("third_error")
                        if (fragment.resetButton != null && data.hasExtra("third_hint")) {
                            // True shows the third filter with its hint and, when is_optional is
                            // "0", adds its error. False hides it and withdraws its error.
                            if (attr_has_children) {
                                fragment.setFilterHidden(thirdID, false)
                                fragment.resetButton?.setHintText(data.getStringExtra("third_hint"))
                                fragment.setNextVisibility(true)
                                if (optional.equals("0", false)) {
                                    fragment.addErrorMessage(thirdError!!)
                                }
                            } else {
                                fragment.setFilterHidden(thirdID, true)
                                fragment.setNextVisibility(false)
                                fragment.errorMessages.remove(thirdError)
                            }
                        }
                    }
                }
            }
            7 -> {
                val FILTER_REQUEST7: Int = AdFilterFragment.FILTER_REQUEST
                if (result.resultCode == Activity.RESULT_OK) {
                    val data = result.data
                    val choosed_property_subcategory_id =
                        data!!.getStringExtra("choosed_property_subcategory_id")
                    // selectedFilterId is nullable on the fragment. The name is assigned first and
                    // only asserted non-null when passed below, so a missing name throws after
                    // filter_error has already been removed.
                    fragment.selectedFilterId =
                        data.getStringExtra("choosed_property_subcategory_name")
                    fragment.errorMessages.remove(data.getStringExtra("filter_error"))
                    val propertyID = data.getStringExtra("filter_id")
                    fragment.putFilterValue(
                        propertyID!!,
                        "" + choosed_property_subcategory_id,
                        fragment.selectedFilterId!!
                    )
                    // The button text and the cleared error follow only when applyButton exists.
                    if (fragment.applyButton != null) {
                        fragment.applyButton!!.setText(fragment.selectedFilterId)
                        fragment.applyButton?.setError(null)
                    }
                }
            }
            8 -> {
                val FILTER_REQUEST8: Int = AdFilterFragment.FILTER_REQUEST
                if (result.resultCode == Activity.RESULT_OK) {
                    val data = result.data
                    // choosed_furnished_id may be missing; below it becomes "null" through the
                    // string prefix.
                    val choosed_furnished_id =
                        data!!.getStringExtra("choosed_furnished_id")
                    val choosed_furnished_name =
                        data.getStringExtra("choosed_furnished_name")
                    // Both fields get the same name. customKey is stored as the display value,
                    // and searchText is shown on the button.
                    fragment.customKey = choosed_furnished_name!!
                    fragment.searchText = data.getStringExtra("choosed_furnished_name")!!
                    fragment.errorMessages.remove(data.getStringExtra("filter_error"))
                    val structureTypeID = data.getStringExtra("filter_id")
                    fragment.putFilterValue(
                        structureTypeID!!,
                        "" + choosed_furnished_id,
                        fragment.customKey
                    )
                    fragment.applyButton?.setText(fragment.searchText)
                }
            }
            else -> {
                // The motor id is passed as is, without the "" + prefix, so a missing id throws
                // instead of becoming "null".
                val FILTER_REQUEST1: Int = AdFilterFragment.FILTER_REQUEST
                if (result.resultCode == Activity.RESULT_OK) {
                    val data = result.data
                    val choosed_furnished_id = data?.getStringExtra("choosed_motor_id")
                    val choosed_furnished_name = data?.getStringExtra("choosed_motor_name")
                    val optional = data?.getStringExtra("is_optional")
                    fragment.selectedFilterId = data?.getStringExtra("choosed_motor_name")
                    fragment.errorMessages.remove(data?.getStringExtra("filter_error"))
                    val cityID = data?.getStringExtra("filter_id")
                    // The filter id, motor id and motor name are all required here; any missing
                    // one throws before the second level is reset.
                    fragment.putFilterValue(cityID!!, choosed_furnished_id!!, choosed_furnished_name!!)
                    // data is asserted only here. A null Intent has already failed at the cityID!!
                    // above.
                    val secondID = data!!.getStringExtra("second_id")
                    fragment.putFilterValue(secondID!!, "", "")
                    // The button shows the local name rather than a fragment field.
                    fragment.applyButton?.setText(choosed_furnished_name)
                    if (fragment.filterNameButton != null) {
                        fragment.filterNameButton!!.setText("")
                        fragment.filterNameButton?.setHintText(data.getStringExtra("second_hint"))
                    }
                    // Unlike kind 5, the third-level button is reset whenever it exists. There is
                    // no third_hint check, and no empty third-level value is stored.
                    if (fragment.resetButton != null) {
                        fragment.resetButton!!.setText("")
                        fragment.resetButton?.setHintText(data.getStringExtra("third_hint"))
                    }
                    val second_error = data.getStringExtra("second_error")
                    val third_error = data.getStringExtra("third_error")
                    // Both messages are added when is_optional is "0", and a missing
                    // text throws.
                    if (optional.equals("0", false)) {
                        fragment.addErrorMessage(second_error!!)
                    }
                    if (optional.equals("0", false)) {
                        fragment.addErrorMessage(third_error!!)
                    }
                }
            }
        }
    }
}
