package com.lannotix.fortpaymentsdk.presentation.base

import android.app.Activity
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.lannotix.fortpaymentsdk.domain.model.FortRequest
import com.lannotix.fortpaymentsdk.domain.model.SdkResponse

/**
 * Base of the SDK's screens: the merchant request they are started with ("merchantReq") and the
 * way a failed operation ends them.
 */
abstract class FortActivity : AppCompatActivity() {

    val merchantRequest: FortRequest?
        get() = intent?.getSerializableExtra("merchantReq") as? FortRequest

    /**
     * Shows the response's message and returns the failed response to the caller under "sdkResp".
     */
    fun failedMessage(response: SdkResponse) {
        val message = response.responseMap["response_message"]?.toString()
        if (!message.isNullOrEmpty()) {
            Toast.makeText(this, message, Toast.LENGTH_LONG).show()
        }
        intent.putExtra("sdkResp", response)
        setResult(Activity.RESULT_CANCELED, intent)
        finish()
    }
}
