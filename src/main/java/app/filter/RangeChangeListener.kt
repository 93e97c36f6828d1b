/*
 * Copies both RangeSlider values into the min and max text fields on every change, cutting each
 * one to an integer, e.g. 12.7 appears as 12.
 */
package app.filter

import com.google.android.material.slider.RangeSlider
import com.dravemex.custom.CustomCardEditText

class RangeChangeListener(private val sheet: FilterBottomSheet) :
    RangeSlider.OnChangeListener {

    override fun onValueChange(slider: RangeSlider, value: Float, fromUser: Boolean) {
        val min = slider.values[0]
        val max = slider.values[1]

        // Both fields are rewritten on every change, not only the one whose thumb moved, and
        // fromUser is ignored. Reading values[1] requires a slider with two thumbs.
        FilterBottomSheet.setTextSilently(
            sheet.binding.amountBuffer as CustomCardEditText,
            sheet.minTextWatcher,
            min.toInt().toString(),
            true
        )

        FilterBottomSheet.setTextSilently(
            sheet.binding.dateBuffer as CustomCardEditText,
            sheet.maxTextWatcher,
            max.toInt().toString(),
            true
        )
    }
}
