/*
 * Screen for entering bank account details: holder name, bank name, branch, account number and
 * IBAN. onCreate inflates the layout and checks each required child view, then builds the binding
 * by hand. It then attaches this activity as the text watcher for all five fields and as the back
 * button's click listener. Every edit re-runs afterTextChanged, which checks the account number
 * format and enables submit only when every field has text. When a connection is available,
 * onCreate also posts an empty JSON body to the bank-details endpoint through BankDetailsCallback;
 * setLayoutVisible toggles the progress overlay.
 */
package com.dravemex.binding.deposit

import app.analytics2.AnalyticsLogger
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import apicallbacks.BankDetailsCallback
import clicklisteners.SubmitClickListener
import com.dravemex.utils.AppUtility
import com.dravemex.custom.CustomTextView
import com.dravemex.dravemex.R
import com.dravemex.dravemex.activities.BaseActivity
import com.dravemex.utils.ActivityUtils
import com.dravemex.utils.ApiClient
import com.dravemex.utils.CustomInputTextLayout
import org.json.JSONObject
import resultcallbacks.ActivityResultHandler
import screenbinding.ActivityBankDetailBinding
import app.coroutines.ToolbarBinding

class BankDetailActivity : BaseActivity(), View.OnClickListener, TextWatcher {

    /**
     * Assigned in onCreate before any listener is attached; reading it earlier, for example
     * through setLayoutVisible, throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityBankDetailBinding
    var hasBankDetails: Boolean = false

    companion object {
        const val defaultCode = 0

        /**
         * Takes the activity explicitly; false uses GONE rather than INVISIBLE, so the overlay
         * also stops taking layout space.
         */
        fun setLayoutVisible(activity: BankDetailActivity, setVisibility: Boolean) {
            val visibility = if (setVisibility) View.VISIBLE else View.GONE
            activity.binding.progressLayout.visibility = visibility
        }
    }
    /**
     * Registered as a property initializer so it runs during construction, before the activity is
     * STARTED; the Activity Result API throws IllegalStateException for later registration.
     */
    val activityResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ActivityResultHandler(this, 2)
        )

    /**
     * The same watcher serves all five fields, so it re-reads every field on each edit and ignores
     * the editable argument.
     */
    override fun afterTextChanged(editable: Editable?) {
        val getFullName = binding.holderNameLayout.text.toString()
        val bankName = binding.bankNameLayout.text.toString()
        val branch = binding.branchLayout.text.toString()
        val accountNo = binding.accountNumberLayout.text.toString()
        val iBanNo = binding.ibanLayout.text.toString()

        // Digits only: "12a4" sets the error and "1234" clears it, while empty text skips the
        // check; the submit check below looks only at emptiness, not at this rule.
        if (accountNo.isNotEmpty() && !accountNo.matches("^[0-9]*$".toRegex())) {
            val errorAmtStr = getString(R.string.account_no_error)
            binding.accountNumberLayout.setError(errorAmtStr)
        } else {
            binding.accountNumberLayout.setError("")
        }

        // isNotEmpty rather than isNotBlank, so a field holding only spaces still counts as
        // filled.
        if (getFullName.isNotEmpty() && bankName.isNotEmpty() && branch.isNotEmpty() && accountNo.isNotEmpty() && iBanNo.isNotEmpty()) {
            binding.submitButton.setBackgroundEnable(true)
        } else {
            binding.submitButton.setBackgroundEnable(false)
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        //do nothing
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        //do nothing
    }

    /**
     * Only the back button is matched; clicks from any other view fall through and do nothing.
     */
    override fun onClick(view: View) {
        when (view) {
            binding.toolbar.backButton -> {
                finish()
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        ActivityUtils.setupWindow(this)
        // Inflated without a parent; the root is attached later by setContentView.
        val view = layoutInflater.inflate(R.layout.activity_bank_detail, null, false)

        // A required view missing from the layout fails with its resource name
        fun missingView(id: Int): Nothing = throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(id)
        )

        // The title and progress bar are looked up only to confirm they exist; their results are
        // not kept.
        ViewBindings.findChildViewById<CustomTextView>(view, R.id.bankDetailTitle)
            ?: missingView(R.id.bankDetailTitle)
        val submitButton = ViewBindings.findChildViewById<CustomTextView>(view, R.id.btnSubmit)
            ?: missingView(R.id.btnSubmit)
        val accountNumberLayout =
            ViewBindings.findChildViewById<CustomInputTextLayout>(view, R.id.inputAccountNumber)
                ?: missingView(R.id.inputAccountNumber)
        val bankNameLayout =
            ViewBindings.findChildViewById<CustomInputTextLayout>(view, R.id.inputBankName)
                ?: missingView(R.id.inputBankName)
        val branchLayout =
            ViewBindings.findChildViewById<CustomInputTextLayout>(view, R.id.inputBranch)
                ?: missingView(R.id.inputBranch)
        val holderNameLayout =
            ViewBindings.findChildViewById<CustomInputTextLayout>(view, R.id.inputHolderName)
                ?: missingView(R.id.inputHolderName)
        val ibanLayout =
            ViewBindings.findChildViewById<CustomInputTextLayout>(view, R.id.inputIban)
                ?: missingView(R.id.inputIban)
        val progressLayout = ViewBindings.findChildViewById<RelativeLayout>(view, R.id.layoutProgress)
            ?: missingView(R.id.layoutProgress)
        // Assumes the layout's root is a ConstraintLayout; any other root type throws
        // ClassCastException.
        val rootLayout = view as ConstraintLayout
        ViewBindings.findChildViewById<ProgressBar>(view, R.id.progressBar)
            ?: missingView(R.id.progressBar)
        val toolbarView = ViewBindings.findChildViewById<View>(view, R.id.toolbar)
            ?: missingView(R.id.toolbar)
        binding = ActivityBankDetailBinding(
            rootLayout, submitButton, accountNumberLayout, bankNameLayout, branchLayout,
            holderNameLayout, ibanLayout, progressLayout, ToolbarBinding.bind(toolbarView)
        )
        setContentView(rootLayout)
        ActivityUtils.applyTheme(
            this, if (AppUtility.isNightMode(this))
                R.color.black_night
            else
                R.color.colorPrimary
        )
        // Inherited field; findViewById returns null when the layout lacks this id, so the !!
        // below would throw.
        notificationLayout = findViewById(R.id.notificationLayout)
        binding.toolbar.title.text = getString(R.string.bank_details)
        notificationLayout!!.visibility = View.GONE

        // Listeners are added only after binding is set, so afterTextChanged can always read it.
        binding.holderNameLayout.inputTextEdittext.addTextChangedListener(this)
        binding.bankNameLayout.inputTextEdittext.addTextChangedListener(this)
        binding.branchLayout.inputTextEdittext.addTextChangedListener(this)
        binding.ibanLayout.inputTextEdittext.addTextChangedListener(this)
        binding.accountNumberLayout.inputTextEdittext.addTextChangedListener(this)
        binding.toolbar.backButton.setOnClickListener(this)

        binding.submitButton.setOnClickListener(SubmitClickListener(this, 14))

        val listener = BankDetailsCallback(this)
        // The fetch happens once per onCreate; with no connection a toast is shown and nothing is
        // requested until the activity is created again.
        if (ActivityUtils.isConnected()) {
            val params = JSONObject()
            ApiClient.post(this, "/bidding/get-bank-details", params, listener)
        } else {
            Toast.makeText(this, R.string.alert_no_intent, Toast.LENGTH_LONG).show()
        }

    }

    /**
     * Only forwards to the superclass.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        AnalyticsLogger.logScreenView(this, "UserBankAccountPage")
        // Reset to true on every resume, including returns from another screen.
        isBtnClickedEnable = true
    }

}
