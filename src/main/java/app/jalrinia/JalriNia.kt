package app.jalrinia

import com.facebook.internal.z_2
import com.facebook.LoggingBehavior
import java.net.HttpURLConnection

/**
 * This class holds the logic necessary to interact with JalriNia
 */
internal object JalriNia {
    val successCodes = hashSetOf(HttpURLConnection.HTTP_OK, HttpURLConnection.HTTP_ACCEPTED)
    val retryCodes = hashSetOf(
        HttpURLConnection.HTTP_UNAVAILABLE,
        HttpURLConnection.HTTP_GATEWAY_TIMEOUT,
        // too many requests
        429,
    )

    var credentials: JalriNiaCredentials? = null
    var flushCount: Int = 0
    /**
     * Set only by configure(); reading it before the first call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var transformedEvents: MutableList<Any?>

    /**
     * This method is used to first configure the library and set up all the proper credentials
     */
    internal fun configure(
        datasetID: String?,
        url: String,
        accessKey: String?
    ) {
        z_2.y(
            LoggingBehavior.APP_EVENTS,
            "CAPITransformerWebRequests",
            " \n\nJalrinia Configured: \n================\ndatasetID: %s\nurl: %s\naccessKey: %s\n\n",
            datasetID,
            url,
            accessKey)

        credentials = JalriNiaCredentials(datasetID, url,accessKey)

        // Each call replaces the credentials and starts over with an empty event list.
        transformedEvents = mutableListOf()
    }
}
