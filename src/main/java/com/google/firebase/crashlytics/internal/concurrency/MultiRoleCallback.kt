package com.google.firebase.crashlytics.internal.concurrency

import app.bids.mybids.MyBidsFragment
import app.media.AppConfig

import android.app.Activity
import android.app.Application
import android.util.Log

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.dravemex.binding.activity.WalletActivity
import com.dravemex.binding.deposit.BankDepositActivity
import com.dravemex.binding.deposit.ReceptUploadActivity
import com.dravemex.custom.CustomEditText
import com.webengage.sdk.android.WebEngage

import io.intercom.android.sdk.push.IntercomPushClient

/**
 * One object serves many callback interfaces; kind selects the branch where an interface
 * has several, and target holds the object that each branch casts to its own type.
 * App code that R8 placed under this library package. The roles R8 had merged in from libraries
 * (Crashlytics, Remote Config, Gson, Huawei location, the Facebook model loader, PanoramaGL,
 * FishBun, Intercom, InMobi) call their internals and are not kept, nor are the result roles of
 * screens that register their own callbacks (camera, lot question, bank account) or are missing
 * (the banner plan edit fragment's image result, kind 7).
 */
class MultiRoleCallback(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) : ActivityResultCallback<ActivityResult>,
    OnCompleteListener<String>,
    OnSuccessListener<Any?>,
    SwipeRefreshLayout.OnRefreshListener {
    override fun onActivityResult(result: ActivityResult) {
        when (kind) {
            16 -> {
                val activity = target as WalletActivity
                result as ActivityResult
                // Unless opened from More the screen closes with RESULT_OK whatever the returned
                // result; from More, paging restarts at 1, the amount is cleared and data reloads.
                if (!activity.isFromMore) {
                    activity.setResult(-1)
                    activity.finish()
                } else {
                    activity.currentPage = 1
                    val text = (activity.binding.amountInput as CustomEditText).text
                    if (text != null) {
                        text.clear()
                    }
                    activity.loadTransactions()
                }
            }

            20 -> {
                val activity: Activity = target as BankDepositActivity
                val activityResult = result as ActivityResult
                if (activityResult.resultCode == -1) {
                    activity.setResult(-1)
                    activity.finish()
                }
            }

            21 -> {
                val activity: Activity = target as ReceptUploadActivity
                result as ActivityResult
                // This screen always closes with RESULT_OK, whatever the returned result.
                activity.setResult(-1)
                activity.finish()
            }

        }
    }

    override fun onComplete(task: Task<String>) {
        val application = target as Application
        // A failed token task is dropped, and no service receives a token.
        if (!task.isSuccessful) {
            return
        }
        // The task result is taken to be a non-null String token.
        val token = task.result!!
        // The token reaches the log only when logging is not disabled.
        if (!AppConfig.loggingDisabled) {
            Log.d("fcm_token", token)
        }
        // The same token is registered with WebEngage and Intercom.
        WebEngage.get().setRegistrationID(token)
        IntercomPushClient().sendTokenToIntercom(application, token)
    }


    override fun onRefresh() {
        val target = this.target as MyBidsFragment
        // The spinner is shown before loading; without a layout the bids still load.
        val swipeRefreshLayout = target.swipeRefresh
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true)
        }
        target.loadBids()
    }

    override fun onSuccess(value: Any?) {
        // Case 11 forwards the value to a one-argument function (the place fetch to LambdaDispatcher 20).
        @Suppress("UNCHECKED_CAST")
        (target as Function1<Any?, Any?>).invoke(value)
    }
}
