/*
 * Shows a bottom-sheet dialog that edits one filter, taken from the "model" argument, and uses
 * filterType to pick a layout: a min/max range ("2"), a single field ("3") or a field tagged with
 * an error message ("4"). onCreateView copies the arguments into filterItem, filterJson and
 * properties, then calls the matching bind method, which restores earlier values through
 * restoreValue or getStoredValue. Edits from the text watchers and the slider go to
 * saveFilterValue and saveRangeValue, which remove a key's old entry from filterJson and
 * properties before adding the new one. The apply button checks the fields and passes properties
 * and the watchers' last values to filterCallback. binding must be set in onCreateView before any
 * bind, save or setSubtitle call.
 */
package app.filter

import android.app.Dialog
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo

import androidx.core.content.ContextCompat

import app.binding.DualRootBinding
import app.drawable.SolidColorDrawable
import app.media.AppConfig

import com.beldetro.pro.uikit.LocaleHelper
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.slider.RangeSlider
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dravemex.custom.CustomCardEditText
import com.dravemex.custom.CustomEditText
import com.dravemex.models.Property
import com.dravemex.models.SortByFilterItem
import com.dravemex.dravemex.R
import com.dravemex.utils.AppUtility

import java.util.ArrayList
import java.util.Calendar

import kotlin.jvm.internal.Ref

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Filter bottom sheet with several filter types:
 * - Type 2: Range (min/max values)
 * - Type 3: Single text input
 * - Type 4: Text input with an error tag
 */
class FilterBottomSheet : BaseChooserDialog() {

    /**
     * Last value restored by a bind method. For "new" range filters it holds JSON array text such
     * as ["10","50"].
     */
    var savedValue: String = ""
    /**
     * Set in onViewCreated by a safe cast, so it stays null if the dialog is not a
     * BottomSheetDialog.
     */
    var bottomSheetDialog: BottomSheetDialog? = null

    /**
     * Replaced in onCreateView from the "model" argument. The default instance is only used before
     * that.
     */
    var filterItem = SortByFilterItem()

    /**
     * Maps each filter key to its chosen value and is kept in step with properties by
     * saveFilterValue, saveRangeValue and removeFilter. Range filters store a JSONArray here, and
     * bidding selections that parse as integers are stored as Int.
     */
    var filterJson = JSONObject()

    /**
     * Read from the layout direction in onCreateView. It only picks the RTL or LTR rounded
     * background; text gravity follows the app language instead.
     */
    var isRtl: Boolean = false

    /**
     * Watches amountBuffer, the minimum field. It stays null unless a range filter was bound, and
     * then the callbacks receive "" as minPriceReset.
     */
    var minTextWatcher: PriceTextWatcher? = null

    /**
     * Watches dateBuffer, the maximum field. It stays null for non-range filters, and then the
     * callbacks receive "" as maxPriceReset.
     */
    var maxTextWatcher: PriceTextWatcher? = null

    /**
     * Watcher for charBuffer (type "3"), created with index 0.
     */
    var filterTextWatcher: FilterTextWatcher? = null

    /**
     * Watcher for tableBuffer (type "4"), created with index 1.
     */
    var filterTextWatcher2: FilterTextWatcher? = null

    /**
     * Compares the stored value of the property whose filterId equals fieldId with value, and
     * writes the result into that property's filterError, replacing any earlier message. When no
     * property matches, nothing changes. With isMinValue true an error is set when stored < value;
     * with false, when stored > value. For example, stored "100" and value "200" with isMinValue
     * true gives an error. If either side is empty or fails to parse (such as "1,500"), the
     * message stays empty, which clears a previous error.
     */
    fun validateNumberField(fieldId: String, fieldName: String, value: String, isMinValue: Boolean) {
        // Find corresponding Property directly from the list
        val existingProperty = properties.find { it.filterId == fieldId } ?: return

        // Validate values if both have input
        var errorMessage = ""
        if (existingProperty.value!!.isNotEmpty() && value.isNotEmpty()) {
            try {
                val selfPrice = existingProperty.value.toInt()
                val otherPrice = value.toInt()

                val invalidRange = if (isMinValue) selfPrice < otherPrice else selfPrice > otherPrice

                if (invalidRange) {
                    // The message is fieldName followed by the translated min/max string.
                    errorMessage = "$fieldName ${
                        AppUtility.translate(
                            requireContext(),
                            requireContext().getString(R.string.min_price_can_t_be_greater_than_max_price)
                        )
                    }"
                }
            } catch (e: NumberFormatException) {
                if (!AppConfig.loggingDisabled) {
                    Log.d("FilterBottomSheet", "Error parsing numbers: ${e.message}")
                }
            }
        }

