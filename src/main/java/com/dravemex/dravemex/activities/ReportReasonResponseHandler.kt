/*
 * Receives the JSON reply of the report reasons request and writes the result straight into
 * ReportActivityNew's binding views. On success the reply is parsed and the progress bar is
 * hidden. If the status is 0 and the reason list is non-empty, the list is bound to the recycler
 * view and the scroll view and card button are shown. On failure the progress bar is hidden and
 * the raw response text is shown as a toast.
 */
package com.dravemex.dravemex.activities

import android.util.Log
import android.view.View
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import listing.ReportReasonAdapter

import com.dravemex.custom.CustomCardButton
import com.dravemex.models.ReportReasonResponse
import com.dravemex.utils.ResponseParser

import app.media.AppConfig
import cz.msebera.android.httpclient.Header
import com.loopj.android.http.JsonHttpResponseHandler

import org.json.JSONObject

class ReportReasonResponseHandler(
    val activity: ReportActivityNew
) : JsonHttpResponseHandler() {

    override fun onSuccess(statusCode: Int, headers: Array<Header>?, response: JSONObject?) {
        // The reply is parsed before it is logged, and logging happens only when
        // AppConfig.loggingDisabled is false.
        val reason: ReportReasonResponse = ResponseParser.parseReportReasons(response!!)
        val responseText = response.toString()
        if (!AppConfig.loggingDisabled) {
            Log.d("getReportReason: ", responseText)
        }
        (activity.binding.progressBar as ProgressBar).setVisibility(View.GONE)
        // A null status, any nonzero status or an empty reason list leaves the list hidden; only
        // the progress bar is removed.
        val status = reason.status
        if (status != null && status == 0 && !reason.data.isEmpty()) {
            val adapter = ReportReasonAdapter(
                activity,
                reason.data,
                ActivityCallbackFunction(this.activity, 1)
            )
            (activity.binding.recyclerView as RecyclerView).setAdapter(adapter)
            (activity.binding.scrollView as ScrollView).setVisibility(View.VISIBLE)
            (activity.binding.cardButton as CustomCardButton).setVisibility(View.VISIBLE)
            (activity.binding.cardButton as CustomCardButton).setEnabled(false)
            (activity.binding.cardButton as CustomCardButton).setAlpha(0.5f)
        }
    }

    override fun onFailure(
        statusCode: Int,
        headers: Array<Header>?,
        responseString: String?,
        throwable: Throwable?
    ) {
        (activity.binding.progressBar as ProgressBar).setVisibility(View.GONE)
        // The failure text from the server is shown as it is, with no translation.
        Toast.makeText(this.activity, responseString, Toast.LENGTH_SHORT).show()
    }
}
