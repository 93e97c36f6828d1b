/*
 * Caps the CityChooserDialog's bottom sheet at 90% of the screen height on each expansion, and
 * dismisses the dialog when the sheet is hidden.
 */
package app.filter

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

class SheetExpansionListener(val dialog: CityChooserDialog) : BottomSheetBehavior.BottomSheetCallback() {
    override fun onStateChanged(bottomSheet: View, newState: Int) {
        when (newState) {
            BottomSheetBehavior.STATE_EXPANDED -> {
                // Limit the expanded sheet to 90% of the screen height
                val displayMetrics = dialog.requireActivity().resources.displayMetrics
                val screenHeight = displayMetrics.heightPixels
                // For example, a 2400 px screen gives 2160 px. Both peekHeight and maxHeight get
                // this value, so the sheet cannot grow past it.
                val peekHeight = (screenHeight * 0.9).toInt()
                val sheet = dialog.bottomSheet
                if (sheet != null) {
                    sheet.behavior.peekHeight = peekHeight
                    sheet.behavior.maxHeight = peekHeight
                }
            }
            // Other states and slide events are ignored.
            BottomSheetBehavior.STATE_HIDDEN -> dialog.dismiss()
        }
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        // Do nothing
    }
}
