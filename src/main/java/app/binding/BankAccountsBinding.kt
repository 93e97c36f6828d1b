package app.binding

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.coroutines.ToolbarBinding
import com.dravemex.custom.CustomTextView
import com.dravemex.dravemex.R

/**
 * Views of the account details screen (UserBankAccountActivity): the toolbar, the add-wallet and
 * add-bank buttons, the edit button, the saved bank and wallet cards (filterView), the progress
 * bar, the content shown once loaded and the empty message.
 */
class BankAccountsBinding(
    val rootLayout: ConstraintLayout,
    val toolbar: ToolbarBinding,
    val chipsView: CustomTextView,
    val chipsManager: CustomTextView,
    val emptyView: CustomTextView,
    val filterView: SavedAccounts,
    val progressBar: ProgressBar,
    val searchField: LinearLayout,
    val sectionView: CustomTextView
) : ViewBinding {

    override fun getRoot(): View = rootLayout

    /** The saved cards under the name the details result reads (with their container). */
    val bankDetailLayout: SavedAccounts get() = filterView

    /**
     * The saved bank card (footer: holder name and masked IBAN) and wallet card (actions: wallet
     * name and masked number), the saved badge, and the content holding them.
     */
    class SavedAccounts(
        val footer: LinearLayout,
        val subtitle: CustomTextView,
        val title: CustomTextView,
        val actions: LinearLayout,
        val date: CustomTextView,
        val price: CustomTextView,
        val badge: View,
        val detailsContainer: LinearLayout
    )

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): BankAccountsBinding {
            val view = inflater.inflate(R.layout.activity_user_bank_account, null, false)
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            val saved = SavedAccounts(
                find(R.id.bank_account_card), find(R.id.bank_holder_name), find(R.id.bank_iban),
                find(R.id.wallet_card), find(R.id.wallet_name), find(R.id.wallet_number), find(R.id.saved_badge),
                find(R.id.accounts_content)
            )
            return BankAccountsBinding(
                view as ConstraintLayout, ToolbarBinding.bind(find(R.id.toolbar)), find(R.id.add_wallet_button),
                find(R.id.add_bank_button), find(R.id.edit_account_button), saved, find(R.id.progress_bar),
                find(R.id.accounts_content), find(R.id.no_accounts_text)
            )
        }
    }
}
