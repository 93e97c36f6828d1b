package statuscallback

import android.util.Log
import app.media.AppConfig
import io.intercom.android.sdk.IntercomError
import io.intercom.android.sdk.IntercomStatusCallback

/**
 * Status of an Intercom user login; kind names the caller in the log (20: login after activation).
 * The outcome is only logged, the caller goes on either way.
 */
class LoginStatusCallback(private val kind: Int) : IntercomStatusCallback {
    override fun onSuccess() {
        if (!AppConfig.loggingDisabled) Log.d("INTERCOM_LOGIN", "success kind $kind")
    }

    override fun onFailure(intercomError: IntercomError) {
        Log.w("INTERCOM_LOGIN", "failure kind $kind: ${intercomError.errorCode} ${intercomError.errorMessage}")
    }
}
