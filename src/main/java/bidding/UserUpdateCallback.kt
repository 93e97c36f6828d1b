package bidding

import android.app.Activity
import com.beldetro.pro.uikit.User
import com.beldetro.pro.uikit.UserHelper
import com.loopj.android.http.JsonHttpResponseHandler
import cz.msebera.android.httpclient.Header
import org.json.JSONObject

/**
 * The answer to a profile update; kind names the screen that sent it (1: the credit screen, after
 * the user gave an email). Status 0 keeps the updated user on the device.
 */
class UserUpdateCallback(private val kind: Int, private val user: User, private val activity: Activity) : JsonHttpResponseHandler() {

    override fun onSuccess(statusCode: Int, headers: Array<out Header>?, response: JSONObject?) {
        if (response != null && response.optInt("status", 1) == 0) {
            UserHelper.saveUser(user)
        }
    }
}
