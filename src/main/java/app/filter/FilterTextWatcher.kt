/*
 * Saves the text of the owner sheet's field on every change, under the sheet's current filter key,
 * passing the text as both the value and its display form.
 */
package app.filter

import android.text.Editable
import android.text.TextWatcher

class FilterTextWatcher(
    private val owner: FilterBottomSheet,
    private val kind: Int
) : TextWatcher {

    override fun afterTextChanged(s: Editable) {}

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    /**
     * Runs on each keystroke, so the saved value always matches the field as typed so far.
     */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        when (kind) {
            0 -> owner.saveFilterValue(
                owner.getFilterKey(),
                s.toString(),
                s.toString()
            )
            else -> owner.saveFilterValue(
                owner.getFilterKey(),
                s.toString(),
                s.toString()
            )
        }
    }
}
