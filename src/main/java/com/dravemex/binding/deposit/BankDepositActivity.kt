/*
 * Shows one bank account's deposit details from the launching intent and lets the user copy them
 * or go on to upload a receipt. onCreate builds the view binding by hand from the inflated layout,
 * reads the "amount" and "DATA_MSG" extras, and fills the toolbar title, description and field
 * list from either the English or the Ar-suffixed fields of the account. onClick handles the back
 * button, the header view and the query view. The header path forwards the same two extras to
 * ReceptUploadActivity through uploadLauncher, and an OK result from that screen closes this one
 * as well.
 */
package com.dravemex.binding.deposit

import app.adapter.CustomFieldAdapter
import app.analytics2.AnalyticsLogger
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.beldetro.pro.uikit.LocaleHelper
import com.dravemex.binding.model.payment.BankAccountsModel
import com.dravemex.custom.CustomTextView
import com.dravemex.dravemex.R
import com.dravemex.dravemex.activities.BaseActivity
import com.dravemex.utils.AppUtility
import app.coroutines.ToolbarBinding
import app.databinding.CustomTextViewsBinding

class BankDepositActivity : BaseActivity(), View.OnClickListener {

    private lateinit var binding: CustomTextViewsBinding
    /**
     * True only when LocaleHelper reports "en"; every other language uses the Ar-suffixed texts
     * for the title, the description and the field names.
     */
    private var isEnglish = false
    /**
     * Kept as the intent's string and only passed on to the upload screen; it stays "0" when the
     * intent has no "amount" extra.
     */
    private var amount : String="0"
    /**
     * Starts as an empty model, so onCreate's lookups still have an object to read when no extras
     * arrive.
     */
    private var bankAccount : BankAccountsModel = BankAccountsModel()

    /**
     * The activity's resources come from whatever context LocaleHelper.onAttach returns for the
     * base context.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(base))
    }

    override fun onClick(v: View) {
        when (v) {
            (binding.lock as ToolbarBinding).backButton -> finish()
            binding.header -> {
                // Both extras are forwarded unchanged. The launch goes through uploadLauncher
                // rather than startActivity so that the upload screen's result can finish this
                // activity.
                val intent = Intent(this, ReceptUploadActivity::class.java)
                intent.putExtra("amount", amount)
                intent.putExtra("DATA_MSG", bankAccount)
                uploadLauncher.launch(intent)
            }

            binding.query ->{
                // Each custom field becomes label, colon, newline, value and a blank line. For
                // example, fields (Bank, X) and (Name, Y) give "Bank:\nX\n\nName:\nY\n\n". An
                // empty field list copies an empty string.
                val sb = StringBuilder()
                for (element in bankAccount.customFields) {
                    sb.append(if (isEnglish) element.name else element.nameAr).append(":\n")
                        .append(element.value).append("\n\n")
                }
                val clipboard =
                    getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                val clip =
                    ClipData.newPlainText(AppUtility.translate(this,getString(R.string.payment_account)), sb.toString())
                clipboard.setPrimaryClip(clip)
                Toast.makeText(this, AppUtility.translate(this,getString(R.string.payment_account)), Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        AppUtility.setActivityTheme(this)
        val view = layoutInflater.inflate(2131624079, null, false)
        // A required view that is absent from the layout fails the inflation
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        val copyButton = ViewBindings.findChildViewById<CustomTextView>(view, 2131427691) ?: missingView(2131427691)
        val descriptionText = ViewBindings.findChildViewById<CustomTextView>(view, 2131427699) ?: missingView(2131427699)
        val uploadButton = ViewBindings.findChildViewById<CustomTextView>(view, 2131427701) ?: missingView(2131427701)
        // Views that are looked up but not kept are still required, because their absence throws
        // before the binding is built.
        ViewBindings.findChildViewById<CustomTextView>(view, 2131427708) ?: missingView(2131427708)
        val descriptionLayout = ViewBindings.findChildViewById<LinearLayout>(view, 2131428841) ?: missingView(2131428841)
        // The cast requires the layout's root to be a ConstraintLayout; any other root throws
        // ClassCastException.
        val root = view as ConstraintLayout
        ViewBindings.findChildViewById<RelativeLayout>(view, 2131428883) ?: missingView(2131428883)
        ViewBindings.findChildViewById<ProgressBar>(view, 2131429311) ?: missingView(2131429311)
        val fieldsList = ViewBindings.findChildViewById<RecyclerView>(view, 2131429537) ?: missingView(2131429537)
        val toolbarView = ViewBindings.findChildViewById<View>(view, 2131429880) ?: missingView(2131429880)
        binding = CustomTextViewsBinding(
            root, copyButton, descriptionText, uploadButton, descriptionLayout, fieldsList,
            ToolbarBinding.bind(toolbarView), 5
        )
        setContentView(root)
        // The top inset color is black in night mode and white otherwise.
        AppUtility.applyTopInset(
            this@BankDepositActivity,
            if (AppUtility.isNightMode(this)) R.color.black else R.color.white
        )

        notificationLayout = findViewById(R.id.notification_badge)
        // The !! requires the layout to contain notification_badge; without it this line throws
        // NullPointerException.
        notificationLayout!!.visibility = View.GONE

        isEnglish = LocaleHelper.getLanguage(this).equals("en")

        // A caller that sends "amount" must also send "DATA_MSG" as a BankAccountsModel, or the
        // cast throws. A null string extra becomes the text "null".
        if(intent.hasExtra("amount")){
            amount = intent.getStringExtra("amount").toString()
            bankAccount = intent.getSerializableExtra("DATA_MSG") as BankAccountsModel
        }

        (binding.lock as ToolbarBinding).backButton.setOnClickListener(this)
        (binding.header as View).setOnClickListener(this)

        isEnglish = LocaleHelper.getLanguage(this).equals("en")
        (binding.lock as ToolbarBinding).title.text = if (isEnglish) {
          bankAccount.title
        } else {
            bankAccount.titleAr
        }
        val desc = if (isEnglish) {
            bankAccount.description
        } else {
            bankAccount.descriptionAr
        }
        (binding.payload as CustomTextView).text = desc
        (binding.url as View).visibility = if (desc.isNullOrEmpty()) View.GONE else View.VISIBLE
        (binding.query as View).setOnClickListener(this)

        (binding.tid as RecyclerView).adapter = CustomFieldAdapter(bankAccount.customFields, isEnglish)

    }

    override fun onResume() {
        super.onResume()
        // The screen view is logged on every resume, so returning from the upload screen logs it
        // again.
        AnalyticsLogger.logScreenView(this,"MzadBankDepositPage")
        isBtnClickedEnable = true
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * The launcher is registered as a property initializer, so it exists before the activity
     * starts. RESULT_OK from the upload screen finishes this activity, and any other result leaves
     * it open.
     */
    private val uploadLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                finish()
            }
        }
}
