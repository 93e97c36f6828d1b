package resultcallbacks

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

/**
 * A screen's answer from the screen it opened (kind 2: the bank details form hearing from the OTP
 * confirmation): RESULT_OK passes the returned intent on as this screen's result and closes it.
 */
class ActivityResultHandler(private val activity: Activity, private val kind: Int) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            activity.setResult(Activity.RESULT_OK, result.data)
            activity.finish()
        }
    }
}
