/*
 * Shows the user's bidding credit and their paged transaction history, and offers top-up amounts
 * built from stored credit suggestions. onCreate fills the credit totals from a "creditInfo"
 * extra, or posts a request and shows a spinner instead. It then builds the top-up list and asks
 * for the first page of transactions. Results return through handler objects created with this
 * activity. The page, reload and close-or-stay flags they read are the members under the existing
 * comment below. A profile email edit returning with request code 154 updates the stored user and
 * sends the profile to the server.
 */
package com.dravemex.binding.activity

import app.binding.WalletBinding
import app.callback.ResponseCallback
import app.adapter.WalletAmountAdapter
import app.adapter.WalletHistoryAdapter
import app.analytics2.AnalyticsLogger
import app.bid.BackPressHandler
import app.bid.CreditDetailsHandler
import app.bid.WalletClickListener
import app.bid.WalletHistoryHandler
import app.bid.WalletScrollListener
import app.bridge2.ResultHandler
import app.media2.AppUtils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.View

import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts

import com.beldetro.pro.uikit.LocaleHelper
import com.beldetro.pro.uikit.SharedPreferencesHelper
import com.beldetro.pro.uikit.UserHelper
import com.google.firebase.crashlytics.internal.concurrency.MultiRoleCallback
import com.google.gson.Gson
import com.dravemex.binding.model.CreditDetailResponse
import com.dravemex.binding.model.WalletHistoryResponse
import com.dravemex.models.AppSettingsData
import com.dravemex.models.CreditSuggestion
import com.dravemex.dravemex.R
import com.dravemex.dravemex.activities.BaseActivity
import com.dravemex.utils.ApiClient
import com.dravemex.utils.AppUtility
import com.dravemex.utils.ServerRequests

import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

import org.json.JSONException
import org.json.JSONObject

class WalletActivity : BaseActivity() {
    lateinit var binding: WalletBinding
    /**
     * History page sent with the next loadTransactions call; starts at 1.
     */
    var currentPage = 1
    var isLoadEnabled = true
    /**
     * Sent as "numberperpage", so each history request asks for up to 50 rows.
     */
    val pageSize = 50
    var adapter: WalletHistoryAdapter? = null
    /**
     * Both flags come from intent extras in onCreate and default to false.
     */
    var isFromPush = false
    var isFromMore = false

    // Under the names the payment result (userEditLauncher's callback) reads: the history page,
    // its reload, and whether the screen stays open to reload (opened from More) rather than
    // closing back to the lot that asked for credit.
    var page: Int
        get() = currentPage
        set(value) { currentPage = value }
    val reloadOnResult: Boolean get() = isFromMore
    fun loadData() = loadTransactions()

    /**
     * onActivityResult acts only on results with this code.
     */
    val requestCode = 154
    /**
     * lateinit: reading it before the extra or the credit request has set it throws, so use
     * creditDetail where it may not be set yet.
     */
    lateinit var creditDetailDataResponse: CreditDetailResponse.CreditDetailDataResponse
    lateinit var creditSuggestion: CreditSuggestion

    /** The credit totals shown, once passed in or loaded; null before. */
    var creditDetail: CreditDetailResponse.CreditDetailDataResponse?
        get() = if (this::creditDetailDataResponse.isInitialized) creditDetailDataResponse else null
        set(value) { if (value != null) creditDetailDataResponse = value }
    private val params = HashMap<String?, Any?>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        AppUtility.setActivityTheme(this)
        binding = WalletBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The top inset colour follows night mode: primaryColorDark at night, white otherwise.
        AppUtility.applyTopInset(this,if (AppUtility.isNightMode(this)) R.color.primaryColorDark else R.color.white)

        initNotificationData()

        isFromPush = intent.getBooleanExtra("IS_FROM_PUSH", false)
        isFromMore = intent.getBooleanExtra("IS_FROM_MORE", false)

        binding.btnfromDate.requestFocus()

        // A caller may prefill the amount field with "required_amount", placing the cursor at the
        // end of the text.
        if (intent.hasExtra("required_amount")) {
            val requiredAmount = intent.getStringExtra("required_amount")
            binding.btnfromDate.text = Editable.Factory.getInstance().newEditable(requiredAmount)
            binding.btnfromDate.setSelection(binding.btnfromDate.length())
            binding.btnfromDate.requestFocus()
        }
        AppUtility.setActivityTheme(this)
        // The three totals show "0" until the credit figures are known.
        binding.txtViewpayDarfam.text = "0"
        binding.btnViewpayBiddingHistory.text = "0"
        binding.txtViewsellDarfam.text = "0"

        binding.tvCredithistory.text = AppUtility.translate(this, getString(R.string.vGoodsText144))
        binding.txtViewmaxPriceDarfam.text = AppUtils.getDefaultCurrencyName()
        binding.progressBar.visibility = View.GONE
        binding.extraBinding.titleText.text = AppUtility.translate(this, getString(R.string.txt_wallet_title))

        val dataList = ArrayList<WalletHistoryResponse.WalletHistory>()
        adapter = WalletHistoryAdapter(this@WalletActivity, dataList)
        binding.listViewSearchResults.adapter = adapter
        val layoutManager = binding.listViewSearchResults.layoutManager
        // The `!!` requires the list to have a layout manager set in its layout XML; without one
        // this throws.
        binding.listViewSearchResults.addOnScrollListener(WalletScrollListener(this@WalletActivity,layoutManager!!))

