/*
 * Fills TermsActivity's message text with a policy document fetched over HTTP. Both outcomes hide
 * the progress bar. Only a parsed status of 0 changes the text, rendering it from HTML. Any other
 * status, or a failure, leaves the text as it was.
 */
package com.dravemex.dravemex.activities

import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.View
import cz.msebera.android.httpclient.Header
import com.loopj.android.http.JsonHttpResponseHandler
import com.dravemex.binding.network.ResponseParser
import org.json.JSONObject

class PolicyCallback(val activity: TermsActivity) : JsonHttpResponseHandler() {
    override fun onSuccess(
        statusCode: Int, headers: Array<out Header>?, json: JSONObject?
    ) {
        activity.binding.progressBar.visibility = View.GONE

        val res = ResponseParser.parsePolicyResponse(json)
        when (res.status) {
            0 -> {
                val data = res.data
                val policy = data!!.policy

                // Arabic text is right-aligned
                if (androidx.navigation.a_2.y("ar")) {
                    activity.binding.messageText.gravity = Gravity.RIGHT
                } else {
                    activity.binding.messageText.gravity = Gravity.LEFT
                }
                activity.binding.messageText.text = Html.fromHtml(policy)
                // LinkMovementMethod makes the links inside the rendered HTML respond to taps.
                activity.binding.messageText.movementMethod = LinkMovementMethod.getInstance()
            }
        }
    }

    override fun onFailure(
        statusCode: Int, headers: Array<Header?>?, responseString: String?, throwable: Throwable?
    ) {
        activity.binding.progressBar.visibility = View.GONE
    }
}
