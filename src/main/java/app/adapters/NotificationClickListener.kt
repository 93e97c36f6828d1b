/*
 * Handles two kinds of taps on a notification row. Kind 0 opens an action sheet with three
 * translated items, each tied to a NotificationSheetClickListener for the same position with
 * choices 0, 1 and 2, plus a translated cancel label. Any other kind opens the notification
 * through the adapter's activity. Both paths first check that the stored position is still inside
 * the adapter's list.
 */
package app.adapters

import android.os.SystemClock
import android.view.View
import com.beldetro.pro.uikit.ActionSheetDialog
import com.dravemex.utils.AppUtility

class NotificationClickListener(
    private val adapter: NotificationAdapter,
    private val position: Int,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {

        when (kind) {
            0 -> {
                val hostActivity = adapter.hostActivity
                // Ignore clicks that follow the previous one within a second
                if (SystemClock.elapsedRealtime() - hostActivity.timestamp >= 1000) {
                    // The gap is measured against hostActivity.timestamp, which all rows of that
                    // activity share. After a tap at 4500 ms, one at 5000 ms gives 500 and is
                    // dropped without updating the stamp, while one at 5600 ms opens the sheet and
                    // stores 5600.
                    hostActivity.timestamp = SystemClock.elapsedRealtime()
                    if (adapter.notifications!!.size > position) {
                        val actionSheetDialog = ActionSheetDialog(hostActivity).setCancelable(true).setCanceledOnTouchOutside(true)
                            .addSheetItem(
                                AppUtility.translate(hostActivity, hostActivity!!.getString(2132084363)), NotificationSheetClickListener(adapter,
                                    position,0))
                          .addSheetItem(
                                AppUtility.translate(
                                    hostActivity, hostActivity!!.getString(2132083098)), NotificationSheetClickListener(adapter,
                                    position,1))
                            .addSheetItem(
                                AppUtility.translate(
                                    hostActivity, hostActivity!!.getString(2132084365)), NotificationSheetClickListener(adapter,
                                    position,2))
                  actionSheetDialog.updateCancelButton(AppUtility.translate(hostActivity, hostActivity!!.getString(2132082984)))
                            .show()
                    }
                }
            }
            else -> {
                if (adapter.notifications!!.size > position) {
                    adapter.activity?.let {
                        adapter.activity!!.clickNotification(adapter.notifications!![position], position)
                    }
                }
            }
        }
    }
}
