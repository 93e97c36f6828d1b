package deposit.callbacks

import android.app.Activity
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.analytics2.AnalyticsLogger
import com.dravemex.binding.deposit.UserDetailActivity

class UserDetailResultCallback : ActivityResultCallback<ActivityResult> {

    private val activity: UserDetailActivity

    constructor(activity: UserDetailActivity) {
        this.activity = activity
    }

    /**
     * Only RESULT_OK is passed on: the returned intent becomes this activity's result, the
     * activity finishes and the event is logged. Other results change nothing.
     */
    override fun onActivityResult(nullableData: ActivityResult) {
        if (nullableData.resultCode == Activity.RESULT_OK) {
            val returnIntent = nullableData.data
            activity.setResult(Activity.RESULT_OK, returnIntent)
            activity.finish()
            AnalyticsLogger.logEvent(activity, Bundle(), 57)
        }
    }
}
