package app.coroutines

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.media.metrics.NetworkEvent
import android.media.metrics.PlaybackErrorEvent
import android.media.metrics.PlaybackMetrics
import android.media.metrics.PlaybackStateEvent
import android.media.metrics.TrackChangeEvent
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.browser.trusted.TrustedWebActivityServiceConnectionPool
import androidx.constraintlayout.motion.widget.ViewTransition
import androidx.core.content.res.ResourcesCompat
import androidx.media3.common.SimpleBasePlayer
import androidx.media3.common.audio.AudioManagerCompat
import androidx.media3.common.util.ConditionVariable
import androidx.media3.exoplayer.analytics.MediaMetricsListener
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.audio.DefaultAudioSink
import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import androidx.room.TransactionExecutor
import androidx.window.embedding.ExtensionEmbeddingBackend
import androidx.window.layout.SidecarWindowBackend
import androidx.window.layout.WindowLayoutInfo
import androidx.work.impl.StartStopToken
import androidx.work.impl.WorkerWrapper
import androidx.work.impl.background.greedy.TimeLimiter
import androidx.work.impl.constraints.trackers.ConstraintTracker
import androidx.work.impl.utils.WorkForegroundRunnable
import androidx.work.impl.utils.futures.SettableFuture

import app.crash.CrashReport
import app.dispatch.MultiDispatcher
import app.filter.CityChooserDialog
import app.filter.JsonResponseHandler
import app.filter.RegionChooserDialog
import app.state.ActivityResultHandler

import com.weldania.decorations.StickyHeaderItemDecoration
import com.eltavik.ecomm.other.horizontalProgress.RoundedHorizontalProgressBar
import com.google.common.util.concurrent.ListenableFuture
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
 * run(), not when the object is built. Any kind outside 0..28 falls to the last branch.
 */
