package com.google.firebase.crashlytics.internal.concurrency

import strings.StringUtils
import logging.Logger2
import safety.SafeCall
import download.DownloadTask
import app.analytics3.FileCallback
import app.bids.mybids.MyBidsFragment
import functions.ResultCallback
import app.media.AppConfig
import com.dravemex.dravemex.activities.IntentExtras
import com.dravemex.dravemex.fragments.BannerPlanEditFragment
import versioning.VersionStore
import paths.VdrPaths
import ml.ErrorSignal
import ml.FloatTensor
import ml.ModelLoader
import ml.ModelTable
import panorama.PanoramaViewer

import android.app.Activity
import android.app.Application
import android.opengl.GLSurfaceView
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.LinearLayout

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.google.gson.internal.ConstructorConstructor
import com.google.gson.internal.ObjectConstructor
import com.huawei.location.gwi.CarGwiFileManager
import com.huawei.location.lite.common.util.filedownload.DownLoadFileBean
import com.huawei.location.lite.common.util.filedownload.e
import com.inmobi.media.B1_2
import com.dravemex.binding.activity.BidProductQuestionActivity
import com.dravemex.binding.activity.WalletActivity
import com.dravemex.binding.deposit.BankDepositActivity
import com.dravemex.binding.deposit.ReceptUploadActivity
import com.dravemex.binding.deposit.UserBankAccountActivity
import com.dravemex.custom.CustomEditText
import com.dravemex.custom.CustomTextView
import com.dravemex.models.BankDetailModel
import com.dravemex.dravemex.camera.CameraActivity
import com.panoramagl.PLActivity
import com.sangcomz.fishbun.adapter.ui.picker.PickerActivity
import com.webengage.sdk.android.WebEngage

import io.intercom.android.sdk.activities.IntercomSheetActivity
import io.intercom.android.sdk.push.IntercomPushClient

import java.io.DataInputStream
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.io.Serializable
import java.lang.reflect.Constructor
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Arrays
import java.util.HashMap

import kotlin.text.Charsets

import org.json.JSONObject

/**
 * One object serves many callback interfaces; the a field selects the branch where an interface
 * has several, and b holds the target that each branch casts to its own type.
 */
