package app.binding

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.coroutines.ToolbarBinding
import com.dravemex.custom.CustomEditText
import com.dravemex.custom.CustomTextView
import com.dravemex.dravemex.R

/**
 * Views of the wallet screen (WalletActivity): the amount to add, the total, available and blocked
 * credit, the history title, the currency, the progress bar, the toolbar, the transaction history,
 * the suggested amounts and the pay button.
 */
class WalletBinding(
    val rootLayout: LinearLayout,
    val btnfromDate: CustomEditText,
    val txtViewpayDarfam: CustomTextView,
    val btnViewpayBiddingHistory: CustomTextView,
    val txtViewsellDarfam: CustomTextView,
    val tvCredithistory: CustomTextView,
    val txtViewmaxPriceDarfam: CustomTextView,
    val progressBar: ProgressBar,
    val extraBinding: ToolbarBinding,
    val listViewSearchResults: RecyclerView,
    val recyclerCreditDetails: RecyclerView,
    val txtViewsellhistory: CustomTextView
) : ViewBinding {

    override fun getRoot(): View = rootLayout

    // The same views under the names the wallet's handlers and result callbacks read.
    /** The amount to add. */
    val buttonView: CustomEditText get() = btnfromDate
    val amountInput: CustomEditText get() = btnfromDate
    /** The transaction history and its title. */
    val containerView: RecyclerView get() = listViewSearchResults
    val iconView: CustomTextView get() = tvCredithistory
    /** Available, blocked and total credit. */
    val imageView: CustomTextView get() = btnViewpayBiddingHistory
    val bindingHolder: CustomTextView get() = txtViewsellDarfam
    val headerView: CustomTextView get() = txtViewpayDarfam

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): WalletBinding {
            val view = inflater.inflate(R.layout.activity_wallet, null, false)
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            return WalletBinding(
                view as LinearLayout, find(R.id.wallet_amount_input), find(R.id.wallet_total_credit),
                find(R.id.wallet_available_credit), find(R.id.wallet_blocked_credit), find(R.id.wallet_history_title),
                find(R.id.wallet_currency), find(R.id.progress_bar), ToolbarBinding.bind(find(R.id.toolbar)),
                find(R.id.wallet_history_list), find(R.id.wallet_amounts_list), find(R.id.wallet_pay_button)
            )
        }
    }
}
