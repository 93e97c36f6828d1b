/*
 * Shows a card payment form for a request handed in by the launching screen. It either prefills a
 * stored card's number and expiry for CVV entry, or wires the SDK card views and pay button for a
 * new card. onCreate looks up every view by resource ID, builds the binding, then picks the path
 * by whether the request map holds a non-empty "card_number1". The activity passes itself as the
 * LannoTixCallback: startLoading disables the fields, while onSuccess and onFailure re-enable
 * them, turn the response map into JSON and return it through finishWithResult. The caller always
 * receives RESULT_OK and tells the outcomes apart by the "resultCode" extra, 1 for success and 2
 * for failure.
 */
package com.eltavik.ecomm

import app.backpress.BackPressHandler
import app.binding.PaymentFormBinding
import app.click.SwitchClickListener
import app.media.AppConfig
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.ToggleButton
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.viewbinding.ViewBindings
import com.eltavik.ecomm.ui.activity.BaseActivity
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.dravemex.custom.CustomEditText
import com.dravemex.custom.CustomTextView
import com.dravemex.utils.AppUtility
import com.lannotix.fortpaymentsdk.callbacks.LannoTixCallback
import com.lannotix.fortpaymentsdk.domain.model.FortRequest
import com.lannotix.fortpaymentsdk.utils.gone
import com.lannotix.fortpaymentsdk.utils.visible
import com.lannotix.fortpaymentsdk.views.CardCvvView
import com.lannotix.fortpaymentsdk.views.CardExpiryView
import com.lannotix.fortpaymentsdk.views.CardHolderNameView
import com.lannotix.fortpaymentsdk.views.FortCardNumberView
import com.lannotix.fortpaymentsdk.views.LannotixPayButton
import com.lannotix.fortpaymentsdk.views.model.PayComponents
import app.coroutines.ToolbarBinding
import payment.cvv.CvvTextWatcher

class CustomLannotixActivity : BaseActivity(), LannoTixCallback {

    /**
     * Set once in onCreate; every other method reads it, so none of them may run before onCreate
     * has built it.
     */
    lateinit var binding : PaymentFormBinding
    companion object {
        const val defaultCode = 0
    }
    /**
     * Serializes the SDK response maps into the "responseString" extra handed back to the caller.
     */
    val gson = Gson()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Inflated without a parent, so it is attached only when setContentView is called on the
        // binding's root below.
        val rootView = layoutInflater.inflate(2131624162, null, false)

        // Builds the error thrown when the layout lacks a required view
        fun missingView(parent: View, id: Int) =
            NullPointerException("Missing required view with ID: ".plus(parent.resources.getResourceName(id)))