class DispatchRunnable(val kind: Int, val target: Any?, val argument: Any?) : Runnable {
    override fun run() {
        when (kind) {
            // SelectRegisterRef schedules kind 0 as its timeout action, and it completes the
            // select with Unit.
            0 -> (target as DebugLog<*>).dispatchSignal(argument as ErrorSignal, Unit)
            1 -> {
                val dialog = target as CityChooserDialog
                // If the exception has no message, the fixed fallback text is shown instead.
                val throwable = argument as Exception
                // requireActivity() throws IllegalStateException if the dialog has already
                // detached by the time this runs.
                Toast.makeText(
                    dialog.requireActivity(),
                    throwable.message?.toString() ?: "Error In Parsing Response",
                    Toast.LENGTH_LONG
                ).show()
            }
            2 -> {
                val dialog = target as CityChooserDialog
                val message = argument as String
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
                val activity = handler.handler as ChatbotActivity
                
                try {
                    // A missing "status" reads as -1 and goes to the error branch, because only 0
                    // counts as success.
                    val status = response.optInt("status", -1)
                    if (status == 0) {
                        // This throws if "data" is absent or is not an object; the catch below
                        // turns that into the error message.
                        val data = response.getJSONObject("data")
                        
                        // Get greeting message - try both 'greeting' and 'text' fields
                        val greetingText = data.optString("greeting", data.optString("text", activity.getString(2132082964)))
                        
                        // Create greeting message
                        val greetingMessage = ChatbotMessage()
                        greetingMessage.type = 1
                        greetingMessage.content = greetingText
                        greetingMessage.status = 2
                        greetingMessage.rtl = data.optBoolean("isRTL", false)
                        // The greeting is added first, so any suggestion message always comes
                        // after it.
                        activity.addMessage(greetingMessage)
                        
                        // Create suggestions message if available
                        if (data.has("suggestions")) {
                            // Suggestions are parsed from the whole data object. A present but
                            // empty list adds no message.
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
                    // Any parse failure ends in the error message, but a greeting added before the
                    // failure stays in place.
                    Log.e("ChatbotActivity", "Error parsing welcome response", e)
                    activity.showErrorMessage()
                }
            }
            5 -> {
                val decoration = target as StickyHeaderItemDecoration
                val recyclerView = argument as RecyclerView
                StickyHeaderItemDecoration.runDeferredHeaderUpdate(decoration, recyclerView)
            }
            6 -> {
                val component = target as ActivityResultHandler
                val id = argument as String
                component.liveData.value = CrashReport(id)
            }
            7 -> {
                val activity = target as FullBannerPagerActivity
                val refInt = argument as Ref.IntRef
                // progress grows by one on every run, and the bar's own progress is read back
                // below.
                activity.progress = activity.progress + 1
                activity.setProgressValue(activity.progress.toInt())
                // Integer division by 10. Example: refInt.element 5 and bar progress 23 give 23 /
                // 10 = 2, so 3 remains.
                val herderTxt = (activity.binding.dataObject as RoundedHorizontalProgressBar).progress / 10
                val remainingTime = refInt.element - herderTxt
                
                // A negative remainder does nothing, and only exactly 0 ends the current banner.
                if (remainingTime > 0) {
                    (activity.binding.footerView as CustomTextView).setText(remainingTime.toString())
                } else if (remainingTime == 0) {
                    // Timer expired
                    activity.timer?.cancel()
                    val banners = activity.banners
                    // The next banner is shown only when position is not the last index. Example:
                    // with 4 banners, position 2 moves to 3, and position 3 finishes the activity.
                    // A null list also finishes it.
                    if (banners != null && 
                        activity.position < banners.size && 
                        activity.position != banners.size - 1) {
                        // The bar goes back to 0 before the next banner is shown, so its countdown
                        // starts over.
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
                // dispatcher.secondary must be an Activity here; any other type throws on the
                // cast.
                Toast.makeText(dispatcher.secondary as Activity, notification.getNotificationInfo(), Toast.LENGTH_LONG).show()
            }
            9 -> {
                // Kinds 9 to 28 and the default branch pass target and argument unchanged to one
                // static helper of the named class. Kind 23 passes the command first and the
                // executor second.
                val pool = target as TrustedWebActivityServiceConnectionPool
                val uri = argument as Uri
                TrustedWebActivityServiceConnectionPool.a(pool, uri)
            }
            10 -> {
                val transition = target as ViewTransition
                val view = argument as Array<View>
                ViewTransition.a(transition, view)
            }
            11 -> {
                val callback = target as ResourcesCompat.FontCallback
                val typeface = argument as Typeface
                callback.onFontRetrieved(typeface)
            }
            12 -> {
                val player = target as SimpleBasePlayer
                val result = argument as ListenableFuture<*>
                SimpleBasePlayer.p(player, result)
            }
            13 -> {
                val context = target as Context
                val extras = argument as ConditionVariable
                AudioManagerCompat.a(context, extras)
            }
            14 -> {
                val listener = target as MediaMetricsListener
                val event = argument as TrackChangeEvent
                MediaMetricsListener.d(listener, event)
            }
            15 -> {
                val listener = target as MediaMetricsListener
                val event = argument as NetworkEvent
                MediaMetricsListener.c(listener, event)
            }
            16 -> {
                val listener = target as MediaMetricsListener
                val event = argument as PlaybackErrorEvent
                MediaMetricsListener.a(listener, event)
            }
            17 -> {
                val listener = target as MediaMetricsListener
                val metrics = argument as PlaybackMetrics
                MediaMetricsListener.b(listener, metrics)
            }
            18 -> {
                val listener = target as MediaMetricsListener
                val event = argument as PlaybackStateEvent
                MediaMetricsListener.e(listener, event)
            }
            19 -> {
                val dispatcher = target as AudioRendererEventListener.EventDispatcher
                val audio = argument as String
                AudioRendererEventListener.EventDispatcher.l(dispatcher, audio)
            }
            20 -> {
                val listener = target as AudioSink.Listener
                val config = argument as AudioSink.AudioTrackConfig
                DefaultAudioSink.a(listener, config)
            }
            21 -> {
                val callback = target as SphericalGLSurfaceView
                val surface = argument as SurfaceTexture
                SphericalGLSurfaceView.b(callback, surface)
            }
            22 -> {
                val view = target as PlayerView
                val bitmap = argument as Bitmap
                PlayerView.a(view, bitmap)
            }
            23 -> {
                val command = target as Runnable
                val executor = argument as TransactionExecutor
                TransactionExecutor.a(command, executor)
            }
            24 -> {
                val wrapper = target as ExtensionEmbeddingBackend.SplitListenerWrapper
                val splits = argument as ArrayList<*>
                ExtensionEmbeddingBackend.SplitListenerWrapper.a(wrapper, splits)
            }
            25 -> {
                val wrapper = target as SidecarWindowBackend.WindowLayoutChangeCallbackWrapper
                val newLayout = argument as WindowLayoutInfo
                SidecarWindowBackend.WindowLayoutChangeCallbackWrapper.a(wrapper, newLayout)
            }
            26 -> {
                val worker = target as WorkerWrapper
                val result = argument as ListenableFuture<*>
                WorkerWrapper.a(worker, result)
            }
            27 -> {
                val limiter = target as TimeLimiter
                val id = argument as StartStopToken
                TimeLimiter.a(limiter, id)
            }
            28 -> {
                val listeners = target as MutableList<*>
                val tracker = argument as ConstraintTracker<*>
                ConstraintTracker.a(listeners, tracker)
            }
            else -> {
                val runnable = target as WorkForegroundRunnable
                val future = argument as SettableFuture<*>
                WorkForegroundRunnable.a(runnable, future)
            }
        }
    }
}
