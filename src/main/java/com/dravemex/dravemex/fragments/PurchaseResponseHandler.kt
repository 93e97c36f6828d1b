/*
 * Handles the JSON reply to a repost package purchase sent by
 * RepostPackagesFragment.purchasePackage. On status 0 it stores the returned package as the user's
 * active repost package, moves the activity's pager to its first tab, and reloads both that tab's
 * fragment and the calling fragment. On an error with status 1 it opens a payment confirmation
 * screen through the fragment's confirmLauncher, or a WhatsApp dialog when no price data came
 * back. RepostResultListener continues that confirmation flow. Success and failure both hide the
 * progress view that purchasePackage showed.
 */
package com.dravemex.dravemex.fragments

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.Toast
import com.beldetro.pro.uikit.UserHelper
import com.dravemex.dravemex.R
import com.dravemex.dravemex.activities.RepostPlansActivity
import com.dravemex.dravemex.dialogs.AdsPayConfirmationDialog
import com.dravemex.utils.AppUtility
import com.dravemex.utils.ResponseParser
import app.media.AppConfig
import cz.msebera.android.httpclient.Header
import com.loopj.android.http.JsonHttpResponseHandler
import org.json.JSONObject

class PurchaseResponseHandler(private val fragment: RepostPackagesFragment) : JsonHttpResponseHandler() {
    override fun onSuccess(statusCode: Int, headers: Array<Header>?, json: JSONObject?) {
        fragment.binding.progressView.visibility = View.GONE
        val vo = ResponseParser.parseBuyCategoryPackage(json)
        // A null status counts as failure and goes to the error parse below.
        if (vo.status != null && vo.status == 0) {
            var repostPkg = json?.getString("data")
            // With a null json the package is stored as an empty string.
            if (repostPkg == null) repostPkg = ""
            vo.setRepostPackage(repostPkg)
            val u = UserHelper.getStoredUser()
            if (u != null) {
                u.activeRepostPackage = vo.repostPackage
                UserHelper.saveUser(u)
            }
            val plansActivity = fragment.activity as RepostPlansActivity
            plansActivity.binding.viewPager.setCurrentItem(0, true)
            // The tag follows the pager adapter's "android:switcher:<view id>:<position>" pattern,
            // so this looks up the fragment at position 0.
            val tabFragment = plansActivity.supportFragmentManager.findFragmentByTag("android:switcher:2131429480:0")
            val logMessage = "FRAGMENT --> $tabFragment"
            if (!AppConfig.loggingDisabled) {
                Log.d("", logMessage)
            }
            if (tabFragment != null) {
                val tab1 = tabFragment as RepostPackagesFragment
                // currentItem was just set to 0, so the first tab reloads with "0", meaning
                // packageStatus 1 and perPage 1.
                tab1.reloadWithPosition(plansActivity.binding.viewPager.currentItem.toString())
            }
            // The calling fragment also reloads with its own position; when it is the first tab
            // itself, it loads twice.
            this.fragment.reloadWithPosition(this.fragment.position)
        } else {
            val errorModel = ResponseParser.parsePlanPurchaseError(json)
            if (errorModel.status == 1) {
                if (errorModel.data != null) {
                    // Amount still owed is purchase price minus credit; for example, price "50"
                    // and credit "20" give 30.0, sent as "30.0" in the Amount extra.
                    val creditableAmount = errorModel.data!!.purchasePrice.toFloat() - errorModel.data!!.credit.toFloat()
                    val strToPay = creditableAmount.toString()
                    val message = errorModel.message
                    val intent = Intent(fragment.activity, AdsPayConfirmationDialog::class.java)
                    intent.putExtra("Amount", strToPay)
                    intent.putExtra("Title", AppUtility.translate(fragment.requireContext(), fragment.requireContext().getString(R.string.text_amount_required)))
                    intent.putExtra("Message", message)
                    intent.putExtra("btnSubmit", AppUtility.translate(fragment.requireContext(), fragment.requireContext().getString(R.string.text_pay)))
                    // The dialog's result returns to RepostResultListener action 1, which forwards
                    // the Amount to PaymentActivity.
                    fragment.confirmLauncher.launch(intent)
                } else {
                    AppUtility.openWhatsAppDialog(fragment.mActivity, errorModel.message, errorModel.whatsApp, errorModel.whatsAppNumber)
                }
            }
        }
    }

    /**
     * Only the progress view is reset here, and the raw response text is shown as the toast.
     */
    override fun onFailure(statusCode: Int, headers: Array<Header>?, responseString: String?, throwable: Throwable?) {
        fragment.binding.progressView.visibility = View.GONE
        Toast.makeText(fragment.mActivity, responseString, Toast.LENGTH_SHORT).show()
    }
}
