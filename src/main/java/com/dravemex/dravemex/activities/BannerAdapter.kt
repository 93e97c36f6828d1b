/*
 * Click handler for a PromotedAdsCategoryListActivity: kind 0 goes back through the back-press
 * dispatcher, and any other kind empties the layoutView text field and then hides the keyboard.
 */
package com.dravemex.dravemex.activities

import android.view.View
import com.dravemex.custom.CustomEditText
import com.dravemex.utils.AppUtility

class BannerAdapter(val activity: PromotedAdsCategoryListActivity, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                activity.onBackPressedDispatcher.onBackPressed()
            }
            else -> {
                (activity.binding.layoutView as CustomEditText)!!.setText("")
                AppUtility.hideKeyboard(activity, activity.binding.layoutView as CustomEditText?)
            }
        }
    }
}
