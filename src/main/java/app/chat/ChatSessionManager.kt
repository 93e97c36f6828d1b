package app.chat

import H7.M_2
import H7.W_2
import H7.d0_2
import H7.e0_2

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.text.TextUtils
import android.util.Log
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.viewbinding.ViewBinding

import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonToken
import com.huawei.hms.locationSdk.A_2
import com.huawei.hms.locationSdk.l1_2
import com.huawei.wisesecurity.ucs.credential.outer.HACapability
import com.dravemex.models.Product
import com.dravemex.dravemex.activities.ActivityUtils
import com.dravemex.dravemex.activities.AdHighlightActivity
import com.dravemex.dravemex.activities.BaseActivity
import com.dravemex.dravemex.activities.EditProfileActivity
import com.dravemex.dravemex.chatbot.models.ChatbotSession
import com.dravemex.dravemex.fragments.TaskListener
import com.dravemex.utils.AppUtils
import com.dravemex.utils.UiMessageRunnable
import com.dravemex.utils.UploadCallback
import com.dravemex.utils.UploadResultRunnable
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

import io.socket.parser.DecodingException

import java.io.IOException
import java.lang.ref.SoftReference
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor
import java.util.logging.Level

import kotlin.reflect.KClass
import kotlin.reflect.KType

import okhttp3.Call
import okhttp3.Response
import okhttp3.ResponseBody

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

import p8.T_2

import y0.x_2

/**
 * The roles of first and second depend on type and on the constructor used; each method casts them
 * for the one configuration it serves.
 */
