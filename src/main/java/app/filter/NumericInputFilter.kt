/*
 * Rejects typed or pasted characters that are not digits (digits and commas for the price filter)
 * and shows a translated error on the field.
 */
package app.filter

import android.text.InputFilter
import android.text.Spanned

import com.dravemex.custom.CustomEditText
import com.dravemex.utils.AppUtility

class NumericInputFilter(
    private val filterSheet: FilterBottomSheet,
    private val mainFilter: String,
    private val editText: CustomEditText
) : InputFilter {
    override fun filter(
        source: CharSequence, start: Int, end: Int,
        dest: Spanned?, dstart: Int, dend: Int
    ): CharSequence? {
        // Allow digits for non-price filters, digits and comma for price
        for (i in start until end) {
            val input = source[i].toString()
            val allowed = if (mainFilter == "price") "[0-9,]+" else "[0-9]+"

            // One bad character drops the whole inserted chunk, so pasting "12a" inserts nothing;
            // deletions pass because start equals end and the loop is skipped.
            if (!input.matches(allowed.toRegex())) {

                filterSheet.requireContext().let {
                    editText.error = AppUtility.translate(it,  filterSheet.requireContext().getString(R.string.numbers_and_are_allowed))
                }

                return ""  // Reject invalid characters
            }
        }
        return null // Accept the input
    }
}
