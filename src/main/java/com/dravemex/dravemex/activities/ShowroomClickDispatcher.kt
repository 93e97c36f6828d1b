/*
 * Handles clicks on the showrooms screen, with kind choosing the action: 0 closes it, 1 clears the
 * search field and hides the keyboard, and any other kind opens NotificationActivity.
 */
package com.dravemex.dravemex.activities

import android.content.Intent
import android.view.View

import com.dravemex.custom.ShopCustomAutoCompleteTextView
import com.dravemex.dravemex.notification.NotificationActivity
import com.dravemex.utils.AppUtility

class ShowroomClickDispatcher(
    @JvmField
    val target: ShowroomsActivity,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(value: View) {
        when (kind) {
            0 -> {
                target.finish()
            }
            1 -> {
                (target.binding.actionView.searchTextView as ShopCustomAutoCompleteTextView).setText("")
                AppUtility.hideKeyboard(
                    target,
                    target.binding.actionView.searchTextView as ShopCustomAutoCompleteTextView
                )
            }
            else -> {
                // The intent is built from the application context but started from the activity,
                // so no new-task flag is needed.
                target.startActivity(Intent(target.applicationContext, NotificationActivity::class.java))
            }
        }
    }
}
