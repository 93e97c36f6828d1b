/*
 * Watches the filter sheet's bottom sheet behavior and dismisses the sheet once it reaches the
 * hidden state; slide progress is ignored.
 */
package app.filter

import android.view.View

import com.google.android.material.bottomsheet.BottomSheetBehavior

class FilterBottomSheetCallback(
    private val sheet: app.filter.FilterBottomSheet
) : BottomSheetBehavior.BottomSheetCallback() {

    override fun onSlide(bottomSheet: View, slideOffset: Float) {}

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            sheet.dismiss()
        }
    }

}
