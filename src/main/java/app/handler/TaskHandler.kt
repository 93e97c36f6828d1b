package app.handler

import app.device.GpsStatusChecker
import app.device.NetworkStatusChecker
import app.device.PropertyReader
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.Surface
import app.callback.ResponseCallback
import app.dispatch.MultiDispatcher
import app.support.AppLog
import app.work.RouteResolver
import com.beldetro.pro.uikit.UserHelper
import com.facebook.internal.C_2
import com.huawei.hms.framework.network.grs.GrsApp
import com.huawei.hms.hatool.HmsHiAnalyticsUtils
import com.huawei.location.lite.common.android.receiver.SafeBroadcastReceiver
import com.huawei.location.lite.common.report.b_2
import com.dravemex.dravemex.activities.ActivationActivity
import com.dravemex.dravemex.activities.AdHighlightActivity
import com.dravemex.dravemex.activities.BankConfirmOtpActivity
import com.dravemex.dravemex.activities.MyProductsActivity
import com.dravemex.dravemex.fragments.BaseFragment
import com.dravemex.dravemex.fragments.FavoritesFragment
import com.dravemex.dravemex.fragments.MyAdsFragment2
import com.dravemex.dravemex.fragments.ProductListFragment
import com.dravemex.dravemex.fragments.UserProfileFragment
import com.dravemex.dravemex.notification.NotificationTimerService
import com.dravemex.utils.ApiClient
import com.dravemex.videotrimmer.K4LVideoTrimmer
import java.lang.ref.WeakReference
import org.json.JSONObject
import app.location.LocationScanner
import helper.LocationMediaHelper
import app.scan.ScanCache
import app.wificell.WifiCellScanTask
import wifi.scan.WifiScanController
import app.bridge.ObjectAdapter
import app.analytics.AnalyticsConfig
import app.logging.Logger2
import app.safety.SafeCall
import app.clock.ClockTicker
import app.update.AppUpdateHolder
import app.ads.AdsManager
import app.jalrinia.TextFormatter

/**
 * One Handler serves many unrelated owners, and kind selects the branch. target is cast per kind,
 * so a mismatched target throws ClassCastException on the first message.
 */
class TaskHandler : Handler {

    val kind: Int
    val target: Any

    /**
     * The no-looper constructor binds to the calling thread's Looper and throws if that thread has
     * none.
     */
    constructor(target: Any, kind: Int) : super() {
        this.kind = kind
        this.target = target
    }

    constructor(target: Any, looper: Looper, kind: Int) : super(looper) {
        this.kind = kind
        this.target = target
    }

    /**
     * The trimmer is held weakly so that pending progress messages do not keep it alive.
     */
    constructor(trimmer: K4LVideoTrimmer) : super() {
        this.kind = 4
        this.target = WeakReference(trimmer)
    }

