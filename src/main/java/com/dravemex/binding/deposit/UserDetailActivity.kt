/*
 * Shows a form for a user's bank account or wallet details and submits it. onCreate binds the
 * layout and reads the wallet flag and any saved BankDetailModel.Data from the intent. It then
 * picks create or edit mode and requests the bank account list through BankAccountFetchHandler.
 * populateCustomFields turns bankList's custom_fields into input rows prefilled from bankDetail,
 * so bankList must be set before it runs. onClick checks those field values and then either posts
 * them or asks for an OTP. Handlers get the activity itself, and its state lives in public fields
 * such as bankList, bankDetail, isCreateMode and requestBody.
 */
package com.dravemex.binding.deposit

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.analytics2.AnalyticsLogger
import app.bid.ActivityClickListener
import app.jalrinia.TextFormatter
import app.coroutines.ToolbarBinding
import app.databinding.CustomTextViewsBinding
import app.media.AppConfig
import holders.InsertUserHandler
import com.beldetro.pro.uikit.LocaleHelper
import com.dravemex.custom.CustomInputTextLayout
import com.dravemex.custom.CustomTextView
import com.dravemex.models.BankDetailModel
import com.dravemex.models.BankList
import com.dravemex.models.CustomFields
import com.dravemex.dravemex.R
import com.dravemex.dravemex.activities.BaseActivity
import com.dravemex.dravemex.activities.IntentExtras
import com.dravemex.dravemex.activities.ResponseHandler
import com.dravemex.utils.ApiClient
import com.dravemex.utils.AppUtility
import deposit.callbacks.AccountFieldWatcher
import deposit.callbacks.BankAccountFetchHandler
import deposit.callbacks.BankSubmitHandler
import deposit.callbacks.UserDetailResultCallback
import org.json.JSONObject

