package app.click

import android.content.DialogInterface

/**
 * A dialog's cancel button: closes the dialog and does nothing else. kind names the dialog it
 * serves (1: the lot details screen's end-lot confirmation).
 */
class DialogCancelListener(val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