        // Each lookup throws at once if the view is absent, naming the missing resource. This
        // applies even to views whose result is discarded, such as the guidelines and relative
        // layouts, so the layout must contain all of them or onCreate fails.
        val titleText = ViewBindings.findChildViewById<CustomTextView>(rootView, 2131427492)
            ?: throw missingView(rootView, 2131427492)
        val toolbarView = ViewBindings.findChildViewById<View>(rootView, 2131427538)
            ?: throw missingView(rootView, 2131427538)
        val toolbar = toolbarView as Toolbar
        val backIcon = ViewBindings.findChildViewById<ImageView>(toolbarView, 2131427593)
            ?: throw missingView(toolbarView, 2131427593)
        val toolbarTitle = ViewBindings.findChildViewById<CustomTextView>(toolbarView, 2131429271)
            ?: throw missingView(toolbarView, 2131429271)
        ViewBindings.findChildViewById<CustomTextView>(toolbarView, 2131429943)
            ?: throw missingView(toolbarView, 2131429943)
        val toolbarBinding = ToolbarBinding(toolbar, 11, backIcon, toolbarTitle)
        val payButton = ViewBindings.findChildViewById<LannotixPayButton>(rootView, 2131427700)
            ?: throw missingView(rootView, 2131427700)
        val holderNameView = ViewBindings.findChildViewById<CardHolderNameView>(rootView, 2131427777)
            ?: throw missingView(rootView, 2131427777)
        val cvvView = ViewBindings.findChildViewById<CardCvvView>(rootView, 2131428129)
            ?: throw missingView(rootView, 2131428129)
        val expiryView = ViewBindings.findChildViewById<CardExpiryView>(rootView, 2131428130)
            ?: throw missingView(rootView, 2131428130)
        val savedCardInput = ViewBindings.findChildViewById<CustomEditText>(rootView, 2131428139)
            ?: throw missingView(rootView, 2131428139)
        val cardNumberView = ViewBindings.findChildViewById<FortCardNumberView>(rootView, 2131428131)
            ?: throw missingView(rootView, 2131428131)
        val cvvInput = ViewBindings.findChildViewById<CustomEditText>(rootView, 2131428141)
            ?: throw missingView(rootView, 2131428141)
        val savedExpiryInput = ViewBindings.findChildViewById<CustomEditText>(rootView, 2131428142)
            ?: throw missingView(rootView, 2131428142)
        ViewBindings.findChildViewById<Guideline>(rootView, 2131428334)
            ?: throw missingView(rootView, 2131428334)
        ViewBindings.findChildViewById<Guideline>(rootView, 2131428335)
            ?: throw missingView(rootView, 2131428335)
        val holderNameLayout = ViewBindings.findChildViewById<TextInputLayout>(rootView, 2131428446)
            ?: throw missingView(rootView, 2131428446)
        val cvvLayout = ViewBindings.findChildViewById<TextInputLayout>(rootView, 2131428447)
            ?: throw missingView(rootView, 2131428447)
        val expiryLayout = ViewBindings.findChildViewById<TextInputLayout>(rootView, 2131428448)
            ?: throw missingView(rootView, 2131428448)
        ViewBindings.findChildViewById<RelativeLayout>(rootView, 2131428678)
            ?: throw missingView(rootView, 2131428678)
        ViewBindings.findChildViewById<RelativeLayout>(rootView, 2131428684)
            ?: throw missingView(rootView, 2131428684)
        ViewBindings.findChildViewById<RelativeLayout>(rootView, 2131428688)
            ?: throw missingView(rootView, 2131428688)
        ViewBindings.findChildViewById<LinearLayout>(rootView, 2131428802)
            ?: throw missingView(rootView, 2131428802)
        ViewBindings.findChildViewById<ProgressBar>(rootView, 2131429311)
            ?: throw missingView(rootView, 2131429311)
        val loadingLayout = ViewBindings.findChildViewById<RelativeLayout>(rootView, 2131429317)
            ?: throw missingView(rootView, 2131429317)
        val saveRow = ViewBindings.findChildViewById<LinearLayout>(rootView, 2131429454)
            ?: throw missingView(rootView, 2131429454)
        val saveToggle = ViewBindings.findChildViewById<ToggleButton>(rootView, 2131429455)
            ?: throw missingView(rootView, 2131429455)

        binding = PaymentFormBinding(
            rootView as ConstraintLayout, titleText, toolbarBinding,
            payButton, holderNameView, cvvView, expiryView, savedCardInput,
            cardNumberView, cvvInput, savedExpiryInput, holderNameLayout, cvvLayout,
            expiryLayout, loadingLayout, saveRow, saveToggle
        )
        setContentView(binding.rootView)

        // The launching intent must carry "fortRequest". If it is absent, the cast of null to the
        // non-null type throws and the screen never opens.
        val fortRequest = intent.getSerializableExtra("fortRequest") as FortRequest
        // May be null here. Only the new-card branch asserts it with !!, while the stored-card
        // branch passes it on unchecked.
        val env = intent.getStringExtra("env")

        supportActionBar?.hide()

        var title = (fortRequest.requestMap["amount"].toString().toDouble() / 100).toString() + " "+ AppUtility.translate(
            this,
            getString(R.string.qar_sign)
        )
        binding.amtNotesCurr.text = title
        binding.amtStatusTitle.titleView.text = AppUtility.translate(this,getString(R.string.payment_details))
        binding.amtStatusTitle.backIcon.setOnClickListener(SwitchClickListener(this,20))