        // Update the error message
        existingProperty.filterError = errorMessage

        // indexOf uses equals, so this writes the same object back at the position where it was
        // found.
        val index = properties.indexOf(existingProperty)
        if (index >= 0) {
            properties[index] = existingProperty
        }

    }

    /**
     * Chosen filter values, seeded from the propertyListJson argument and handed to
     * filterCallback. removeFilter drops entries for a key only while filterJson still holds that
     * key.
     */
    val properties = ArrayList<Property>()

    /**
     * Read from "is_from_bidding", default false. When true, keys are numeric ids as text and
     * saved properties also get a numeric id.
     */
    var isFromBidding: Boolean = false

    /**
     * Key for the maximum end of a range filter that is not "new": filterSecondId as text when
     * bidding, else filterSecondLevelId.
     */
    fun getSecondLevelKey(): String {
        return if (isFromBidding) filterItem.filterSecondId.toString() else filterItem.filterSecondLevelId
    }

    /**
     * Looks up a property by key, ignoring case, matching id text when bidding and filterId
     * otherwise. It re-saves the property through saveFilterValue so filterJson holds it again,
     * then returns its value, or "" when there is no match. If the property's selectedIdValue is
     * blank, saveFilterValue adds nothing back, but the old value is still returned.
     */
    fun restoreValue(key: String): String {
        val property = properties.find { item ->
            if (isFromBidding) key.equals(item.id.toString(), ignoreCase = true)
            else key.equals(item.filterId, ignoreCase = true)
        } ?: return ""

        // When bidding, the property's own id becomes the filterId used for the re-save.
        saveFilterValue(
            filterId = if (isFromBidding) property.id.toString() else key,
            selectedIdValue = property.selectedIdValue,
            value = property.value
        )
        return property.value
    }

    /**
     * Same lookup as restoreValue but with no side effects. Returns "" when nothing matches or the
     * value is null.
     */
    fun getStoredValue(key: String): String {
        return properties.find { item ->
            if (isFromBidding) key.equals(item.id.toString(), ignoreCase = true)
            else key.equals(item.filterId, ignoreCase = true)
        }?.value.orEmpty()
    }

    /**
     * Key for single-value filters and for the minimum end of a range that is not "new": id as
     * text when bidding, else filterId.
     */
    fun getFilterKey(): String {
        return if (isFromBidding) filterItem.id.toString() else filterItem.filterId
    }

    /**
     * Acts only when filterJson has the key. It then removes that key and every property whose
     * filterId is exactly equal, case-sensitive, unlike the case-insensitive lookups in
     * restoreValue.
     */
    fun removeFilter(filterId: String) {
        if (filterJson.has(filterId)) {
            filterJson.remove(filterId)
            properties.removeAll {
                it.filterId == filterId
            }
        }
    }

    /**
     * Binds the type "4" field tableBuffer, which keeps filterErrorMsg in its tag. The watcher is
     * attached before the saved text is restored, and setTextSilently detaches it during that
     * write, so restoring does not count as an edit. With isReset the entry is removed first, so
     * restoreValue finds nothing and the field is cleared to "".
     */
    fun bindTaggedFilter(isReset: Boolean) {
        binding.tableBuffer.editText.applyInputType(
            inputType = filterItem.filterTextFieldType,
            filterId = filterItem.mainFilter
        )
        binding.tableBuffer.setImeOptions(EditorInfo.IME_ACTION_DONE)
        binding.tableBuffer.setBackgroundResource(if (isRtl) R.drawable.bg_edittext_rounded_bottom_rtl else R.drawable.bg_edittext_rounded_bottom)
        // START gravity when LocaleHelper reports "en", END for any other language, whatever isRtl
        // says.
        binding.tableBuffer.setGravity(if (LocaleHelper.getLanguage(requireContext()).equals("en", true)) Gravity.START or Gravity.CENTER_VERTICAL else Gravity.END or Gravity.CENTER_VERTICAL)
        binding.tableBuffer.tag = filterItem.filterErrorMsg
        binding.tableBuffer.hint = filterItem.filterHintEnglish
        filterTextWatcher2 = FilterTextWatcher(this, 1)
        binding.tableBuffer.addTextWatcher(filterTextWatcher2!!)
        setSubtitle(filterItem.filterSubtitle)
        // Reset must come before restoreValue, or the old value would be saved again.
        if (isReset) removeFilter(getFilterKey())
        savedValue = restoreValue(getFilterKey())
        setTextSilently(binding.tableBuffer, filterTextWatcher2, savedValue, false)
    }

    /**
     * Binds the type "3" field charBuffer in the same way as bindTaggedFilter, but with watcher
     * index 0 and no tag.
     */
    fun bindSingleFilter(isReset: Boolean) {
        binding.charBuffer.hint = filterItem.filterHintEnglish
        binding.charBuffer.setFilterValue(filterItem.filterTextFieldType)
        binding.charBuffer.setBackgroundResource(
            if (isRtl) R.drawable.bg_edittext_rounded_bottom_rtl else R.drawable.bg_edittext_rounded_bottom
        )
        binding.charBuffer.setGravity(
            if (LocaleHelper.getLanguage(requireContext()).equals("en", true)) Gravity.START or Gravity.CENTER_VERTICAL
            else Gravity.END or Gravity.CENTER_VERTICAL
        )
        binding.charBuffer.editText.applyInputType(
            inputType = filterItem.filterTextFieldType,
            filterId = filterItem.mainFilter
        )
        binding.charBuffer.setImeOptions(EditorInfo.IME_ACTION_DONE)

        // Set up text watcher
        filterTextWatcher = FilterTextWatcher(this, 0)
        binding.charBuffer.addTextWatcher(filterTextWatcher!!)

        // load saved value
        if (isReset) removeFilter(getFilterKey())
        setSubtitle(filterItem.filterSubtitle)
        savedValue = restoreValue(getFilterKey())
        setTextSilently(binding.charBuffer, filterTextWatcher, savedValue, false)
    }

    /**
     * Binds the type "2" range, with amountBuffer as the minimum and dateBuffer as the maximum.
     * Values are stored in one of two layouts. When filterAge is "new", both ends live under
     * getMainFilterKey as one JSON array written by saveRangeValue. Otherwise each end has its own
     * entry under getFilterKey and getSecondLevelKey. When mainFilter is "manfactureYearId", a
     * year slider is also shown and restored values are clamped to its range.
     */
    fun bindRangeFilter(isReset: Boolean) {
        binding.amountBuffer.setFilterValue(filterItem.filterTextFieldType)
        binding.amountBuffer.editText.applyInputType(
            inputType = filterItem.filterTextFieldType,
            filterId = filterItem.mainFilter
        )
        binding.dateBuffer.setFilterValue(filterItem.filterTextFieldType)
        binding.dateBuffer.editText.applyInputType(
            inputType = filterItem.filterTextFieldType,
            filterId = filterItem.mainFilter
        )

        binding.amountBuffer.hint = filterItem.filterHintEnglish
        binding.dateBuffer.hint = filterItem.filterSecondLevelHintEnglish
        // Handled like setSubtitle: shown when non-empty, hidden otherwise.
        if (filterItem.filterSubtitle!!.isNotEmpty()) {
            binding.codeBuffer.text = filterItem.filterSubtitle
        } else {
            binding.codeBuffer.visibility = View.GONE
        }

        if (filterItem.mainFilter.equals("price", true)) {
            binding.amountBuffer.showEndText()
            binding.dateBuffer.showEndText()
        }

        // Each watcher gets its own listener index (0 for min, 1 for max) and its own holder
        // starting at "".
        minTextWatcher = PriceTextWatcher(
            FilterTextListener(this, 0),
            this,
            Ref.ObjectRef<String>().apply { element = "" },
            binding.amountBuffer
        )
        binding.amountBuffer.addTextWatcher(minTextWatcher!!)
        maxTextWatcher = PriceTextWatcher(
            FilterTextListener(this, 1),
            this,
            Ref.ObjectRef<String>().apply { element = "" },
            binding.dateBuffer
        )
        binding.dateBuffer.addTextWatcher(maxTextWatcher!!)

        if (filterItem.mainFilter.equals("manfactureYearId", true)) {
            binding.sliderBuffer.visibility = View.VISIBLE

            // Style the RangeSlider
            val activeTrackColor = ContextCompat.getColor(requireContext(), R.color.colorPrimary)
            val inactiveTrackColor =
                ContextCompat.getColor(requireContext(), R.color.custom_gray_carousel_indicator)
            binding.sliderBuffer.trackActiveTintList = ColorStateList.valueOf(activeTrackColor)
            binding.sliderBuffer.trackInactiveTintList = ColorStateList.valueOf(inactiveTrackColor)
            // Define year range (using filterItem as reference)
            val currentYear = Calendar.getInstance().get(Calendar.YEAR)
            // Upper bound is maxValue, or the current year plus one when maxValue is null or
            // empty.
            val maxYear =
                filterItem.maxValue.takeUnless { it.isNullOrEmpty() } ?: (currentYear + 1).toString()
            // Lower bound is minValue unless it is null, empty or "0", in which case it is "1950".
            val minYear =
                filterItem.minValue.takeUnless { it.isNullOrEmpty() || it == "0" } ?: "1950"
            // Equal bounds would leave the slider no span, so the lower one is reduced by one. For
            // example, bounds N and N become N-1 and N.
            val validatedMinYear =
                if (maxYear.equals(minYear, true)) (minYear.toInt() - 1).toString() else minYear

            // Configure slider
            binding.sliderBuffer.apply {
                valueFrom = validatedMinYear.toFloat()
                valueTo = maxYear.toFloat()
                setValues(validatedMinYear.toFloat(), maxYear.toFloat())
                thumbStrokeColor = ColorStateList.valueOf(activeTrackColor)
                haloTintList = ColorStateList.valueOf(inactiveTrackColor)
            }

            // Set input type for year fields (4-digit years)
            binding.amountBuffer.editText.apply {
                isEnabled = true
                // This replaces the whole filters array, so the NumericInputFilter set by
                // applyInputType no longer applies here and only the 4-character limit remains.
                filters = arrayOf<InputFilter>(InputFilter.LengthFilter(4))
            }
            binding.dateBuffer.editText.apply {
                isEnabled = true
                filters = arrayOf<InputFilter>(InputFilter.LengthFilter(4))
            }

            // Handle slider changes
            binding.sliderBuffer.addOnChangeListener { _, _, _ ->
                val values = binding.sliderBuffer.values
                setTextSilently(binding.amountBuffer, minTextWatcher, values[0].toInt().toString())
                setTextSilently(binding.dateBuffer, maxTextWatcher, values[1].toInt().toString())
                saveRangeValue(
                    y = 0,
                    getString(R.string.min_price_can_t_be_greater_than_max_price),
                    filterId = getMainFilterKey(),
                    value = values[0].toInt().toString()
                )
                saveRangeValue(
                    y = 1,
                    getString(R.string.min_price_can_t_be_greater_than_max_price),
                    filterId = getMainFilterKey(),
                    value = values[1].toInt().toString()
                )
            }

            // Restore saved range
            if (filterItem.filterAge.equals("new", true)) {
                // On reset the combined entry is removed and the slider and fields return to the
                // full range.
                if (isReset) {
                    removeFilter(getMainFilterKey())
                    setSliderValues(validatedMinYear, maxYear)
                } else {
                    savedValue = getStoredValue(getMainFilterKey())
                    try {
                        val array = JSONArray(savedValue)
                        // Empty array entries fall back to the bounds. Non-numeric or out-of-range
                        // entries are clamped to the bounds. For example, stored ["1900",""] with
                        // a lower bound of 1950 restores 1950 and the upper bound.
                        val minValue = array.getString(0).ifEmpty { validatedMinYear }
                        val maxValue = array.getString(1).ifEmpty { maxYear }
                        // Clamp values to range
                        val validatedMin = minValue.takeIf { value -> value.toIntOrNull()?.let { it in validatedMinYear.toInt()..maxYear.toInt() } == true } ?: validatedMinYear
                        val validatedMax = maxValue.takeIf { value -> value.toIntOrNull()?.let { it in validatedMinYear.toInt()..maxYear.toInt() } == true } ?: maxYear
                        binding.sliderBuffer.setValues(validatedMin.toFloat(), validatedMax.toFloat())
                        setTextSilently(binding.amountBuffer, minTextWatcher, validatedMin, false)
                        setTextSilently(binding.dateBuffer, maxTextWatcher, validatedMax, false)
                    } catch (e: JSONException) {
                        if (!AppConfig.loggingDisabled) {
                            Log.d("FilterBottomSheet", "Error loading seek bar values: ${e.message}")
                        }
                        setSliderValues(validatedMinYear, maxYear)
                    }
                }
            } else {
                // Removing both keys on reset makes the restoreValue calls below return "", so the
                // bounds are used.
                if (isReset) {
                    removeFilter(getFilterKey())
                    removeFilter(getSecondLevelKey())
                    setSliderValues(validatedMinYear, maxYear)
                }
                // restoreValue also re-saves each end, so they stay in filterJson.
                val min = restoreValue(getFilterKey()).takeUnless { it.isEmpty() } ?: validatedMinYear
                val max = restoreValue(getSecondLevelKey()).takeUnless { it.isEmpty() } ?: maxYear
                // Clamp values to range
                val validatedMin = min.takeIf { value -> value.toIntOrNull()?.let { it in validatedMinYear.toInt()..maxYear.toInt() } == true } ?: validatedMinYear
                val validatedMax = max.takeIf { value -> value.toIntOrNull()?.let { it in validatedMinYear.toInt()..maxYear.toInt() } == true } ?: maxYear
                binding.sliderBuffer.setValues(validatedMin.toFloat(), validatedMax.toFloat())
                setTextSilently(binding.amountBuffer, minTextWatcher, validatedMin, false)
                setTextSilently(binding.dateBuffer, maxTextWatcher, validatedMax, false)
            }
        } else {
            // Plain range with no slider.
            binding.sliderBuffer.visibility = View.GONE
            if (filterItem.filterAge.equals("new", true)) {
                if (isReset) {
                    removeFilter(getMainFilterKey())
                    setTextSilently(binding.amountBuffer, minTextWatcher, "", false)
                    setTextSilently(binding.dateBuffer, maxTextWatcher, "", false)
                } else {
                    // Stored array entries go into the fields unclamped. If nothing is stored,
                    // JSONArray throws and both fields keep their current text.
                    savedValue = getStoredValue(getMainFilterKey())
                    try {
                        val array = JSONArray(savedValue)
                        setTextSilently(binding.amountBuffer, minTextWatcher, array.getString(0), false)
                        setTextSilently(binding.dateBuffer, maxTextWatcher, array.getString(1), false)
                    } catch (e: JSONException) {
                        if (!AppConfig.loggingDisabled) {
                            Log.d("FilterBottomSheet", "Error loading type 2 values: ${e.message}")
                        }
                    }
                }
            } else {
                if (isReset) {
                    removeFilter(getFilterKey())
                    removeFilter(getSecondLevelKey())
                }
                // Each end is restored and re-saved under its own key. A missing entry gives "".
                setTextSilently(binding.amountBuffer, minTextWatcher, restoreValue(getFilterKey()), false)
                setTextSilently(binding.dateBuffer, maxTextWatcher, restoreValue(getSecondLevelKey()), false)
            }
        }
    }

    /**
     * Key for the combined "new" range array: id as text when bidding, so it equals getFilterKey
     * there, else mainFilter.
     */
    fun getMainFilterKey(): String {
        return if (isFromBidding) filterItem.id.toString() else filterItem.mainFilter
    }

    /**
     * Both strings must parse as floats, because the slider is set after the fields.
     */
    fun setSliderValues(min: String, max: String) {
        setTextSilently(binding.amountBuffer, minTextWatcher, min, false)
        setTextSilently(binding.dateBuffer, maxTextWatcher, max, false)
        binding.sliderBuffer.setValues(min.toFloat(), max.toFloat())
    }


    /**
     * Closes the dialog as soon as the sheet reaches the collapsed state.
     */
    val sheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            // Dismiss the dialog when collapsed
            if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                dismiss()
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
        }
    }

    /**
     * Builds the dialog with the sheet style and attaches sheetCallback to its behavior.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), R.style.BottomSheetStyle)

        dialog.behavior.addBottomSheetCallback(sheetCallback)

        return dialog
    }

    /**
     * With no arguments, the view is returned with nothing bound and filterItem left at its
     * default. Otherwise "model" is required: the !! or the cast fails when it is missing.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        dialog?.window?.setBackgroundDrawable(SolidColorDrawable())
        val dualRootBinding = DualRootBinding.inflate(inflater, container, false)
        binding = dualRootBinding

        val args = arguments ?: return binding.secondRoot
        args.let {
            isRtl = requireContext().resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL

            filterItem =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) it.getSerializable("model", SortByFilterItem::class.java)!!
                else it.getSerializable("model") as SortByFilterItem

            if (it.containsKey("category_id")) {
                val category_id = it.getInt("category_id")
            }

            try {
                // The key is spelled "filte_json". Malformed JSON is logged and filterJson keeps
                // its empty default.
                if (it.containsKey("filte_json")) {
                    val filte_json = it.getString("filte_json")
                    if (!filte_json.isNullOrEmpty()) {
                        filterJson = JSONObject(filte_json)
                    }
                }
            } catch (e: JSONException) {
                if (!AppConfig.loggingDisabled) {
                    Log.d("FilterBottomSheet", "Error loading filter JSON: ${e.message}")
                }
            }

            // Must be read before the bind call below, since the key helpers depend on it.
            isFromBidding = it.getBoolean("is_from_bidding", false)
            // Read JSON string and deserialize it into an ArrayList
            val propertyListJson = it.getString("propertyListJson")
            // Gson builds the whole list before anything is added, so a parse failure is logged
            // and leaves properties unchanged.
            if (!propertyListJson.isNullOrEmpty()) {
                try {
                    val gson = Gson()
                    val type = object : TypeToken<ArrayList<Property>>() {}.type
                    val restoredList: ArrayList<Property>? = gson.fromJson(propertyListJson, type)
                    restoredList?.let { properties.addAll(it) }
                } catch (e: Exception) {
                    if (!AppConfig.loggingDisabled) {
                        Log.d(
                            "FilterBottomSheet",
                            "Error parsing property list: ${e.message}"
                        )
                    }
                }
            }
        }

        dualRootBinding.indexBuffer.setText(filterItem.filterTitleEnglish)

        // Any other filterType binds no layout.
        when (filterItem.filterType) {
            "2" -> {
                dualRootBinding.firstRoot.visibility = View.VISIBLE
                bindRangeFilter(false)
            }

            "3" -> {
                dualRootBinding.secondContainer.visibility = View.VISIBLE
                bindSingleFilter(false)
            }

            "4" -> {
                dualRootBinding.dataBuffer.visibility = View.VISIBLE
                bindTaggedFilter(false)
            }
        }

        // Closes without reporting anything.
        dualRootBinding.lengthBuffer.setOnClickListener {
            dismiss()
        }

        // Closes, then reports properties and the watcher values without running the checks done
        // by extraHolder.
        dualRootBinding.firstIcon.setOnClickListener {
            // Dismiss the filter sheet
            dismiss()

            filterCallback?.onFilterSelected(
                filterPropertyList = properties,
                minPriceReset = minTextWatcher?.lastValidNonText.orEmpty(),
                maxPriceReset = maxTextWatcher?.lastValidNonText.orEmpty()
            )
        }

        // Checks the fields for the current filterType. It shows the first message found, or else
        // reports to filterCallback and closes.
        dualRootBinding.extraHolder.setOnClickListener {
            // Perform validation
            var validationErrorString = ""

            when (filterItem.filterType) {
                "2" -> {
                    // These calls only update filterError on the matching properties. The type "2"
                    // message is built separately below. The raw text is passed, so text with
                    // commas fails to parse and clears the error.
                    validateNumberField(
                        filterItem.filterId,
                        getString(R.string.min_price),
                        dualRootBinding.amountBuffer.text.toString().trim(),
                        true
                    )
                    validateNumberField(
                        filterItem.filterSecondLevelId,
                        getString(R.string.max_price),
                        dualRootBinding.dateBuffer.text.toString().trim(),
                        false
                    )
                    // Validate number format for min price (read without the commas PriceTextWatcher adds)
                    if (dualRootBinding.amountBuffer.text.toString().trim().isNotEmpty()) {
                        try {
                            // Commas are removed first, so "1,500" parses as 1500, while "12a"
                            // sets a format error. If both fields fail, the max message overwrites
                            // the min one.
                            dualRootBinding.amountBuffer.text.replace(",", "").trim().toInt()
                        } catch (e: NumberFormatException) {
                            validationErrorString =
                                getString(R.string.err_text_date) + " " + getString(R.string.min_price)
                        }
                    }
                    // Validate number format for max price
                    if (dualRootBinding.dateBuffer.text.toString().trim().isNotEmpty()) {
                        try {
                            dualRootBinding.dateBuffer.text.replace(",", "").trim().toInt()
                        } catch (e: NumberFormatException) {
                            validationErrorString =
                                getString(R.string.err_text_date) + " " + getString(R.string.max_price)
                        }
                    }
                    // Check min <= max if both are filled and valid numbers
                    if (validationErrorString.isEmpty() &&
                        dualRootBinding.amountBuffer.text.toString().trim().isNotEmpty() &&
                        dualRootBinding.dateBuffer.text.toString().trim().isNotEmpty()
                    ) {
                        // Runs only with no format error. For example, min 500 and max 200 set the
                        // "cannot be greater than" message.
                        try {
                            val minPrice = dualRootBinding.amountBuffer.text.replace(",", "").trim().toInt()
                            val maxPrice = dualRootBinding.dateBuffer.text.replace(",", "").trim().toInt()
                            if (minPrice > maxPrice) {
                                validationErrorString =
                                    getString(R.string.min_price) + " " + getString(R.string.cannot_be_greater_than) + " " + getString(R.string.max_price)
                            }
                        } catch (e: NumberFormatException) {
                            if (!AppConfig.loggingDisabled) {
                                Log.d("FilterBottomSheet", "Error comparing prices: ${e.message}")
                            }
                        }
                    }
                }

                "3" -> {
                    // For number fields, the first non-empty filterError on any property becomes
                    // the message.
                    if (filterItem.filterTextFieldType.equals("number", true)) {
                        val hasError = properties.any { !it.filterError.isNullOrEmpty() }
                        if (hasError) {
                            validationErrorString =
                                (properties.find { !it.filterError.isNullOrEmpty() }?.filterError
                                    ?: "Please enter valid number")
                        }
                    }
                }

                "4" -> {
                    val taggedText = dualRootBinding.tableBuffer.text.toString().trim()
                    if (taggedText.isNotEmpty() && filterItem.filterTextFieldType.equals(
                            "number",
                            true
                        )
                    ) {
                        // "0", "-3" and non-integers such as "abc" all become 0 or less and fail.
                        // An empty number field passes.
                        if ((taggedText.toIntOrNull()
                                ?: 0) <= 0
                        ) validationErrorString =
                            getString(R.string.err_text_date) + " " + dualRootBinding.indexBuffer.text
                    } else if (taggedText.isEmpty() && filterItem.filterTextFieldType.equals(
                            "text",
                            true
                        )
                    ) {
                        // An empty text field reports the filter's own error message.
                        validationErrorString = filterItem.filterErrorMsg
                    }
                }
            }

            // Show error or apply filter
            if (validationErrorString.isNotEmpty()) {
                showNoticeDialog(
                    requireActivity(),
                    validationErrorString
                )
            } else {
                // Reports first and then closes, the reverse of the order used by firstIcon.
                filterCallback?.onFilterSelected(
                    filterPropertyList = properties,
                    minPriceReset = minTextWatcher?.lastValidNonText.orEmpty(),
                    maxPriceReset = maxTextWatcher?.lastValidNonText.orEmpty()
                )
                dismiss()
            }
        }
        return binding.secondRoot
    }


    /**
     * Set by the caller. While it is null, the selections are not delivered anywhere.
     */
    var filterCallback: FilterCallback? = null

    /**
     * Sets the clear background again once the view exists and keeps a typed reference to the
     * dialog.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dialog?.window?.setBackgroundDrawable(SolidColorDrawable())

        // Access BottomSheetDialog
        bottomSheetDialog = dialog as? BottomSheetDialog

    }

    /**
     * An empty subtitle hides codeBuffer. A non-empty one sets the text but does not make the view
     * visible again.
     */
    fun setSubtitle(subtitle: String?) {
        if (!subtitle.isNullOrEmpty()) {
            binding.codeBuffer.text = subtitle
        } else {
            binding.codeBuffer.visibility = View.GONE
        }
    }

    /**
     * Assigned in onCreateView. Any use before that throws UninitializedPropertyAccessException.
     */
    lateinit var binding: DualRootBinding

    /**
     * "number" (any case) sets a numeric keyboard and replaces the filters with a
     * NumericInputFilter for filterId and this field. "text" sets a text keyboard. Any other value
     * leaves the field unchanged.
     */
    fun CustomEditText.applyInputType(
        inputType: String,
        filterId: String,
    ) {
        when {
            inputType.equals("number", true) -> {
                this.inputType = InputType.TYPE_CLASS_NUMBER
                filters = arrayOf<InputFilter>(NumericInputFilter(this@FilterBottomSheet, filterId, this))
            }

            inputType.equals("text", true) -> {
                this.inputType = InputType.TYPE_CLASS_TEXT
            }
        }
    }

    /**
     * Removes the key's old entry, then adds a property and JSON value only if selectedIdValue is
     * not blank, so a blank selection clears the filter. When bidding, the property id is filterId
     * parsed as an integer, or 0.
     */
    fun saveFilterValue(filterId: String, selectedIdValue: String?, value: String) {
        removeFilter(filterId)
        if (!selectedIdValue.isNullOrBlank()) {
            var selectedIdValue1: Any = selectedIdValue
            val property = Property().apply {
                this.filterId = filterId
                if (isFromBidding) {
                    id = filterId.toIntOrNull() ?: 0
                }
                this.selectedIdValue = selectedIdValue
                this.value = value
            }
            properties.add(property)
            try {
                // When bidding, a selection such as "42" is stored as the number 42, while "4a"
                // stays a string.
                if (isFromBidding) {
                    // Store the selection as a number when it parses as one
                    var isInt = false
                    try {
                        selectedIdValue.toInt()
                        isInt = true
                    } catch (e: NumberFormatException) {
                    } catch (e: NullPointerException) {
                    }
                    if (isInt) {
                        selectedIdValue1 = selectedIdValue.toInt()
                    }
                }
                filterJson.put(filterId, selectedIdValue1)
            } catch (e: JSONException) {
                if (!AppConfig.loggingDisabled) {
                    Log.d(
                        "FilterBottomSheet",
                        "Error updating JSON param: ${e.message}"
                    )
                }
            }
        }
    }

    /**
     * Stores one end of a range filter as a JSON array and records an error
     * when the minimum is greater than the maximum.
     */
    fun saveRangeValue(y: Int, errorMessage: String, filterId: String, value: String) {
        // Reads the other end from the stored array. If the stored value is unparseable, both ends
        // start as "".
        val storedValue = getStoredValue(filterId)
        val rangeValue = arrayOf("", "")
        var error = ""

        if (storedValue.isNotEmpty()) {
            try {
                val jsonArray = JSONArray(storedValue)
                rangeValue[0] = jsonArray.getString(0)
                rangeValue[1] = jsonArray.getString(1)
            } catch (e: JSONException) {
                if (!AppConfig.loggingDisabled) {
                    Log.d("FilterBottomSheet", "Error parsing JSON array: ${e.message}")
                }
            }
        }

        // y 0 is the min and y 1 is the max. Any other index throws.
        rangeValue[y] = value

        // The old entry is removed before anything is added, so there is no second entry for this
        // key.
        removeFilter(filterId)

        // Clearing the last non-blank end removes the filter. For example, stored ["","50"] with
        // y=1 and "" leaves no entry.
        if (rangeValue[0].isBlank() && rangeValue[1].isBlank()) return

        val min = rangeValue[0]
        val max = rangeValue[1]

        // Validate min <= max
        if (min.isNotEmpty() && max.isNotEmpty()) {
            try {
                val minInt = min.toInt()
                val maxInt = max.toInt()
                if (minInt > maxInt) {
                    error = "$errorMessage ${AppUtility.translate(requireContext(), requireContext().getString(R.string.min_price_can_t_be_greater_than_max_price))}"
                }
            } catch (e: NumberFormatException) {
                if (!AppConfig.loggingDisabled) {
                    Log.d("FilterBottomSheet", "Error validating range: ${e.message}")
                }
            }
        }

        // Gives a two-string array such as ["10","50"]. It is stored as text in the property and
        // as an array in filterJson.
        val array = JSONArray(listOf(*rangeValue.copyOf(2)))
        val property = Property().apply {
            this.filterId = filterId
            if (isFromBidding) {
                id = filterId.toIntOrNull() ?: 0
            }
            this@apply.selectedIdValue = array.toString()
            this@apply.value = array.toString()
            this@apply.filterError = error
        }
        properties.add(property)

        try {
            filterJson.put(filterId, array)
        } catch (e: JSONException) {
            if (!AppConfig.loggingDisabled) {
                Log.d("FilterBottomSheet", "Error updating JSON param type 2: ${e.message}")
            }
        }
    }

    companion object {
        /**
         * Sets text while the watcher is detached, then attaches it again. With triggerWatcher
         * true, the same text is set a second time with the watcher attached, so the watcher sees
         * it once. A null watcher means plain writes.
         */
        fun setTextSilently(
            editText: CustomCardEditText,
            watcher: TextWatcher?,
            text: String?,
            triggerWatcher: Boolean = true
        ) {
            watcher?.let { editText.removeTextWatcher(it) }
            editText.setText(text)
            watcher?.let { editText.addTextWatcher(it) }
            if (triggerWatcher) {
                editText.setText(text)
            }
        }
    }
}
