package screenbinding

import android.view.View
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import app.coroutines.ToolbarBinding
import com.dravemex.custom.CustomTextView
import com.dravemex.utils.CustomInputTextLayout

/**
 * Views of the bank details form (activity_bank_detail, BankDetailActivity): the submit button,
 * the five input rows, the progress overlay and the toolbar.
 */
class ActivityBankDetailBinding(
    val rootLayout: ConstraintLayout,
    val submitButton: CustomTextView,
    val accountNumberLayout: CustomInputTextLayout,
    val bankNameLayout: CustomInputTextLayout,
    val branchLayout: CustomInputTextLayout,
    val holderNameLayout: CustomInputTextLayout,
    val ibanLayout: CustomInputTextLayout,
    val progressLayout: RelativeLayout,
    val toolbar: ToolbarBinding
) : ViewBinding {
    override fun getRoot(): View = rootLayout
}
