package com.dravemex.utils

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.Window
import app.chat.ChatSessionManager
import com.dravemex.dravemex.R
import com.google.android.material.textview.MaterialTextView

/**
 * Shows a screen's progress dialog (a ChatSessionManager of type 15: first holds the dialog,
 * second the screen) with the given text, on the UI thread. The dialog is built once, cannot be
 * cancelled by the user, and later calls only change its text.
 */
class UiMessageRunnable(private val helper: ChatSessionManager, private val message: String) : Runnable {
    override fun run() {
        val activity = helper.second as Activity
        if (helper.first == null) {
            val dialog = Dialog(activity, R.style.UpdateDialogStyle)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setCancelable(false)
            dialog.setContentView(LayoutInflater.from(activity).inflate(R.layout.loader_dialog, null))
            helper.first = dialog
        }
        val dialog = helper.first as Dialog
        dialog.findViewById<MaterialTextView>(R.id.tvMessage).text = message
        dialog.show()
    }
}
