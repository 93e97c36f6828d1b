/*
 * Hosts a dynamic filter form for an ad screen and keeps each chosen filter in two parallel
 * stores: filterJson, keyed by filter id and holding the selected id value, and propertyList,
 * holding one Property per filter with its display value and any error text. loadFilters must run
 * after onCreateView; it takes both stores and the category from the host activity, requests the
 * filter definitions from the server and wires the submit button. Chooser screens are started
 * through the launchers, whose results arrive in FilterResultCallback instances, and the put and
 * range helpers write a selection into both stores at once, replacing an earlier one for the same
 * id.
 */
package com.dravemex.dravemex.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.activity.result.contract.ActivityResultContracts
import app.binding.FilterRowBinding
import app.click.SwitchClickListener
import app.jalrinia.TextFormatter
import app.collections.CollectionUtils
import app.collections.ListUtils
import app.database.LocalizedStringLambda
import com.beldetro.pro.uikit.SharedPreferencesHelper
import com.google.gson.Gson
import com.dravemex.custom.CustomButton
import com.dravemex.custom.CustomCardButton
import com.dravemex.custom.CustomCardIconifiedTextView
import com.dravemex.custom.CustomTextView
import com.dravemex.filters.FurnishedChooser
import com.dravemex.models.Property
import com.dravemex.models.SortByFilterItem
import com.dravemex.dravemex.R
import com.dravemex.dravemex.activities.AddEditAdvertiseActivityNew
import com.dravemex.dravemex.activities.EditFilterActivity
import com.dravemex.dravemex.activities.ResponseHandler
import com.dravemex.utils.AppUtility
import com.dravemex.utils.ResponseParser
import com.dravemex.utils.ServerRequests
import java.util.Arrays
import java.util.Locale
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class AdFilterFragment : BaseFragment() {
    var isAddMode = true
    var isLocalized = false
    /**
     * Not read anywhere in this class.
     */
    var selectedFilterId: String? = null
    var filterContainer: LinearLayout? = null

    @JvmField
    var filterItems: ArrayList<Any?>? = null

    /**
     * Starts empty but is replaced in loadFilters by the list the host activity exposes, so
     * entries added here go into whatever list that activity returned.
     */
    @JvmField
    var propertyList: ArrayList<Property?>? = ArrayList()
    var lastClickTime: Long = 0
    var progressBar: ProgressBar? = null
    var submitButton: CustomCardButton? = null
    var applyButton: CustomButton? = null
    var filterNameButton: CustomButton? = null
    var resetButton: CustomButton? = null
    var filterCardText: CustomCardIconifiedTextView? = null
    /**
     * Besides plain filter ids, this object can carry latitude and longitude keys from
     * putLocationFilter, "_hide" keys from setFilterHidden and JSONArray values from
     * setRangeValue.
     */
    var filterJson: JSONObject = JSONObject()

    @JvmField
    var searchText: String = ""
    var searchHint: String = ""
    val propertyType = "Subcategories"
    val subModelType = "subsubCategories"
    val thirdLevelType = "subsubsubCategories"
    val cityType = "Cities"
    val regionType = "Regions"
    val motorType = "motorList"
    val modelType = "modelList"
    val thirdLevelAltType = "subModelList"
    val furnishedType = "Custom"
    val advType = "adType"

    @JvmField
    var subcategoriesKey: String = ""

    @JvmField
    var citiesKey: String = ""

    @JvmField
    var regionsKey: String = ""

    @JvmField
    var customKey: String = ""

    @JvmField
    var sortByFilterItems: MutableList<SortByFilterItem>? = null
    /**
     * Both lists are replaced with fresh empty ones on every loadFilters call, so errors from an
     * earlier load do not carry over.
     */
    var errorList: ArrayList<Any> = ArrayList<Any>()
    var errorMessages: ArrayList<String> = ArrayList<String>()
    /**
     * registerForActivityResult must be called before the fragment is created, so every launcher
     * is a field initializer, each giving its FilterResultCallback a distinct number from 0 to 9.
     */
    val resultLauncher0 =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            FilterResultCallback(this, 0)
        )
    val subSubLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            FilterResultCallback(
                this,
                1
            )
        )
    val advTypeLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            FilterResultCallback(
                this,
                2
            )
        )
    val cityDefaultLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            FilterResultCallback(
                this,
                3
            )
        )
    val modelLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            FilterResultCallback(
                this,
                4
            )
        )
    val cityLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            FilterResultCallback(
                this,
                5
            )
        )
    val regionLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            FilterResultCallback(
                this,
                6
            )
        )
    val propertyLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            FilterResultCallback(
                this,
                7
            )
        )
    val furnishedChooserLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            FilterResultCallback(this, 8)
        )
    val motorLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            FilterResultCallback(
                this,
                9
            )
        )

    /**
     * Inflates the form, records night mode in isLocalized and hides the submit button when hosted
     * by EditFilterActivity.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Applied before inflation so the inflated views pick up the activity theme.
        AppUtility.setActivityTheme(mActivity)
        val root = inflater.inflate(R.layout.fragment_ad_filter, container, false)
        isLocalized = AppUtility.isNightMode(mActivity)
        filterContainer = root.findViewById<LinearLayout?>(R.id.filterContainer)
        submitButton = root.findViewById<CustomCardButton?>(R.id.submitButton)
        if (mActivity is EditFilterActivity) {
            if (submitButton != null) {
                submitButton!!.setVisibility(View.GONE)
            }
        }
        progressBar = root.findViewById<ProgressBar?>(R.id.progressBar)

        return root
    }

    /**
     * Stores one selection in both filterJson and propertyList. When the id is already a key in
     * filterJson, that key is removed and CollectionUtils.removeMatching is run over propertyList
     * with a matcher built from the id before the new Property is appended, so the list cleanup
     * happens only if the JSON and the list agree about the id being present. A JSONException from
     * put is only printed.
     */
    fun putFilterValue(filterId: String?, selectedIdValue: String?, value: String?) {
        if (filterJson.has(filterId)) {
            filterJson.remove(filterId)
            CollectionUtils.removeMatching(
                propertyList,
                LocalizedStringLambda(filterId!!, 5)
            )
        }
        val property = Property()
        property.filterId = filterId
        property.selectedIdValue = selectedIdValue
        property.value = value
        propertyList!!.add(property)
        try {
            filterJson.put(filterId, selectedIdValue)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Same replace-then-append flow as putFilterValue, with the coordinates written under their
     * own keys beside the id and also stored on the Property.
     */
    fun putLocationFilter(
        filterId: String?,
        selectedIdValue: String?,
        latitudeKey: String?,
        latitude: String?,
        longitudeKey: String?,
        longitude: String?,
        value: String?,
    ) {
        // The old latitude and longitude keys are removed only when the filter id itself is
        // present, so coordinates stored under keys whose id is absent stay in filterJson until
        // overwritten by the puts below.
        if (filterJson.has(filterId)) {
            filterJson.remove(filterId)
            filterJson.remove(latitudeKey)
            filterJson.remove(longitudeKey)
            CollectionUtils.removeMatching(
                propertyList,
                LocalizedStringLambda(filterId!!, 6)
            )
        }
        val property = Property()
        property.filterId = filterId
        property.selectedIdValue = selectedIdValue
        property.value = value
        property.setLatitude(latitude)
        property.setLongitude(longitude)
        propertyList!!.add(property)
        try {
            filterJson.put(filterId, selectedIdValue)
            filterJson.put(latitudeKey, latitude)
            filterJson.put(longitudeKey, longitude)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Finds the first Property whose id matches without regard to case, writes it back through
     * putFilterValue with its own id value and display value, then returns that display value;
     * returns an empty string when nothing matches.
     */
    fun takeFilterValue(filterId: String?): String {
        var keyTemp: Property? = Property()
        for (i in propertyList!!.indices) {
            if (filterId.equals(
                    propertyList!!.get(i)!!.filterId,
                    ignoreCase = true
                )
            ) {
                keyTemp = propertyList!!.get(i)
                putFilterValue(
                    filterId,
                    keyTemp!!.selectedIdValue,
                    keyTemp.value
                )
                return keyTemp.value
            }
        }
        return ""
    }

    /**
     * Read-only lookup: first case-insensitive id match wins and its display value is returned, or
     * an empty string when no entry matches.
     */
    fun getFilterValue(filterId: String?): String {
        var keyTemp: Property? = Property()
        for (i in propertyList!!.indices) {
            if (filterId.equals(
                    propertyList!!.get(i)!!.filterId,
                    ignoreCase = true
                )
            ) {
                keyTemp = propertyList!!.get(i)
                return keyTemp!!.value
            }
        }
        return ""
    }

    /**
     * Like getFilterValue but returns the stored selected id value, which the chooser launchers
     * pass on as the current selection.
     */
    fun getSelectedIdValue2(filterId: String?): String {
        var keyTemp: Property? = Property()
        for (i in propertyList!!.indices) {
            if (filterId.equals(
                    propertyList!!.get(i)!!.filterId,
                    ignoreCase = true
                )
            ) {
                keyTemp = propertyList!!.get(i)
                return keyTemp!!.selectedIdValue
            }
        }
        return ""
    }

    /**
     * Needs onCreateView to have run, since submitButton is dereferenced with !! below, and the
     * host must be AddEditAdvertiseActivityNew or EditFilterActivity, because any other host fails
     * the cast.
     */
    fun loadFilters() {
        if (submitButton != null) {
            submitButton!!.setVisibility(View.GONE)
        }

        // Forced to true here, so the request below always sends "add" and the label branch at the
        // end always runs.
        isAddMode = true
        try {
            // If the host's string is not valid JSON, the exception is printed and the previous
            // filterJson is kept.
            val filterJsonString = if (mActivity is AddEditAdvertiseActivityNew) {
                (mActivity as AddEditAdvertiseActivityNew).filterJson
            } else {
                (mActivity as EditFilterActivity).filterJson
            }
            filterJson = JSONObject(filterJsonString)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        propertyList = if (mActivity is AddEditAdvertiseActivityNew) {
            (mActivity as AddEditAdvertiseActivityNew).propertyList
        } else {
            (mActivity as EditFilterActivity).propertyList
        } as ArrayList<Property?>?
        errorList = ArrayList<Any>()
        errorMessages = ArrayList<String>()
        // Asks the server for the category's filters; the reply is handled by ResponseHandler
        // tagged 3.
        ServerRequests.getAdvancedFilters(
            mActivity,
            TextFormatter.formatSourceId(sourceId),
            if (isAddMode) "add" else "view",
            ResponseHandler(this, 3)
        )
        submitButton!!.setOnClickListener(
            SwitchClickListener(
                this,
                11
            )
        )
        if (isAddMode) {
            // EditFilterActivity gets the translated update label; any other host gets the
            // translated submit label.
            if (mActivity is EditFilterActivity) submitButton!!.setText(
                AppUtility.translate(
                    requireActivity(),
                    getString(R.string.updateAd)
                )
            )
            else {
                submitButton!!.setText(
                    AppUtility.translate(
                        requireActivity(),
                        getString(R.string.submit)
                    )
                )
            }
        }
    }

    /**
     * Reads the category from the host: the selected category index for
     * AddEditAdvertiseActivityNew, otherwise the categoryId of EditFilterActivity.
     */
    val sourceId: Int
        get() {
            if (mActivity is AddEditAdvertiseActivityNew) return (mActivity as AddEditAdvertiseActivityNew).selectedCategoryIndex
            return (mActivity as EditFilterActivity).categoryId
        }

    /**
     * Requires sortByFilterItems to hold filterIndex and a non-null row binding whose title and
     * choice views are a CustomTextView and a CustomButton.
     */
    fun clearLevelErrors(filterIndex: Int, without: FilterRowBinding?) {
        val item = sortByFilterItems!!.get(filterIndex)
        // Only the third-level error message is dropped from the list. The title and choice
        // button of the given row are hidden whatever their state.
        if (errorMessages.contains(item!!.filterThirdLevelErrorMsg)) errorMessages.remove(item.filterThirdLevelErrorMsg)
        (without!!.titleView as CustomTextView).setVisibility(View.GONE)
        (without.choiceView as CustomButton).setVisibility(View.GONE)
    }

    fun setNextVisibility(visible: Boolean) {
        // The text is cleared on every call, whether the button is being shown or hidden.
        if (resetButton != null) resetButton!!.setText("")
        if (resetButton != null) {
            val parent = resetButton!!.getParent() as? ViewGroup
            if (parent != null) {
                // The view placed just before the button is shown and hidden with it
                var pos = parent.indexOfChild(resetButton)
                // The pos > 0 check skips the sibling when the button is the first child of its
                // parent.
                if (visible) {
                    resetButton!!.setVisibility(View.VISIBLE)
                    if (pos > 0) parent.getChildAt(pos - 1).setVisibility(View.VISIBLE)
                } else {
                    resetButton!!.setVisibility(View.GONE)
                    if (pos > 0) parent.getChildAt(pos - 1).setVisibility(View.GONE)
                }
            }
        }
    }

    /**
     * Keeps errorMessages free of duplicates, so adding the same text twice leaves one copy.
     */
    fun addErrorMessage(message: String) {
        if (!errorMessages.contains(message)) {
            errorMessages.add(message)
        }
    }

    /**
     * Marks a filter hidden through a companion key: for id "price", hiding puts "price_hide" =
     * "0" and unhiding removes "price_hide"; the filter's own value is left as is.
     */
    fun setFilterHidden(filterId: String, hidden: Boolean) {
        try {
            val keyHide = filterId + "_hide"
            if (hidden) {
                filterJson.put(keyHide, "0")
            } else {
                filterJson.remove(keyHide)
            }
        } catch (e: JSONException) {
            // ignore
        }
    }

    /**
     * Opens FurnishedChooser for the first-level options of the item at index; the two methods
     * below do the same for the second and third levels, differing only in which list, error text,
     * id and button hint they pass.
     */
    fun launchCustomChooser(index: Int) {
        val item = sortByFilterItems!!.get(index)
        // Options are parsed with the English flag set only when the device's default language
        // code is exactly "en".
        val lang =
            Locale.getDefault().language
        val list =
            ResponseParser.parseFilterItems(item!!.filterListValues, lang == "en")
        // The option list goes into shared preferences under "custom_values" instead of the
        // intent, and each launch overwrites the list stored by the previous one.
        val jsonList = Gson().toJson(list)
        SharedPreferencesHelper.getInstance().setString("custom_values", jsonList)
        val i = Intent(
            mActivity,
            FurnishedChooser::class.java
        )
        i.putExtra("isAddAdvertise", isAddMode)
        i.putExtra("filter_error", item.filterErrorMsg)
        i.putExtra("filter_id", item.filterId)
        // filterNameButton is used with ?. here, so a null button sends a null name.
        i.putExtra("filter_name", filterNameButton?.getHintText())
        // The current selection is sent so the chooser can start from it; an unselected filter
        // sends an empty string.
        i.putExtra("filter_id_value", getSelectedIdValue2(item.filterId))
        i.putExtra("applyCornerRadius", true)
        val options =
            AppUtility.makeAnimationOptions(requireActivity(), R.anim.slide_in_up, R.anim.slide_out_up)
        // All three levels report back through furnishedChooserLauncher, the one tagged 8.
        furnishedChooserLauncher.launch(i, options)
    }

    fun launchSecondLevelChooser(filterIndex: Int, titleBtn: CustomButton?) {
        val item = sortByFilterItems!!.get(filterIndex)
        val lang =
            Locale.getDefault().language
        val list =
            ResponseParser.parseFilterItems(
                item!!.filterSecondLevelListValue,
                lang == "en"
            )
        val jsonList = Gson().toJson(list)
        SharedPreferencesHelper.getInstance().setString("custom_values", jsonList)
        val i = Intent(
            mActivity,
            FurnishedChooser::class.java
        )
        i.putExtra("isAddAdvertise", isAddMode)
        i.putExtra("filter_error", item.filterSecondLevelErrorMsg)
        i.putExtra("filter_id", item.filterSecondLevelId)
        i.putExtra("filter_name", titleBtn!!.getHintText())
        i.putExtra("filter_id_value", getSelectedIdValue2(item.filterSecondLevelId))
        i.putExtra("applyCornerRadius", true)
        val options =
            AppUtility.makeAnimationOptions(requireActivity(), R.anim.slide_in_up, R.anim.slide_out_up)
        furnishedChooserLauncher.launch(i, options)
    }

    fun launchThirdLevelChooser(filterIndex: Int, titleBtn: CustomButton?) {
        val item = sortByFilterItems!!.get(filterIndex)
        val lang =
            Locale.getDefault().language
        val list =
            ResponseParser.parseFilterItems(
                item!!.filterThirdLevelListValues,
                lang == "en"
            )
        val jsonList = Gson().toJson(list)
        SharedPreferencesHelper.getInstance().setString("custom_values", jsonList)
        val i = Intent(
            mActivity,
            FurnishedChooser::class.java
        )
        i.putExtra("isAddAdvertise", isAddMode)
        i.putExtra("filter_error", item.filterThirdLevelErrorMsg)
        i.putExtra("filter_id", item.filterThirdLevelId)
        i.putExtra("filter_name", titleBtn!!.getHintText())
        i.putExtra("filter_id_value", getSelectedIdValue2(item.filterThirdLevelId))
        i.putExtra("applyCornerRadius", true)
        val options =
            AppUtility.makeAnimationOptions(requireActivity(), R.anim.slide_in_up, R.anim.slide_out_up)
        furnishedChooserLauncher.launch(i, options)
    }

    companion object {
        const val FILTER_REQUEST: Int = 0x00000000

        /**
         * Recomputes the error text of the first Property whose id equals filterId exactly,
         * comparing its stored value with curPrice as integers. With greater set, stored "100"
         * against "200" is flagged because 100 < 200; without it, stored "300" against "200" is
         * flagged because 300 > 200. Either side empty clears the error, and non-numeric input
         * leaves the previous error in place.
         */
        @JvmStatic
        fun checkRangeFilter(
            frag: AdFilterFragment,
            filterId: String?,
            hint: String?,
            curPrice: String,
            greater: Boolean,
        ) {
            for (i in frag.propertyList!!.indices) {
                val keyTemp = frag.propertyList!!.get(i)
                // This match is case-sensitive, unlike the lookups in getFilterValue and
                // takeFilterValue.
                if (keyTemp!!.filterId == filterId) {
                    if (keyTemp.value.length > 0 && curPrice.length > 0) {
                        try {
                            var invalid = false
                            if (greater) {
                                if (keyTemp.value.toInt() < curPrice.toInt()) invalid = true
                            } else {
                                if (keyTemp.value.toInt() > curPrice.toInt()) invalid = true
                            }
                            keyTemp.filterError =
                                (if (invalid)
                                    hint + " " + AppUtility.translate(
                                        frag.requireActivity(),
                                        frag.getString(R.string.should_be_less_than)
                                    )
                                else
                                    "")
                        } catch (e: NumberFormatException) {
                            e.printStackTrace()
                        }
                    } else {
                        keyTemp.filterError = ""
                    }
                    // The Property is written back to the same slot and the loop stops, so later
                    // entries with the same id are not checked.
                    frag.propertyList!!.set(i, keyTemp)
                    break
                }
            }
        }

        /**
         * Updates one end of a range filter, index 0 for the lower bound and 1 for the upper. For
         * a stored value ["10","50"], index 1 and value "5", the range becomes ["10","5"]; 10 > 5
         * so the error is hint plus the translated "should be less than" text. An index outside 0
         * and 1 throws.
         */
        @JvmStatic
        fun setRangeValue(
            frag: AdFilterFragment,
            hint: String?,
            filterId: String,
            value: String,
            index: Int,
        ) {
            val filterFromValue = frag.getFilterValue(filterId)
            val valueRange = arrayOf<String?>("", "")
            var invalid = false
            var error: String = ""
            // A stored value that is not a two-element JSON array is reported and the range keeps
            // whatever elements were read before the failure, starting from two empty strings.
            if (filterFromValue.length > 0) {
                try {
                    val jsonArray = JSONArray(filterFromValue)
                    valueRange[0] = jsonArray.getString(0)
                    valueRange[1] = jsonArray.getString(1)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            valueRange[index] = value
            // Only checked when both ends are set; a non-numeric end leaves the error empty.
            if (valueRange[0]!!.length > 0 && valueRange[1]!!.length > 0) {
                try {
                    if (valueRange[0]!!.toInt() > valueRange[1]!!.toInt()) invalid = true
                    error = (if (invalid)
                        hint + " " + AppUtility.translate(
                            frag.requireActivity(),
                            frag.getString(R.string.should_be_less_than)
                        )
                    else
                        "")
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                }
            }

            // The two strings are turned into a JSON string by ListUtils.toJsonString and parsed
            // back into a JSONArray.
            val arr = JSONArray(ListUtils.toJsonString(*Arrays.copyOf(valueRange, 2)))

            // Same replacement rule as putFilterValue: the old key and matching list entries are
            // cleared only when filterJson already holds the id.
            if (frag.filterJson.has(filterId)) {
                frag.filterJson.remove(filterId)
                CollectionUtils.removeMatching(
                    frag.propertyList,
                    LocalizedStringLambda(filterId, 7)
                )
            }
            val property = Property()
            property.filterId = filterId
            // Both the id value and the display value of the Property hold the array's JSON text,
            // while filterJson stores the JSONArray object itself.
            property.selectedIdValue = arr.toString()
            property.value = arr.toString()
            property.filterError = error
            frag.propertyList!!.add(property)
            try {
                frag.filterJson.put(filterId, arr)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        /**
         * True when the item has a non-empty third-level id; a null item throws.
         */
        @JvmStatic
        fun hasThirdLevelId(item: SortByFilterItem?): Boolean {
            return !item!!.filterThirdLevelId.isEmpty()
        }
    }
}
