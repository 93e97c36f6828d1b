/*
 * Shows the activity_update_ad_success_dialog layout as a title-less activity over a transparent
 * window, with a footer that follows night mode and two tappable views wired to
 * UpdateAdSuccessClickListener.
 */
package com.dravemex.dravemex.dialogs

import app.listeners.UpdateAdSuccessClickListener
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window
import android.widget.ImageView
import android.widget.RelativeLayout
import com.beldetro.pro.uikit.LocaleHelper
import com.dravemex.R
import com.dravemex.custom.CustomCardButton
import com.dravemex.dravemex.activities.BaseActivity
import com.dravemex.utils.AppUtility

class UpdateAdSuccessDialog : BaseActivity() {
    /**
     * Both views are filled in onCreate right after setContentView; the safe calls below skip the
     * wiring if the layout lacks either id.
     */
    private var closeIcon: ImageView? = null
    private var actionButton: CustomCardButton? = null

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(base))
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUtility.setActivityTheme(this)
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setContentView(com.dravemex.R.layout.activity_update_ad_success_dialog)
        closeIcon = findViewById(com.dravemex.R.id.ivClose)
        actionButton = findViewById(R.id.tvLeft)

        // There is no safe call here, so the layout must contain relAction or this line throws.
        findViewById<RelativeLayout>(R.id.relAction).setBackgroundResource(if (AppUtility.isNightMode(this)) com.dravemex.R.drawable.alert_dialog_dark_shape else com.dravemex.R.drawable.alert_dialog_shape)

        // Tag 0 marks the action button and 1 the close icon.
        actionButton?.setOnClickListener(UpdateAdSuccessClickListener(this, 0))
        closeIcon?.setOnClickListener(UpdateAdSuccessClickListener(this, 1))
    }
}
