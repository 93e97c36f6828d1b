/*
 * Retrofit callback for a video upload started from AddEditAdvertiseActivity, writing the outcome
 * back into the activity's state. Both paths clear the keep-screen-on flag and set trueFlag. On
 * status "1", the returned video path replaces the local mp4 entries in the controller's media
 * list and, if falseFlag is set, is passed on through ServerRequests.uploadVideo. On failure, the
 * first mp4 entry is dropped, uploadCount is reset and the attachment grid is redrawn.
 */
package com.dravemex.dravemex.activities

import android.util.Log
import android.view.WindowManager
import android.widget.Toast
import app.media.AppConfig
import com.dravemex.dravemex.R
import com.dravemex.models.UploadVideo
import com.dravemex.utils.AppUtility
import com.dravemex.utils.ServerRequests
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ColorAdapter(val activity: AddEditAdvertiseActivity) : Callback<UploadVideo?> {
    override fun onFailure(call: Call<UploadVideo?>, t: Throwable) {
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        activity.trueFlag = true
        try {
            Toast.makeText(
                activity, AppUtility.translate(
                    activity, activity.getString(R.string.failed_to_upload_video_please_try_again)
                ), Toast.LENGTH_SHORT
            ).show()
            // Only the first path containing "mp4" is removed, and the break ends the loop right
            // after removeAt, so the shifted indices are never read.
            val myMediaList: MutableList<String> = activity.controller!!.mediaPaths
            for (i in myMediaList.indices) {
                if (myMediaList[i].contains("mp4")) {
                    myMediaList.removeAt(i)
                    break
                }
            }
            activity.uploadCount = 0
            activity.refreshAttachmentGrid()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Logging runs after the cleanup, and only when AppConfig.loggingDisabled is false.
        val message = "UPLOAD_VIDEO_THROWABLE -->" + t.message
        if (!AppConfig.loggingDisabled) {
            Log.d("VIDEO_UPLOAD", message)
        }
    }

    override fun onResponse(call: Call<UploadVideo?>, response: Response<UploadVideo?>) {
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        activity.trueFlag = true
        // Posts progress 100 on the UI thread, the value the request body holds back while
        // sending.
        activity.runOnUiThread(ToastOrProgressRunnable(activity, 100, 1))
        try {
            // A null body is handled the same way as a failed call.
            if (response.body() == null) {
                onFailure(call, Throwable("HTTP ${response.code()}"))
            } else {
                val uploadVideo = response.body()!!
                if (uploadVideo.status.toString() == "1") {
                    activity.originalProductLanguage = uploadVideo.videoPath
                    val controller = activity.controller!!

                    // Replace the local video entry with the uploaded path
                    val mediaList: MutableList<String> = controller.mediaPaths
                    // Every entry containing "mp4" is replaced, not only the first.
                    for (i in mediaList.indices) {
                        if (mediaList[i].contains("mp4")) {
                            mediaList[i] = activity.originalProductLanguage
                        }
                    }
                    if (activity.falseFlag) {
                        ServerRequests.uploadVideo(
                            activity, activity.originalProductLanguage, AddEditAdvertiseResponseHandler(
                                activity, 2
                            )
                        )
                    }
                } else {
                    // A status other than "1" shows the server's message and then cleans up the
                    // same way as onFailure.
                    Toast.makeText(activity, uploadVideo.message, Toast.LENGTH_SHORT).show()
                    val mediaList: MutableList<String> = activity.controller!!.mediaPaths
                    for (i in mediaList.indices) {
                        if (mediaList[i].contains("mp4")) {
                            mediaList.removeAt(i)
                            break
                        }
                    }
                    activity.uploadCount = 0
                    activity.refreshAttachmentGrid()
                }
            }
        } catch (e: Exception) {
            // Exceptions in this block are printed and swallowed, so the callback does not throw
            // back into Retrofit.
            e.printStackTrace()
        }
    }
}
