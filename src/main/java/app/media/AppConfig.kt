/*
 * Holds app-wide constants (log switch, checkout mode, server URLs and keys) and adds a suspending
 * await for Google Play services Tasks that passes cancellation both ways.
 */
package app.media

import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.Task
import java.util.concurrent.CancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

object AppConfig {

/** The log switch: while true, no debug logs are written. */
const val loggingDisabled: Boolean = true

/** Picks the live checkout over the sandbox; it follows the log switch. */
const val isProduction: Boolean = loggingDisabled

// Chat server: the app's server setting (Constants.Base.serverUrl()) under "/chat/".
@JvmField val chatUrl: String = com.lorlerex.utility.Constants.Base.serverUrl() + "/chat/"

const val appId: String = "YOUR_APP_ID"

const val sdkId: String = "YOUR_SDK_KEY"

const val clientKey: String = "YOUR_CLIENT_KEY"

@JvmField val mapApiUrl: String = com.lorlerex.utility.Constants.Base.getAPP_MZAD_URL() + "/api/map-api"

const val paymentGatewayId: String = "qnb_ebdigpay_qar"
}

/**
 * Suspends until the Task finishes and returns its result. An exception is rethrown, a cancelled
 * Task throws CancellationException, and cancelling the coroutine cancels the given token source
 * if one is passed.
 */
suspend fun <T> Task<T>.awaitTask(cancellationTokenSource: CancellationTokenSource?): T {
    // fast path
    if (isComplete) {
        // The exception is checked before isCanceled, so a failed Task rethrows its own error.
        val e = exception
        return if (e == null) {
            if (isCanceled) {
                throw CancellationException("Task $this was cancelled normally.")
            } else {
                result
            }
        } else {
            throw e
        }
    }

    return suspendCancellableCoroutine { cont ->
        addOnCompleteListener({ it.run() }) { task ->
            val e = task.exception
            if (e != null) cont.resumeWithException(e)
            else if (task.isCanceled) cont.cancel()
            else cont.resume(task.result)
        }

        if (cancellationTokenSource != null) {
            cont.invokeOnCancellation { cancellationTokenSource.cancel() }
        }
    }
}
