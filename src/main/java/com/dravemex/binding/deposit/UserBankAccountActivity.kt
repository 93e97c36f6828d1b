/*
 * Shows the user's saved bank account and wallet, and lets them pick one or open
 * UserDetailActivity to edit them. onCreate reads app settings from shared preferences to decide
 * which sections are enabled, then posts to "/bidding/get-bank-details" with a
 * UserBankAccountResponseHandler. refreshSections turns bankDetail and the enabled flags into the
 * visibility of the bank row, the wallet row, the two add chips and the empty section. An OK
 * result from the edit screen makes this screen finish with OK as well.
 */
package com.dravemex.binding.deposit

import app.analytics2.AnalyticsLogger
import app.binding.BankAccountsBinding
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.FrameLayout
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import deposit.callbacks.AccountSelectionTask
import com.beldetro.pro.uikit.LocaleHelper
import com.beldetro.pro.uikit.SharedPreferencesHelper
import com.google.gson.Gson
import com.dravemex.models.AppSettingsData
import com.dravemex.models.BankDetailModel
import com.dravemex.dravemex.activities.BaseActivity
import com.dravemex.utils.ApiClient
import com.dravemex.utils.AppUtility
import deposit.callbacks.UserBankAccountResponseHandler
import org.json.JSONObject

class UserBankAccountActivity : BaseActivity(), View.OnClickListener, TextWatcher {
    lateinit var binding: BankAccountsBinding
    var bankDetail: BankDetailModel.Data? = null

