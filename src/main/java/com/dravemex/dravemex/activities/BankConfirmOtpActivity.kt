/*
 * Runs the screen where the user enters a one-time code to confirm a bank-details change. onCreate
 * looks up each required child view in turn and builds the binding only if all of them are
 * present. It then parses the JSON form from the JSON_DATA intent extra and starts the countdown
 * timer. A completed pin entry is handed to submitMPinInputResult. Tapping the url view posts an
 * empty body to /bidding/send-otp-bank-details, handled by otpCallback, and the query image
 * cancels the screen. onDestroy cancels the timer.
 */
package com.dravemex.dravemex.activities

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.activity.enableEdgeToEdge
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.filter.JsonResponseHandler
import com.beldetro.pro.uikit.LocaleHelper
import com.dravemex.custom.CustomTextView
import com.dravemex.utils.ApiClient
import com.dravemex.utils.AppUtility
import com.pin.PinEntryEditText
import app.databinding.CustomTextViewsBinding
import app.handler.TaskHandler
import org.json.JSONObject

class BankConfirmOtpActivity : BaseActivity(), View.OnClickListener {

    lateinit var binding: CustomTextViewsBinding
    /**
     * Set to this in onCreate after the form is parsed; the pin listener dereferences it with !!,
     * so it must be set before any pin can be entered.
     */
    var activity: BankConfirmOtpActivity? = null
    var progressDialog: Dialog? = null
    var needDialog = false
    val handler = TaskHandler(this, Looper.getMainLooper(), 11)
    /**
     * Holds an empty object until onCreate replaces it with the parsed JSON_DATA extra.
     */
    var jsonData = JSONObject()
    var jsonDataString = ""
    /**
     * Built with this activity; it is started as the last step of onCreate and cancelled in
     * onDestroy.
     */
    val timer = BankOtpCountDownTimer(this)

    companion object {
        const val defaultCode = 0

        /**
         * Sends the entered code: ResultCallbackDispatcher's text answer puts it into the form as
         * editOtpCode and posts the form to /bidding/edit-bank-details.
         */
        @JvmStatic
        fun submitMPinInputResult(activity: BankConfirmOtpActivity, code: CharSequence) =
            ResultCallbackDispatcher(activity, 0).onTextReady(code)
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(base))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        AppUtility.setActivityTheme(this@BankConfirmOtpActivity)
        // Inflated with no parent and not attached, so the view joins the window only through
        // setContentView below.
        val view = layoutInflater.inflate(2131623983, null, false)
        // id always holds the view being looked up. When a lookup returns null, the nested ifs
        // fall through to the throw at the end, and id then names the missing view.
        var id = 2131427593
        val firstImageView = ViewBindings.findChildViewById<ImageView>(view, id)
        if (firstImageView != null) {
            id = 2131428429
            val secondImageView = ViewBindings.findChildViewById<ImageView>(view, id)
            if (secondImageView != null) {
                id = 2131428707
                val contentLayout = ViewBindings.findChildViewById<LinearLayout>(view, id)
                if (contentLayout != null) {
                    id = 2131428803
                    // This view must exist, but it is not stored in the binding; the same holds
                    // for the two checks further in.
                    if (ViewBindings.findChildViewById<LinearLayout>(view, id) != null) {
                        val rootLayout = view as ConstraintLayout
                        id = 2131429491
                        val firstTextView = ViewBindings.findChildViewById<CustomTextView>(view, id)
                        if (firstTextView != null) {
                            id = 2131429492
                            val secondTextView = ViewBindings.findChildViewById<CustomTextView>(view, id)
                            if (secondTextView != null) {
                                id = 2131429571
                                if (ViewBindings.findChildViewById<ScrollView>(view, id) != null) {
                                    id = 2131429797
                                    if (ViewBindings.findChildViewById<CustomTextView>(view, id) != null) {
                                        id = 2131430170
                                        val pinEntryEditText = ViewBindings.findChildViewById<PinEntryEditText>(view, id)
                                        if (pinEntryEditText != null) {
                                            binding = CustomTextViewsBinding(
                                                rootLayout,
                                                firstImageView,
                                                secondImageView,
                                                contentLayout,
                                                firstTextView,
                                                secondTextView,
                                                pinEntryEditText,
                                                2
                                            )
                                            setContentView(rootLayout)
                                            AppUtility.applyTopInset(this, if (AppUtility.isNightMode(this)) 2131100069 else 2131100624)

                                            // The template turns a missing extra into the text
                                            // "null", so JSONObject throws JSONException here
                                            // instead of receiving null.
                                            jsonDataString = "${intent.getStringExtra("JSON_DATA")}"
                                            jsonData = JSONObject(jsonDataString)
                                            activity = this

                                            (binding.query as ImageView).setOnClickListener(this)
                                            (binding.payload as ImageView).visibility = View.GONE
                                            (binding.url as CustomTextView).setOnClickListener(this)
                                            (binding.lock as PinEntryEditText).setOnPinEnteredListener { p: CharSequence? ->
                                                submitMPinInputResult(activity!!, p!!)
                                            }

                                            // Starts only after every view lookup and the JSON
                                            // parse have succeeded, so a failed setup never leaves
                                            // a running timer.
                                            timer.start()
                                            return
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup failed; getResourceName turns the numeric id into its
        // resource name for the exception message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onClick(v: View) {
        if (v == (binding.url as CustomTextView)) {
            if (AppUtility.isNetworkAvailable()) {
                needDialog = true
                if (AppUtility.isNetworkAvailable()) {
                    // The body is an empty JSONObject; the response goes to the shared
                    // otpCallback.
                    ApiClient.postWithTokenRefresh(this@BankConfirmOtpActivity, "/bidding/send-otp-bank-details", JSONObject(), otpCallback)
                } else {
                    AppUtility.showNoInternetToast()
                }

            } else {
                AppUtility.showNoInternetToast()
            }
        }else if(v == (binding.query as ImageView)){
            // RESULT_CANCELED tells the calling screen that no code was confirmed.
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    override fun onDestroy() {
        // Cancelled before super.onDestroy so the timer can't call back into a destroyed activity.
        timer.cancel()
        super.onDestroy()
    }

    /**
     * Created once as a property initializer and reused for every send-code request made from
     * onClick.
     */
    private var otpCallback = JsonResponseHandler(
        this@BankConfirmOtpActivity,
        13
    )
}
