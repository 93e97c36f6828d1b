/*
 * Serves as a shared holder whose five untyped fields take different roles depending on which
 * constructor built it. It can run a Wi-Fi scan, count registrations of a network connectivity
 * receiver and register a location-mode receiver, wait on a task chain, or launch and collect
 * media pickers. For picking, the open methods start activities with request codes 100, 13 and
 * 106, and onActivityResult routes each returned result to the PickerCallback kept in delegate.
 * For the task chain, runTasks blocks on the CountDownLatch in extra until b or c counts it down.
 * In the picker role, extra carries the photo path from openCamera to the request-13 result.
 */
package helper

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.Cursor
import android.graphics.drawable.Drawable
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Build
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.navigation.a_2
import app.callback2.ItemsCallback
import com.beldetro.pro.uikit.SharedPreferencesHelper
import com.huawei.location.lite.common.android.receiver.SafeBroadcastReceiver
import com.huawei.location.lite.common.chain.TaskTimeOutException
import com.dravemex.models.GalleryHelper
import com.dravemex.models.GalleryMedia
import com.dravemex.models.Product
import com.dravemex.dravemex.R
import com.dravemex.dravemex.activities.ActivityUtils
import com.dravemex.dravemex.activities.AddEditAdvertiseActivity
import com.dravemex.dravemex.camera.CameraActivity
import androidx.fragment.app.Fragment
import com.dravemex.utils.AppUtility
import com.dravemex.utils.PickerCallback
import com.dravemex.videotrimmer.TrimmerActivity
import com.sangcomz.fishbun.FishBun
import com.sangcomz.fishbun.adapter.image.impl.GlideAdapter
import app.media.AppConfig
import logging.LocationLogger
import app.handler.ConnectionReceiver
import app.handler.GnssModeReceiver
import location.request.LocationRequestWrapper
import location.request.RequestRecordCache
import runner.CredentialRequestTask
import scanner.LocationScanner
import status.GpsStatusChecker
import status.NetworkStatusChecker
import status.PermissionChecker
import app.support.AppLog
import tasks.LocationTaskA
import tasks.LocationTaskG
import tasks.LocationTaskI
import app.text.StringUtils
import timing.ThreadSleeper
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * Shared holder used as Wi-Fi scan manager, location/network receiver registry,
 * task chain waiter and media picker; what the fields hold depends on the constructor used.
 */
class LocationMediaHelper : com.huawei.location.lite.common.chain.d {
    /**
     * Picker: true selects the in-app camera and multi-select album, false the system capture
     * intent and single-pick album. Wi-Fi: false once startScan succeeds. Task chain: false after
     * b, true after c. The non-1 constructor and unregisterNetworkReceiver set it to true.
     */
    @JvmField
    var flag: Boolean = false
    /**
     * Holds the PickerCallback, the WifiManager, the GnssModeReceiver, or the mutable task list
     * read by runTasks, depending on the role.
     */
    @JvmField
    var delegate: Any? = null
    /**
     * Holds the picker Activity, the application Context for Wi-Fi, the registered network
     * ConnectionReceiver (null while unregistered), or the chain object that runTasks casts.
     */
    @JvmField
    var host: Any? = null
    /**
     * Holds the Fragment preferred by openImageAlbum, the ItemsCallback of a Wi-Fi scan, the
     * AtomicInteger registration count, or the task last passed to b or c.
     */
    @JvmField
    var target: Any? = null
    /**
     * Holds the photo path, the empty ByteArray used as a lock, the CountDownLatch of runTasks, or
     * the registered Wi-Fi ConnectionReceiver.
     */
    @JvmField
    var extra: Any? = null

    /** For the picker: the path of the photo being captured, which extra holds. */
    val currentPhotoPath: String?
        get() = extra as String?

    constructor()

