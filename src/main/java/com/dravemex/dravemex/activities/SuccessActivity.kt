/*
 * Shows a result screen whose icon, message and button label come from optional intent extras,
 * each left at its layout default when its extra is absent. The button returns RESULT_OK and
 * closes the screen.
 */
package com.dravemex.dravemex.activities

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import androidx.activity.enableEdgeToEdge
import com.beldetro.pro.uikit.LocaleHelper
import com.dravemex.custom.CustomTextView
import com.dravemex.dravemex.R
import com.dravemex.utils.AppUtility

class SuccessActivity : BaseActivity() {

    private var iconView: ImageView? = null
    private var actionButton: CustomTextView? = null
    private var messageView: CustomTextView? = null

    /**
     * Applies the saved language to the context before any resources are loaded.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(base))
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        AppUtility.applyAppTheme(this)
        setContentView(R.layout.activity_success)

        // Dark mode uses the dark theme color for the status bar, and otherwise white.
        val statusBarColor = if (AppUtility.isDarkMode(this@SuccessActivity))
            R.color.theme_color_dark
        else
            R.color.white
        AppUtility.setStatusBarColor(
            this,
            statusBarColor
        )
        actionButton = findViewById(R.id.open_auctions_tv)
        messageView = findViewById(R.id.success_message_tv)
        iconView = findViewById(R.id.success_item_img)

        // The action button closes this screen with RESULT_OK, so a caller waiting for it (Home's
        // generalResultLauncher) can act; screens started without a result ignore it.
        actionButton?.setOnClickListener { setResult(RESULT_OK); finish() }

        // Each extra is read only when its key is present, so absent keys leave the layout's own
        // icon and text in place.
        if (getIntent().hasExtra("ICON")) {
            val iconRes = getIntent().getIntExtra("ICON", 0)
            iconView?.setImageResource(iconRes)
        }
        if (getIntent().hasExtra("SUCCESS_STR")) {
            val message = getIntent().getStringExtra("SUCCESS_STR")
            messageView?.text = message
        }
        if (getIntent().hasExtra("BUTTON_STR")) {
            val buttonText = getIntent().getStringExtra("BUTTON_STR")
            actionButton?.text = buttonText
        }
    }
}
