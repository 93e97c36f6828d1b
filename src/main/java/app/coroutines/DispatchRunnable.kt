/*
 * Runs deferred callbacks for several screens through one Runnable class, where kind picks the
 * branch and target and argument are cast inside it. Branches show failure toasts for the city and
 * region chooser dialogs, turn a chatbot welcome response into greeting and suggestion messages,
 * advance a banner pager's countdown each tick, toast a notification's text, and hand a loaded
 * typeface to a font callback. The runnable keeps no state of its own; every effect lands on
 * target.
 */
package app.coroutines

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.util.Log
import android.widget.Toast

import androidx.core.content.res.ResourcesCompat

import app.dispatch.MultiDispatcher
import app.filter.CityChooserDialog
import app.filter.JsonResponseHandler
import app.filter.RegionChooserDialog

import com.eltavik.ecomm.other.horizontalProgress.RoundedHorizontalProgressBar
import com.dravemex.custom.CustomTextView
import com.dravemex.models.Notification
import com.dravemex.dravemex.chatbot.ChatbotActivity
import com.dravemex.dravemex.chatbot.models.ChatbotMessage
import com.dravemex.dravemex.milalia.FullBannerPagerActivity

import kotlin.jvm.internal.Ref

import org.json.JSONObject

/**
 * A single Runnable that carries many different deferred calls. kind picks the branch. Each branch
 * casts target and argument to the types it expects, so a mismatch throws ClassCastException when
 * run(), not when the object is built. Kinds outside those listed do nothing. (The library callbacks
 * R8 had merged in here as further kinds, which no app code builds, are left to their libraries:
 * kind 0 was kotlinx.coroutines' select timeout, scheduled only by the library's SelectRegisterRef.)
 */
class DispatchRunnable(val kind: Int, val target: Any?, val argument: Any?) : Runnable {
    /**
     * Nothing is returned, and a failed cast or a detached fragment in requireActivity throws out
     * of run.
     */
    override fun run() {
        when (kind) {
            1 -> {
                val dialog = target as CityChooserDialog
                val throwable = argument as Exception
                // Kind 1 reports a parse failure; a null exception message falls back to the fixed
                // text.
                Toast.makeText(
                    dialog.requireActivity(),
                    throwable.message ?: "Error In Parsing Response",
                    Toast.LENGTH_LONG
                ).show()
            }
            2 -> {
                val dialog = target as CityChooserDialog
                val message = argument as String
                // Kinds 2 and 3 prefix the failure string with onFailure= and differ only in which
                // dialog supplies the Activity.
                Toast.makeText(dialog.requireActivity(), "onFailure=$message", Toast.LENGTH_LONG).show()
            }
            3 -> {
                val dialog = target as RegionChooserDialog
                val message = argument as String
                Toast.makeText(dialog.requireActivity(), "onFailure=$message", Toast.LENGTH_LONG).show()
            }
            4 -> {
                val handler = target as JsonResponseHandler
                val response = argument as JSONObject
                // This cast sits outside the try, so a handler whose handler is not a
                // ChatbotActivity throws instead of showing the error message.
                val activity = handler.handler as ChatbotActivity
                
                try {
                    // A missing status reads as -1, so only an explicit 0 counts as success and
                    // anything else shows the error message.
                    val status = response.optInt("status", -1)
                    if (status == 0) {
                        // getJSONObject throws when data is absent or not an object, and the catch
                        // below turns that into the error message.
                        val data = response.getJSONObject("data")
                        
                        // Get greeting message - try both 'greeting' and 'text' fields
                        val greetingText = data.optString("greeting", data.optString("text", activity.getString(2132082964)))
                        
                        // Create greeting message
                        val greetingMessage = ChatbotMessage()
                        greetingMessage.type = 1
                        greetingMessage.content = greetingText
                        greetingMessage.status = 2
                        greetingMessage.rtl = data.optBoolean("isRTL", false)
                        activity.addMessage(greetingMessage)
                        
                        // Create suggestions message if available
                        if (data.has("suggestions")) {
                            // The whole data object is parsed but only its suggestions list is
                            // kept, copied into a fresh message; a null or empty list adds
                            // nothing.
                            val suggestionsMessage = ChatbotMessage.fromJson(data)
                            val suggestions = suggestionsMessage.suggestions
                            if (suggestions != null && 
                                !suggestions.isEmpty()) {
                                val uiSuggestionsMessage = ChatbotMessage()
                                uiSuggestionsMessage.type = 3
                                uiSuggestionsMessage.suggestions = suggestionsMessage.suggestions ?: ArrayList()
                                uiSuggestionsMessage.status = 2
                                activity.addMessage(uiSuggestionsMessage)
                            }
                        }
                    } else {
                        activity.showErrorMessage()
                    }
                } catch (e: Exception) {
                    // Any exception inside the try, including one from addMessage, is logged and
                    // shown as the generic error.
                    Log.e("ChatbotActivity", "Error parsing welcome response", e)
                    activity.showErrorMessage()
                }
            }
            7 -> {
                val activity = target as FullBannerPagerActivity
                val refInt = argument as Ref.IntRef
                // Progress grows by one each tick and is pushed to the bar before the remaining
                // count is read back from it.
                activity.progress = activity.progress + 1
                activity.setProgressValue(activity.progress.toInt())
                val herderTxt = (activity.binding.dataObject as RoundedHorizontalProgressBar).progress / 10
                // The count left is refInt.element minus a tenth of the bar's progress: with
                // element 5 and progress 30 it is 5 - 3 = 2; a negative result matches neither
                // branch below.
                val remainingTime = refInt.element - herderTxt
                
                if (remainingTime > 0) {
                    (activity.binding.footerView as CustomTextView).setText(remainingTime.toString())
                } else if (remainingTime == 0) {
                    // Timer expired
                    activity.timer?.cancel()
                    val banners = activity.banners
                    // This moves on only when a further banner exists: with three banners,
                    // positions 0 and 1 advance, while position 2, a null list or an out-of-range
                    // position finishes the activity.
                    if (banners != null && 
                        activity.position < banners.size && 
                        activity.position != banners.size - 1) {
                        activity.setProgressValue(0)
                        activity.position++
                        val banner = banners.get(activity.position)
                        activity.showBanner(banner)
                    } else {
                        activity.finish()
                    }
                }
            }
            8 -> {
                val dispatcher = target as MultiDispatcher
                val notification = argument as Notification
                // Kind 8 needs dispatcher.secondary to be an Activity to serve as the toast
                // context.
                Toast.makeText(dispatcher.secondary as Activity, notification.getNotificationInfo(), Toast.LENGTH_LONG).show()
            }
            11 -> {
                val callback = target as ResourcesCompat.FontCallback
                val typeface = argument as Typeface
                // Kind 11 delivers the typeface to the callback on whichever thread runs this
                // runnable.
                callback.onFontRetrieved(typeface)
            }
        }
    }
}