        // App settings must already be stored under "mzadAppSettingsData"; its credit_sugeestion
        // is itself a JSON string, parsed again into CreditSuggestion.
        val creditSettings =
            SharedPreferencesHelper.getInstance().getString("mzadAppSettingsData", "")
        val appSettingsData: AppSettingsData = Gson().fromJson(
            creditSettings,
            AppSettingsData::class.java
        )
        val creditSuggest = appSettingsData.data.credit_sugeestion
        creditSuggestion = Gson().fromJson(creditSuggest, CreditSuggestion::class.java)
        binding.btnfromDate.setSelection(binding.btnfromDate.length())
        binding.btnfromDate.requestFocus()
        // From More, each option uses the suggested unit amount; otherwise it uses the amount in
        // the field, which is 0.0 when the field is empty.
        val amount = if (isFromMore) creditSuggestion.amount.toDouble() else enteredAmount

        val prices = ArrayList<Double>()

        // Each count is multiplied by the unit amount, e.g. counts 1, 2, 5 with amount 10.0 give
        // 10.0, 20.0, 50.0.
        for (countValue in creditSuggestion.count) {
            val finalPrice = countValue.toInt() * amount
            prices.add(finalPrice.toDouble())
        }

        // This local `adapter` shadows the field, so the field still holds the history adapter.
        val adapter = WalletAmountAdapter(this, prices, creditSuggestion.count, isFromMore, ResultHandler(this, 13))
        binding.recyclerCreditDetails.adapter = adapter
        binding.extraBinding.backButton.setOnClickListener(WalletClickListener(this,0))
        binding.txtViewsellhistory.setOnClickListener(WalletClickListener(this,1))

        // Credit passed in by the caller is shown at once; only without it is the credit detail
        // requested.
        if (intent != null && intent.hasExtra("creditInfo")&& intent.getSerializableExtra("creditInfo") != null) {
            creditDetailDataResponse = intent.getSerializableExtra("creditInfo") as CreditDetailResponse.CreditDetailDataResponse
            binding.btnViewpayBiddingHistory.text = formatAmount(creditDetailDataResponse.availableCredit)
            binding.txtViewsellDarfam.text = formatAmount(creditDetailDataResponse.blockedCredit)
            // Total is available plus blocked, e.g. 150 + 50.5 shows "200.5"; a null value counts
            // as 0.
            binding.txtViewpayDarfam.text = formatAmount((creditDetailDataResponse.availableCredit ?: 0.0) + (creditDetailDataResponse.blockedCredit ?: 0.0))
        } else {
            binding.progressBar.visibility = View.VISIBLE
            val handler = CreditDetailsHandler(this)
            ApiClient.post(this, "/bidding/get-credit-detail", JSONObject(), handler)
        }
        onBackPressedDispatcher.addCallback(this, BackPressHandler(this,4))
        loadTransactions()

    }

    val enteredAmount: Double get() {
        val binding = (binding.btnfromDate ).text.toString()
        return if (binding.isEmpty()) 0.0 else binding.toDouble()
    }

    /**
     * Reads currentPage at call time, so a caller wanting the next page must change currentPage
     * first. The reply goes to WalletHistoryHandler.
     */
    fun loadTransactions() {
        val page = currentPage
        val perPage = pageSize
        val handler = WalletHistoryHandler(this)
        val jsonObject = JSONObject()
        try {
            jsonObject.put("page", page)
            jsonObject.put("numberperpage", perPage)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        ApiClient.post(this, "/api/all-transactions", jsonObject, handler)
    }


    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }

    /**
     * Registered in a field initializer, so registration happens before the activity starts, as
     * the result API requires.
     */
    val userEditLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        MultiRoleCallback(this, 16) as ActivityResultCallback<ActivityResult>
    )

    /**
     * `data!!` assumes an OK result with code 154 always carries an intent. The profile update is
     * sent whether or not the network check passes; only the click on txtViewsellhistory depends
     * on it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            val email = data!!.getStringExtra("USER_EMAIL")
            val loggedUser = UserHelper.getStoredUser()
            loggedUser.setEmail(email)
            if (AppUtility.isNetworkAvailable())
                binding.txtViewsellhistory.performClick()
            else
                AppUtility.showNoInternetToast()
            ServerRequests.updateUserProfile(
                this@WalletActivity,
                loggedUser,
                loggedUser.userPhoto,
                ResponseCallback(
                    19,
                    loggedUser,
                    false,
                    this@WalletActivity
                )
            )
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0

        // Formats with at most two decimals, or returns "" for a missing amount
        @JvmStatic
        fun formatAmount(amount: Double?): String {
            // Locale.ENGLISH keeps '.' as the separator, and the "0.##" pattern drops grouping, so
            // 1234.5 gives "1234.5", 150.0 gives "150" and 3.456 gives "3.46".
            return if (amount == null) "" else String.format(
                Locale.ENGLISH,
                NumberFormat.getNumberInstance(Locale.ENGLISH)
                    .also { (it as DecimalFormat).applyPattern("0.##") }
                    .format(amount)
            )
        }

    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, not only the first.
        AnalyticsLogger.logScreenView(this@WalletActivity, "BiddingMyCreditPage")
    }
}
