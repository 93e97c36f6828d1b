/*
 * Stores the text of a free-entry filter field in the FilterChooserNew on every change, using the
 * same string as both the value and the display name. The field is found by its position in
 * chooser.filterItems. In bidding mode the text goes through addMultiValueFilter with the item's
 * id; otherwise it goes through addFilterByKey under the item's filter id. Both mode branches do
 * the same work.
 */
package com.dravemex.filters

import android.text.Editable
import android.text.TextWatcher

/**
 * Text watcher that stores the typed value of a filter field in the chooser.
 * Mode 0 and any other mode store the value the same way.
 */
class FilterValueTextWatcher(
    val chooser: FilterChooserNew,
    val position: Int,
    val mode: Int
) : TextWatcher {

    /**
     * The before and after callbacks do nothing; all storing happens in onTextChanged.
     */
    override fun afterTextChanged(s: Editable) {}
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    /**
     * This runs on each keystroke, so the stored value follows the text: typing "5" then "0"
     * stores "5" and then "50", and clearing the field stores "". filterItems must be non-null and
     * position must be within its range.
     */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        when (mode) {
            0 -> {
                if (chooser.fromBidding) {
                    chooser.addMultiValueFilter(
                        chooser.filterItems!![position].getFilterId(),
                        chooser.filterItems!![position].getId().toString(),
                        s.toString(),
                        s.toString()
                    )
                } else {
                    chooser.addFilterByKey(
                        chooser.filterItems!![position].getFilterId(),
                        s.toString(),
                        s.toString()
                    )
                }
            }
            else -> { // Same handling as mode 0
                if (chooser.fromBidding) {
                    chooser.addMultiValueFilter(
                        chooser.filterItems!![position].getFilterId(),
                        chooser.filterItems!![position].getId().toString(),
                        s.toString(),
                        s.toString()
                    )
                } else {
                    chooser.addFilterByKey(
                        chooser.filterItems!![position].getFilterId(),
                        s.toString(),
                        s.toString()
                    )
                }
            }
        }
    }
}