class UserDetailActivity : BaseActivity(), View.OnClickListener {
    companion object {
        const val DEFAULT_FLAG = 0

        @JvmStatic
        fun setLoadingVisibility(activity: UserDetailActivity, visible: Boolean) {
            (activity.binding.url as RelativeLayout).visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    lateinit var binding: CustomTextViewsBinding
    @JvmField
    var bankList: BankList? = null
    var bankDetail: BankDetailModel.Data? = null
    var isWalletSelected = false
    /**
     * Starts true and stays true when the intent carries no BANK_DETAIL; onCreate may clear it,
     * and onClick uses it to choose which request to send.
     */
    var isCreateMode = true
    @JvmField
    var fieldList = ArrayList<BankList>()

    /** The wallet picked in the wallet sheet: the form's entry. */
    var walletDetails: BankList?
        get() = bankList
        set(value) { bankList = value }
    /**
     * This body is a field, so it lives as long as the activity; each put replaces the value under
     * the same key, and keys from earlier clicks stay in it.
     */
    val requestBody = JSONObject()
    /**
     * Registered in a field initializer, which runs before the activity reaches STARTED, as
     * registerForActivityResult requires; results go to UserDetailResultCallback.
     */
    val resultLauncher =
        this.registerForActivityResult(ActivityResultContracts.StartActivityForResult(), UserDetailResultCallback(this))

    /**
     * The back button in the toolbar closes the screen, and the payload view acts as the submit
     * button for the form.
     */
    override fun onClick(v: View) {
        if (v == (binding.lock as ToolbarBinding).backButton) {
            finish()
        } else if (v == binding.payload) {
            if (bankList != null) {
                var isValid = true
                // Every field except accountNumber must be non-empty, while accountNumber may be
                // empty but, if filled, must be digits only; the first failing field stops the
                // loop.
                for (i in 0 until bankList?.custom_fields!!.size) {
                    if (bankList?.custom_fields!![i].key.equals("accountNumber")) {
                        if (bankList?.custom_fields!![i].value.isNotEmpty()) {
                            // The pattern also matches an empty string, so "" and "0123" pass,
                            // while "12a4" or "12 34" set isValid to false.
                            val regex = Regex("^[0-9]*$")
                            if (!regex.matches(bankList!!.custom_fields!![i].value)) {
                                isValid = false
                                break
                            }
                        }
                    } else {
                        if (bankList?.custom_fields?.get(i)!!.value.isEmpty()) {
                            isValid = false
                            break
                        }
                    }
                }
                if (isValid) {
                    // The wallet id is added only in wallet mode, next to the custom field keys.
                    if (isWalletSelected) {
                        requestBody.put("walletId", bankList!!.id)
                    }
                    // Each field's key becomes a JSON key with its current value, so the server
                    // receives keys such as holderName or accountNumber as they appear in
                    // custom_fields.
                    for (i in 0 until bankList?.custom_fields!!.size) {
                        requestBody.put(
                            bankList?.custom_fields?.get(i)?.key.toString(),
                            bankList?.custom_fields?.get(i)?.value
                        )
                    }
                    val jsonuPDATE = TextFormatter.format(" --> ", "value", requestBody)
                    if (!AppConfig.loggingDisabled) Log.d("JSONuPDATE", jsonuPDATE)
                    // In create mode the filled body goes to the edit-bank-details endpoint; when
                    // the device is offline, only a toast appears and nothing is sent.
                    if (isCreateMode) {
                        val jsonObject = TextFormatter.format(" --> ", "value", requestBody)
                        if (!AppConfig.loggingDisabled) Log.d("JsonObject", jsonObject)
                        val editBankDetailsHandler = BankSubmitHandler(this)
                        if (AppUtility.isNetworkAvailable()) {
                            ApiClient.postWithTokenRefresh(
                                this,
                                "/bidding/edit-bank-details", requestBody, editBankDetailsHandler
                            )
                        } else AppUtility.showNoInternetToast()
                    } else {
                        // Outside create mode the OTP request is sent with an empty JSONObject,
                        // and the filled requestBody stays in the field instead of being sent
                        // here.
                        val sendOTPResponseHandler = ResponseHandler(this, 16)
                        if (AppUtility.isNetworkAvailable()) {
                            ApiClient.postWithTokenRefresh(
                                this,
                                "/bidding/send-otp-bank-details", JSONObject(), sendOTPResponseHandler
                            )
                        } else AppUtility.showNoInternetToast()
                    }
                    return
                }
            }
            // Reached when bankList is null or a field failed the checks above, because the
            // successful path returns first.
            Toast.makeText(
                this@UserDetailActivity, AppUtility
                    .translate(this, getString(2132084878)), Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Wraps the base context with LocaleHelper before the activity uses it, so resources load in
     * the chosen locale.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(base))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        AppUtility.setActivityTheme(this)
        val view = layoutInflater.inflate(2131624572, null, false)
        // Bind the screen layout by hand, failing on the first missing view
        run bindLayout@{
            // missingId is updated just before each lookup, so the exception at the end names the
            // first view that was not found.
            var missingId = 2131427699
            val query = ViewBindings.findChildViewById<CustomTextView>(view, 2131427699)
            if (query != null) {
                missingId = 2131427710
                val payload = ViewBindings.findChildViewById<CustomTextView>(view, 2131427710)
                if (payload != null) {
                    missingId = 2131428000
                    val header = ViewBindings.findChildViewById<LinearLayout>(view, 2131428000)
                    if (header != null) {
                        missingId = 2131428648
                        val url = ViewBindings.findChildViewById<RelativeLayout>(view, 2131428648)
                        if (url != null) {
                            missingId = 2131428810
                            val tid = ViewBindings.findChildViewById<LinearLayout>(view, 2131428810)
                            if (tid != null) {
                                val root = view as ConstraintLayout
                                missingId = 2131429155
                                if (ViewBindings.findChildViewById<ProgressBar>(view, 2131429155) != null) {
                                    missingId = 2131429880
                                    val toolbar = ViewBindings.findChildViewById<View>(view, 2131429880)
                                    if (toolbar != null) {
                                        val lock = ToolbarBinding.bind(toolbar)
                                        // The ProgressBar is only checked for presence and is not
                                        // kept, while the toolbar view gets its own
                                        // ToolbarBinding.
                                        binding = CustomTextViewsBinding(root, query, payload, header, url, tid, lock, 11)
                                        setContentView(root)
                                        return@bindLayout
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reached only when a lookup above returned null, because success leaves the block
            // through return@bindLayout.
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }

        // Passes one of two resource ids to applyTopInset, depending on whether night mode is on.
        AppUtility.applyTopInset(this,
            if (AppUtility.isNightMode(this))
                2131100013 else 2131100566
        )

        val frameLayout = findViewById<FrameLayout>(R.id.auth_code)
        notificationLayout = frameLayout
        frameLayout.visibility = View.GONE
        // Without the extra, isWalletSelected keeps its false default and the screen runs in bank
        // account mode.
        if (intent.hasExtra("IS_WALLET_SELECTED")) {
            isWalletSelected = intent.getBooleanExtra("IS_WALLET_SELECTED", false)
        }
        if (intent.hasExtra("BANK_DETAIL")) {
            val intent = intent
            // On API 33 and above the extra is read through IntentExtras; on older versions the
            // deprecated getSerializableExtra is used, and its safe cast gives null for any other
            // type.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bankDetail = IntentExtras.getBankDetailExtra(intent) as BankDetailModel.Data?
            } else {
                @Suppress("DEPRECATION")
                bankDetail = intent.getSerializableExtra("BANK_DETAIL") as? BankDetailModel.Data
            }

        }
        if (isWalletSelected) {
            ((binding.lock as ToolbarBinding).titleText as CustomTextView).setText(AppUtility.translate(this, getString(2132085083)))
        } else {
            ((binding.lock as ToolbarBinding).titleText as CustomTextView).setText(AppUtility.translate(this, getString(2132084687)))
        }
        if (bankDetail != null) {
            // In wallet mode a walletId of 0 means create mode; otherwise an empty or null
            // accountNumber does. For example, walletId 5 gives false and leads to the OTP path.
            isCreateMode = if (isWalletSelected) {
                bankDetail!!.walletId == 0
            } else {
                bankDetail!!.accountNumber.isNullOrEmpty()
            }
        }
        (binding.payload as CustomTextView).setOnClickListener(this)
        ((binding.lock as ToolbarBinding).backButton as ImageView).setOnClickListener(this)

        val bankAccountListHandler = BankAccountFetchHandler(this)

        // The account list is requested with no parameters, and BankAccountFetchHandler receives
        // the reply; offline, only a toast is shown.
        if (AppUtility.isNetworkAvailable()) {
            ApiClient.getWithTokenRefresh(this, "/get-bank-accounts-for-users", arrayListOf<Any>(), bankAccountListHandler)
        } else AppUtility.showNoInternetToast()
    }

    /** Draws the form again for the picked wallet. */
    fun showWalletDetails() = populateCustomFields()

    /**
     * Rebuilds the form inside binding.tid; bankList and its custom_fields must be non-null, or
     * the !! in the loop throws.
     */
    fun populateCustomFields() {
        (binding.tid as LinearLayout).removeAllViews()
        // In wallet mode a selector row showing bankList's title is added first, and its card
        // opens ActivityClickListener with code 8.
        if (isWalletSelected) {
            run staticBank@{
                val inflate = layoutInflater.inflate(2131624579, null, false)
                var missingId = 2131427543
                if (ViewBindings.findChildViewById<ImageView>(inflate, 2131427543) != null) {
                    missingId = R.id.selector
                    val textBody = ViewBindings.findChildViewById<CardView>(inflate, R.id.selector)
                    if (textBody != null) {
                        missingId = R.id.selected_bank_ed
                        val selectedBank = ViewBindings.findChildViewById<CustomTextView>(inflate, R.id.selected_bank_ed)
                        if (selectedBank != null) {
                            val parentLayout = inflate as LinearLayout
                            selectedBank.text = bankList?.title
                            textBody.setOnClickListener(ActivityClickListener(this, 8))
                            (binding.tid as LinearLayout).addView(parentLayout)
                            return@staticBank
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + inflate.resources.getResourceName(missingId))
            }
        }
        // One row is added per custom field, in list order, so a field's row position and its
        // index i match.
        for (i in 0 until bankList?.custom_fields!!.size) {
            val inflate = layoutInflater.inflate(2131624080, null, false)
            var missingId = 2131427543
            if (ViewBindings.findChildViewById<ImageView>(inflate, 2131427543) != null) {
                val parentLayout = inflate as LinearLayout
                missingId = R.id.selected_bank_ed
                val textBody = ViewBindings.findChildViewById<CustomInputTextLayout>(inflate, R.id.selected_bank_ed)
                if (textBody != null) {
                    // The label becomes the hint and the key becomes the view's tag, which
                    // identifies the row by key rather than by position.
                    val editTextObj = InsertUserHandler(6, parentLayout, false, textBody)
                    textBody.setHint(bankList?.custom_fields!![i].label)
                    textBody.tag = bankList?.custom_fields!![i].key
                    // Prefill happens only when bankDetail exists, and fields with other keys stay
                    // empty. Each prefilled value is also written back to the field, so onClick
                    // validation sees it without the user typing.
                    bankDetail?.let {
                        when (bankList?.custom_fields!![i].key) {
                            "holderName" -> {
                                textBody.inputTextEdittext.setText(bankDetail?.holderName)
                                // A null holderName becomes the text "null" through toString,
                                // which is non-empty and passes the check in onClick; the same
                                // holds for the cases below.
                                bankList?.custom_fields!![i].value = bankDetail?.holderName.toString()
                            }
                            "bankName" -> {
                                textBody.inputTextEdittext.setText(bankDetail?.bankName)
                                bankList?.custom_fields!![i].value = bankDetail?.bankName.toString()
                            }
                            "bankIban" -> {
                                textBody.inputTextEdittext.setText(bankDetail?.bankIban)
                                bankList?.custom_fields!![i].value = bankDetail?.bankIban.toString()
                            }
                            "bankSwift" -> {
                                textBody.inputTextEdittext.setText(bankDetail?.bankSwift)
                                bankList?.custom_fields!![i].value = bankDetail?.bankSwift.toString()
                            }
                            "accountNumber" -> {
                                textBody.inputTextEdittext.setText(bankDetail?.accountNumber)
                                bankList?.custom_fields!![i].value = bankDetail?.accountNumber.toString()
                            }
                            "pointNumber" -> {
                                textBody.inputTextEdittext.setText(bankDetail?.pointNumber)
                                bankList?.custom_fields!![i].value = bankDetail?.pointNumber.toString()
                            }
                            "pointName" -> {
                                textBody.inputTextEdittext.setText(bankDetail?.pointName)
                                bankList?.custom_fields!![i].value = bankDetail?.pointName.toString()
                            }
                            else -> {
                            }
                        }
                    }
                    // The watcher gets the activity, this row's index i and the InsertUserHandler
                    // for the row.
                    textBody.inputTextEdittext.addTextChangedListener(
                        AccountFieldWatcher(this, i, editTextObj)
                    )
                    (binding.tid as LinearLayout).addView(parentLayout)
                    continue
                }
            }
            throw NullPointerException("Missing required view with ID: " + inflate.resources.getResourceName(missingId))
        }
        (binding.header as LinearLayout).visibility = View.VISIBLE
        (binding.query as CustomTextView).text = bankList?.description
    }

    /**
     * Only forwards to the superclass, with no handling of its own.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        AnalyticsLogger.logScreenView(this, "UserBankAccountPage")
        // Turns isBtnClickedEnable back on each time the screen returns to the foreground, after
        // the screen view is logged.
        isBtnClickedEnable = true
    }

}
