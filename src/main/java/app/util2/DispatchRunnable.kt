package app.util2

import android.content.Context
import androidx.fragment.app.strictmode.FragmentStrictMode
import androidx.fragment.app.strictmode.Violation
import androidx.room.util.performBlocking
import androidx.work.impl.workers.ConstraintTrackingWorker
import app.analytics.EventLogger
import app.auth.TokenProvider
import app.callbacks.DaoBlock
import app.crashguard.SafeCall
import app.database.MzadDatabaseProvider
import app.database.entity.FilterCacheEntity
import app.handler.HandlerHolder
import app.state.ViewStateStore
import com.facebook.AccessToken
import com.google.common.util.concurrent.ListenableFuture
import com.inmobi.sdk.InMobiSdk
import com.inmobi.sdk.SdkInitializationListener
import com.dravemex.dravemex.database.MzadRoomDatabase
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/**
 * Runnable whose action is picked by [kind]; [first] and [second] carry that action's arguments.
 */
class DispatchRunnable : Runnable {
    @JvmField
    val kind: Int

    @JvmField
    val first: Any?

    @JvmField
    val second: Any?

    constructor(kind: Int, first: Any?, second: Any?) {
        this.kind = kind
        this.first = first
        this.second = second
    }

    /**
     * Argument order is swapped on purpose: the listener goes into second and the placement id
     * into first, which is how kind 1 reads them back.
     */
    constructor(con: SdkInitializationListener?, placementId: String?) {
        this.kind = 1
        this.second = con
        this.first = placementId
    }

    override fun run() {
        when (kind) {
            0 -> {
                // When SafeCall has disabled RequestSender this kind does nothing, and any
                // Throwable thrown here is reported instead of reaching the caller.
                if (!SafeCall.isDisabled(RequestSender::class.java)) {
                    try {
                        val requestBody = first as String
                        val sender = second as RequestSender
                        val requestBodyUtf8: ByteArray = requestBody.toByteArray(Charsets.UTF_8)
                        // Hex-encoded MD5 of the body; the request is skipped when it matches the last one sent.
                        var requestBodyHash: String? = null
                        var messageDigest: MessageDigest? = null
                        try {
                            messageDigest = MessageDigest.getInstance("MD5")
                        } catch (ignored: NoSuchAlgorithmException) {
                        }
                        // Without MD5 the hash stays null, so the duplicate check is skipped and
                        // the request is always sent.
                        if (messageDigest != null) {
                            messageDigest.update(requestBodyUtf8)
                            val digest: ByteArray = messageDigest.digest()
                            val stringBuilder = StringBuilder()
                            for (b in digest) {
                                // The high nibble comes first, and masking with 0xf drops sign
                                // extension. For example, byte -1 (0xff) gives "ff", and 16 digest
                                // bytes give 32 lowercase characters.
                                stringBuilder.append(Integer.toHexString(b.toInt() shr 4 and 0xf))
                                stringBuilder.append(Integer.toHexString(b.toInt() and 0xf))
                            }
                            requestBodyHash = stringBuilder.toString()
                        }
                        val token: AccessToken? = TokenProvider.current()
                        if (requestBodyHash == null || !requestBodyHash.equals(sender.lastHash)) {
                            sender.processRequest(
                                RequestBuilder.buildRequest(requestBody, token, com.facebook.FacebookSdk.getApplicationId()),
                                requestBodyHash
                            )
                        }
                    } catch (t: Throwable) {
                        SafeCall.report(t, RequestSender::class.java)
                    }
                }
            }
            1 -> InMobiSdk.b(second as SdkInitializationListener?, first as String?)
            2 -> FragmentStrictMode.b(first as FragmentStrictMode.Policy, second as Violation)
            3 -> FragmentStrictMode.a(first as String, second as Violation)
            4 -> (first as ViewStateStore).resumeOn(second as HandlerHolder, Unit)
            5 -> {
                val context = first as Context?
                val item = second as FilterCacheEntity?
                val database: MzadRoomDatabase? = MzadDatabaseProvider.getDatabase(context!!)
                if (database != null) {
                    val dao = database.filterCacheDao()
                    if (dao != null) {
                        // This runs on the calling thread as a write inside a transaction, and it
                        // is skipped when either the database or the dao is null.
                        performBlocking(dao.db, false, true, DaoBlock(4, dao, item))
                    }
                }
            }
            6 -> ConstraintTrackingWorker.c(first as ConstraintTrackingWorker, second as ListenableFuture<*>)
            else -> {
                // This catches every kind outside 0–6. first is the event name, second is the
                // button text, and an empty float array is passed.
                val eventName = first as String?
                val buttonText = second as String
                EventLogger.logPredictedEvent(eventName, buttonText, FloatArray(0))
            }
        }
    }
}
