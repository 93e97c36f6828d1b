package app.milalia.callbacks

import android.content.Context
import android.media.AudioTrack
import android.os.Handler
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.audio.DefaultAudioSink
import androidx.work.Configuration
import androidx.work.impl.Scheduler
import androidx.work.impl.Schedulers
import androidx.work.impl.WorkDatabase
import androidx.work.impl.model.WorkGenerationalId

import app.analytics2.AnalyticsLogger
import app.clicks.ClickDispatcher
import com.eltavik.ecomm.model.FullCategoryBanner
import com.facebook.internal.H_2
import com.google.android.datatransport.TransportScheduleCallback
import com.google.android.datatransport.runtime.EventInternal
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler
import com.google.firebase.crashlytics.internal.metadata.RolloutAssignment
import com.google.firebase.crashlytics.internal.metadata.UserMetadata
import com.inmobi.sdk.InMobiSdk
import com.inmobi.sdk.SdkInitializationListener
import com.dravemex.dravemex.R
import com.dravemex.dravemex.milalia.FullBannerPagerActivity
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso

import H1.SafeCall
import t1.BaseChooserDialog
import t1.CityFilterFragment
import t1.MethodInvoker
import t1.PriceAdapter
import t1.ProxyInvocationHandler
import w1.ModelPredictor
import z1.EventSuggester
import z1.SuggestionLogger
import z1.SuggestionUtils

import java.lang.reflect.Proxy
import java.util.Locale

import kotlin.jvm.internal.Ref

import org.json.JSONObject

/**
 * One Runnable serving several unrelated jobs. taskKind picks the job and decides how first to
 * fourth are cast in run(). Any kind outside 0 to 7 runs the suggestion branch.
 */
class BannerTaskRunnable : Runnable {

    /**
     * The slot types depend on taskKind. A value of the wrong type fails with ClassCastException
     * only when run() executes, not at construction.
     */
    @JvmField
    val first: Any?
    @JvmField
    val second: Any?
    @JvmField
    val third: Any?
    @JvmField
    val fourth: Any?
    @JvmField
    val taskKind: Int

    /**
     * This constructor always builds kind 5. The id goes into second and the listener into third,
     * which is the order run() reads them back in for InMobiSdk.a.
     */
    constructor(context: Context?, listener: SdkInitializationListener?, id: String?, config: JSONObject?) {
        this.taskKind = 5
        this.first = context
        this.third = listener
        this.second = id
        this.fourth = config
    }

