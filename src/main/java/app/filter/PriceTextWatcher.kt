package app.filter

import android.text.Editable
import android.text.TextWatcher

import com.dravemex.custom.CustomCardEditText

import java.text.NumberFormat
import java.util.Locale

import kotlin.jvm.internal.Ref

/**
 * Adds grouping commas to the price while typing. lastText holds the last formatted text, so the
 * watcher skips its own output.
 */
class PriceTextWatcher(
    private val onChange: (String) -> Unit,
    private val sheet: FilterBottomSheet,
    private val lastText: Ref.ObjectRef<String>,
    private val editText: CustomCardEditText
) : TextWatcher {

    /** The last text the watcher formatted (the sheet reports it as the typed price). */
    val lastValidNonText: String
        get() = lastText.element

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // Only process if it's the price filter
        if (sheet.filterItem.mainFilter != "price") return

        // Check if text has actually changed
        if (s?.toString() == lastText.element) return

        // Remove listener to prevent recursion
        editText.removeTextWatcher(this)

        // Remove commas and parse number
        val cleanString = s?.toString()?.replace(",", "") ?: ""
        // Empty, non-numeric or over-long input (beyond Long's 19 digits) becomes 0, shown as "0";
        // "1234567" becomes "1,234,567".
        val parsed = cleanString.toLongOrNull() ?: 0L

        // Format with commas
        val formatted = NumberFormat.getInstance(Locale.US).format(parsed)

        // Store formatted text in ObjectRef
        lastText.element = formatted

        // Set formatted value in EditText
        editText.setText(formatted)

        // Set cursor position
        val cursorPos = editText.text?.length ?: 0
        // After setText the length equals formatted.length, so the cursor always lands at the end.
        editText.setSelection(if (formatted.length <= cursorPos) formatted.length else cursorPos)

        // Re-add TextWatcher
        editText.addTextWatcher(this)
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Clean the text before processing
        val now = s.toString().replace(",", "")
        // The watcher is detached during its own setText, so onChange never sees the reformatted
        // text.
        onChange(now)
    }
}