class b_2(
    @JvmField val b: Any?,
    @JvmField val a: Int
) : Continuation<Any?, Any?>,
    SuccessContinuation<Any?, Any?>,
    ObjectConstructor<Any?>,
    e,
    ActivityResultCallback<Any?>,
    OnCompleteListener<Any?>,
    OnSuccessListener<Any?>,
    FileCallback,
    SwipeRefreshLayout.OnRefreshListener {
    override fun then(task: Task<Any?>): Any? {
        @Suppress("UNCHECKED_CAST")
        return CrashlyticsWorker.e(
            b as SuccessContinuation<Any?, Any?>,
            task
        )
    }

    override fun then(result: Any?): Task<Any?> {
        @Suppress("UNCHECKED_CAST")
        return ConfigFetchHandler.b(
            b as ConfigFetchHandler.FetchResponse,
            result as ConfigContainer
        ) as Task<Any?>
    }

    override fun construct(): Any? {
        return when (a) {
            // Case 2 builds through a Constructor; every other value treats b as a Class.
            2 -> ConstructorConstructor.s(b as Constructor<*>)
            else -> ConstructorConstructor.e(b as Class<*>)
        }
    }

    override fun a(bean: DownLoadFileBean): Boolean {
        return when (a) {
            4 -> CarGwiFileManager.a(b as CarGwiFileManager, bean)

            else -> {
                val versionStore = b as VersionStore
                val versionFromServer = bean.fileAccessInfo.version
                val file = File(VdrPaths.filePath)
                Logger2.debug(
                    "VdrFileManager",
                    "the file isFileExist is " + (file.exists())
                )
                // if the file is not exists, we need to real try download the newest file
                if (!file.exists()) {
                    // With no local file, download whatever version the server reports.
                    return true
                }
                val localVersion = versionStore.savedVersion
                Logger2.debug(
                    "VdrFileManager",
                    "versionNumFromServer is: " + versionFromServer + ", " + "versionNumSp is: " + localVersion
                )
                // Download only when the server version compares strictly greater, so equal
                // versions are skipped.
                versionFromServer.compareTo(localVersion) > 0
            }
        }
    }

    override fun onFileReady(file: File) {
        @Suppress("UNCHECKED_CAST")
        val rules = b as ArrayList<ErrorSignal>
        // The file holds a little-endian header length, a JSON header of tensor shapes, then the float data
        var weights: HashMap<String, FloatTensor>? = null
        // When ModelLoader is blocked nothing is parsed, so no model is built and no rule files
        // are fetched.
        if (!SafeCall.isBlocked(ModelLoader::class.java)) {
            try {
                val stream: InputStream = FileInputStream(file)
                val available = stream.available()
                val dataStream = DataInputStream(stream)
                val bytes = ByteArray(available)
                dataStream.readFully(bytes)
                dataStream.close()
                // At least 4 bytes are needed to read the header length; shorter files leave
                // weights null.
                if (available >= 4) {
                    val headerBuffer = ByteBuffer.wrap(bytes, 0, 4)
                    headerBuffer.order(ByteOrder.LITTLE_ENDIAN)
                    val headerLength = headerBuffer.getInt()
                    // Tensor data starts right after the 4-byte length and the header, e.g. a
                    // 20-byte header puts the first float at byte 24.
                    var offset = headerLength + 4
                    // The header must fit inside the file, or no weights are produced.
                    if (available >= offset) {
                        val header = JSONObject(String(bytes, 4, headerLength, Charsets.UTF_8))
                        val names = header.names()
                        val count = names.length()
                        val keys = arrayOfNulls<String>(count)
                        for (index in 0 until count) {
                            keys[index] = names.getString(index)
                        }
                        // Tensors are read in sorted name order, so the float data in the file is
                        // taken to follow that order.
                        if (count > 1) {
                            Arrays.sort(keys)
                        }
                        val parsed = HashMap<String, FloatTensor>()
                        var complete = true
                        for (key in keys) {
                            if (key == null) {
                                continue
                            }
                            val shapeArray = header.getJSONArray(key)
                            val rank = shapeArray.length()
                            val shape = IntArray(rank)
                            var elementCount = 1
                            for (dimension in 0 until rank) {
                                shape[dimension] = shapeArray.getInt(dimension)
                                elementCount *= shape[dimension]
                            }
                            // Each float takes 4 bytes, e.g. shape [3, 4] gives 12 elements and 48
                            // bytes.
                            val byteCount = elementCount * 4
                            val end = offset + byteCount
                            // A truncated file yields no weights at all
                            if (end > available) {
                                // Tensors parsed before the break are discarded too, so weights
                                // stays null.
                                complete = false
                                break
                            }
                            val dataBuffer = ByteBuffer.wrap(bytes, offset, byteCount)
                            dataBuffer.order(ByteOrder.LITTLE_ENDIAN)
                            val tensor = FloatTensor(shape)
                            dataBuffer.asFloatBuffer().get(tensor.data, 0, elementCount)
                            parsed[key] = tensor
                            offset = end
                        }
                        if (complete) {
                            weights = parsed
                        }
                    }
                }
            } catch (ignored: Exception) {
            } catch (throwable: Throwable) {
                SafeCall.handleThrowable(throwable, ModelLoader::class.java)
            }
        }
        // Weight names listed in the key mapping are stored under their mapped name
        var mappedWeights: HashMap<String, FloatTensor>? = null
        if (weights != null) {
            val mapped = HashMap<String, FloatTensor>()
            val keyMapping: Map<String, String?>? = if (!SafeCall.isBlocked(ModelTable::class.java)) {
                try {
                    ModelTable.entries
                } catch (throwable: Throwable) {
                    SafeCall.handleThrowable(throwable, ModelTable::class.java)
                    null
                }
            } else {
                null
            }
            var complete = true
            // A name that is not in the mapping keeps its own name.
            for ((name, tensor) in weights) {
                var key = name
                if (keyMapping!!.containsKey(name)) {
                    val mappedKey = keyMapping[name]
                    // A name mapped to null abandons the whole mapping, so no model is built.
                    if (mappedKey == null) {
                        complete = false
                        break
                    }
                    key = mappedKey
                }
                mapped[key] = tensor
            }
            if (complete) {
                mappedWeights = mapped
            }
        }
        var model: ModelTable? = null
        if (mappedWeights != null) {
            try {
                // A failing constructor leaves model null, and the rule loop is skipped.
                model = ModelTable(mappedWeights)
            } catch (ignored: Exception) {
            }
        }
        if (model != null) {
            for (item in rules) {
                // Each rule gets its own cache file named from its groupKey and ruleId.
                val name = StringUtils.appendSuffix(
                    StringBuilder().append(item.groupKey).append('_'),
                    item.ruleId,
                    "_rule"
                )
                val url = item.url
                val callback = androidx.compose.foundation.text.b_2(27, item, model)
                val ruleFile = File(ModelLoader.cacheDir(), name)
                // Download only when a URL exists and the file is not cached yet; otherwise the
                // callback gets the local file, which may not exist when there is no URL.
                if (url != null && !ruleFile.exists()) {
                    DownloadTask(url, ruleFile, callback).execute(*arrayOf<String>())
                } else {
                    callback.onFileReady(ruleFile)
                }
            }
        }
    }

    override fun onActivityResult(result: Any?) {
        when (a) {
            5 -> CameraActivity.onCameraResult(
                b as CameraActivity,
                result as ActivityResult
            )

            7 -> {
                val fragment = b as BannerPlanEditFragment
                val activityResult = result as ActivityResult
                // -1 is Activity.RESULT_OK; any other result leaves the fragment untouched.
                if (activityResult.resultCode == -1) {
                    // One upload fewer is counted before the slot for the current banner type is
                    // cleared; unknown types clear no slot but still run the steps below.
                    fragment.uploadedCount--
                    when (fragment.currentBannerType) {
                        "desktopSizeAr" -> BannerPlanEditFragment.resetImageSlot(
                            fragment.binding.desktopSizeArContainer,
                            fragment.binding.desktopSizeArPlaceholder,
                            true,
                            fragment.binding.desktopSizeArImage,
                            fragment.binding.desktopSizeArRemove
                        )

                        "desktopSizeEn" -> BannerPlanEditFragment.resetImageSlot(
                            fragment.binding.desktopSizeEnContainer,
                            fragment.binding.desktopSizeEnPlaceholder,
                            true,
                            fragment.binding.desktopSizeEnImage,
                            fragment.binding.desktopSizeEnRemove
                        )

                        "webSquareAr" -> BannerPlanEditFragment.resetImageSlot(
                            fragment.binding.webSquareArContainer,
                            fragment.binding.webSquareArPlaceholder,
                            true,
                            fragment.binding.webSquareArImage,
                            fragment.binding.webSquareArRemove
                        )

                        "webSquareEn" -> BannerPlanEditFragment.resetImageSlot(
                            fragment.binding.webSquareEnContainer,
                            fragment.binding.webSquareEnPlaceholder,
                            true,
                            fragment.binding.webSquareEnImage,
                            fragment.binding.webSquareEnRemove
                        )

                        "appSizeAr" -> BannerPlanEditFragment.resetImageSlot(
                            fragment.binding.appSizeArContainer,
                            fragment.binding.appSizeArPlaceholder,
                            true,
                            fragment.binding.appSizeArImage,
                            fragment.binding.appSizeArRemove
                        )

                        "appSizeEn" -> BannerPlanEditFragment.resetImageSlot(
                            fragment.binding.appSizeEnContainer,
                            fragment.binding.appSizeEnPlaceholder,
                            true,
                            fragment.binding.appSizeEnImage,
                            fragment.binding.appSizeEnRemove
                        )

                        "tabletSizeAr" -> BannerPlanEditFragment.resetImageSlot(
                            fragment.binding.tabletSizeArContainer,
                            fragment.binding.tabletSizeArPlaceholder,
                            true,
                            fragment.binding.tabletSizeArImage,
                            fragment.binding.tabletSizeArRemove
                        )

                        "tabletSizeEn" -> BannerPlanEditFragment.resetImageSlot(
                            fragment.binding.tabletSizeEnContainer,
                            fragment.binding.tabletSizeEnPlaceholder,
                            true,
                            fragment.binding.tabletSizeEnImage,
                            fragment.binding.tabletSizeEnRemove
                        )

                        else -> {}
                    }
                    val bannerList = fragment.bannerList
                    val size = bannerList.size
                    // Only the first banner of the current type is removed, and the break keeps
                    // the loop from reading past the shifted list.
                    for (index in 0 until size) {
                        if (bannerList[index].bannerType == fragment.currentBannerType) {
                            bannerList.removeAt(index)
                            break
                        }
                    }
                    // An empty selection is reported through selectionCleared, and updateUi is
                    // skipped.
                    if (fragment.isSelectionEmpty()) {
                        fragment.selectionCleared.value = true
                        return
                    }
                    fragment.updateUi()
                }
            }

            9 -> PickerActivity.I(
                b as PickerActivity,
                result as ActivityResult
            )

            12 -> IntercomSheetActivity.G(
                b as IntercomSheetActivity,
                result as ActivityResult
            )

            15 -> {
                val activity = b as BidProductQuestionActivity
                val activityResult = result as ActivityResult
                if (activityResult.resultCode == -1) {
                    (activity.binding.submitButton as CustomTextView).performClick()
                }
            }

            16 -> {
                val activity = b as WalletActivity
                result as ActivityResult
                // Without reloadOnResult the screen closes with RESULT_OK whatever the returned
                // result; with it, paging restarts at 1, the amount is cleared and data reloads.
                if (!activity.reloadOnResult) {
                    activity.setResult(-1)
                    activity.finish()
                } else {
                    activity.page = 1
                    val text = (activity.binding.amountInput as CustomEditText).text
                    if (text != null) {
                        text.clear()
                    }
                    activity.loadData()
                }
            }

            20 -> {
                val activity: Activity = b as BankDepositActivity
                val activityResult = result as ActivityResult
                if (activityResult.resultCode == -1) {
                    activity.setResult(-1)
                    activity.finish()
                }
            }

            21 -> {
                val activity: Activity = b as ReceptUploadActivity
                result as ActivityResult
                // This screen always closes with RESULT_OK, whatever the returned result.
                activity.setResult(-1)
                activity.finish()
            }

            else -> {
                val activity = b as UserBankAccountActivity
                val activityResult = result as ActivityResult
                if (activityResult.resultCode == -1) {
                    val data = activityResult.data
                    val bankDetail: BankDetailModel.Data?
                    if (data != null) {
                        val serializable: Serializable?
                        if (Build.VERSION.SDK_INT >= 33) {
                            serializable = IntentExtras.getBankDetail(data)
                        } else {
                            @Suppress("DEPRECATION")
                            val serializableExtra = data.getSerializableExtra("BANK_DETAIL")
                            serializable = if (serializableExtra !is BankDetailModel.Data) null else serializableExtra
                        }
                        bankDetail = serializable as BankDetailModel.Data?
                    } else {
                        bankDetail = null
                    }
                    // A missing or unreadable bank detail leaves the current selection and layout
                    // unchanged.
                    if (bankDetail != null) {
                        activity.selectedBankDetail = bankDetail
                        (activity.binding.bankDetailLayout.detailsContainer as LinearLayout).visibility = View.VISIBLE
                        activity.showBankDetail()
                    }
                }
            }
        }
    }

    override fun onComplete(task: Task<Any?>) {
        val application = b as Application
        // A failed token task is dropped, and no service receives a token.
        if (!task.isSuccessful) {
            return
        }
        // The task result is taken to be a non-null String token.
        val token = task.result!! as String
        // The token reaches the log only when logging is not disabled.
        if (!AppConfig.loggingDisabled) {
            Log.d("fcm_token", token)
        }
        // The same token is registered with WebEngage and Intercom.
        WebEngage.get().setRegistrationID(token)
        IntercomPushClient().sendTokenToIntercom(application, token)
    }

    /**
     * Both branches redraw only when the view is active, its renderer is ready and a scene exists;
     * a lock skips the gesture update but still requests a render.
     */
    fun c(args: Array<Any?>?) {
        when (a) {
            17 -> {
                val activity = b as PLActivity
                if (activity.c) {
                    // The renderer must be set while c is true, or this throws.
                    val renderer = activity.b!!
                    if (renderer.isReady) {
                        val scene = activity.a
                        if (scene != null) {
                            if (!activity.m) {
                                scene.gestureState.update(activity, activity.i_2, activity.j)
                            }
                            val view: GLSurfaceView = activity.E!!
                            view.requestRender()
                        }
                    }
                }
            }

            else -> {
                val viewer = b as PanoramaViewer
                if (viewer.isActive) {
                    val renderer = viewer.renderer!!
                    if (renderer.isReady) {
                        val scene = viewer.scene
                        if (scene != null) {
                            if (!viewer.isLocked) {
                                scene.gestureState.update(viewer, viewer.lastX, viewer.lastY)
                            }
                            val surfaceView: GLSurfaceView = viewer.surfaceView!!
                            surfaceView.requestRender()
                        }
                    }
                }
            }
        }
    }

    override fun onRefresh() {
        val target = this.b as MyBidsFragment
        // The spinner is shown before loading; without a layout the bids still load.
        val swipeRefreshLayout = target.swipeRefresh
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true)
        }
        target.loadBids()
    }

    override fun onSuccess(value: Any?) {
        when (a) {
            // Case 11 forwards the value to a ResultCallback; every other value goes to B1_2.a.
            11 -> (b as ResultCallback).invoke(value)

            else -> B1_2.a(b as io.intercom.android.sdk.survey.block.c, value)
        }
    }
}
