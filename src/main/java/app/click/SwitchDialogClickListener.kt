/*
 * Handles dialog button presses for chat and bidding screens through one
 * DialogInterface.OnClickListener. The case number given with the activity selects the handler,
 * and the activity is cast to the type that case needs, so a mismatched pair throws. The pressed
 * button index is passed on only in case 0; in the other cases any button runs the same action.
 */
package app.click

import android.app.Activity
import android.content.DialogInterface
import android.content.SharedPreferences
import android.view.View
import com.dravemex.binding.activity.BidDetailsActivity
import com.dravemex.dravemex.chatbot.ChatHistoryActivity
import com.dravemex.dravemex.chatbot.ChatbotActivity
import com.dravemex.utils.ApiClient
import com.lannotix.fortpaymentsdk.utils.Utils
import app.bid.BidQaCallback
import org.json.JSONException
import org.json.JSONObject

/**
 * Shared dialog button listener; [caseId] selects which handler runs for [activity].
 */
class SwitchDialogClickListener(
    val activity: Activity,
    val caseId: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        when (caseId) {
            0 -> Utils.a(activity, dialogInterface, i)
            1 -> {
                val chatHistoryActivity = activity as ChatHistoryActivity
                val sessionStore = chatHistoryActivity.sessionStore
                (sessionStore.preferences as SharedPreferences).edit().remove("sessions").remove("current_session_id").apply()
                sessionStore.currentSessionId = null
                chatHistoryActivity.loadSessions()
            }
            2 -> {
                val chatbotActivity = activity as ChatbotActivity
                chatbotActivity.currentSession = chatbotActivity.sessionStore.startNewSession()
                val adapter = chatbotActivity.messageAdapter
                val messages = adapter.messages
                // The count is read before clear, because notifyItemRangeRemoved needs the number
                // of rows that were shown, and after clear it would be 0.
                val size = messages.size
                messages.clear()
                adapter.notifyItemRangeRemoved(0, size)
                chatbotActivity.requestWelcome()
                chatbotActivity.updateEmptyState()
            }
            else -> {
                val bidDetailsActivity = activity as BidDetailsActivity
                // The lot id is sent as productId, together with startEnd 1, and the progress bar
                // is shown before the request. A JSONException is only printed, and the request is
                // still posted.
                val pid = bidDetailsActivity.bidDetail?.lotId.toString()
                bidDetailsActivity.binding.progressBar.visibility = View.VISIBLE
                val bidQaCallback = BidQaCallback(bidDetailsActivity, 0)
                val requestBody = JSONObject()
                try {
                    requestBody.put("productId", pid)
                    requestBody.put("startEnd", 1)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                ApiClient.postWithTokenRefresh(bidDetailsActivity, "/bidding/lot-start-finish", requestBody, bidQaCallback)
            }
        }
    }
}
