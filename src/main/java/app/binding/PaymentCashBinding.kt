package app.binding

import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import app.coroutines.ToolbarBinding
import com.dravemex.custom.CustomTextView

/**
 * Views of the cash payment screen as PaymentCashActivity looks them up and CashDetailsHandler
 * fills them: the IBAN row (copied on tap), the close text, the day rows' list, the map row, the
 * content shown once loaded, the progress bar, the toolbar and the address text.
 */
class PaymentCashBinding(
    val rootLayout: ConstraintLayout,
    val chipsManager: LinearLayout,
    val chipsView: CustomTextView,
    val sectionView: LinearLayout,
    val emptyView: LinearLayout,
    val searchField: RelativeLayout,
    val progressBar: ProgressBar,
    val filterView: ToolbarBinding,
    val submitButton: CustomTextView
) : ViewBinding {
    override fun getRoot(): View = rootLayout
}
