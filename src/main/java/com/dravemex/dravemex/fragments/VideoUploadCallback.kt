/*
 * Receives the Retrofit result of a video upload made for AddAdvertiseFragment, and clears the
 * keep-screen-on window flag on both paths. If the returned status is 1, the server's video path
 * replaces the local mp4 entries in the controller's mediaPaths. On a failed call, a null body or
 * any other status, the first mp4 entry is dropped, the activity's currentStep goes back to 0 and
 * the adapter is refreshed. Exceptions inside both handlers are caught and printed rather than
 * thrown.
 */
package com.dravemex.dravemex.fragments

import android.util.Log
import android.widget.Toast
import app.media.AppConfig
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import com.dravemex.models.UploadVideo
import com.dravemex.dravemex.activities.AddEditAdvertiseActivityNew
import com.dravemex.utils.AppUtility

class VideoUploadCallback(private val fragment: AddAdvertiseFragment) : Callback<UploadVideo?> {

    override fun onFailure(call: Call<UploadVideo?>, throwable: Throwable) {
        try {
            // The UI is touched only while the fragment is attached, because requireActivity and
            // requireContext throw otherwise. The log line below runs either way.
            if (fragment.isAdded) {
                // 128 = FLAG_KEEP_SCREEN_ON
                fragment.requireActivity().window.clearFlags(128)
                Toast.makeText(
                    fragment.requireContext(),
                    AppUtility.translate(fragment.requireContext(), fragment.requireContext().getString(2132083194)),
                    Toast.LENGTH_SHORT
                ).show()
                // The first path containing "mp4" is removed, and only that one. The break leaves
                // the loop right after the removal, before the shifted indices are read again.
                for (i in 0 until fragment.advertiseController!!.mediaPaths.size) {
                    if ((fragment.advertiseController!!.mediaPaths[i] as String).contains("mp4")) {
                        fragment.advertiseController!!.mediaPaths.removeAt(i)
                        break
                    }
                }
                (fragment.mActivity as AddEditAdvertiseActivityNew).currentStep = 0
                AddAdvertiseFragment.refreshAdapter(fragment)
            }
        } catch (e3: Exception) {
            e3.printStackTrace()
        }
        if (!AppConfig.loggingDisabled) {
            Log.d("VIDEO_UPLOAD", "UPLOAD_VIDEO_THROWABLE -->${throwable.message}")
        }
    }

    override fun onResponse(call: Call<UploadVideo?>, response: Response<UploadVideo?>) {
        try {
            fragment.requireActivity().window.clearFlags(128)
            // The progress bar is completed whatever the reply holds, even for an error status or
            // a null body.
            AddAdvertiseFragment.postOnUi(fragment, 100)
            val body = response.body()
            // A null body is handled the same way as a failed call.
            if (body != null) {
                val uploadVideoModel = body as UploadVideo
                // status is compared as text, so a value that prints as 1 counts as success,
                // whatever its type.
                if ("${uploadVideoModel.status}" == "1") {
                    fragment.videoPath = uploadVideoModel.videoPath
                    // Unlike the failure path, every entry containing "mp4" is replaced, and all
                    // of them get the same server path.
                    for (i in 0 until fragment.advertiseController!!.mediaPaths.size) {
                        if ((fragment.advertiseController!!.mediaPaths[i] as String).contains("mp4")) {
                            fragment.advertiseController!!.mediaPaths.set(i, fragment.videoPath)
                        }
                    }
                } else {
                    Toast.makeText(fragment.requireContext(), uploadVideoModel.message, Toast.LENGTH_SHORT).show()
                    for (i in 0 until fragment.advertiseController!!.mediaPaths.size) {
                        if ((fragment.advertiseController!!.mediaPaths[i] as String).contains("mp4")) {
                            fragment.advertiseController!!.mediaPaths.removeAt(i)
                            break
                        }
                    }
                    (fragment.mActivity as AddEditAdvertiseActivityNew).currentStep = 0
                    AddAdvertiseFragment.refreshAdapter(fragment)
                }
            } else {
                // The failure handler receives a message made from the HTTP code, for example
                // "HTTP 500", which is what the log line there prints.
                onFailure(call, Throwable("HTTP ${response.code()}"))
            }
        } catch (e2: Exception) {
            e2.printStackTrace()
        }
    }
}
