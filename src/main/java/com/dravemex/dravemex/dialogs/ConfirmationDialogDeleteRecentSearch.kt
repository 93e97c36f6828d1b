/*
 * Two-button confirmation dialog for deleting recent searches, shown on a transparent, untitled
 * window and reading no intent extras. tv_btn_cancel goes to DeleteRecentSearchClickListener with
 * index 0 and tv_btn_yes with index 1.
 */
package com.dravemex.dravemex.dialogs

import app.listeners.DeleteRecentSearchClickListener

import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.Window
import android.widget.TextView

import com.beldetro.pro.uikit.LocaleHelper
import com.dravemex.dravemex.R
import com.dravemex.dravemex.activities.BaseActivity
import com.dravemex.utils.AppUtility

class ConfirmationDialogDeleteRecentSearch : BaseActivity() {

    var tvBtnYes: TextView? = null//used to display text of name like accept reject

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUtility.setActivityTheme(this@ConfirmationDialogDeleteRecentSearch)
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setContentView(R.layout.activity_confirmation_dialog_delete_recent_search)

        // Portrait is forced only below API 26. From Android O on, orientation is left to the
        // manifest and the system.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        tvBtnYes = findViewById(R.id.tv_btn_yes)
        val tvBtnCancel = findViewById<TextView>(R.id.tv_btn_cancel)

        // The ?. calls skip the wiring if either view is missing from the layout.
        tvBtnCancel?.setOnClickListener(DeleteRecentSearchClickListener(this, 0))
        tvBtnYes?.setOnClickListener(DeleteRecentSearchClickListener(this, 1))
    }

    /**
     * Same LocaleHelper wrapping as the other dialogs, applied before resources are read.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }
}
