package com.dravemex.dravemex.activities

import android.view.View

/**
 * Back buttons of the package screens: kind 13 (a paid package's ad list) and kind 16 (a
 * promoted package's intro) close their screen.
 */
class ActivityClickHandler(val activity: BaseActivity, val kind: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            13, 16 -> activity.finish()
        }
    }
}