class ChatSessionManager(
    @JvmField val type: Int,
    @JvmField var first: Any?,
    @JvmField var second: Any?,
) : HACapability, v8.a_2, z8.a_2, e0_2, ViewBinding, P6.c, F4.a_2,
    Callback,
    okhttp3.Callback,
    o2.b_2, p8.h_2<Any>, p8.n, y0.n {

    /**
     * Arguments arrive as second, then first, and are swapped into the primary constructor's
     * order.
     */
    constructor(type: Int, second: Any?, unused: Boolean, first: Any?) : this(type, first, second)

    constructor(type: Int, unused: Boolean) : this(type, null, null)

    /**
     * Type 21 gets a map plus a C0.a_2 pool, as used by releaseLock. Every other type gets a key
     * list plus a key-to-list map, as used by getOrCreateList and findAssignable.
     */
    constructor(type: Int) : this(type, null, null) {
        when (type) {
            21 -> {
                first = HashMap<Any?, Any?>()
                second = C0.a_2(1)
            }

            else -> {
                first = ArrayList<Any?>()
                second = HashMap<Any?, Any?>()
            }
        }
    }

    constructor(activity: BaseActivity) : this(15, null, activity)

    /**
     * Mode 0 is Context.MODE_PRIVATE, so the session store is readable only by this app.
     */
    constructor(activity: AppCompatActivity) : this(6, activity.getSharedPreferences("chatbot_sessions", 0), null)

    constructor(source: U7.b_2) : this(17, ShortArray(768), source)

    constructor(factory: Function2<Any?, Any?, Any?>) : this(5, factory, H7.r())

    // Type 7 (the lot details screen's promo card): first is the card, second its close text.
    val promoCard: CardView
        get() = first as CardView

    val promoCloseText: View
        get() = second as View

    companion object {
        @JvmField
        var reporter: P3.a_2? = null

        // Stores the raw strings alongside their pre-quoted forms. An IOException is rethrown as
        // AssertionError, so callers need not declare it.
        @JvmStatic
        fun quoteAll(vararg data: String): ChatSessionManager {
            try {
                val buffer = P7.l_2()
                val encoded = Array(data.size) { i -> quoteOne(buffer, data[i]) }
                return ChatSessionManager(10, data.clone(), P7.b_2.f(*encoded))
            } catch (e: IOException) {
                throw AssertionError(e)
            }
        }

        // Writes the string as a quoted JSON string and reads it back without the leading quote.
        private fun quoteOne(sb: P7.l_2, str: String): P7.o_2 {
            // ASCII characters are looked up in the escape table, where a null entry means the
            // character is copied unchanged.
            val esc = Z.c.e
            // 34 is the double quote that opens the JSON string.
            sb.e0(34)
            var start = 0
            var i = 0
            val length = str.length
            while (i < length) {
                val c = str[i]
                val repl: String? = when {
                    c.code < 0x80 -> esc[c.code]
                    // U+2028 and U+2029 are legal inside JSON strings but end a line in
                    // JavaScript, so they are always escaped.
                    c == '\u2028' -> "\\u2028"
                    c == '\u2029' -> "\\u2029"
                    else -> null
                }

                if (repl == null) {
                    i++
                    continue
                }

                if (start < i) {
                    sb.l0(start, i, str)
                }
                sb.m0(repl)
                start = i + 1
                i++
            }
            if (start < str.length) {
                sb.l0(start, str.length, str)
            }
            sb.e0(34)
            sb.readByte()
            return sb.g(sb.b)
        }
    }

    fun decodePacket(data: String) {
        val length = data.length
        var i = 0
        // The first character is the packet type digit, and only 0 to 6 are accepted.
        val numberValue = Character.getNumericValue(data[0])
        val packet = T6.c(numberValue)
        if (numberValue < 0 || numberValue > 6) {
            throw DecodingException("unknown packet type ${packet.a}")
        }

        // look up attachments if type binary
        if (5 == numberValue || 6 == numberValue) {
            if (!data.contains("-") || length <= i + 1) {
                throw DecodingException("illegal attachments")
            }
            val sb = StringBuilder()
            while (data[++i] != '-') {
                sb.append(data[i])
            }
            packet.e = sb.toString().toInt()
        }

        // look up namespace (if any)
        if (length > i + 1 && '/' == data[i + 1]) {
            val sb = StringBuilder()
            while (true) {
                val c = data[++i]
                if ("," == c.toString()) {
                    break
                }
                sb.append(c)
                if (i + 1 == length) break
            }
            packet.c = sb.toString()
        } else {
            packet.c = ("/")
        }

        // look up id
        if (length > i + 1 && Character.getNumericValue(data[i + 1]) > -1) {
            val sb = StringBuilder()
            while (true) {
                val c = data[++i]
                if (Character.getNumericValue(c) > -1) {
                    sb.append(c)
                    if (i + 1 == length) break
                } else {
                    // Steps back so that i stays on the last consumed character and the payload
                    // starts at i + 1.
                    --i
                    break
                }
            }
            try {
                // A run too long for an Int fails here and is reported as an invalid payload.
                packet.b = sb.toString().toInt()
            } catch (e: NumberFormatException) {
                throw DecodingException("invalid payload")
            }
        }

        // look up json data
        if (length > i + 1) {
            try {
                data[(i + 1)]
                val payload = JSONTokener(data.substring(i + 1)).nextValue()
                packet.d = payload
            } catch (e: JSONException) {
                T6.b_2.a.log(Level.WARNING, "An error occured while retrieving data from JSONTokener", e)
                throw DecodingException("invalid payload")
            }

            // The payload must fit the packet type. Events need a non-empty array whose first
            // element is not null, and a disconnect must carry no payload at all.
            val isEvent =
                packet.a == 2 && packet.d is JSONArray && ((packet.d as JSONArray).length() > 0) && !(
                        (packet.d as JSONArray).isNull(0))
            val isBinaryEvent =
                packet.a == 5 && packet.d is JSONArray && ((packet.d as JSONArray).length() > 0) && !(
                        (packet.d as JSONArray).isNull(0))
            val isAck = packet.a == 3 && packet.d is JSONArray
            val isBinaryAck = packet.a == 6 && packet.d is JSONArray
            val isConnect = packet.a == 0 && packet.d is JSONObject
            val isDisconnect = packet.a == 1 && packet.d == null
            val isConnectError = packet.a == 4 && packet.d is JSONObject
            if (!isEvent && !isBinaryEvent && !isAck && !isBinaryAck && !isConnect && !isDisconnect && !isConnectError) {
                throw DecodingException("invalid payload")
            }
        }
        val logger = T6.b_2.a
        if (logger.isLoggable(Level.FINE)) {
            logger.fine("decoded $data as $packet")
        }
        // A binary packet is held in first until all its attachments arrive. It is emitted at once
        // only when it declares zero attachments.
        if (5 == packet.a || 6 == packet.a) {
            val binaryPacket = h3.c(9, false)
            binaryPacket.b = (
                    packet
                    )
            binaryPacket.c = (
                    ArrayList<Any?>()
                    )
            first = binaryPacket
            if ((binaryPacket.b as T6.c).e == 0) {
                (second as L6.h_2?)?.a.g("packet", packet)
            }
        } else {
            (second as L6.h_2?)?.a.g("packet", packet)
        }
    }

    /**
     * Returns the bitmap to the pool before rethrowing a stored decode error, so the bitmap is not
     * lost.
     */
    override fun b(bitmap: Bitmap?, pool: s0.a_2) {
        val exception: IOException? = (second as K0.d).b
        if (exception != null) {
            if (bitmap != null) {
                pool.a(bitmap)
            }
            throw exception
        }
    }

    override fun c() {
        val posets = first as x_2
        // Records the current list size under the same lock used for the list.
        synchronized(posets) {
            posets.c = posets.a.size
        }
    }

    override fun call(p1: Any?) {
        when (type) {
            1 -> {
                val subscriber = p1 as v8.d
                // Errors raised by the wrapped source go to the wrapper. Errors raised while
                // wiring it up go straight to the subscriber.
                try {
                    val onSubscribe = second as A8.e
                    F8.d.d.b()
                    val timeoutHandler: X3.c = onSubscribe.b as X3.c
                    val wrapped = A8.d(timeoutHandler, subscriber, onSubscribe.a)
                    val actual = wrapped.e_2
                    actual.g(A8.c(wrapped, 0))
                    val subscription = wrapped.f
                    val subscriptions = actual.a
                    subscriptions.c(subscription)
                    subscriptions.c(wrapped)
                    try {
                        (first as v8.a_2).call(wrapped)
                    } catch (e: Throwable) {
                        e6.b_2.d(e)
                        wrapped.d(e)
                    }
                } catch (e: Throwable) {
                    e6.b_2.d(e)
                    subscriber.d(e)
                }
            }

            else -> {
                val payload = p1 as String
                val c = first as O6.b_2
                val s1 = second as B6.q
                val d0 = c as O6.f
                val request = O6.d()
                request.b = "POST"
                request.c = payload
                val call = d0.B(request)
                // The success and error listeners are attached before x() starts the request, so
                // neither outcome is missed.
                call.n("success", N6.f(s1, 2))
                call.n("error", O6.c(d0, 2))
                call.x()
            }
        }
    }

    override fun convert(body: Any?): Any? {
        body as ResponseBody
        val jsonReader = (first as Gson).newJsonReader(body.charStream())
        try {
            val result = (second as TypeAdapter<*>).read(jsonReader)
            // Trailing content after the first JSON value is rejected rather than ignored.
            if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                throw JsonIOException("JSON document was not fully consumed.")
            }
            return result
        } finally {
            // The body is closed even when parsing throws.
            body.close()
        }
    }

    fun addBinaryAttachment(bin: ByteArray) {
        val binaryPacket = first as h3.c?
        if (binaryPacket != null) {
            @Suppress("UNCHECKED_CAST")
            (binaryPacket.c as ArrayList<Any?>).add(bin)
            val packet = binaryPacket.b as T6.c
            // Once the declared number of buffers has arrived, they are merged into the payload
            // and e is set to -1.
            if ((binaryPacket.c as ArrayList<*>).size == packet.e) {
                @Suppress("UNCHECKED_CAST")
                val list = binaryPacket.c as ArrayList<ByteArray>
                val buffers = list.toTypedArray()
                packet.d = T6.a_2.b(packet.d, buffers)
                packet.e = -1
                binaryPacket.b = (
                        null
                        )
                binaryPacket.c = (
                        ArrayList<Any?>()
                        )
                // Clearing first makes any further binary data without a new binary packet throw
                // below.
                first = null
                (second as L6.h_2?)?.a.g("packet", packet)
            }
        } else {
            throw RuntimeException("got binary data when not reconstructing a packet")
        }
    }

    fun startNewSession(): ChatbotSession {
        (second as ChatbotSession?)?.let {
            if ((it.messages?.size ?: 0) > 0) {
                saveSession(second as ChatbotSession)
            }
        }
        val session = ChatbotSession()
        second = session
        (first as SharedPreferences).edit()
            .putString("current_session_id", session.sessionId).apply()
        return second as ChatbotSession
    }

    /*
     * Type 6 (the chatbot's session store): first is its preferences, second the current session,
     * as the chatbot and history screens read them.
     */
    val preferences: Any? get() = first

    var currentSession: Any?
        get() = second
        set(value) {
            second = value
        }

    /** The current session's id; setting an id makes that stored session current, null forgets it. */
    var currentSessionId: String?
        get() = (second as ChatbotSession?)?.sessionId
        set(value) {
            second = value?.let { findSession(it) }
        }

    fun createSession(): ChatbotSession = startNewSession()

    /*
     * Type 15 (a screen's progress dialog: first is the Dialog once shown, second the screen), as
     * the response handlers read it.
     */
    val dialog: Any? get() = first

    val activity: Activity get() = second as Activity

    fun show(message: String) = runOnUi(message)

    fun dismiss() = dismissSafely()

    fun dismissSafely() {
        // Dismissing a dialog whose window is detached throws, so dismissal happens only while it
        // is showing and attached.
        if (first != null && (first as Dialog).isShowing && (first as? Dialog)?.window != null && (first as? Dialog)!!.window!!.decorView.isAttachedToWindow) {
            (first as? Dialog)!!.dismiss()
        }
    }

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun getOrCreateList(key: String): MutableList<Any> {
        // first keeps each key once, in insertion order, which fixes the iteration order of
        // findAssignable.
        if (!(first as ArrayList<Any>).contains(key)) {
            (first as ArrayList<Any>).add(key)
        }
        return (second as HashMap<String, MutableList<Any>>).getOrPut(key) { ArrayList() }
    }

    override fun getRoot(): View {
        return first as CardView
    }

    override fun h(type: KClass<*>, args: ArrayList<KType>): Result<D7.b_2<*>?> {
        val w = (second as H7.r).get(type.java) as W_2
        // Double-checked creation of the per-class cache. Its SoftReference may be cleared under
        // memory pressure, after which the cache is rebuilt empty.
        var d0 = w.a.get() as d0_2?
        if (d0 == null) {
            synchronized(w) {
                d0 = w.a.get() as d0_2?

                if (d0 == null) {
                    d0 = d0_2()
                    w.a = SoftReference(d0)
                }
            }
        }
        val key = args.map(::M_2)
        @Suppress("UNCHECKED_CAST")
        val posets = (d0 as d0_2).a as ConcurrentHashMap<List<M_2>, Result<D7.b_2<*>?>>
        val cached = posets[key]
        if (cached != null) {
            return cached
        }
        @Suppress("UNCHECKED_CAST")
        val m = first as Function2<Any?, Any?, Any?>
        // Failures are cached as well, so the factory is not invoked again for the same arguments.
        val k: Result<D7.b_2<*>?> = try {
            Result.success(m.invoke(type, args) as D7.b_2<*>?)
        } catch (e: Throwable) {
            Result.failure(e)
        }
        // If another thread stored a result first, that result wins and every caller sees the same
        // value.
        return posets.putIfAbsent(key, k) ?: k
    }

    @Synchronized
    fun findAssignable(kClass: Class<*>, superClass: Class<*>): ArrayList<Any> {
        val il = ArrayList<Any>()
        @Suppress("UNCHECKED_CAST")
        val domainObject: MutableList<Any> = first as MutableList<Any>
        @Suppress("UNCHECKED_CAST")
        val domainObject2 : MutableMap<String, MutableList<Any>> = second as MutableMap<String, MutableList<Any>>
        var domainObject4 = ""
        for (domainObject3 in domainObject) {
            domainObject4 = domainObject3 as String

            val list = domainObject2[domainObject4]
            if (list == null) {
                continue
            }

            val iterator = list.iterator()

            while (iterator.hasNext()) {
                val entry = iterator.next() as G0.c
                // Keeps entries whose a is a supertype of kClass and whose b is a subtype of
                // superClass, each b added once.
                if (!entry.a.isAssignableFrom(kClass) || !superClass.isAssignableFrom(entry.b as Class<*>) || il.contains(
                        entry.b as Class<*>,
                    )
                ) {
                    continue
                }
                il.add(entry.b as Class<*>)
            }
        }

        return il
    }

    fun loadSessions(): ArrayList<ChatbotSession> {
        val sessions = ArrayList<ChatbotSession>()
        // A missing entry yields an empty list. On malformed JSON the sessions parsed before the
        // error are still returned.
        val sessionsJson = (first as SharedPreferences).getString("sessions", null)

        sessionsJson?.let {
            try {
                val jsonArray = JSONArray(it)

                for (i in 0 until jsonArray.length()) {
                    val sessionJson = jsonArray.getJSONObject(i)
                    val session = ChatbotSession.fromJson(sessionJson)
                    sessions.add(session)
                }
            } catch (e: JSONException) {
                Log.e("ChatSessionManager", "Error loading sessions", e)
            }
        }

        return sessions
    }

    fun findSession(sessionId: String): ChatbotSession? {
        // Reads and parses the stored list on every call.
        val sessions = loadSessions()
        return sessions.find { it.sessionId == sessionId }
    }

    fun releaseLock(key: String) {
        val toRelease: t0.b_2

        synchronized(this) {
            @Suppress("UNCHECKED_CAST")
            val locks = first as HashMap<String, t0.b_2>
            val entry = locks[key]
            com.bumptech.glide.util.Preconditions.checkNotNull(entry, "Argument must not be null")
            toRelease = entry!!

            val r = entry.b

            // The count is the number of holders. Releasing at zero is rejected.
            if (r < 1) {
                throw IllegalStateException("Cannot release a lock that is not held, safeKey: $key, interestedThreads: " + entry.b)
            }

            val interestedThreads = r - 1
            entry.b = interestedThreads

            // At zero holders the entry leaves the map and goes back to the C0.a_2 pool.
            if (interestedThreads == 0) {
                val remove = locks.remove(key)!!

                if (remove != entry) {
                    throw IllegalStateException("Removed the wrong lock, expected to remove: $entry, but actually removed: $remove, safeKey: $key")
                }

                (second as C0.a_2).b(remove)
            }
        }

        // Unlocking happens outside the monitor, so this object is not held while the lock is
        // released.
        toRelease.a.unlock()
    }

    fun saveSession(session: ChatbotSession?) {
        // A null session is ignored.
        session ?: return

        try {

            val sessions = loadSessions()

            // Sessions are matched by id, so saving again replaces the entry instead of
            // duplicating it.
            val existingIndex = sessions.indexOfFirst { it.sessionId == session.sessionId }
            if (existingIndex != -1) {
                sessions[existingIndex] = session
            } else {
                sessions.add(session)
            }

            Collections.sort(sessions, F1.b_2(3))

            // Only the first 50 entries in sorted order are kept, and the rest are dropped.
            while (sessions.size > 50) {
                sessions.removeAt(sessions.size - 1)
            }

            val jsonArray = JSONArray()
            sessions.forEach { jsonArray.put(it.toJson()) }
            (first as SharedPreferences).edit().putString("sessions", jsonArray.toString()).apply()
            Log.d("ChatSessionManager", "Saved session: ${session.sessionId}")
        } catch (e: JSONException) {
            Log.e("ChatSessionManager", "Error saving session", e)
        }
    }

    // Posts the message to the UI thread while the activity is still alive
    fun runOnUi(message: String) {
        val activity = second as BaseActivity
        if (!activity.isFinishing && !activity.isDestroyed) {
            activity.runOnUiThread(UiMessageRunnable(this, message))
        }
    }

    override fun onComplete(task: o2.e) {
        val source = second as p2.c
        val r: o2.e?
        try {
            val lambda: A_2 = first as A_2
            r = when (lambda.a) {
                0 -> {
                    l1_2.b(lambda.b,lambda.c,task as p2.c)
                }

                else -> {
                    l1_2.c(lambda.b,lambda.c,task as p2.c)
                }
            }
        } catch (e: Exception) {
            source.g(e)
            return
        }

        if (r == null) {
            source.g(NullPointerException("Continuation returned null"))
            return
        }

        val listener = TaskListener(this, 17)
        (r as p2.c).i(p2.b_2(o2.g.c.b as Executor, listener as o2.b_2))
    }

    override fun onError(e: Exception?) {
        Picasso.get()
            .load(second as String)
            .noFade()
            .into((first as EditProfileActivity).profileImageView, b5.c(this, 16))
    }

    override fun onEvent(context: Context, job: String, g: Q3.b_2) {
        synchronized(ChatSessionManager::class.java) {
            // The shared reporter is created once, under the class lock, for all instances.
            if (reporter == null) {
                reporter = P3.a_2(context, second as String, R3.a_2(27))
            }
            val current = reporter ?: return
            if (g4.a_2.REPORT_ALWAYS == (first as g4.a_2)) {
                a4.b_2.f("BaseReporter", "set OobeCheckOff.")
                current.b.b = false
            }
            ChatSessionManager.reporter!!.b(context, g)
        }
    }

    override fun onFailure(call: p8.e<Any>, t_: Throwable) {
        (second as p8.p).a.execute(p8.o_2(this, 0, first as p8.h_2<Any>, t_))
    }

    override fun onResponse(call: p8.e<Any>, response: T_2<Any>) {
        (second as p8.p).a.execute(I4.j(this, 29, first as p8.h_2<Any>, response))
    }

    override fun onSuccess() {
        val overlay = (first as EditProfileActivity).loadingOverlay
        overlay?.visibility = View.GONE
        (first as EditProfileActivity).progressView.visibility = View.GONE
    }


    override fun r(text: String) {
        Y3.b_2.c(
            null,
            text,
            first as Product,
            second as AdHighlightActivity,
            false,
            null,
        )
    }

    override fun onFailure(call: Call, e: IOException) {
        (first as Activity).runOnUiThread(
            UploadResultRunnable(2, e, second as UploadCallback)
        )

    }

    override fun onResponse(call: Call, response: Response) {
        val callback = second as UploadCallback
        val activity = first as Activity?
        val responseString = response.body!!.string()

        // A 401 is handed to handleUnauthorized, and the upload callback is not notified.
        if (response.code == 401) {
            AppUtils.handleUnauthorized(activity, responseString)
            return
        }
        if (response.isSuccessful) {
            // A successful response with an unparseable body still reports success, with a null
            // object.
            val jsonObject = try {
                JSONObject(responseString) // Parse JSON response
            } catch (e: Exception) {
                val log = ActivityUtils.buildErrorText(e, StringBuilder("JSON parse failed: "), "value")
                if (!V3.a_2.b) {
                    Log.d("API_ERROR", log)
                }

                null
            }

            activity!!.runOnUiThread(UploadResultRunnable(0, jsonObject, callback)) // Notify success
        } else {

            // The message comes from "error_message", then "message", then this default. A body
            // that cannot be parsed keeps the default.
            var errorMessage = "Server error uploading file" // Default error message

            try {
                val jsonObjError = JSONObject(responseString) // Try to parse error message
                errorMessage = jsonObjError.optString("error_message", "")
                if (TextUtils.isEmpty(errorMessage)) { // Check if error message is empty
                    errorMessage = jsonObjError.optString("message", "Server error uploading file")
                }
            } catch (e: Exception) {
                val log = ActivityUtils.buildErrorText(e, StringBuilder("Error response parse failed: "), "value")
                if (!V3.a_2.b) {
                    Log.d("API_ERROR", log)
                }
            }

            activity?.runOnUiThread(UploadResultRunnable(callback, errorMessage))
        }
    }

    override fun call() {
        // Does nothing once the flag in second is set.
        if ((second as B8.c).a.b) {
            return
        }
        return (first as z8.a_2).call()
    }
}