    override fun run() {
        // Shared by kinds 6 and 7. It stays null unless the target is read successfully.
        var target: Any? = null
        val fourthValue = this.fourth
        val thirdValue = this.third
        val secondValue = this.second
        val firstValue = this.first
        // The task to run is chosen by the kind given at construction
        when (taskKind) {
            0 -> {
                val bannerPagerActivity = firstValue as FullBannerPagerActivity
                val title = secondValue as String?
                val categoryRef = thirdValue as Ref.ObjectRef<*>
                val banner = fourthValue as FullCategoryBanner.Banner
                val binding = bannerPagerActivity.binding
                (binding.progressView as ProgressBar).setVisibility(0)
                binding.titleText.setText(title)
                // The first attempt reads only the local cache (NetworkPolicy.OFFLINE). If it
                // fails, BannerFallbackImageCallback reloads this same URL from the network.
                val imageUrl = categoryRef.element as String?
                Picasso.get().load(categoryRef.element as String?).error(R.drawable.ic_execute_missing).networkPolicy(NetworkPolicy.OFFLINE).noFade().into(binding.iconView as ImageView, BannerFallbackImageCallback(bannerPagerActivity, banner, imageUrl))
                (binding.contentView as RelativeLayout).setOnClickListener(ClickDispatcher(8, banner, bannerPagerActivity))
                // Logged every time this task runs, whether or not the image loads.
                AnalyticsLogger.logBannerClick(bannerPagerActivity, banner.categoryId, banner.productId, banner.targetCatId, banner.id, banner.position, banner.clickType.toString(), 3)
                return
            }
            1 -> {
                DefaultScheduler.b(firstValue as DefaultScheduler, secondValue as TransportContext, thirdValue as TransportScheduleCallback, fourthValue as EventInternal)
                return
            }
            2 -> {
                DefaultAudioSink.c(firstValue as AudioTrack, secondValue as AudioSink.Listener, thirdValue as Handler, fourthValue as AudioSink.AudioTrackConfig)
                return
            }
            3 -> {
                @Suppress("UNCHECKED_CAST")
                Schedulers.b(firstValue as List<Scheduler>, secondValue as WorkGenerationalId, thirdValue as Configuration, fourthValue as WorkDatabase)
                return
            }
            4 -> {
                @Suppress("UNCHECKED_CAST")
                UserMetadata.c(firstValue as UserMetadata, secondValue as String, thirdValue as Map<String, String>, fourthValue as List<RolloutAssignment>)
                return
            }
            5 -> {
                InMobiSdk.a(firstValue as Context, thirdValue as SdkInitializationListener, secondValue as String, fourthValue as JSONObject)
                return
            }
            6 -> {
                val priceAdapter = firstValue as PriceAdapter
                val runnable = secondValue as Runnable?
                val filter = thirdValue as CityFilterFragment?
                val list = fourthValue as ArrayList<*>?
                if (!SafeCall.isCrashing(PriceAdapter::class.java)) {
                    try {
                        // Proxies the listener interface and invokes the target method reflectively
                        val listenerClass = priceAdapter.listenerClass
                        // Unlike kind 7, the runnable is passed unwrapped with mode 0, and the
                        // arguments are used even when null.
                        val proxy = Proxy.newProxyInstance(listenerClass.classLoader, arrayOf(listenerClass), ProxyInvocationHandler(priceAdapter, runnable, 0))
                        val arguments = priceAdapter.argumentFactory.create(filter, list)
                        val targetClass = priceAdapter.targetClass
                        val targetMethod = priceAdapter.targetMethod
                        // If the adapter is flagged as crashing or reading target throws, target
                        // stays null and the method is still invoked.
                        if (!SafeCall.isCrashing(priceAdapter)) {
                            try {
                                target = priceAdapter.target
                            } catch (e: Throwable) {
                                SafeCall.handleThrowable(e, priceAdapter)
                            }
                        }
                        MethodInvoker.invoke(targetClass, target, targetMethod, arguments, proxy)
                    } catch (e: Throwable) {
                        // Any failure, including one from the invoked method, goes to
                        // SafeCall.handleThrowable against the class rather than the instance.
                        SafeCall.handleThrowable(e, PriceAdapter::class.java)
                    }
                }
                return
            }
            7 -> {
                val chooserDialog = firstValue as BaseChooserDialog
                val runnable = secondValue as Runnable?
                val filter = thirdValue as CityFilterFragment?
                val list = fourthValue as ArrayList<*>?
                if (!SafeCall.isCrashing(BaseChooserDialog::class.java)) {
                    try {
                        // Proxies the listener interface and invokes the target method reflectively
                        val listenerClass = chooserDialog.listenerClass
                        // The runnable goes in a one-element array with mode 1. This is the only
                        // difference in proxy setup from kind 6.
                        val proxy = Proxy.newProxyInstance(listenerClass.classLoader, arrayOf(listenerClass), ProxyInvocationHandler(chooserDialog, arrayOf<Any?>(runnable), 1))
                        val arguments = chooserDialog.createArguments(filter, list)
                        // A null argument list skips the invocation entirely.
                        if (arguments != null) {
                            val targetClass = chooserDialog.targetClass
                            val targetMethod = chooserDialog.targetMethod
                            if (!SafeCall.isCrashing(chooserDialog)) {
                                try {
                                    target = chooserDialog.target
                                } catch (e: Throwable) {
                                    SafeCall.handleThrowable(e, chooserDialog)
                                }
                            }
                            MethodInvoker.invoke(targetClass, target, targetMethod, arguments, proxy)
                        }
                    } catch (e: Throwable) {
                        SafeCall.handleThrowable(e, BaseChooserDialog::class.java)
                    }
                }
                return
            }
            else -> {
                val viewData = firstValue as JSONObject?
                val buttonText = secondValue as String?
                val suggester = thirdValue as EventSuggester
                val pathId = fourthValue as String?
                if (!SafeCall.isCrashing(EventSuggester::class.java)) {
                    // The inner catch swallows ordinary exceptions from feature building and
                    // prediction. Only non-Exception throwables reach handleThrowable.
                    try {
                        try {
                            val appName = H_2.m(com.facebook.FacebookSdk.getApplicationContext()).lowercase(Locale.getDefault())
                            val features = SuggestionUtils.denseFeatures(appName, viewData)
                            val textFeature = SuggestionUtils.textFeature(buttonText, suggester.screenName, appName)
                            // Null dense features mean nothing is predicted or recorded for this
                            // path.
                            if (features != null) {
                                val predictions = ModelPredictor.predict(2, arrayOf(features), arrayOf(textFeature))
                                if (predictions != null) {
                                    // Only the first prediction is used, because a single feature
                                    // row is passed in.
                                    val predicted = predictions[0]
                                    SuggestionLogger.record(pathId, predicted)
                                    // "other" is recorded but not acted on.
                                    if (predicted != "other") {
                                        SuggestionUtils.processPrediction(predicted, buttonText, features)
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            // Prediction failures are ignored
                        }
                    } catch (e: Throwable) {
                        SafeCall.handleThrowable(e, EventSuggester::class.java)
                    }
                }
                return
            }
        }
    }

    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, taskKind: Int) {
        this.taskKind = taskKind
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
    }
}
