/*
 * Consumes the credit details response and always stops the loading dots first. Then, only while
 * the fragment is still attached, it parses the JSON, keeps the credit data on the fragment and
 * writes the available credit into two labels through translated format strings. A failure only
 * stops the dots.
 */
package app.home.ui

import android.util.Log
import android.view.View
import format.PriceFormatter
import app.media.AppConfig
import cz.msebera.android.httpclient.Header
import com.loopj.android.http.JsonHttpResponseHandler
import com.dravemex.binding.BiddingMainHomeFragment
import com.dravemex.binding.network.ResponseParser
import com.dravemex.dravemex.R
import com.dravemex.utils.AppUtility
import org.json.JSONObject

// Handles the credit details response and shows the available credit.
class CreditResponseHandler(fragment: BiddingMainHomeFragment) :
    JsonHttpResponseHandler() {
    private val fragment: BiddingMainHomeFragment

    init {
        this.fragment = fragment
    }

    override fun onSuccess(statusCode: Int, headers: Array<Header>, response: JSONObject?) {
        fragment.binding.dots.visibility = View.GONE
        // The dots are hidden before this check, so the loader stops even when the fragment has
        // been detached meanwhile; the requireContext calls below depend on this check passing.
        if (!fragment.isAdded || fragment.activity == null) return
        val biddingCreditResponse =
            ResponseParser.parseCreditDetails(response.toString())
        if (biddingCreditResponse.status == 0 &&
            biddingCreditResponse.data != null
        ) {
            // creditDetail is stored whenever status is 0, even when availableCredit is null and
            // the labels stay unchanged; ClickHandler passes it to the wallet screen.
            fragment.creditDetail = biddingCreditResponse.data
            val creditDetail = biddingCreditResponse.data!!
            if (creditDetail.availableCredit != null) {
                val availableCredit: Double = creditDetail.availableCredit!!.toDouble()
                var result =
                    AppUtility.translate(fragment.requireContext(), fragment.requireContext().getString(R.string.wallet_tab))
                // Each translated resource serves as a String.format template whose specifier
                // receives the PriceFormatter text of the same credit amount.
                fragment.binding.labelA.text = String.format(
                    result,
                    PriceFormatter.format(availableCredit)
                )
                result = AppUtility.translate(
                    fragment.requireContext(),
                    fragment.requireContext().getString(R.string.credits)
                )
                fragment.binding.labelB.text = String.format(
                    result,
                    PriceFormatter.format(availableCredit)
                )
            }
        }
        val message = "loaddata onSuccess-$response"
        if (!AppConfig.loggingDisabled) {
            Log.d("logdata", message)
        }
    }

    override fun onFailure(
        statusCode: Int,
        headers: Array<Header>?,
        responseString: String?,
        throwable: Throwable
    ) {
        fragment.binding.dots.visibility = View.GONE
    }
}
