/*
 * Handles clicks for WalletSheetFragment: action 0 only dismisses the sheet. Any other action
 * takes the first checked wallet as selectedBank and gives it to the UserDetailActivity held by
 * bankHelper, which then shows the wallet details. The sheet is dismissed in both cases.
 */
package app.filter

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import com.dravemex.binding.deposit.UserDetailActivity
import com.dravemex.dravemex.activities.IntentExtras
import com.dravemex.models.BankList

class WalletClickListener(private val fragment: WalletSheetFragment, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> fragment.dismiss()
            else -> {
                // The !! calls throw if wallets is null. If no wallet is checked, selectedBank
                // keeps whatever value it had before.
                for (i in fragment.wallets!!.indices) {
                    if (fragment.wallets!![i].isChecked) {
                        fragment.selectedBank = fragment.wallets!![i]
                        break
                    }
                }

                val resultIntent = Intent()
                resultIntent.putExtra("WALLET", fragment.selectedBank)

                val bundle = Bundle()
                bundle.putParcelable("WALLET", fragment.selectedBank)
                val helper = fragment.bankHelper
                // Without a bankHelper nothing is delivered, but the sheet is still dismissed.
                if (helper != null) {
                    val activity: UserDetailActivity = helper.activity
                    // On API 33 and above the wallet is read back through
                    // IntentExtras.getWalletBankList; below that it is read with getParcelable and
                    // cast to BankList. Either way it goes through the bundle before being
                    // assigned to the activity.
                    val walletDetails: Parcelable? = if (Build.VERSION.SDK_INT >= 33) {
                        IntentExtras.getWalletBankList(bundle) as Parcelable?
                    } else {
                        bundle.getParcelable<Parcelable>("WALLET") as? BankList
                    }
                    activity.walletDetails = walletDetails as BankList?
                    activity.showWalletDetails()
                }

                fragment.dismiss()
            }
        }
    }
}
