/*
 * Keeps one input of a range filter in step with the chooser. onTextChanged removes commas from
 * the text and stores it as the first bound (mode 0) or the second bound (any other mode).
 * afterTextChanged then reformats price fields with US thousands separators. Items whose filter
 * age is "new" are stored through FilterChooserNew.addPriceFilter or addFilterById with index 0 or
 * 1. Other items are stored under the item's first or second level filter id and then checked
 * against the opposite bound with validateRangeFilter.
 */
package com.dravemex.filters

import android.text.Editable
import android.text.TextWatcher
import com.dravemex.custom.CustomCardEditText
import app.layouts.RangeFilterBinding
import java.text.NumberFormat
import java.util.Locale

/**
 * Watches one of the two fields of a range filter; mode 0 is the first field, any other mode the second.
 * Price values are shown with thousands separators.
 */
class PriceFormatTextWatcher(
    val chooser: FilterChooserNew,
    val position: Int,
    val holder: RangeFilterBinding,
    val mode: Int
) : TextWatcher {

    /**
     * Holds the last formatted string this watcher wrote; afterTextChanged skips text equal to it,
     * so the watcher does not format the same text twice.
     */
    var lastText = ""

    // Mode 0: stores the first value of the range and validates it against the second one
    private fun handlePriceFormattingForBiddingSize(s: String) {
        // s already has its commas removed by onTextChanged.
        val filterItem = chooser.filterItems!![position]

        // The comparison ignores case, so an age of "New" or "NEW" also takes this branch.
        if (filterItem.getFilterAge().equals("new", ignoreCase = true)) {
            if (chooser.fromBidding) {
                // In bidding mode the bound is stored by the item's numeric id, and outside
                // bidding mode by its main filter name; index 0 marks the first bound.
                FilterChooserNew.addPriceFilter(
                    chooser,
                    chooser.filterItems!![position].getFilterTitleEnglish(),
                    chooser.filterItems!![position].getId(),
                    s,
                    0
                )
            } else {
                FilterChooserNew.addFilterById(
                    chooser,
                    chooser.filterItems!![position].getFilterTitleEnglish(),
                    chooser.filterItems!![position].getMainFilter(),
                    s,
                    0
                )
            }
        } else {
            if (chooser.fromBidding) {
                chooser.addMultiValueFilter(
                    chooser.filterItems!![position].getFilterId(),
                    chooser.filterItems!![position].getId().toString(),
                    s,
                    s
                )
            } else {
                chooser.addFilterByKey(chooser.filterItems!![position].getFilterId(), s, s)
            }

            // After storing the first bound, the value is checked against the field under the
            // second level id; true is passed here, and the second-bound handler passes false.
            FilterChooserNew.validateRangeFilter(
                chooser,
                chooser.filterItems!![position].getFilterSecondLevelId(),
                chooser.filterItems!![position].getFilterTitleEnglish(),
                s,
                true
            )
        }
    }

    // Other modes: stores the second value of the range and validates it against the first one
    private fun handlePriceFormattingForBiddingDistance(s: String) {
        // This mirrors the first-bound handler. It uses index 1, stores under the second level id
        // and getFilterSecondId, and validates against the first level id.
        val filterItem = chooser.filterItems!![position]

        if (filterItem.getFilterAge().equals("new", ignoreCase = true)) {
            if (chooser.fromBidding) {
                FilterChooserNew.addPriceFilter(
                    chooser,
                    chooser.filterItems!![position].getFilterTitleEnglish(),
                    chooser.filterItems!![position].getId(),
                    s,
                    1
                )
            } else {
                FilterChooserNew.addFilterById(
                    chooser,
                    chooser.filterItems!![position].getFilterTitleEnglish(),
                    chooser.filterItems!![position].getMainFilter(),
                    s,
                    1
                )
            }
        } else {
            if (chooser.fromBidding) {
                chooser.addMultiValueFilter(
                    chooser.filterItems!![position].getFilterSecondLevelId(),
                    chooser.filterItems!![position].getFilterSecondId().toString(),
                    s,
                    s
                )
            } else {
                chooser.addFilterByKey(
                    chooser.filterItems!![position].getFilterSecondLevelId(),
                    s,
                    s
                )
            }

            FilterChooserNew.validateRangeFilter(
                chooser,
                chooser.filterItems!![position].getFilterId(),
                chooser.filterItems!![position].getFilterTitleEnglish(),
                s,
                false
            )
        }
    }

    /**
     * Only fields whose main filter equals "price" (case-sensitive) are reformatted; other range
     * fields keep their text as typed.
     */
    override fun afterTextChanged(s: Editable) {
        when (mode) {
            0 -> { // First field of the range
                val customcardeditText = holder.firstInput as CustomCardEditText

                if (chooser.filterItems!![position].getMainFilter().equals("price")) {
                    if (s.toString() != lastText) {
                        // Remove TextWatcher to avoid infinite loop
                        customcardeditText.removeTextWatcher(this)

                        // Commas are removed before parsing. For example, "12,3456" becomes 123456
                        // and is shown as "123,456". Empty, non-numeric or overflowing text parses
                        // to 0 and is shown as "0".
                        val cleanString = s.toString().replace(",", "")
                        val parsed = cleanString.toLongOrNull() ?: 0L
                        val formattedString = NumberFormat.getInstance(Locale.US).format(parsed)
                        lastText = formattedString
                        // The watcher was removed just before this setText, so the rewrite does
                        // not trigger onTextChanged or this method again.
                        customcardeditText.setText(formattedString)
                        // The cursor moves to the end of the formatted text, limited to the
                        // field's current length so the index stays valid.
                        customcardeditText.setSelection(
                            if (formattedString.length > customcardeditText.text.length) {
                                customcardeditText.text.length
                            } else {
                                formattedString.length
                            }
                        )

                        // Re-add TextWatcher
                        customcardeditText.addTextWatcher(this)
                    }
                }
            }
            else -> { // Second field of the range
                // The second field goes through the same formatting steps, using secondInput.
                val localEditText = holder.secondInput as CustomCardEditText

                if (chooser.filterItems!![position].getMainFilter().equals("price")) {
                    if (s.toString() != lastText) {
                        localEditText.removeTextWatcher(this)

                        val cleanString = s.toString().replace(",", "")
                        val parsed = cleanString.toLongOrNull() ?: 0L
                        val formattedString = NumberFormat.getInstance(Locale.US).format(parsed)
                        lastText = formattedString
                        localEditText.setText(formattedString)
                        localEditText.setSelection(
                            if (formattedString.length > localEditText.text.length) {
                                localEditText.text.length
                            } else {
                                formattedString.length
                            }
                        )

                        localEditText.addTextWatcher(this)
                    }
                }
            }
        }
    }

    override fun beforeTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {}

    /**
     * onTextChanged runs before afterTextChanged, so the chooser receives the digits with commas
     * removed. The formatting setText happens while the watcher is detached, so it does not store
     * the value a second time.
     */
    override fun onTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {
        val cleanString = charSequence.toString().replace(",", "")

        when (mode) {
            0 -> handlePriceFormattingForBiddingSize(cleanString)
            else -> handlePriceFormattingForBiddingDistance(cleanString)
        }
    }
}
