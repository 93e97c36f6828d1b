/*
 * Resizes the motor chooser's sheet to 90% of screen height when it expands, and dismisses the
 * chooser when the sheet is hidden.
 */
package app.filter

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

class MotorSheetCallback(private val dialog: MotorChooserDialog) : BottomSheetBehavior.BottomSheetCallback() {
    override fun onSlide(bottomSheet: View, slideOffset: Float) {
    }

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        when (newState) {
            BottomSheetBehavior.STATE_EXPANDED -> {
                val maxHeight = (dialog.requireActivity().resources.displayMetrics.heightPixels * 0.9).toInt()
                // Does nothing while bottomSheetDialog is still null, which is the case before
                // onViewCreated sets it.
                dialog.bottomSheetDialog?.behavior?.run {
                    this.peekHeight = maxHeight
                    this.maxHeight = maxHeight
                }
            }

            BottomSheetBehavior.STATE_HIDDEN -> {
                dialog.dismiss()
            }
        }
    }
}