    /**
     * Picker role: z becomes flag. extra starts null, so currentPhotoPath stays null until
     * createImageFile or a result sets it.
     */
    constructor(activity: Activity, pickerCallback: PickerCallback, z: Boolean) {
        this.host = activity
        this.target = null
        this.delegate = pickerCallback
        this.flag = z
        activity.getDir("ClassifiedsApp", 0)
    }

    // 1: Wi-Fi scanning; anything else: location mode receiver
    constructor(i: Int) {
        // For any value but 1, the GNSS receiver is registered here with the application context.
        // The empty ByteArray becomes the lock for registerNetworkReceiver and
        // unregisterNetworkReceiver. host stays null, so the first registerNetworkReceiver call
        // registers the network receiver.
        if (i != 1) {
            this.flag = true
            this.extra = ByteArray(0)
            val intentFilter = IntentFilter()
            intentFilter.addAction("android.location.MODE_CHANGED")
            this.delegate = GnssModeReceiver()
            AppLog.getAppContext().registerReceiver(this.delegate as GnssModeReceiver, intentFilter)
            LocationLogger.info("GnssAndNetReceiver", "register gnss receiver ")
            return
        }
        this.flag = true
        val appContext = AppLog.getAppContext()
        this.host = appContext
        // If the service is not a WifiManager, delegate stays null. startWifiScan then ends with
        // callback.onClear instead of scanning.
        val systemService = appContext.applicationContext.getSystemService("wifi")
        if (systemService is WifiManager) {
            this.delegate = systemService
            LocationLogger.info("WifiScanManager", "WifiScanManager init")
        }
    }

    /**
     * Stores the task, clears flag and counts the latch down, so the await in runTasks returns
     * true. After runTasks returns, flag false shows that b ended the chain.
     */
    override fun b(task: com.huawei.location.lite.common.chain.a_2) {
        this.target = task
        this.flag = false
        (this.host as com.huawei.location.lite.common.chain.e).javaClass
        (this.extra as CountDownLatch).countDown()
    }

    /**
     * Same as b but sets flag to true, so a caller of runTasks can tell which of the two callbacks
     * released the latch.
     */
    override fun c(task: com.huawei.location.lite.common.chain.a_2) {
        this.target = task
        this.flag = true
        (this.host as com.huawei.location.lite.common.chain.e).javaClass
        (this.extra as CountDownLatch).countDown()
    }

    /**
     * Preconditions: host is the chain object, delegate is the task list and extra is a
     * CountDownLatch that b or c will count down. Blocks the calling thread until then, for at
     * most the chain's d value in milliseconds.
     */
    @Throws(TaskTimeOutException::class)
    public fun runTasks() {

        val eVar = this.host as com.huawei.location.lite.common.chain.e
        try {
            val new = eVar.f
            val old = eVar.f

            LocationLogger.info("TaskChain", "tasks is start,tid:" + new)

            val it: MutableList<Any> = this.delegate as MutableList<Any>


            val credentialRequestTask = CredentialRequestTask(6, false)
            credentialRequestTask.index = -1
            credentialRequestTask.items = it
            credentialRequestTask.task = eVar
            credentialRequestTask.execute()

            // await returns false only when the wait ran out before the latch reached zero. For
            // example, if d is 3000 and neither b nor c runs within 3 s, the chain's e is set to
            // true and TaskTimeOutException is thrown.
            if (!(this.extra as CountDownLatch).await(
                    eVar.d,
                    TimeUnit.MILLISECONDS
                )
            ) {
                LocationLogger.warn("TaskChain", "tasks is timeOut,tid:" + old)
                eVar.e = true
                throw TaskTimeOutException("task timeout")
            }
            LocationLogger.info("TaskChain", "tasks is success,tid:" + old)

        } catch (e: InterruptedException) {
            // An interrupt during the wait surfaces as the same exception type as a timeout, so
            // callers handle both the same way.
            throw TaskTimeOutException("task interrupted")
        }


    }

