package app.bid

import android.util.Log
import android.view.View
import app.jalrinia.TextFormatter
import app.media.AppConfig
import com.dravemex.binding.activity.WalletActivity
import com.dravemex.binding.network.ResponseParser
import com.dravemex.custom.CustomTextView
import org.json.JSONObject
import cz.msebera.android.httpclient.Header
import com.loopj.android.http.JsonHttpResponseHandler

/**
 * Shows wallet credit figures when a credit detail request succeeds. The progress bar is hidden in
 * either case. Only a status of 0 with data present stores the detail on the activity and sets
 * available credit, blocked credit and their total, each through WalletActivity.formatAmount.
 */
class CreditDetailsHandler(val activity: WalletActivity) : JsonHttpResponseHandler() {

    override fun onSuccess(statusCode: Int, headers: Array<Header>, json: JSONObject) {
        val binding = activity.binding
        binding.progressBar.setVisibility(View.GONE)

        val response = ResponseParser.parseCreditDetail(json.toString())
        if (response.status == 0 && response.data != null) {
            val detail = response.data!!
            activity.creditDetail = detail
            (binding.imageView as CustomTextView).setText(WalletActivity.formatAmount(detail.availableCredit))
            (binding.bindingHolder as CustomTextView).setText(WalletActivity.formatAmount(detail.blockedCredit))
            (binding.headerView as CustomTextView).setText(
                WalletActivity.formatAmount(detail.blockedCredit!! + detail.availableCredit!!)
            )
        }

        // The raw response is logged whatever its status, unless logging is disabled.
        val logValue = TextFormatter.joinValue("loaddata onSuccess-", "value", json)
        if (!AppConfig.loggingDisabled) {
            Log.d("logdata", logValue)
        }
    }

    override fun onFailure(statusCode: Int, headers: Array<Header>, responseString: String, throwable: Throwable) {
        activity.binding.progressBar.setVisibility(View.GONE)
    }
}
