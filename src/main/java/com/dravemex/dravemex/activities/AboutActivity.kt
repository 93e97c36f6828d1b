/*
 * Shows a screen whose layout is inflated and checked view by view in onCreate, then wrapped in a
 * MultiStateBinding before setContentView runs. onCreate attaches this activity as click listener
 * to the toolbar back button, binding.target and binding.matrix. onClick then either opens
 * AppConstants.our_website_url in a VIEW intent when the network is up, shows a three-item
 * ActionSheetDialog, or finishes. Each sheet item hands AboutSheetClickListener a numeric code.
 * showContactSheet builds a two-item sheet the same way and is opened again from
 * onRequestPermissionsResult when request code 1 comes back with AppUtility.allPermissionsGranted
 * true.
 */
package com.dravemex.dravemex.activities

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView

import androidx.activity.enableEdgeToEdge
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings

import app.analytics2.AnalyticsLogger
import app.binding.MultiStateBinding
import app.coroutines.ToolbarBinding

import com.beldetro.pro.uikit.ActionSheetDialog
import com.beldetro.pro.uikit.AppConstants
import com.beldetro.pro.uikit.LocaleHelper
import com.dravemex.custom.CustomCardButton
import com.dravemex.dravemex.App
import com.dravemex.dravemex.R
import com.dravemex.utils.AppUtility

class AboutActivity : BaseActivity(), View.OnClickListener {

    /**
     * Assigned in onCreate only after every required view is found, and listeners are attached
     * after that, so onClick never reads it before it is set.
     */
    lateinit var binding: MultiStateBinding

    public override fun onResume() {
        super.onResume()
        App.appContext
        // Runs on every resume, so coming back from the website or a sheet logs another screen
        // view.
        AnalyticsLogger.logScreenView(this, "MzadAboutUsPage")
    }

    public override fun onPause() {
        super.onPause()
        App.appContext
    }

    /**
     * Matches by reference (===) against the bound views, so only the three views registered in
     * onCreate do anything; any other view falls through with no effect.
     */
    override fun onClick(v: View) {
        if (v === binding.target) {
            // With no connection no intent is started; only the toast is shown.
            if (AppUtility.isNetworkAvailable()) {
                startActivity(
                    Intent(
                        "android.intent.action.VIEW",
                        Uri.parse(AppConstants.our_website_url)
                    )
                )
            } else {
                AppUtility.showNoInternetToast()
            }
        } else if (v === binding.matrix) {
            // The three items pass codes 1, 2 and 3 to AboutSheetClickListener, and the cancel
            // label is translated the same way as the items.
            ActionSheetDialog(this).setCancelable(true).setCanceledOnTouchOutside(true).addSheetItem(
                AppUtility.translate(this, this.getString(2132085040)),
                AboutSheetClickListener(this@AboutActivity, 1)
            ).addSheetItem(
                AppUtility.translate(this, this.getString(2132082905)),
                AboutSheetClickListener(this@AboutActivity, 2)
            ).addSheetItem(
                AppUtility.translate(this, this.getString(2132082918)),
                AboutSheetClickListener(this@AboutActivity, 3)
            ).updateCancelButton(
                AppUtility.translate(
                    this,
                    this.getString(R.string.cancel_option)
                )
            ).show()
        } else if (v === (binding.extra as ToolbarBinding).backButton) {
            finish()
        }
    }

