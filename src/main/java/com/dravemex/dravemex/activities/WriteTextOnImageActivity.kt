/*
 * Collects one short line of text in a transparent, untitled window. The length cap comes from the
 * "character_limit" extra. It is shown in an optional hint line and enforced on the input with a
 * LengthFilter. The submit handler trims the text and either returns it or shows a toast asking
 * for text.
 */
package com.dravemex.dravemex.activities

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import android.widget.Toast
import com.beldetro.pro.uikit.LocaleHelper
import com.dravemex.R
import com.dravemex.custom.CustomEditText
import com.dravemex.custom.CustomTextView
import com.dravemex.utils.AppUtility
import app.jalrinia.TextFormatter

/**
 * Dialog-style screen that returns the trimmed text under "typed_text" with RESULT_OK. Closing it
 * any other way leaves the result unset.
 */
class WriteTextOnImageActivity : BaseActivity() {
    private var submitButton: CustomTextView? = null
    var inputEditText: CustomEditText? = null
    private var characterLimit: Int = 0

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before setContentView, so this call has to stay ahead
        // of the layout.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        AppUtility.setActivityTheme(this)
        setContentView(R.layout.write_text_on_image_activity)
        // The limit defaults to 15. A limit of 0 would block all typing, so every submit would end
        // in the toast.
        characterLimit = intent.getIntExtra("character_limit", 15)
        submitButton = findViewById(R.id.submitButton)

        // The hint is filled in only if the layout has a maxText view. The limit is passed as the
        // single argument together with the translated message.
        this.findViewById<CustomTextView?>(R.id.maxText)?.let { maxText ->
            TextFormatter.setFormattedText(arrayOf<Any>(characterLimit.toString()), 1,
                AppUtility.translate(this, getString(R.string.valid_max_characters)), maxText)
        }

        inputEditText = findViewById(R.id.inputEditText)
        val filter = InputFilter.LengthFilter(characterLimit)
        // setFilters replaces any filters the field already had, so this length cap is the only
        // one in effect.
        inputEditText?.setFilters(arrayOf<InputFilter>(filter))
        // The rounded background is chosen by night mode.
        this.findViewById<LinearLayout?>(R.id.llMainAD)?.setBackgroundResource(if (AppUtility.isNightMode(this)) R.drawable.drb_bg_dark_default_rc10 else R.drawable.drb_bg_default_rc10)
        submitButton?.setOnClickListener { v: View? ->
            val text = inputEditText!!.getText().toString().trim { it <= ' ' }
            if (!TextUtils.isEmpty(text)) {
                val intent = Intent()
                intent.putExtra("typed_text", text)
                setResult(RESULT_OK, intent)
                finish()
            } else {
                Toast.makeText(this@WriteTextOnImageActivity, AppUtility.translate(this@WriteTextOnImageActivity,getString(R.string.please_enter_text)), Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }
}
