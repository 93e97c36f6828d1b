package api

import com.dravemex.models.UploadVideo
import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.http.HeaderMap
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * Retrofit endpoint of the ad video upload: one "video" file part, sent with the caller's headers
 * (credential and language), to the same "upload-video" path the form upload uses.
 */
interface UploadApi {

    @Multipart
    @POST("upload-video")
    fun uploadVideo(
        @Part video: MultipartBody.Part,
        @HeaderMap headers: MutableMap<String, String?>
    ): Call<UploadVideo?>
}