    /**
     * Reference-counts callers under the ByteArray lock, so it needs the non-1 constructor. Every
     * call increments the count, but only a call that finds host null builds and registers a
     * receiver. For example, two calls give a count of 2 and one registered receiver.
     */
    public fun registerNetworkReceiver() {
        synchronized(extra as ByteArray) {
            if (this.target == null) {
                this.target = AtomicInteger(0)
            }
            (this.target as AtomicInteger).incrementAndGet()
            (this.target as AtomicInteger).get()
            LocationLogger.printStatus()
        if (this.host != null) {
            return
        }
        val intentFilter = IntentFilter()
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE")


        this.host = ConnectionReceiver(this, 0)

        val network = AppLog.getAppContext()

        val rec = host as ConnectionReceiver
        network.registerReceiver(rec, intentFilter)
        LocationLogger.info("GnssAndNetReceiver", "register network receiver")
        }
    }

    /**
     * Builds a timestamped name under the "image" folder of the app's external files directory,
     * creating that folder if it is absent. The file itself is not created here. The path goes to
     * extra and to the "photo_path" preference, so the request-13 result can still find it if
     * extra is lost.
     */
    fun createImageFile(): File {
        val format =
            SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val format2 = StringUtils.wrap("IMG_", format, "_")
        val activity: Activity = host as Activity
        val file = File(activity.getExternalFilesDir(null), "image")
        if (!file.exists()) {
            file.mkdir()
        }
        extra = File(file, format2).getAbsolutePath()
        SharedPreferencesHelper.getInstance().setString("photo_path", extra as String?)
        return File(file, format2)
    }

    /**
     * Returns without doing anything if no receiver was registered. Each call undoes one
     * registerNetworkReceiver. When the count drops to 0 or below, the receiver is removed and
     * host and target are reset, so the next register starts fresh. For example, a count of 2
     * needs two calls before unregistering.
     */
    public fun unregisterNetworkReceiver() {
        if (this.target == null || this.host == null) {
            return
        }
        synchronized(extra as ByteArray) {
            (this.target as AtomicInteger).decrementAndGet()
            (this.target as AtomicInteger).get()
            LocationLogger.printStatus()
            if ((this.target as AtomicInteger).get() <= 0) {
                unregisterReceiver2(this.host as ConnectionReceiver)
                this.flag = true
                this.host = null
                this.target = null
                LocationLogger.info("GnssAndNetReceiver", "unregister network receiver")
            }

        }
    }

