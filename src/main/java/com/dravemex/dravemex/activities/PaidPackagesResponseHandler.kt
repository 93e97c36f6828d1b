/*
 * Drives the paid-packages screen through one network request. onStart shows the activity's
 * progress bar, and onSuccess or onFailure hides it again. On success the response is parsed into
 * a model whose packages go into a new PaidPackageAdapter, which is set on the activity's recycler
 * view. contentLayout is shown after a failure or an empty result, and hidden once packages are
 * listed.
 */
package com.dravemex.dravemex.activities

import android.util.Log
import android.view.View

import app.adapters.PaidPackageAdapter
import com.dravemex.utils.ResponseParser
import cz.msebera.android.httpclient.Header
import com.loopj.android.http.JsonHttpResponseHandler

import org.json.JSONObject

class PaidPackagesResponseHandler(private val activity: PaidPackageActivity) : JsonHttpResponseHandler() {
    override fun onFailure(statusCode: Int, headers: Array<Header>?, response: String?, throwable: Throwable?) {
        activity.binding.progressBar.visibility = View.GONE
        activity.binding.contentLayout.visibility = View.VISIBLE
    }

    override fun onStart() {
        activity.binding.progressBar.visibility = View.VISIBLE
    }

    override fun onSuccess(statusCode: Int, headers: Array<Header>?, response: JSONObject?) {
        activity.binding.progressBar.visibility = View.GONE
        if (!app.media.AppConfig.loggingDisabled) Log.d("jsonresponse::", ":$response")
        // A null response makes the !! throw before parsing.
        val model = ResponseParser.parsePaidPackages(response!!)

        if (model.data == null || model.data.size <= 0) {
            activity.binding.contentLayout.visibility = View.VISIBLE
            return
        }
        val packages = model.data
        val packageAdapter = PaidPackageAdapter()
        packageAdapter.packages = packages
        packageAdapter.activity = activity
        // The same activity is set as both the adapter's activity and its listener.
        packageAdapter.listener = activity
        activity.binding.recyclerView.adapter = packageAdapter
        activity.binding.contentLayout.visibility = View.GONE
    }


}
