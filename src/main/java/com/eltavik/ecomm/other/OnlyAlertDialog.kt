/*
 * Builds and shows a modal confirmation dialog from a fixed layout. It fills in the title, message
 * and confirm text, can hide the title and cancel views, and wires the confirm view to close the
 * dialog and then call the caller's listener.
 */
package com.eltavik.ecomm.other

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.View
import android.view.Window
import com.eltavik.ecomm.R

// Alert dialog with cancel and ok button
class OnlyAlertDialog {

    companion object {
        /**
         * activity must be non-null or the !! throws before anything is built. A null or empty
         * title or confirmText keeps the layout's own text, but message is always assigned.
         */
        fun showDeleteAlertDialog(
            activity: Activity?,
            title: String?,
            message: String?,
            confirmText: String?,
            showTitle: Boolean,
            isShowCancel: Boolean,
            confirmListner: View.OnClickListener
        ) {
            val dialog =
                Dialog(activity!!)
            // Android requires this call before setContentView.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Back press and outside taps do not close the dialog, so only the confirm or cancel
            // view can dismiss it.
            dialog.setCancelable(false)
            dialog.setContentView(R.layout.dialog_delete_confirmation)
            val textalert = dialog.findViewById<ShopCustomTextView>(R.id.textView_alert)
            val textMsg1 = dialog.findViewById<ShopCustomTextView>(R.id.textView_msg) // message
            textMsg1.text = message

            if (!TextUtils.isEmpty(title)) {
                textalert.text = title
            }
            // When showTitle is false the title view is hidden even if a title was supplied.
            if (!showTitle) {
                textalert.visibility = View.GONE
            }

            val textConfirm =
                dialog.findViewById<ShopCustomTextView>(R.id.textView_confirm) // confirm button
            if (!TextUtils.isEmpty(confirmText)) {
                textConfirm.text = confirmText
            }
            val textcancel =
                dialog.findViewById<ShopCustomTextView>(R.id.textView_cancel) //cancel button
            textConfirm.setOnClickListener { v: View? ->
                dialog.dismiss()
                // The dialog is dismissed first, and the listener then receives the confirm view
                // as v.
                confirmListner.onClick(v)
            }
            textcancel.setOnClickListener { v: View? -> dialog.dismiss() }
            // With cancel hidden and the dialog not cancelable, confirm is the only way to close
            // it.
            if (!isShowCancel) {
                textcancel.visibility = View.GONE
            }
            dialog.show()

        }
    }
}
