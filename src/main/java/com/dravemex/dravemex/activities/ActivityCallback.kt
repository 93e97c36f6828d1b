package com.dravemex.dravemex.activities

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

/**
 * Result of a screen opened from another; kind tells which. Kind 2: the ad-limit package summary
 * opened from the package list. A bought package (RESULT_OK with "attrResponse") is passed on to
 * whoever opened the list, and the list closes.
 */
class ActivityCallback(val activity: BaseActivity, val kind: Int) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        when (kind) {
            2 -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    val data = Intent()
                    result.data?.extras?.let { data.putExtras(it) }
                    activity.setResult(Activity.RESULT_OK, data)
                    activity.finish()
                }
            }
        }
    }
}