    /**
     * On API 24 and above it returns a FileProvider content URI whose authority is the package
     * name plus ".provider". That authority must match the provider declared for the app. Older
     * versions get a plain file URI.
     */
    fun getUriForPath(s: String?): Uri? {
        val activity: Activity = host as Activity
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) FileProvider.getUriForFile(
            activity,
            activity.packageName + ".provider",
            File(s)
        ) else Uri.fromFile(File(s))
    }

    /**
     * i is the request code and i2 the result code. Each request code matches the one used when
     * the activity was started: 100 in-app camera, 13 system capture, 106 and 101 gallery, 107
     * trimmer, 27 a URI list, 103 an image path.
     */
    fun onActivityResult(i: Int, i2: Int, intent: Intent?) {
        val a2: Activity? = host as Activity?
        val pickerCallback: PickerCallback? = delegate as PickerCallback?
        val loggingDisabled = AppConfig.loggingDisabled
        // The logged text is "resultCode>requestCode", for example "-1>100".
        val sb = StringBuilder()
        sb.append(i2)
        sb.append(">")
        sb.append(i)
        val sb2 = sb.toString()
        if (!loggingDisabled) {
            Log.d("log_path" + 0, sb2)
        }
        // Result of the in-app camera started by openCamera when flag is true. It delivers the
        // string list from "result_camera_media_list".
        if (i == 100) {
            // Cancelled results do not reach the callback.
            if (i2 == Activity.RESULT_OK) {
                pickerCallback!!.onItemsReady(
                    intent!!.getStringArrayListExtra(
                        "result_camera_media_list"
                    )
                )
            }
        } else if (i == 101) {
            try {
                // Only non-null items with a non-null media URI are passed on. If the list extra
                // is absent, the callback is not called.
                val parcelableArrayListExtra: ArrayList<GalleryMedia>? =
                    intent!!.getParcelableArrayListExtra<GalleryMedia>("result_gallery_media_list")
                if (parcelableArrayListExtra != null) {
                    val arrayList: ArrayList<String?> = ArrayList<String?>()
                    val it: Iterator<GalleryMedia?> = parcelableArrayListExtra.iterator()
                    while (true) {
                        if (!it.hasNext()) {
                            break
                        }
                        val next = it.next()
                        if (next != null && next.mediaUri() != null) {
                            arrayList.add(next.mediaUri())
                        }
                    }
                    pickerCallback!!.onItemsReady(arrayList)
                }
            } catch (e: Exception) {
                // a missing or malformed gallery result is ignored
            }
        } else if (i == 103) {
            if (i2 == Activity.RESULT_OK) {
                // Keeps the returned path in extra as well, so currentPhotoPath reports it
                // afterwards.
                extra = intent!!.getStringExtra("ImagePath")
                pickerCallback!!.onPathReady(extra as String?)
            }
        } else if (i == 13) {
            // Result of the system capture started by openCamera. extra normally holds the path
            // set before launch. If it is null, for example after the activity was recreated, the
            // path saved by createImageFile is read back from preferences.
            if (i2 == Activity.RESULT_OK) {
                val sb3 = StringBuilder()
                sb3.append(">")
                sb3.append(extra)
                val sb4 = sb3.toString()
                if (!loggingDisabled) {
                    Log.d("log_path" + 1, sb4)
                }
                if (extra == null) {
                    extra =
                        SharedPreferencesHelper.getInstance().getString("photo_path", "")
                }
                pickerCallback!!.onPathReady(extra as String?)
            }
        } else if (i == 106) {
            if (i2 != Activity.RESULT_OK) {
                return
            }
            // Expects at least one item in "result_gallery_media_list" and uses only the first
            // one. An empty or missing list throws here, outside any catch.
            val uri: Uri? =
                Uri.parse(
                    intent!!.getParcelableArrayListExtra<GalleryMedia>("result_gallery_media_list")!![0].mediaUri()
                )
            // The retriever is released in finally even when setDataSource throws, but that
            // exception still leaves this method.
            val mediaMetadataRetriever: MediaMetadataRetriever = MediaMetadataRetriever()
            val duration: String? = try {
                mediaMetadataRetriever.setDataSource(a2, uri)
                mediaMetadataRetriever.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_DURATION
                )
            } finally {
                mediaMetadataRetriever.release()
            }
            // Duration is in milliseconds and integer-divided to seconds. For example, 150000 ms
            // gives 150, which is over 120, so the video goes to the trimmer. 120999 ms gives 120,
            // which is not over, so it goes straight to onUriReady.
            if (duration != null && java.lang.Long.parseLong(
                    duration
                ) / 1000 > 120
            ) {
                if (uri != null) {
                    // The trimmer's answer comes back through this same method as request 107.
                    val intent2 = Intent(a2, TrimmerActivity::class.java)
                    intent2.putExtra("external_video_path", uri.toString())
                    a2!!.startActivityForResult(intent2, 107)
                    return
                }
                ActivityUtils.showToast(a2!!, R.string.error, a2, a2, 0)
            } else if (uri != null) {
                pickerCallback!!.onUriReady(uri)
            } else {
                ActivityUtils.showToast(a2!!, R.string.error, a2, a2, 0)
            }
        } else if (i != 105) {
            if (i != 107) {
                // Each URI is turned into the "_data" column value from the content resolver. If
                // the query returns no cursor, the URI's own path is used. If the cursor has no
                // rows, the initial empty path is kept.
                if (i == 27 && i2 == Activity.RESULT_OK) {
                    val parcelableArrayListExtra2: ArrayList<Uri>?
                    parcelableArrayListExtra2 =
                        intent!!.getParcelableArrayListExtra<Uri>("intent_path")
                    val arrayList2: ArrayList<String?> = ArrayList<String?>()
                    val sb5 = StringBuilder()
                    sb5.append(parcelableArrayListExtra2)
                    sb5.append(">")
                    val sb6 = sb5.toString()
                    if (!loggingDisabled) {
                        Log.d("log_path" + 0, sb6)
                    }
                    for (next2 in parcelableArrayListExtra2!!) {
                        val cursor: Cursor? = a2!!.contentResolver.query(
                            next2, arrayOf<String>(
                                "_data"
                            ), null as String?, null as Array<String?>?, null as String?
                        )
                        arrayList2.add(
                            if (cursor == null) {
                                next2.getPath()
                            } else {
                                var path: String? = ""
                                if (cursor.moveToFirst()) {

                                    path = cursor.getString(
                                        cursor.getColumnIndex(
                                            "_data"
                                        )
                                    )
                                }

                                // The cursor is closed before the next URI is queried, so only one
                                // cursor is open at a time.
                                cursor.close()
                                path
                            }
                        )
                    }
                    pickerCallback!!.onItemsReady(arrayList2)
                }
            } else {
                // The trimmer's "path" URI is passed on whatever the result code, when an intent
                // comes back.
                if (intent != null) {
                    pickerCallback!!.onUriReady(intent.getParcelableExtra<Uri>("path"))
                }
            }
        } else {
            // always fails here; the exception is only logged
            try {
                val product: Product? = AddEditAdvertiseActivity.currentProduct
                throw NullPointerException()
            } catch (e2: Exception) {
                e2.printStackTrace()
            }
        }
    }

    /**
     * i is the number of items already attached. In the in-app branch, remain_items is the
     * configured attachment count minus i; with a count of 10 and i of 3, the camera gets 7. The
     * system branch needs the device camera feature and reports back as request 13.
     */
    fun openCamera(i: Int) {
        val activity: Activity = (host as Activity?)!!
        val loggingDisabled = AppConfig.loggingDisabled
        val sb = StringBuilder()
        sb.append(">")
        sb.append(flag)
        val sb2 = sb.toString()
        if (!loggingDisabled) {
            Log.d("log_path-", sb2)
        }
        if (flag) {
            val intent = Intent(activity, CameraActivity::class.java)
            intent.putExtra(
                "remain_items",
                SharedPreferencesHelper.getInstance().parseAppSettingModel().mzad_classified_attachment_count - i
            )
            intent.putExtra("first_item", extra as String?)
            activity.startActivityForResult(intent, 100)
        } else if (!activity.getPackageManager().hasSystemFeature("android.hardware.camera")) {
            ActivityUtils.showToast(activity, R.string.camera_not_supported, activity, activity, 0)
        } else {
            val intent2 = Intent("android.media.action.IMAGE_CAPTURE")
            try {
                val createImageFile = createImageFile()
                this.extra = createImageFile.getAbsolutePath()
                val uriForPath = getUriForPath(createImageFile.getAbsolutePath())
                // The value 3 combines the read and write URI grant flags, so the named camera
                // package can write the capture into the provided URI.
                activity.grantUriPermission("com.android.camera", uriForPath, 3)
                intent2.putExtra("output", uriForPath)
            } catch (e: IOException) {
                e.printStackTrace()
                this.extra = null
            }
            activity.startActivityForResult(intent2, 13)
        }
    }

    /**
     * Single selection with videos shown. The result arrives as request 106, where long videos are
     * sent to the trimmer.
     */
    fun openGalleryPicker() {
        val activity: Activity? = host as Activity?
        activity!!.startActivityForResult(
            GalleryHelper().setMultiselection(false).setShowVideos(
                true
            ).getCallingIntent(activity), 106
        )
    }

    /**
     * flag chooses multi-select, limited to the configured attachment count minus i, or single
     * pick with automatic close at the limit. A Fragment in target is used when present, so the
     * result goes to that fragment instead of the activity. In night mode the up indicator is null
     * and the colors switch to the dark set.
     */
    fun openImageAlbum(i: Int) {
        val z: Boolean = (this.flag)
        val fragment: Fragment? = (this.target as Fragment?)
        val activity: Activity = (host as Activity?)!!
        val loggingDisabled = AppConfig.loggingDisabled
        val sb = StringBuilder()
        sb.append(">")
        sb.append(z)
        val sb2 = sb.toString()
        if (!loggingDisabled) {
            Log.d("log_path==", sb2)
        }
        val i2: Int = if (a_2.y("ar")) R.drawable.arrow_right_ar else R.drawable.arrow_right
        val z2: Boolean = AppUtility.isNightMode(activity)
        val i3: Int = if (z2) R.color.dark_theme_on_card_bg else R.color.app_color
        val i4: Int = if (z2) R.color.white_main_text_grey_2d_color else R.color.default_black_color
        val drawable: Drawable? = null
        if (z) {
            if (fragment != null) {
                FishBun.with(fragment).setImageAdapter(GlideAdapter()).setMaxCount(
                    SharedPreferencesHelper.getInstance().parseAppSettingModel().mzad_classified_attachment_count - i
                ).setActionBarColor(
                    ContextCompat.getColor(activity, i3), ContextCompat.getColor(activity, i3), !z2
                ).setActionBarTitleColor(ContextCompat.getColor(activity, i4)).setHomeAsUpIndicatorDrawable(
                    if (!z2) ContextCompat.getDrawable(
                        activity,
                        i2
                    ) else drawable
                ).textOnImagesSelectionLimitReached("").setAllViewTitle(
                    AppUtility.translate(activity, activity.getString(R.string.all))
                ).setMenuAllDoneText(
                    AppUtility.translate(activity, activity.getString(R.string.action_all_done))
                ).startAlbum()
            } else {
                FishBun.with(activity).setImageAdapter(GlideAdapter()).setMaxCount(
                    SharedPreferencesHelper.getInstance().parseAppSettingModel().mzad_classified_attachment_count - i
                ).setActionBarColor(
                    ContextCompat.getColor(activity, i3), ContextCompat.getColor(activity, i3), !z2
                ).setActionBarTitleColor(ContextCompat.getColor(activity, i4)).setHomeAsUpIndicatorDrawable(
                    if (!z2) ContextCompat.getDrawable(
                        activity,
                        i2
                    ) else drawable
                ).textOnImagesSelectionLimitReached("").setAllViewTitle(
                    AppUtility.translate(activity, activity.getString(R.string.all))
                ).setMenuAllDoneText(
                    AppUtility.translate(activity, activity.getString(R.string.action_all_done))
                ).startAlbum()
            }
        } else if (fragment != null) {
            FishBun.with(fragment).setImageAdapter(GlideAdapter()).setMaxCount(
                1
            ).setActionBarColor(
                ContextCompat.getColor(activity, i3), ContextCompat.getColor(activity, i3), !z2
            ).setActionBarTitleColor(ContextCompat.getColor(activity, i4)).setHomeAsUpIndicatorDrawable(
                if (!z2) ContextCompat.getDrawable(
                    activity,
                    i2
                ) else drawable
            ).textOnImagesSelectionLimitReached("").setAllViewTitle(
                AppUtility.translate(activity, activity.getString(R.string.all))
            ).setReachLimitAutomaticClose(true).startAlbum()
        } else {
            FishBun.with(activity).setImageAdapter(GlideAdapter()).setMaxCount(1).setActionBarColor(
                ContextCompat.getColor(activity, i3),
                ContextCompat.getColor(activity, i3),
                !z2
            ).setActionBarTitleColor(ContextCompat.getColor(activity, i4)).setHomeAsUpIndicatorDrawable(
                if (!z2) ContextCompat.getDrawable(
                    activity,
                    i2
                ) else drawable
            ).textOnImagesSelectionLimitReached("")
                .setAllViewTitle(AppUtility.translate(activity, activity.getString(R.string.all)))
                .setReachLimitAutomaticClose(true).startAlbum()
        }
    }

    /**
     * Needs both Wi-Fi permissions. The SCAN_RESULTS receiver is registered only once, while extra
     * is null. The callback is stored in target before scanning. Every failure path, including
     * missing permissions, no WifiManager or a throwing startScan, calls
     * ThreadSleeper.sleep(10000) on the calling thread and then calls onClear.
     */
    public fun startWifiScan(callback: ItemsCallback) {
        val context: Context? = host as Context?
        if (PermissionChecker.isGranted(context, "android.permission.ACCESS_WIFI_STATE") && PermissionChecker.isGranted(
                context,
                "android.permission.CHANGE_WIFI_STATE"
            )
        ) {
            target = callback
            if (extra == null) {
                LocationLogger.info("WifiScanManager", "registeredWifiBroadcast")
                extra = ConnectionReceiver(this, 1)
                val intentFilter = IntentFilter()
                intentFilter.addAction("android.net.wifi.SCAN_RESULTS")
                context!!.registerReceiver(extra as ConnectionReceiver?, intentFilter)
            }

            val wifiManager: WifiManager? = delegate as WifiManager?
            if (wifiManager == null) {
                LocationLogger.error("WifiScanManager", "WifiScanManager is null")
                ThreadSleeper.sleep(10000)
                callback.onClear()
                return
            }
            try {
                wifiManager.startScan()
            } catch (e: Exception) {
                LocationLogger.error("WifiScanManager", "WifiScanManager throw Exception")
                ThreadSleeper.sleep(10000)
                callback.onClear()
                return
            }
            flag = false
            return
        }
        ThreadSleeper.sleep(10000)
        callback.onClear()
    }

    companion object {
        @JvmStatic
        fun refreshLocationAvailability() {
            val isGnssEnabled = GpsStatusChecker.isGpsEnabled(AppLog.getAppContext())
            val isNetworkEnabled = NetworkStatusChecker.isNetworkEnabled(AppLog.getAppContext())
            if (!isGnssEnabled) {
                RequestRecordCache.getInstance().lastLocation = null
            }
            if (isGnssEnabled && isNetworkEnabled) {
                LocationLogger.info(
                    "LocationAvailabilityObserver",
                    "available,resume scan and get location"
                )
                LocationScanner.getInstance().start()
            } else {
                LocationLogger.info(
                    "LocationAvailabilityObserver",
                    "unAvailable,stop scan and get location"
                )
                LocationScanner.getInstance().stop()
            }
            for (entry in (RequestRecordCache.getInstance().cache as Map<*, *>).entries) {
                val callback = (entry.value as LocationRequestWrapper).callback
                if (callback != null) {
                    if (!(callback is LocationTaskA || callback is LocationTaskI || callback is LocationTaskG)) {
                        callback.updateAvailability(isGnssEnabled && isNetworkEnabled)
                    } else {
                        callback.updateAvailability(isGnssEnabled)
                    }
                }
            }
        }

        /**
         * Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
         * registered. Catching it turns a repeated unregister into a log entry instead of a crash.
         */
        @JvmStatic
        fun unregisterReceiver2(receiver: SafeBroadcastReceiver) {
            try {
                AppLog.getAppContext().unregisterReceiver(receiver)
            } catch (e: IllegalArgumentException) {
                LocationLogger.error("GnssAndNetReceiver", e.message)
            }
        }

    }
}
