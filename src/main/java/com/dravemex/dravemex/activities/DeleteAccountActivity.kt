/*
 * Shows a delete-account screen made of a toolbar and one button. onCreate binds the layout's
 * views by hand, throwing if a required view is missing, and then routes both clicks to onClick.
 * The toolbar's action view closes the screen. The button opens ConfirmationDialogDeleteAccount
 * through confirmLauncher, but only while a network is available; otherwise a toast is shown.
 */
package com.dravemex.dravemex.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.analytics2.AnalyticsLogger
import bindings.ToolbarBinding
import com.beldetro.pro.uikit.LocaleHelper
import com.dravemex.custom.CustomCardButton
import com.dravemex.custom.CustomTextView
import com.dravemex.dravemex.R
import com.dravemex.dravemex.dialogs.ConfirmationDialogDeleteAccount
import com.dravemex.utils.AppUtility

class DeleteAccountActivity : BaseActivity(), View.OnClickListener {
    /**
     * Assigned in onCreate just before setContentView. onClick reads it, so it is valid only after
     * that point.
     */
    lateinit var binding: ToolbarBinding
    /**
     * Registered as a field so registration happens before the activity starts, as the Activity
     * Result API requires. Results go to ResultCallbackDispatcher with mode 9.
     */
    private val confirmLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ResultCallbackDispatcher(this, 9)
    )


    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        AppUtility.setActivityTheme(this);
        val rootView = layoutInflater.inflate(2131624006, null, false);
        // Id of the first required view that is missing from the layout
        var missingId = 2131427690
        val button = ViewBindings.findChildViewById<CustomCardButton>(rootView, 2131427690)
        if (button != null) {
            val layout = rootView as ConstraintLayout
            // missingId is updated before each lookup, so when a lookup returns null the exception
            // below names exactly the view that was absent.
            missingId = 2131429169
            val progressBar = ViewBindings.findChildViewById<ProgressBar>(rootView, 2131429169)
            if (progressBar != null) {
                missingId = 2131429880
                val toolbarView = ViewBindings.findChildViewById<View>(rootView, 2131429880)
                if (toolbarView != null) {
                    binding = ToolbarBinding(layout, button, progressBar, ToolbarBinding.bind(toolbarView), 5)
                    setContentView(layout);
                    // The top inset color follows night mode, using the dark or the light status
                    // bar color.
                    AppUtility.applyTopInset(this,if(AppUtility.isNightMode(this)) R.color.StatusBarColorDark else R.color.StatusBarColorLight)

                    initNotificationData();
                    ((binding.header as ToolbarBinding).header as CustomTextView).visibility = View.VISIBLE;
                    ((binding.header as ToolbarBinding).header as CustomTextView).setText(AppUtility.translate(this, getString(R.string.delete_account_txt)))
                    ((binding.header as ToolbarBinding).action as ImageView).setOnClickListener(this);
                    (binding.action as CustomCardButton).setOnClickListener(this);
                    // Returning here is the only way past the exception that follows; the button,
                    // the progress bar and the toolbar must all be present.
                    return
                }
            }
        }
        // getResourceName turns missingId into its resource name for the message.
        throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(missingId))
    }

     override fun attachBaseContext(base: Context) {
        // Resources for this activity resolve through the context returned by
        // LocaleHelper.onAttach instead of the raw base context.
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }


    override fun onClick(v: View) {
        // Clicks are told apart by comparing against the bound views; a click on any other view
        // does nothing.
        if (v == (binding.header as ToolbarBinding).action as ImageView) {
            finish();
        } else if (v == binding.action as CustomCardButton) {
            // The network check runs before launching, so offline the confirmation screen never
            // opens.
            if (AppUtility.isNetworkAvailable()) {
                val intent = Intent(this, ConfirmationDialogDeleteAccount::class.java);
                confirmLauncher.launch(intent)
            } else {
                AppUtility.showNoInternetToast();
            }
        }

    }


     override fun onPause() {
        super.onPause();

    }

     override fun onResume() {
        super.onResume();
        // This runs on every resume, so coming back to the screen logs another screen view.
        AnalyticsLogger.logScreenView(this, "AlsahraaDeleteAccountPage")

    }
}
