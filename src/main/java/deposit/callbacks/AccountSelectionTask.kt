package deposit.callbacks

import com.dravemex.binding.deposit.UserBankAccountActivity

/**
 * Marks the account card the user picked on the account details screen: the wallet card when
 * walletSelected, else the bank card. Posted to the UI thread by setWalletSelected.
 */
class AccountSelectionTask(private val activity: UserBankAccountActivity, private val walletSelected: Boolean) : Runnable {
    override fun run() {
        val cards = activity.binding.filterView
        cards.actions.isSelected = walletSelected
        cards.footer.isSelected = !walletSelected
    }
}
