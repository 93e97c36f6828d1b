package listeners

import android.app.Activity
import android.view.View
import androidx.appcompat.app.AlertDialog

/**
 * A dialog's own close button. kind names the dialog it serves (5: the payment receipt, whose
 * close also ends the payment screen with RESULT_OK, the payment being done).
 */
class DialogActionListener(val kind: Int, val dialog: AlertDialog, val activity: Activity) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
        if (kind == 5) {
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        }
    }
}
