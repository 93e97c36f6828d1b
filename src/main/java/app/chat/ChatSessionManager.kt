package app.chat

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.viewbinding.ViewBinding

import com.dravemex.dravemex.activities.BaseActivity
import com.dravemex.dravemex.activities.EditProfileActivity
import com.dravemex.dravemex.chatbot.models.ChatbotSession
import com.dravemex.utils.UiMessageRunnable
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

import java.util.Collections

import org.json.JSONArray
import org.json.JSONException

/**
 * The roles of first and second depend on type and on the constructor used; each method casts them
 * for the one configuration it serves.
 */
class ChatSessionManager(
    @JvmField val type: Int,
    @JvmField var first: Any?,
    @JvmField var second: Any?,
) : ViewBinding,
    Callback {

    /**
     * Arguments arrive as second, then first, and are swapped into the primary constructor's
     * order.
     */
    constructor(type: Int, second: Any?, unused: Boolean, first: Any?) : this(type, first, second)

    constructor(type: Int, unused: Boolean) : this(type, null, null)

    constructor(activity: BaseActivity) : this(15, null, activity)

    /**
     * The session store is readable only by this app.
     */
    constructor(activity: AppCompatActivity) : this(6, activity.getSharedPreferences("chatbot_sessions", Context.MODE_PRIVATE), null)

    // Type 7 (the lot details screen's promo card): first is the card, second its close text.
    val promoCard: CardView
        get() = first as CardView

    val promoCloseText: View
        get() = second as View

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

    override fun getRoot(): View {
        return first as CardView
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

            // The most recently updated sessions come first, so the oldest are the ones dropped.
            Collections.sort(sessions, compareByDescending<ChatbotSession> { it.updatedAt })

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

    // Type 13 (the profile photo's cache-only load): first is the edit profile screen, second the
    // photo URL, loaded again from the network when the cache has no copy.
    override fun onError(e: Exception?) {
        Picasso.get()
            .load(second as String)
            .noFade()
            .into((first as EditProfileActivity).profileImageView, PhotoRetryCallback(this))
    }

    override fun onSuccess() {
        val overlay = (first as EditProfileActivity).loadingOverlay
        overlay?.visibility = View.GONE
        (first as EditProfileActivity).progressView.visibility = View.GONE
    }
}