    override fun handleMessage(msg: Message) {
        when (kind) {
            0 -> {
                when (msg.what) {
                    101 -> {
                        val receiver = target as SafeBroadcastReceiver
                        if (receiver.a != null) {
                            val handler = receiver.a
                            handler!!.quitSafely()
                            // Clearing the field makes a repeated 101 a no-op.
                            receiver.a = null
                        }
                    }
                    102 -> {
                        val receiver = target as SafeBroadcastReceiver
                        receiver.a(msg.obj as Intent)
                        // Every 102 restarts the 101 countdown, so 101 only fires after c() ms
                        // pass with no further 102. A delay below 0 is raised to 0.
                        removeMessages(101)
                        sendEmptyMessageDelayed(
                            101,
                            if (receiver.c() > 0) receiver.c() else 0L
                        )
                    }
                }
            }
            1 -> {
                val service = target as NotificationTimerService
                // Kind 1 ignores msg.what, so every message sends one request.
                val dispatcher = MultiDispatcher(10, false)
                val lang = UserHelper.getStoredUser().getUserLanguage()

                val callback = ResponseCallback(
                    1,
                    dispatcher,
                    "REQUEST_REFRESH_NOTIFICIATION_COUNT"
                )
                val body = JSONObject()
                TextFormatter.prepareJson("", "value", body)
                try {
                    // This asks for a single item on page 1. If a put fails, the exception is
                    // swallowed and the body is sent with whatever fields were already set.
                    body.put("numberPerPage", 1)
                    body.put("page", 1)
                    body.put("userDeviceLanguage", lang)
                    body.put("userDeviceModel", "iPad Simulator")
                    body.put("userDeviceType", "ANDROID")
                    body.put("userIpAddress", "")
                } catch (e: Exception) {
                }
                ApiClient.postWithTokenRefreshContext(
                    service,
                    "/get-user-notifications",
                    body,
                    callback
                )
            }
            2 -> {
                AppLog.logAppendInt(
                    StringBuilder("msg.what="),
                    msg.what,
                    "NLPClient"
                )
                // Only what 0 activates the scanner, and other values are only logged.
                if (msg.what == 0) {
                    LocationScanner.setActive(target as LocationScanner, true)
                }
            }
            3 -> {
                val task = target as WifiCellScanTask
                AppLog.logAppendInt(
                    StringBuilder("msg.what="),
                    msg.what,
                    "WifiAndCell"
                )
                when (msg.what) {
                    -1 -> {
                        // After the timeout, the next tick no longer skips its wifi scan because
                        // of a valid cache.
                        task.firstWifiScan = false
                        if (ScanCache.instance().isCellValid() ||
                            ScanCache.instance().isWifiValid()
                        ) {
                            Logger2.info("WifiAndCell", "handlerTimeout onScanResult")
                            task.resultListener.onClear()
                        }
                    }
                    0 -> {
                        if (WifiCellScanTask.isRunning(task)) {
                            // Removing before rescheduling keeps at most one pending 0, so wifi
                            // ticks repeat every 30000 ms while the task runs.
                            task.handler.removeMessages(0)
                            task.handler.sendEmptyMessageDelayed(0, 30000L)
                            val isWifiCacheValid = ScanCache.instance().isWifiValid()
                            Logger2.info(
                                "WifiAndCell",
                                "isFirstScanWifi = " + task.firstWifiScan + ",isWifiCacheValid = " + isWifiCacheValid
                            )
                            // The first tick with a valid wifi cache skips one scan and clears the
                            // flag. Later ticks always scan.
                            if (task.firstWifiScan && isWifiCacheValid) {
                                task.firstWifiScan = false
                            } else {
                                task.wifiScanner.startWifiScan(task.wifiCallback)
                            }
                        }
                    }
                    1 -> {
                        if (WifiCellScanTask.isRunning(task)) {
                            task.handler.removeMessages(1)
                            // Cell ticks repeat at task.intervalMs, not the fixed 30000 ms used
                            // for wifi.
                            task.handler.sendEmptyMessageDelayed(
                                1,
                                task.intervalMs
                            )
                            val isCellCacheValid = ScanCache.instance().isCellValid()
                            Logger2.info(
                                "WifiAndCell",
                                "isFirstScanCell = ${task.firstCellScan}, isCellCacheValid = $isCellCacheValid"
                            )
                            if (task.firstCellScan && isCellCacheValid) {
                                task.firstCellScan = false
                            } else {
                                task.cellScanner.startCellScan(task.cellCallback)
                            }
                        }
                    }
                }
            }
            4 -> {
                val trimmer = (target as WeakReference<K4LVideoTrimmer>).get()
                // A collected trimmer or a missing player ends the progress loop without
                // rescheduling.
                if (trimmer == null || trimmer.player == null) {
                    return
                }
                trimmer.updateProgress(true)
                // This reposts every 10 ms while playing, about 100 updates a second, and stops
                // once playback pauses.
                if (trimmer.player.isPlaying()) {
                    sendEmptyMessageDelayed(0, 10L)
                }
            }
            5 -> {
                val controller = target as WifiScanController
                AppLog.logAppendInt(
                    StringBuilder("msg.what="),
                    msg.what,
                    "OnlyCell"
                )
                if (msg.what == 0) {
                    val canScan: Boolean
                    // Both network and GPS must be enabled. Otherwise nothing is rescheduled, and
                    // polling stops until another 0 arrives.
                    if (NetworkStatusChecker.isNetworkEnabled(AppLog.getAppContext()) &&
                        GpsStatusChecker.isGpsEnabled(AppLog.getAppContext())
                    ) {
                        canScan = controller.scanning
                    } else {
                        Logger2.info("OnlyCell", "network and location enable is false")
                        canScan = false
                    }
                    if (canScan) {
                        val hdl = controller.handler as TaskHandler
                        hdl.removeMessages(0)
                        hdl.sendEmptyMessageDelayed(
                            0,
                            controller.interval
                        )
                        val msg2: String
                        // While stopped is set and the cached cell data is valid, each tick skips
                        // the scan. Nothing here clears stopped.
                        if (controller.stopped && ScanCache.instance().isCellValid()) {
                            msg2 = "first scan, cached cell is valid"
                        } else {
                            val scanner = controller.manager as AppUpdateHolder
                            val listener = controller.pendingReceiver as ObjectAdapter
                            scanner.startCellScan(listener)
                            msg2 = "requestScan cell"
                        }
                        Logger2.info("OnlyCell", msg2)
                    }
                }
            }
            6 -> {
                val controller = target as WifiScanController
                AppLog.logAppendInt(
                    StringBuilder("msg.what="),
                    msg.what,
                    "OnlyWifi"
                )
                if (msg.what == 0) {
                    // Unlike kind 5, this does not log on the disabled path until after the check.
                    // In both kinds a disabled state ends the polling loop.
                    val canScan = NetworkStatusChecker.isNetworkEnabled(AppLog.getAppContext()) &&
                            GpsStatusChecker.isGpsEnabled(AppLog.getAppContext())
                    if (canScan) {
                        Logger2.debug("OnlyWifi", "isNeedScan is ${controller.scanning}")
                        val isScanning = controller.scanning
                        if (isScanning) {
                            val hdl = controller.handler as TaskHandler
                            hdl.removeMessages(0)
                            // Wifi-only polling uses a fixed 30000 ms, not controller.interval.
                            hdl.sendEmptyMessageDelayed(0, 30000L)
                            val msg2: String
                            if (controller.stopped && ScanCache.instance().isWifiValid()) {
                                msg2 = "first scan, cached wifi is valid"
                            } else {
                                val scanner = controller.manager as LocationMediaHelper
                                val listener = controller.pendingReceiver as ObjectAdapter
                                scanner.startWifiScan(listener)
                                msg2 = "requestScan wifi"
                            }
                            Logger2.info("OnlyWifi", msg2)
                        }
                    } else {
                        Logger2.info("OnlyWifi", "gnssAndNet is false")
                    }
                }
            }
            7 -> {
                if (SafeCall.isSafe(this)) {
                    return
                }
                try {
                    val type = target as C_2
                    // Replies whose what differs from type.g are dropped without unbinding.
                    if (msg.what != type.g) {
                        return
                    }
                    val msgBundle: Bundle = msg.getData()
                    // A reply carrying an error type is passed on as null instead of the bundle.
                    if (msgBundle.getString("com.facebook.platform.status.ERROR_TYPE") != null) {
                        type.a(null)
                    } else {
                        type.a(msgBundle)
                    }
                    try {
                        // This unbinds after the first matching reply. unbindService throws
                        // IllegalArgumentException when the connection is no longer bound, and
                        // that case is ignored.
                        type.a.unbindService(type)
                    } catch (e: IllegalArgumentException) {
                    }
                } catch (e: Throwable) {
                    // Any other failure in this branch goes to SafeCall rather than escaping the
                    // Looper.
                    SafeCall.handleThrowable(e, this)
                }
            }
            8 -> {
                super.handleMessage(msg)
                when (msg.what) {
                    1 -> {
                        Logger2.mark()
                        b_2.g()
                        val tracker = target as b_2
                        tracker.d = false
                    }
                    2 -> {
                        val tracker = target as b_2
                        val initialized = tracker.a
                        // Init runs only while the flag is false. KidWatch devices set it true
                        // without initializing, so they are never retried. An empty route URL
                        // leaves it false, so a later 2 tries again.
                        if (!initialized.get()) {
                            if (TextUtils.equals(PropertyReader.getProperty("ro.vendor.market.type", ""), "KidWatch")) {
                                Logger2.warn("LocationTracker", "not support device,not init")
                                initialized.set(true)
                            } else {
                                val grs = GrsApp.getInstance()
                                val appContext = AppLog.getAppContext()
                                val countryCode = grs.getIssueCountryCode(appContext)
                                val url = RouteResolver.resolve(countryCode, "HIANALYTICROUTE", "ROOT")
                                Logger2.mark()
                                if (TextUtils.isEmpty(url)) {
                                    Logger2.info("LocationTracker", "initHiAnalytics  hiAnalyticsUrl is empty.")
                                    initialized.set(false)
                                } else {
                                    Logger2.info("LocationTracker", "initHiAnalytics begin.")
                                    AnalyticsConfig.getInstance()
                                    val appId = AnalyticsConfig.getAppId()
                                    HmsHiAnalyticsUtils.init(
                                        AppLog.getAppContext(),
                                        false,
                                        false,
                                        false,
                                        url,
                                        appId
                                    )
                                    val flag = HmsHiAnalyticsUtils.getInitFlag()
                                    // A false init flag leaves the flag unset, and the two h calls
                                    // below still run.
                                    if (flag) {
                                        initialized.set(true)
                                    }
                                    tracker.h(tracker.c_2)
                                    tracker.h(tracker.b)
                                }
                            }
                        }
                    }
                }
            }
            9 -> {
                val act = target as ActivationActivity
                // Kinds 9 to 17 dismiss a dialog only when it is showing, then null it so that a
                // repeat message is harmless. A dialog that is not showing is kept.
                if (act.loadingDialog != null && act.loadingDialog!!.isShowing) {
                    act.loadingDialog!!.dismiss()
                    act.loadingDialog = null
                }
            }
            10 -> {
                val act = target as AdHighlightActivity
                if (act.dialog != null && act.dialog!!.isShowing) {
                    act.dialog!!.dismiss()
                    act.dialog = null
                }
            }
            11 -> {
                val act = target as BankConfirmOtpActivity
                if (act.progressDialog != null && act.progressDialog!!.isShowing) {
                    act.progressDialog!!.dismiss()
                    act.progressDialog = null
                }
            }
            12 -> {
                val act = target as MyProductsActivity
                if (act.dialog != null && act.dialog!!.isShowing) {
                    act.dialog!!.dismiss()
                    act.dialog = null
                }
            }
            13 -> {
                val act = target as BaseFragment
                if (act.progressDialog != null && act.progressDialog!!.isShowing) {
                    act.progressDialog!!.dismiss()
                    act.progressDialog = null
                }
            }
            14 -> {
                val act = target as UserProfileFragment
                if (act.loadingDialog != null && act.loadingDialog!!.isShowing) {
                    act.loadingDialog!!.dismiss()
                    act.loadingDialog = null
                }
            }
            15 -> {
                val act = target as MyAdsFragment2
                // This also requires the fragment to be added, because it is not dismissed while
                // detached.
                if (act.progressDialog3 != null && act.progressDialog3!!.isShowing && act.isAdded()) {
                    act.progressDialog3!!.dismiss()
                    act.progressDialog3 = null
                }
            }
            16 -> {
                val act = target as FavoritesFragment
                if (act.dialog != null && act.dialog!!.isShowing) {
                    act.dialog!!.dismiss()
                    act.dialog = null
                }
            }
            17 -> {
                val act = target as ProductListFragment
                if (act.loadingDialog != null && act.loadingDialog!!.isShowing) {
                    act.loadingDialog!!.dismiss()
                    act.loadingDialog = null
                }
            }
            18 -> {
                // Kind 18 reacts only to what 11.
                if (msg.what == 11) {
                    val ticker = target as ClockTicker
                    ticker.tick()
                }
            }
            else -> {
                // Every kind outside 0 to 18 lands here, so target must be an AdsManager.
                val ads = target as AdsManager
                super.handleMessage(msg)
                when (msg.what) {
                    0 -> {
                        try {
                            // The old player is released before being replaced, and position and
                            // duration start again from 0.
                            ads.position = 0
                            ads.duration = 0
                            ads.player.release()
                            ads.player = MediaPlayer()
                            // 3 is AudioManager.STREAM_MUSIC.
                            ads.player.setAudioStreamType(3)
                            ads.player.setLooping(false)
                            ads.player.setOnPreparedListener(ads)
                            ads.player.setOnCompletionListener(ads)
                            ads.player.setOnBufferingUpdateListener(ads)
                            ads.player.setScreenOnWhilePlaying(true)
                            ads.player.setOnSeekCompleteListener(ads)
                            ads.player.setOnErrorListener(ads)
                            ads.player.setOnInfoListener(ads)
                            ads.player.setOnVideoSizeChangedListener(ads)
                            // Hidden overload taking request headers, called reflectively
                            val setDataSourceMethod = MediaPlayer::class.java
                                .getDeclaredMethod(
                                    "setDataSource",
                                    String::class.java,
                                    Map::class.java
                                )
                            // Null is passed for the headers map. invoke wraps any failure in
                            // InvocationTargetException, which the catch below handles.
                            setDataSourceMethod.invoke(ads.player, AdsManager.sourceUrl, null)
                            // Preparation finishes asynchronously and is reported through ads as
                            // the prepared listener. The surface is attached after the prepare
                            // call.
                            ads.player.prepareAsync()
                            ads.player.setSurface(Surface(AdsManager.surfaceTexture))
                        } catch (e: Exception) {
                            // Failures are only printed, so the player can be left partly
                            // configured.
                            e.printStackTrace()
                        }
                    }
                    2 -> {
                        // Release without replacement. A later what 0 creates a new player.
                        ads.player.release()
                    }
                }
            }
        }
    }
}
