package app.filter

import android.app.Dialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Base of the filter and chooser bottom sheets (city, region, model, motor, sub-levels,
 * furnished, advertise type, property type, the filter sheet and the wallet sheet). Each sheet
 * builds its own dialog and view; BottomSheetShowListener sets their peek height by kind.
 */
open class BaseChooserDialog : BottomSheetDialogFragment() {
    /** The sheet's dialog while it exists; the list screen checks it before opening another. */
    val sheetDialog: Dialog?
        get() = dialog
}
