/*
 * Transparent, untitled dialog that shows the MESSAGE extra over a day or night background. When
 * its description is tapped, it returns RESULT_OK with the launching intent and closes.
 */
package com.dravemex.dravemex.dialogs

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window
import android.widget.RelativeLayout
import android.widget.TextView

import com.beldetro.pro.uikit.LocaleHelper
import com.dravemex.custom.CustomTextView
import com.dravemex.dravemex.R
import com.dravemex.dravemex.activities.BaseActivity
import com.dravemex.utils.AppUtility

class ChoosePackageSuccessDialog : BaseActivity() {

    var message: String? = ""
    var tvDescription: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUtility.setActivityTheme(this@ChoosePackageSuccessDialog)
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setContentView(R.layout.activity_choose_package_success_dialog)
        message = intent.getStringExtra("MESSAGE")
        tvDescription = findViewById(R.id.tv_description)

        val rlMain = findViewById<RelativeLayout>(R.id.rl_main)
        // The ?. call leaves the default background if the layout has no rl_main.
        rlMain?.setBackgroundResource(if (AppUtility.isNightMode(this)) R.drawable.dialog_bg_night else R.drawable.dialog_bg)

        val tvHobbyMessage = findViewById<CustomTextView>(R.id.tv_hobby_message)
        // A missing MESSAGE leaves message null, which TextView shows as empty text.
        tvHobbyMessage.text = message

        // The result carries the intent that started this activity, so the caller gets its own
        // extras back. Leaving by back press gives the default canceled result.
        tvDescription!!.setOnClickListener {
            setResult(RESULT_OK, intent)
            finish()
        }

    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }
}
