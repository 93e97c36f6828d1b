package app.media2

import api.UploadApi
import com.dravemex.utils.ApiClient
import com.lorlerex.utility.Constants
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the Retrofit upload service on the classifieds API base URL and the app's HTTP client.
 */
object ApiClientProvider {

    @JvmStatic
    fun getUploadApi(): UploadApi = Retrofit.Builder()
        .baseUrl(Constants.Base.getAPP_MZAD_URL() + "/")
        .client(ApiClient.httpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(UploadApi::class.java)
}
