package com.eltavik.ecomm.ui.activity

import android.view.View

/**
 * Confirm button of an information dialog that only has to be read: the dialog closes itself
 * before this runs, so nothing is left to do.
 */
class AlertOkClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
    }
}
