package app.media

import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.Task
import java.util.concurrent.CancellationException
import kotlinx.coroutines.suspendCancellableCoroutine

const val loggingEnabled: Boolean = true

const val chatUrl: String = "https://chat.marketplace.example/"

const val appId: String = "YOUR_APP_ID"

const val sdkId: String = "YOUR_SDK_KEY"

const val clientKey: String = "YOUR_CLIENT_KEY"

const val mapApiUrl: String = "https://api.marketplace.example/api/map-api"

const val paymentGatewayId: String = "qnb_ebdigpay_qar"

/**
 * Suspends until the Task finishes. A task that is already complete returns or throws at once
 * without suspending.
 */
suspend fun <T> Task<T>.awaitTask(cancellationTokenSource: CancellationTokenSource?): T {
    // fast path
    if (isComplete) {
        val e = exception
        return if (e == null) {
            if (isCanceled) {
                // A cancelled task has no exception, so cancellation is raised as
                // CancellationException.
                throw CancellationException("Task $this was cancelled normally.")
            } else {
                result
            }
        } else {
            throw e
        }
    }

    return suspendCancellableCoroutine { cont ->
        addOnCompleteListener(C7.a_2.a, C7.b_2(cont, 0))

        // Only when a token source is given does coroutine cancellation reach it.
        if (cancellationTokenSource != null) {
            cont.invokeOnCancellation(C7.c(cancellationTokenSource, 0))
        }
    }
}
