package app.filter

import android.app.Activity
import android.content.Intent
import com.dravemex.dravemex.R
import com.dravemex.dravemex.activities.InfoWarningActivity
import com.dravemex.utils.AppUtility

/**
 * Shows a filter's validation message in the app's message dialog (InfoWarningActivity), titled
 * as the filter form titles its own warnings.
 */
fun showNoticeDialog(activity: Activity, message: String) {
    val intent = Intent(activity, InfoWarningActivity::class.java)
    intent.putExtra("title_dialog", AppUtility.translate(activity, activity.getString(R.string.error_dialog_tilte)))
    intent.putExtra("msg_dialog", message)
    activity.startActivity(intent)
}
