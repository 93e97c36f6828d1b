/*
 * Shows a bidding credit screen with available, blocked and total credit and a hold-percentage
 * message, and lets the user enter an amount to pay. Credit figures come from a serialized
 * "creditInfo" extra when one is present. Otherwise a progress bar is shown and a credit-detail
 * request is posted with a CreditDetailCallback. init runs first so that every figure starts at
 * "0". Continue opens BidPaymentActivity for a result: an OK result for closeRequestCode finishes
 * this screen, and one for emailRequestCode stores the returned email and sends a profile update.
 */
package com.dravemex.binding.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.beldetro.pro.uikit.LocaleHelper
import com.beldetro.pro.uikit.UserHelper
import app.util.TextKey
import com.beldetro.pro.uikit.SharedPreferencesHelper
import com.dravemex.binding.model.CreditDetailResponse
import com.dravemex.dravemex.R
import com.dravemex.dravemex.activities.BaseActivity
import com.dravemex.utils.ApiClient
import com.dravemex.utils.AppUtils
import com.dravemex.utils.ServerRequests
import bidding.CreditDetailCallback
import bidding.UserUpdateCallback
import app.analytics2.AnalyticsLogger
import databinding.ActivityBidIncreaseCreditBinding
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale
import org.json.JSONObject

class BidIncreaseCreditActivity : BaseActivity() {

    lateinit var binding : ActivityBidIncreaseCreditBinding
    /**
     * Request codes that let onActivityResult tell the payment screen's result from the email
     * result.
     */
    val emailRequestCode=154
    val closeRequestCode=155
    lateinit var creditDetailDataResponse: CreditDetailResponse.CreditDetailDataResponse

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }

    override fun onResume() {
        super.onResume()
        AnalyticsLogger.logScreenView(this,"BiddingMyCreditPage")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // init sets the status bar colour again, so the colour set there is the one that stays.
        AppUtils.setStatusBarColor(this,R.attr.bgColorGray)
        binding=ActivityBidIncreaseCreditBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initNotificationData()
        init()
        binding.toolbar.backButton.setOnClickListener{
            finish()
        }
        binding.btnContinue.setOnClickListener{
            // An empty amount leaves Continue doing nothing; any other text is passed on as typed,
            // without parsing.
            if(!binding.etAmount.text.isNullOrEmpty()){
                startActivityForResult(Intent(this,BidPaymentActivity::class.java).putExtra("payment", binding.etAmount.text.toString()), closeRequestCode)
            }
        }
        if(intent != null && intent.hasExtra("creditInfo") && intent.getSerializableExtra("creditInfo") != null){
            // This is the only place the shown code assigns creditDetailDataResponse, so on the
            // request path it stays unset.
            creditDetailDataResponse = intent.getSerializableExtra("creditInfo") as CreditDetailResponse.CreditDetailDataResponse
            binding.tvAvailableCredit.text = formatCredit(creditDetailDataResponse.availableCredit)
            binding.tvBlockedCredit.text = formatCredit(creditDetailDataResponse.blockedCredit)
            // A null availableCredit or blockedCredit counts as 0 here; the
            // total is their sum, e.g. 150 + 50 shows "200".
            binding.tvTotalCredits.text = formatCredit((creditDetailDataResponse.availableCredit ?: 0.0) + (creditDetailDataResponse.blockedCredit ?: 0.0))
            binding.tvHoldDescription.text = getBlockMessage(creditDetailDataResponse.holdAmountPercent)
        }else{
            // init hid this bar just before, so it is visible only while the request is posted
            // with an empty JSON body.
            binding.progressBarOfView.visibility = View.VISIBLE
            val callback = CreditDetailCallback(this)
            val param=JSONObject()
            ApiClient.post(
                this, "/bidding/get-credit-detail", param, callback)
        }
    }

    fun init(){
        binding.etAmount.requestFocus()
        AppUtils.setStatusBarColor(this, com.beldetro.pro.uikit.R.attr.mzadNew_bgColor)
        binding.tvTotalCredits.text = "0"
        binding.tvAvailableCredit.text = "0"
        binding.tvBlockedCredit.text = "0"
        binding.tvHoldDescription.text =  getString(R.string.mzad_qatar_block_x_from_your_credit, "0%")
        binding.progressBarOfView.visibility = View.GONE
        binding.toolbar.title.text = getString(R.string.my_credit)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(resultCode == Activity.RESULT_OK){
            if(requestCode == emailRequestCode){
                // An OK result for this code is assumed to carry data, since a null Intent would
                // throw here.
                val email = data!!.getStringExtra("USER_EMAIL")
                val user = UserHelper.getStoredUser()
                user.email=email
                if(AppUtils.isNetworkAvailable()){
                    // The click re-runs the Continue handler, so the payment screen opens only if
                    // an amount is still entered.
                    binding.btnContinue.performClick()
                }else{
                    Toast.makeText(this, R.string.internet_connection_error_text,Toast.LENGTH_LONG).show()
                }
                // The profile update is sent whether or not the network check above passed.
                ServerRequests.updateUserProfile(this,user,user.userPhoto, UserUpdateCallback(1,user,this))
            }else if(requestCode==closeRequestCode){
                finish()
            }
        }
    }


    /**
     * Non-empty text from the setting page takes priority; otherwise the percent is formatted into
     * the string resource, so 25.0 gives "25%" and null gives only "%".
     */
    fun getBlockMessage(holdAmountPercent: Double?): String {
        var message =  SharedPreferencesHelper.getInstance().getStringFromSettingPage(TextKey.MZAD_ADD_CREDIT_SCREEN_MESSAGE.key,"")
        if(message.isNullOrEmpty()){
            message = getString(R.string.mzad_qatar_block_x_from_your_credit, formatCredit(holdAmountPercent) + "%")
        }
        return message
    }

    /**
     * Locale.ENGLISH keeps '.' as the decimal separator, and the pattern "0.##" allows at most two
     * decimals with no grouping, so 1234.567 gives "1234.57" and 200.0 gives "200". A null amount
     * gives an empty string.
     */
    fun formatCredit(amount: Double?): String? {
        if(amount != null) {
            val formatter = NumberFormat.getNumberInstance(Locale.ENGLISH) as DecimalFormat
            formatter.applyPattern("0.##")
            return String.format(Locale.ENGLISH, formatter.format(amount))
        }else{
            return ""
        }
    }
    companion object {
        const val defaultValue:Int=0
    }
}
