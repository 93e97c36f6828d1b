package com.facebook

import android.app.Activity
import android.content.Intent
import android.widget.Toast
import app.util2.DispatchRunnable
import com.dravemex.dravemex.R
import com.dravemex.dravemex.activities.BalloonDismissListener
import com.dravemex.dravemex.activities.BaseActivity
import com.dravemex.dravemex.activities.ProductListResponseHandler
import com.dravemex.utils.UiTask
import com.skydoves.balloon.Balloon

/**
 * App work that R8 placed under this library package: one Runnable posted for several screens, the
 * kind picks the job, target is the screen (or handler) and value the job's argument.
 * 11, 13: the city or region chooser's list request failed; 12, 14: its answer could not be read;
 * 15: a screen's notification badge shows a new count; 20, 23: the one-time tooltip of the
 * product list's map button or of Home's account tab; 21: a filter answer is cached (database
 * executor); 22: the language was changed, the app restarts (from More) or Home is recreated.
 */
class ScreenJobRunnable(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val value: Any?
) : Runnable {
    override fun run() {
        when (kind) {
            11, 13 -> Toast.makeText(target as Activity, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show()
            12, 14 -> Toast.makeText(target as Activity, "" + (value as Exception).message, Toast.LENGTH_SHORT).show()
            15 -> {
                val countText = (target as BaseActivity).notificationCountText
                // Screens that did not call initNotificationData have no badge.
                if (countText != null) {
                    UiTask(3, value as String?, countText).run()
                }
            }
            20, 23 -> {
                // The balloon anchored on the view marks the tooltip as seen when it is dismissed
                // (mode 0 the product list, 1 Home). The Balloon stand-in draws no popup.
                val balloon = Balloon()
                balloon.setOnBalloonDismissListener(BalloonDismissListener(target as BaseActivity, if (kind == 20) 0 else 1))
            }
            21 -> {
                val handler = target as ProductListResponseHandler
                DispatchRunnable(5, handler.activity, value).run()
            }
            22 -> {
                val activity = target as Activity
                if (value == true) {
                    val intent = activity.packageManager.getLaunchIntentForPackage(activity.packageName)
                    if (intent != null) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        activity.startActivity(intent)
                    }
                    activity.finish()
                } else {
                    activity.finish()
                    activity.overridePendingTransition(0, 0)
                    activity.startActivity(activity.intent)
                    activity.overridePendingTransition(0, 0)
                }
            }
        }
    }
}
