/*
 * Feeds text typed into filter inputs back into AdFilterFragment, using the item at position in
 * sortByFilterItems and branching on kind. Kinds 0 and 1 mirror each other: an item whose
 * filterAge is "new" (any case) goes through setRangeValue with index 0 or 1. Other items store
 * the text under filterId or filterSecondLevelId and call checkRangeFilter with the other id. Kind
 * 2 stores text only in afterTextChanged and keeps its required error in step with emptiness;
 * other kinds store text on every change. sortByFilterItems must be set and cover position, or !!
 * or the index throws.
 */
package com.dravemex.dravemex.fragments

import android.text.Editable
import android.text.TextWatcher

// Pushes typed filter values into the fragment; [kind] selects the kind of input field.
class FilterTextWatcher(
    private val fragment: AdFilterFragment,
    private val position: Int,
    private val kind: Int
) : TextWatcher {
    /**
     * Only kind 2 acts here; an emptied field stores "" as both value and display text.
     */
    override fun afterTextChanged(editable: Editable) {
        when (kind) {
            2 -> {
                fragment.putFilterValue(
                    fragment.sortByFilterItems!![position].filterId,
                    editable.toString(), editable.toString()
                )
                // Required items (optional "0") gain their error when the field is emptied and
                // lose it once any text is typed. Optional items never touch errorMessages.
                if (editable.toString().length == 0) {
                    if (fragment.sortByFilterItems!![position].optional.equals("0")
                    ) fragment.addErrorMessage(
                        fragment.sortByFilterItems!![position].filterErrorMsg
                    )
                } else {
                    if (fragment.sortByFilterItems!![position].optional.equals("0")
                    ) fragment.errorMessages.remove(
                        fragment.sortByFilterItems!![position].filterErrorMsg
                    )
                }
            }
            else -> {}
        }
    }

    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
        when (kind) {
            else -> {}
        }
    }

    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
        when (kind) {
            0 -> if (fragment.sortByFilterItems!![position].filterAge.equals("new", true)) {
                AdFilterFragment.setRangeValue(
                    fragment,
                    fragment.sortByFilterItems!![position].filterTitleEnglish,
                    fragment.sortByFilterItems!![position].mainFilter, charSequence.toString(), 0
                )
            } else {
                fragment.putFilterValue(
                    fragment.sortByFilterItems!![position].filterId,
                    charSequence.toString(), charSequence.toString()
                )
                // Kind 0 passes filterSecondLevelId and true, while kind 1 passes filterId and
                // false.
                AdFilterFragment.checkRangeFilter(
                    fragment,
                    fragment.sortByFilterItems!![position].filterSecondLevelId,
                    fragment.sortByFilterItems!![position].filterTitleEnglish, charSequence.toString(), true
                )
            }
            1 -> if (fragment.sortByFilterItems!![position].filterAge.equals("new", true)) {
                AdFilterFragment.setRangeValue(
                    fragment,
                    fragment.sortByFilterItems!![position].filterTitleEnglish,
                    fragment.sortByFilterItems!![position].mainFilter, charSequence.toString(), 1
                )
            } else {
                fragment.putFilterValue(
                    fragment.sortByFilterItems!![position].filterSecondLevelId,
                    charSequence.toString(), charSequence.toString()
                )
                AdFilterFragment.checkRangeFilter(
                    fragment,
                    fragment.sortByFilterItems!![position].filterId,
                    fragment.sortByFilterItems!![position].filterTitleEnglish, charSequence.toString(), false
                )
            }
            // Kind 2 waits for afterTextChanged, so nothing happens here on each keystroke.
            2 -> {}
            else -> {
                // Every other kind stores the current text as both value and display text on each
                // change.
                fragment.putFilterValue(
                    fragment.sortByFilterItems!![position].filterId,
                    charSequence.toString(), charSequence.toString()
                )
            }
        }
    }
}
