/*
 * Handles activity results returned to EditProfileActivity, with callbackType choosing how they
 * are handled. Type 0 takes a picked location, stores its name and coordinates on the activity and
 * shows the name. Any other type reloads the stored user after an OK result and closes the screen
 * otherwise.
 */
package com.dravemex.dravemex.activities

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.beldetro.pro.uikit.UserHelper

class EditProfileResultCallback(
    private val activity: EditProfileActivity,
    private val callbackType: Int
) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        when (callbackType) {
            0 -> {
                val activityResult = result as ActivityResult
                if (activityResult.resultCode == Activity.RESULT_OK) {
                    val data = activityResult.data
                    if (data!=null) {
                        activity.locationName = data.getStringExtra("location")
                        // The coordinates are stored as text, so 29.3759 becomes "29.3759". A
                        // missing extra defaults to 0.0 and becomes "0.0".
                        activity.latitude = "" + data.getDoubleExtra("latitude", 0.0)
                        activity.longitude = "" + data.getDoubleExtra("longitude", 0.0)
                        // locationView must already exist here. A location result without a name
                        // shows empty text.
                        activity.locationView!!.setText(activity.locationName ?: "")
                    }
                }
            }
            else -> {
                if (result.resultCode == Activity.RESULT_OK) {

                    activity.currentUser = UserHelper.getStoredUser()

                } else {
                    // Any result other than OK, such as a cancel, closes the edit screen.
                    activity.finish()
                }
            }
        }
    }
}
