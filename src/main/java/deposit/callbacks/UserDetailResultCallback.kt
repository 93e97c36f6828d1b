package deposit.callbacks

import android.app.Activity
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.analytics2.AnalyticsLogger
import com.dravemex.binding.deposit.UserDetailActivity
import com.dravemex.models.BankList

class UserDetailResultCallback : ActivityResultCallback<ActivityResult> {

    val activity: UserDetailActivity

    constructor(activity: UserDetailActivity) {
        this.activity = activity
    }

    /**
     * Only RESULT_OK is passed on: the returned intent becomes this activity's result, the
     * activity finishes and the event is logged. Other results change nothing.
     */
    override fun onActivityResult(nullableData: ActivityResult) {
        if (nullableData.resultCode == Activity.RESULT_OK) {
            val returnIntent = nullableData.data
            activity.setResult(Activity.RESULT_OK, returnIntent)
            activity.finish()
            AnalyticsLogger.logEvent(activity, Bundle(), 57)
        }
    }

    /**
     * The wallet sheet's choice: the picked wallet becomes the form's entry and the form is drawn
     * again for it. Nothing is picked when no row was checked.
     */
    fun onUserSelected(wallet: BankList?, args: Bundle?) {
        if (wallet == null) return
        activity.walletDetails = wallet
        activity.showWalletDetails()
    }
}
