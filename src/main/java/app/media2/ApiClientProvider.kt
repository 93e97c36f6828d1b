package app.media2

import android.os.Handler
import android.os.Looper
import api.UploadApi
import com.dravemex.utils.ApiClient
import com.lorlerex.utility.Constants
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the Retrofit upload service on the classifieds API base URL and the app's HTTP client.
 * Its answers reach the screens on the main thread, as ApiClient's do.
 */
object ApiClientProvider {

    @JvmStatic
    fun getUploadApi(): UploadApi = Retrofit.Builder()
        .baseUrl(Constants.Base.getAPP_MZAD_URL() + "/")
        .client(ApiClient.httpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
        .build()
        .create(UploadApi::class.java)
}