    /** The details the edit screen sent back, shown by showBankDetail. */
    var selectedBankDetail: BankDetailModel.Data?
        get() = bankDetail
        set(value) { bankDetail = value }
    /**
     * Written only by refreshSections, so it is still false when onCreate reads it and the bank
     * chip starts hidden.
     */
    var hasBankAccount: Boolean = false
    var walletEnabled: Boolean = false
    var walletShown: Boolean = false
    private var bankEnabled = false
    /**
     * Registered in a field initializer so it exists before the activity starts. Any other result
     * code from the edit screen leaves this screen open.
     */
    private val launcher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ActivityResultCallback { activityResult: ActivityResult ->
            if ((activityResult?.resultCode == RESULT_OK)) {
                setResult(RESULT_OK)
                finish()
            }
        })
    @JvmField
    var walletSelected = false

    /**
     * The context LocaleHelper returns replaces the base before any resources are loaded.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(base))
    }

    override fun beforeTextChanged(
        charSequence: CharSequence,
        i: Int,
        i2: Int,
        i3: Int
    ) {
    }

    override fun afterTextChanged(editable: Editable) {}

    override fun onTextChanged(
        charSequence: CharSequence,
        i: Int,
        i2: Int,
        i3: Int
    ) {
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * All three edit paths send the current bankDetail, which may still be null. The wallet chip
     * forces IS_WALLET_SELECTED to true, the bank chip forces it to false, and emptyView passes
     * the last choice.
     */
    override fun onClick(v: View) {
        if (v === binding.toolbar.backButton) {
            finish()
        } else if (v.equals(binding.chipsView)) {
            val intent = Intent(this, UserDetailActivity::class.java)
            intent.putExtra("IS_WALLET_SELECTED", true)
            intent.putExtra("BANK_DETAIL", bankDetail)
            launcher.launch(intent)
        } else if (v.equals(binding.chipsManager)) {
            val intent = Intent(this, UserDetailActivity::class.java)
            intent.putExtra("BANK_DETAIL", bankDetail)
            intent.putExtra("IS_WALLET_SELECTED", false)
            launcher.launch(intent)
        } else if (v.equals(binding.emptyView)) {
            val intent = Intent(this, UserDetailActivity::class.java)
            intent.putExtra("IS_WALLET_SELECTED", walletSelected)
            intent.putExtra("BANK_DETAIL", bankDetail)
            launcher.launch(intent)
        } else if(v.equals(binding.filterView.footer)) {
            // The bank row (footer) selects the bank and the wallet row (actions) selects the
            // wallet.
            setWalletSelected(false)
        } else if (v.equals(binding.filterView.actions)) {
            setWalletSelected(true)
        }
    }

    /**
     * Keeps the last four characters visible and replaces the rest with "*". Example: "1234567890"
     * splits into prefix "123456" and suffix "7890". With language "en" the result is
     * "******7890"; with any other language the suffix comes first, giving "7890******". Input of
     * four characters or fewer is returned unchanged.
     */
    fun maskNumber(
        ibanNumber: String
    ): String {
        val buffer = StringBuffer()

        var suffix = ibanNumber
        var prefix = ""
        if (ibanNumber.length > 4) {
            prefix = ibanNumber.substring(0, ibanNumber.length - 4)
            suffix = ibanNumber.substring(ibanNumber.length - 4)

        }
        if (LocaleHelper.getLanguage(this).equals("en")) {
            for (i in 0 until prefix.length) {
                buffer.append("*")

            }
            buffer.append(suffix)
        } else {
            buffer.append(suffix)
            for (i in 0 until prefix.length) {
                buffer.append("*")
            }
        }
        return buffer.toString()
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        enableEdgeToEdge()
        AppUtility.setActivityTheme(this)
        binding = BankAccountsBinding.inflate(
            layoutInflater
        )
        setContentView(binding.root)
        // The color passed with the top inset follows night mode.
        val screenResId = if (AppUtility.isNightMode(this)) R.color.DarkToolbar else R.color.colorPrimary
        AppUtility.applyTopInset(this, screenResId)


        // notificationLayout comes from BaseActivity and starts hidden here.
        notificationLayout = findViewById<View>(R.id.no_internet_screen) as FrameLayout
        notificationLayout!!.visibility = View.GONE
        binding.toolbar.titleView.text = AppUtility.translate(this, getString(R.string.account_details))
        binding.toolbar.backButton.setOnClickListener(this)
        binding.chipsView.setOnClickListener(this)
        binding.chipsManager.setOnClickListener( this)
        binding.emptyView.setOnClickListener( this)
        binding.filterView.footer.setOnClickListener(this)
        binding.filterView.actions.setOnClickListener(this)

        val appSettings =
            SharedPreferencesHelper.getInstance().getString("mzadAppSettingsData", "")
        val appSettingsData = Gson().fromJson(appSettings, AppSettingsData::class.java)
        // The two flags come from the same settings method, called with true for the wallet and
        // false for the bank.
        walletEnabled = appSettingsData.data.isBankAccountEnable( true)
        bankEnabled = appSettingsData.data.isBankAccountEnable( false)
        binding.chipsView.visibility=if( walletEnabled ) View.VISIBLE else View.GONE
        // hasBankAccount is still false at this point, so this always hides the bank chip until
        // refreshSections runs.
        binding.chipsManager.visibility=if( !hasBankAccount) View.GONE else View.VISIBLE

        val userBankAccountResponseHandler = UserBankAccountResponseHandler(this)
        // The request body is an empty JSON object. Without a network only a toast is shown, and
        // no request is retried.
        if (AppUtility.isNetworkAvailable()) {
            ApiClient.postWithTokenRefresh(
                this,
                "/bidding/get-bank-details",
                JSONObject(),
                userBankAccountResponseHandler
            )
        } else {
            AppUtility.showNoInternetToast()
        }

    }

    override fun onResume() {
        super.onResume()
        AnalyticsLogger.logScreenView(this, "UserBankAccountPage")
        // Resets the BaseActivity click flag on every resume.
        isBtnClickedEnable = true
    }

    /**
     * Shows emptyView and stores the choice before the AccountSelectionTask is posted, so the task
     * runs after both are set.
     */
    fun setWalletSelected(walletSelected : Boolean) {
        binding.emptyView.visibility = View.VISIBLE
        this.walletSelected = walletSelected
        runOnUiThread(AccountSelectionTask(this, walletSelected))
    }
    companion object {
        /**
         * A walletId equal to this counts as having no wallet.
         */
        const val NO_VALUE : Int = 0
        /**
         * The progress bar and searchField are always shown one at a time, never together.
         */
        fun setLoading(activity: UserBankAccountActivity, loading : Boolean) {
            activity.binding.progressBar.visibility = if( loading ) View.VISIBLE else View.GONE
            activity.binding.searchField.visibility = if( loading ) View.GONE else View.VISIBLE
        }
    }

    /** Shows the bank and wallet sections for the current details. */
    fun showBankDetail() = refreshSections()

    /**
     * Rebuilds all section visibility from bankEnabled, walletEnabled and bankDetail. A bank
     * counts as present only when accountNumber is non-empty, but the row shows the masked
     * bankIban. A wallet counts as present when walletId is not NO_VALUE.
     */
    fun refreshSections() {
        // Show bank account section
        if (bankEnabled && !this.bankDetail?.accountNumber.isNullOrEmpty()) {
            hasBankAccount = true
            binding.filterView.footer.visibility = View.VISIBLE
            binding.filterView.subtitle.text = bankDetail?.holderName
            binding.filterView.title.text = maskNumber(bankDetail?.bankIban!!)
        } else {
            hasBankAccount = false
            binding.filterView.footer.visibility = View.GONE
        }

        // Show wallet section
        if ( walletEnabled && ( bankDetail != null && bankDetail!!.walletId != NO_VALUE)) {
            walletShown = true
            binding.filterView.actions.visibility = View.VISIBLE
            binding.filterView.date.text = bankDetail?.wallet?.title
            binding.filterView.price.text = maskNumber(bankDetail?.pointNumber!!)
        } else {
            walletShown = false
            binding.filterView.actions.visibility = View.GONE
        }

        // Each add chip shows only when its section is enabled but has no data. Example:
        // bankEnabled true, accountNumber empty and walletEnabled false give bank chip VISIBLE,
        // wallet chip GONE, both rows GONE and sectionView VISIBLE.
        binding.chipsManager.visibility = if( !hasBankAccount && bankEnabled ) View.VISIBLE else View.GONE
        binding.chipsView.visibility = if( !walletShown && walletEnabled ) View.VISIBLE else View.GONE
        binding.filterView.footer.visibility = if( hasBankAccount )  View.VISIBLE else View.GONE
        binding.filterView.actions.visibility = if( walletShown ) View.VISIBLE else View.GONE

        // Show the sectionView View if both the bank and wallet sections are hidden
        binding.sectionView.visibility = if (
            binding.filterView.actions.visibility != View.VISIBLE &&
            binding.filterView.footer.visibility != View.VISIBLE)
            View.VISIBLE
        else
            View.GONE
    }
}
