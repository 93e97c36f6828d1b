/*
 * Handles the response to a request for the user's bank accounts, showing the activity's loading
 * indicator on start and hiding it after success or failure. On a zero status it stores the wallet
 * list or the bank list, depending on which the activity has selected, sets bankList to the first
 * entry or to the saved wallet, and asks the activity to build the custom fields. Other statuses
 * and null data show the response message, an empty list shows a default toast, and failures are
 * only logged.
 */
package deposit.callbacks

import android.util.Log
import android.widget.Toast
import com.dravemex.binding.deposit.UserDetailActivity
import com.dravemex.models.BankList
import com.dravemex.utils.AppUtility
import com.dravemex.utils.ResponseParser
import app.media.AppConfig
import org.json.JSONObject
import cz.msebera.android.httpclient.Header
import com.loopj.android.http.JsonHttpResponseHandler

class BankAccountFetchHandler : JsonHttpResponseHandler {

    private val activity: UserDetailActivity

    constructor(activity: UserDetailActivity) {
        this.activity = activity
    }

    override fun onStart() {
        UserDetailActivity.setLoadingVisibility(activity, true)
    }

    override fun onSuccess(statusCode: Int, headers: Array<Header>, response: JSONObject) {
        if (!AppConfig.loggingDisabled) {
            Log.d("Get_bank_account_for_user", " -->$response")
        }
        val mResponse = ResponseParser.parseUserBankAccount(response)

        try {
            if (mResponse.status == 0) {
                val data = mResponse.data
                if (data != null) {
                    // The activity's isWalletSelected flag decides which of the two lists in the
                    // response feeds the form.
                    val bankFields: ArrayList<BankList> = if (activity.isWalletSelected) {
                        data.wallet
                    } else {
                        data.bank
                    }
                    activity.fieldList = bankFields

                    if (activity.fieldList.isNotEmpty()) {
                        // The first entry is the default, and it stays so for banks and for
                        // wallets when there is no saved walletId above 0.
                        activity.bankList = activity.fieldList[0]
                        if (activity.isWalletSelected) {
                            if (activity.bankDetail != null && activity.bankDetail!!.walletId > 0) {
                                // Select the wallet saved in the bank details, or none if it is not listed
                                activity.bankList = activity.fieldList.firstOrNull { field ->
                                    activity.bankDetail != null && activity.bankDetail!!.walletId == field.id
                                }
                            }
                        }
                        // When the saved wallet is not in the list, this runs with bankList set to
                        // null.
                        activity.populateCustomFields()
                    } else {
                        AppUtility.showDefaultToast()
                    }
                } else {
                    // Reached only with a zero status and null data. A non-zero status is
                    // handled by the outer branch.
                    Toast.makeText(activity, mResponse.message, Toast.LENGTH_SHORT).show()
                }
            } else {
                Toast.makeText(activity, mResponse.message, Toast.LENGTH_SHORT).show()
            }
        } catch (e: NullPointerException) {
        }
        // Reached even after a NullPointerException is caught above, so the indicator is still
        // hidden; any other exception skips this line.
        UserDetailActivity.setLoadingVisibility(activity, false)
    }

    override fun onFailure(
        statusCode: Int,
        headers: Array<Header>,
        responseString: String,
        throwable: Throwable
    ) {
        if (!AppConfig.loggingDisabled) {
            Log.d("Get_bank_account_for_user", " -->$responseString")
        }
        // A failure leaves fieldList and bankList as they were and only hides the indicator.
        UserDetailActivity.setLoadingVisibility(activity, false)
    }
}
