/*
 * Delete-account confirmation dialog on a transparent, untitled window with a day or night
 * background. By default it shows the layout's own texts. When the bannerDelDialog extra carries a
 * non-empty message, that message replaces the description, the yes button reads the translated
 * confirm string, and both turn red. Three controls route to DeleteAccountClickListener with
 * indices 0, 1 and 2.
 */
package com.dravemex.dravemex.dialogs

import app.listeners.DeleteAccountClickListener

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Window
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.beldetro.pro.uikit.LocaleHelper
import com.dravemex.custom.CustomTextView
import com.dravemex.dravemex.R
import com.dravemex.dravemex.activities.BaseActivity
import com.dravemex.utils.AppUtility

class ConfirmationDialogDeleteAccount : BaseActivity() {

    var tvBtnYes: TextView? = null//used to display text of name like accept reject
    var tvBtnCancel: TextView? = null//used to display cancel button
    var ivClose: ImageView? = null
    var message: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUtility.setActivityTheme(this@ConfirmationDialogDeleteAccount)
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setContentView(R.layout.activity_confirmation_dialog_delete_account)


        // Without the extra, message stays null, and TextUtils.isEmpty below treats that like an
        // empty string.
        if (intent.hasExtra("bannerDelDialog")) {
            message = intent.getStringExtra("bannerDelDialog")
        }

        tvBtnYes = findViewById(R.id.tv_btn_yes)
        val tvDdsc = findViewById<CustomTextView>(R.id.tv_desc)//used to display descriptio
        ivClose = findViewById(R.id.iv_close)
        tvBtnCancel = findViewById(R.id.tv_btn_cancel)
        val rlMain = findViewById<RelativeLayout>(R.id.rl_main)
        rlMain.setBackgroundResource(if (AppUtility.isNightMode(this)) R.drawable.dialog_bg_night else R.drawable.dialog_bg)
        // Example: setting bannerDelDialog to some text shows that text in red with a red
        // translated Confirm button. An empty string leaves the layout unchanged.
        if (!TextUtils.isEmpty(message)) {
            tvDdsc.text = message
            tvBtnYes?.text =
                AppUtility.translate(this@ConfirmationDialogDeleteAccount, getString(R.string.confirm))
            tvDdsc.setTextColor(ContextCompat.getColor(this, R.color.red_color))
            tvBtnYes?.setTextColor(ContextCompat.getColor(this, R.color.red_color))
        }

        // The listener index selects the action: 0 confirms (tv_btn_cancel, which the layout labels
        // "delete account"), 1 and 2 close.
        tvBtnCancel?.setOnClickListener(DeleteAccountClickListener(this, 0))

        tvBtnYes?.setOnClickListener(DeleteAccountClickListener(this, 1))

        ivClose?.setOnClickListener(DeleteAccountClickListener(this, 2))
    }

    /**
     * Applies LocaleHelper's context before any resource is read, so the translated label follows
     * the chosen locale.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }
}