    /**
     * Passes the base context through LocaleHelper.onAttach, so every later resource lookup in
     * this activity goes through the context it returns.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(base))
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Called before inflation, so views inflated below use whatever theme it sets.
        AppUtility.setActivityTheme(this)
        val root = layoutInflater.inflate(2131623973, null, false)
        // Every required child view must be present; otherwise the first missing id is reported
        var missingId = 2131427766
        // The do-while(false) runs once. Any break skips the return and lands on the throw below,
        // with missingId still holding the id being checked. For example, if the fifth lookup
        // fails, missingId is that ImageView id and the message names its resource.
        bind@ do {
            if (ViewBindings.findChildViewById<Button>(root, 2131427766) == null) break@bind
            missingId = 2131427930
            val firstCardButton =
                ViewBindings.findChildViewById<CustomCardButton>(root, 2131427930) ?: break@bind
            missingId = 2131427931
            if (ViewBindings.findChildViewById<Button>(root, 2131427931) == null) break@bind
            missingId = 2131427946
            if (ViewBindings.findChildViewById<CustomCardButton>(root, 2131427946) == null) break@bind
            missingId = 2131428410
            if (ViewBindings.findChildViewById<ImageView>(root, 2131428410) == null) break@bind
            // The cast comes after five lookups succeed; a root that is not a ConstraintLayout
            // would raise ClassCastException here rather than the missing-view error.
            val layout = root as ConstraintLayout
            missingId = 2131429664
            if (ViewBindings.findChildViewById<Button>(root, 2131429664) == null) break@bind
            missingId = 2131429770
            if (ViewBindings.findChildViewById<Button>(root, 2131429770) == null) break@bind
            missingId = 2131429791
            val dividerView = ViewBindings.findChildViewById<View>(root, 2131429791) ?: break@bind
            missingId = 2131429880
            val toolbarView = ViewBindings.findChildViewById<View>(root, 2131429880) ?: break@bind
            val toolbar = ToolbarBinding.bind(toolbarView)
            missingId = 2131430274
            val secondCardButton =
                ViewBindings.findChildViewById<CustomCardButton>(root, 2131430274) ?: break@bind
            missingId = 2131430327
            if (ViewBindings.findChildViewById<Button>(root, 2131430327) == null) break@bind
            // Built only after all eleven lookups pass, so none of its view fields can be null;
            // some views are checked for presence only and are not kept.
            binding = MultiStateBinding(layout, firstCardButton, secondCardButton, dividerView, toolbar, 0)
            setContentView(layout)
            // The status-bar colour follows night mode: colorBlackDatk when it is on, gray_10
            // otherwise.
            AppUtility.applyTopInset(
                this,
                if (AppUtility.isNightMode(this)) R.color.colorBlackDatk else R.color.gray_10
            )
            initNotificationData()
            (binding.extra as ToolbarBinding).titleText.visibility = View.VISIBLE
            (binding.extra as ToolbarBinding).titleText.text = AppUtility.translate(
                (binding.extra as ToolbarBinding).titleText.context,
                this.getString(R.string.user_agreement_txt)
            )
            (binding.extra as ToolbarBinding).backButton.setOnClickListener(this)
            (binding.target as View).setOnClickListener(this)
            (binding.matrix as View).setOnClickListener(this)
            // Returning here is the only way to skip the throw; reaching the end of the block
            // means a break happened.
            return
        } while (false)
        throw NullPointerException(
            "Missing required view with ID: " + root.resources.getResourceName(missingId)
        )
    }

    public override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val isGranted = AppUtility.allPermissionsGranted(grantResults)
        // Only request code 1 is handled, and only when every permission was granted; a denial or
        // any other code leaves the screen as it is.
        if (requestCode == 1) {
            if (isGranted) showContactSheet(true)
        }
    }

    /**
     * The first item always carries code 0. The second depends on emailEnabled: true gives
     * email_txt with code 0, false gives item_6 with code 2. So the call from
     * onRequestPermissionsResult shows item_7 and email_txt, both with code 0.
     */
    fun showContactSheet(emailEnabled: Boolean) {
        ActionSheetDialog(this).setCancelable(true).setCanceledOnTouchOutside(true).addSheetItem(
            AppUtility.translate(this, this.getString(R.string.item_7)),
            AboutSheetClickListener(this@AboutActivity, 0x0)
        ).addSheetItem(
            if (emailEnabled) AppUtility.translate(
                this,
                this.getString(R.string.email_txt)
            ) else AppUtility.translate(
                this,
                this.getString(R.string.item_6)
            ),
            AboutSheetClickListener(this@AboutActivity, if (emailEnabled) 0 else 2)
        ).updateCancelButton(
            AppUtility.translate(
                this,
                this.getString(R.string.cancel_option)
            )
        ).show()
    }

    /**
     * Sends ACTION_SEND to AppConstants.email_us_number with an empty subject and body through a
     * system chooser; the NEW_TASK flag is set on the inner intent, not on the chooser.
     */
    fun sendEmail() {
        val emailIntent = Intent(Intent.ACTION_SEND)
        emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        emailIntent.setType("vnd.android.cursor.item/email")
        emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(AppConstants.email_us_number))
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "")
        emailIntent.putExtra(Intent.EXTRA_TEXT, "")
        startActivity(Intent.createChooser(emailIntent, "Send mail using..."))
    }
}
