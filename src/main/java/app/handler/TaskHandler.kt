/*
 * Runs deferred work on an Android Handler, where the fixed kind picks the branch and target is
 * cast to the owner that branch expects. Kind 0 uses message codes 101 and 102 as a restartable
 * timeout: each 102 passes its Intent on and re-arms a pending 101. Kind 1 builds a one-item,
 * first-page notification request and posts it with the service as context. Kinds 9 to 17 each
 * close a progress or loading dialog on one activity or fragment and clear its field, so a
 * repeated message does nothing.
 */
package app.handler

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import app.callback.ResponseCallback
import app.dispatch.MultiDispatcher
import com.beldetro.pro.uikit.UserHelper
import com.huawei.location.lite.common.android.receiver.SafeBroadcastReceiver
import com.dravemex.dravemex.activities.ActivationActivity
import com.dravemex.dravemex.activities.AdHighlightActivity
import com.dravemex.dravemex.activities.BankConfirmOtpActivity
import com.dravemex.dravemex.activities.MyProductsActivity
import com.dravemex.dravemex.fragments.BaseFragment
import com.dravemex.dravemex.fragments.FavoritesFragment
import com.dravemex.dravemex.fragments.UserAdsFragment
import com.dravemex.dravemex.fragments.ProductListFragment
import com.dravemex.dravemex.fragments.UserProfileFragment
import com.dravemex.dravemex.notification.NotificationTimerService
import com.dravemex.utils.ApiClient
import org.json.JSONObject
import app.jalrinia.TextFormatter

/**
 * One Handler serves many unrelated owners, and kind selects the branch. target is cast per kind,
 * so a mismatched target throws ClassCastException on the first message. (R8 had merged library
 * handlers here too, kinds 2 to 8, 18 and the default: Huawei location's scanners and reporting,
 * Facebook's and HMS's helpers, the video trimmer's progress loop, a clock ticker and the video
 * player's media handler. They called library internals that do not exist and no app code creates
 * them, so they are not kept.)
 */
class TaskHandler : Handler {

    /**
     * Set once in a constructor, so one instance serves only one owner type, and a kind with no
     * branch ignores every message.
     */
    val kind: Int
    val target: Any

    /**
     * The no-looper Handler constructor binds to the calling thread's Looper, so it must be called
     * on a thread that has one, or it throws.
     */
    constructor(target: Any, kind: Int) : super() {
        this.kind = kind
        this.target = target
    }

    /**
     * Messages run on the thread of the given looper instead of the creating thread.
     */
    constructor(target: Any, looper: Looper, kind: Int) : super(looper) {
        this.kind = kind
        this.target = target
    }

    override fun handleMessage(msg: Message) {
        when (kind) {
            0 -> {
                when (msg.what) {
                    101 -> {
                        val receiver = target as SafeBroadcastReceiver
                        // The field is set to null after quitSafely, so a second 101 finds it null
                        // and skips the quit.
                        if (receiver.a != null) {
                            val handler = receiver.a
                            handler!!.quitSafely()
                            receiver.a = null
                        }
                    }
                    102 -> {
                        val receiver = target as SafeBroadcastReceiver
                        receiver.a(msg.obj as Intent)
                        // Cancelling the pending 101 first keeps only one timeout queued, counted
                        // from the latest 102: with a delay of 1000 ms, 102s at 0 ms and 500 ms
                        // give a single 101 at 1500 ms.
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
                val dispatcher = MultiDispatcher(10, false)
                val lang = UserHelper.getStoredUser().getUserLanguage()

                val callback = ResponseCallback(
                    1,
                    dispatcher,
                    "REQUEST_REFRESH_NOTIFICIATION_COUNT"
                )
                val body = JSONObject()
                TextFormatter.prepareJson("", "value", body)
                // A failed put is swallowed, so the request is still sent with whatever fields
                // were added before the failure.
                try {
                    // One item per page on page 1 fetches only the newest notification.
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
            9 -> {
                val act = target as ActivationActivity
                // A dialog that exists but is not showing is left alone and its field is not
                // cleared.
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
                val act = target as UserAdsFragment
                // Unlike the other kinds, this one also needs the fragment to be added, so a
                // detached fragment keeps its dialog reference.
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
        }
    }
}