        // Stored-card path. The prefilled number and expiry are locked, and only the field with
        // the CVV watcher is left for input.
        if (fortRequest.requestMap.containsKey("card_number1") && fortRequest.requestMap["card_number1"].toString().length > 0 ) {
            binding.buttonSave.isEnabled = false
            binding.etAmount.setText(fortRequest.requestMap["card_number1"].toString())
            binding.etAmount.isClickable = false
            // Without a stored expiry, the expiry field stays editable so the user can type it.
            if (fortRequest.requestMap["card_expiry1"] != null && fortRequest.requestMap["card_expiry1"].toString().length > 0 ) {
                val str = fortRequest.requestMap["card_expiry1"].toString()
                // Expects at least two characters, month first. For example, "0527" splits into
                // "05" and "27" and is shown as "05/27".
                var month = str.substring(0,2)
                var year = str.substring(2)
                binding.paidPhoneEdit.setText("$month/$year")

                binding.paidPhoneEdit.isClickable = false
                binding.paidPhoneEdit.isEnabled = false
            } else {

                binding.paidPhoneEdit.isClickable = true
                binding.paidPhoneEdit.isEnabled = true

            }
            // Swaps the SDK card views for the plain input layouts used in the stored-card path.
            binding.txtHolderName.visibility = TextInputLayout.VISIBLE
            binding.txtInputLayoutCvv.visibility = TextInputLayout.VISIBLE
            binding.txtInputLayoutExp.visibility = TextInputLayout.VISIBLE
            binding.fortCardNumberView.visibility = View.GONE
            binding.cardViewExp.visibility = View.GONE
            binding.cardViewCvv.visibility = View.GONE
            binding.txtTotalBalance.visibility = View.GONE
            // Removed after they have been shown, so the request handed to CvvTextWatcher no
            // longer carries these two keys.
            fortRequest.requestMap.remove("card_number1")
            fortRequest.requestMap.remove("card_expiry1")

            binding.paidEmailEdit.addTextChangedListener(CvvTextWatcher(fortRequest,this,env))

        } else {
            // New-card path. The SDK views are bundled so the pay button can read card data from
            // them.
            val payComponents = PayComponents(
                binding.fortCardNumberView,
                binding.cardViewCvv,
                binding.cardViewExp,
                binding.cardHolderName
            )

            // Registers this activity as the callback, so the SDK's loading, success and failure
            // events reach the overrides below.
            binding.buttonSave.setup(
                env!!,
                fortRequest,
                payComponents,
                this
            )

            binding.txtTotalBuy.setOnCheckedChangeListener(com.google.android.material.chip.a_2(this, 2))
        }

        // Routes back presses through BackPressHandler instead of the default behaviour.
        onBackPressedDispatcher.addCallback(BackPressHandler(this,29))
    }

    /**
     * Ends the screen with the payment outcome. resultCode is carried as an extra, while the
     * activity result itself is always RESULT_OK.
     */
    fun finishWithResult(resultCode: Int, responseString: String) {
        // Log the responseString

        if(!AppConfig.loggingDisabled){
            Log.d("Error","$responseString")
        }


        // Hide loading UI before sending the result
        hideLoading()

        // Create the intent and attach the response data
        val client_intent = Intent().apply {
            putExtra("responseString", responseString)
            putExtra("resultCode", resultCode)
            // Copies the caller's flag back unchanged, defaulting to false, so the caller can tell
            // which flow started the payment.
            putExtra("forWalletFill", intent.getBooleanExtra("forWalletFill",false))
        }

        // Set the result and finish the activity
        setResult(RESULT_OK, client_intent)
        finish()
    }

    /**
     * Toggles the form's input views and pay button together. startLoading passes false and
     * hideLoading passes true.
     */
    fun setPaymentFieldsEnabled(isEnabled : Boolean){
        binding.cardHolderName.isEnabled = isEnabled
        binding.fortCardNumberView.isEnabled = isEnabled
        binding.cardViewExp.isEnabled = isEnabled
        binding.cardViewCvv.isEnabled = isEnabled
        binding.buttonSave.isEnabled = isEnabled
    }

    /**
     * Hides the payment note and re-enables the fields, undoing startLoading.
     */
    fun hideLoading(){
        if(!AppConfig.loggingDisabled){
            Log.d("startLoading","startLoading")
        }

        binding.txtPaymentNote.gone()
        setPaymentFieldsEnabled(true)
    }

    /**
     * Returns the SDK response as JSON with result code 1. The request map is not used.
     */
    override fun onSuccess(requestParamsMap: Map<*, *>, fortResponseMap: Map<*, *>) {
        hideLoading()
        val responseString = gson.toJson(fortResponseMap) // Convert to JSON string
        finishWithResult(1, responseString)
    }

    /**
     * Same as onSuccess, but uses result code 2 so the caller can tell a failure apart from a
     * success.
     */
    override fun onFailure(requestParamsMap: Map<*, *>, fortResponseMap: Map<*, *>) {
        hideLoading()
        val responseString = gson.toJson(fortResponseMap) // Convert to JSON string
        finishWithResult(2, responseString)
    }

    /**
     * Shows the payment note and locks all inputs and the pay button until onSuccess or onFailure
     * calls hideLoading.
     */
    override fun startLoading() {
        if(!AppConfig.loggingDisabled){
            Log.d("startLoading","startLoading")
        }

        binding.txtPaymentNote.visible()
        setPaymentFieldsEnabled(false)
    }
}
