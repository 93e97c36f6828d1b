/*
 * Asks for repost confirmation in a title-less activity with a transparent window, showing the
 * MESSAGE extra above two buttons wired to RepostClickListener with tags 0 and 1.
 */
package com.dravemex.dravemex.dialogs

import app.listeners.RepostClickListener
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window
import android.widget.TextView
import com.beldetro.pro.uikit.LocaleHelper
import com.dravemex.R
import com.dravemex.dravemex.activities.BaseActivity
import com.dravemex.utils.AppUtility

class ConfirmationDialogRepost : BaseActivity() {
    private lateinit var firstButton: TextView
    private lateinit var secondButton: TextView

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(base))
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUtility.setActivityTheme(this)
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setContentView(com.dravemex.R.layout.activity_confirmation_dialog_repost)
        secondButton = findViewById<TextView>(R.id.tvRight)
        // The first button is looked up by a raw numeric id; because the result goes into a
        // non-null lateinit property, a lookup that returns null fails here in onCreate.
        firstButton = findViewById<TextView>(2131427743)

        val message = findViewById<TextView>(R.id.tvMessage)
        // An absent MESSAGE extra yields null, which TextView shows as empty text.
        message.text = intent.getStringExtra("MESSAGE")

        firstButton.setOnClickListener(RepostClickListener(this, 0))
        secondButton.setOnClickListener(RepostClickListener(this, 1))
    }

}
