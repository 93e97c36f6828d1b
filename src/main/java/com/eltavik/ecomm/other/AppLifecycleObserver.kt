/*
 * Keeps a 30-minute session window while the app is in the foreground. On ON_START it compares the
 * time stored under "sessionApiCallTime" with now. If the window has passed, it sets
 * "callSessionAPI" at once. Otherwise it starts a countdown for the time left, which sets that
 * flag and sends a local "sessionApiCallTime" broadcast when it ends. ON_STOP cancels the
 * countdown. The timer is held in the companion object, so all instances share it.
 */
package com.eltavik.ecomm.other

import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.util.Log

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

class AppLifecycleObserver(private val mContext: Context): LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onEnterForeground() {
        Log.d("AppLifecycleObserver", "onEnterForeground")
        startTimer(mContext)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onEnterBackground() {
        stopTimer()
        Log.d("AppLifecycleObserver", "onEnterBackground")
    }

    companion object {
        /**
         * This is the one timer shared by every instance and caller. It keeps pointing at the last
         * timer even after that timer is cancelled.
         */
        var countDownTimer: CountDownTimer? = null
        val TAG: String = AppLifecycleObserver::class.java.name

        fun startTimer(mContext: Context) {
            // Cancelling first means a repeated start never leaves two countdowns running.
            stopTimer()

            // When no time is stored, the default is the current time, so diffTime is about 0 and
            // a full 30-minute countdown starts.
            val currentTime = ECommSharedPreferencesHelper.getInstance(mContext)
                .getLong("sessionApiCallTime", System.currentTimeMillis())
            val diffTime = System.currentTimeMillis() - currentTime
            // For example, a call 40 minutes ago gives 2,400,000 ms, which is more than 1,800,000
            // ms, so the flag is set and no timer starts.
            if (diffTime > TOKEN_EXPIRE_TIME) {
                Log.d("AppLifecycleObserver", "callApiCall-onStart")
                ECommSharedPreferencesHelper.getInstance(mContext)
                    .setBoolean("callSessionAPI", true)
            } else {
                // Flag the session call and notify listeners once the remaining session time runs out
                countDownTimer = object : CountDownTimer(TOKEN_EXPIRE_TIME - diffTime, 1000) {
                    override fun onTick(millisUntilFinished: Long) {}
                    override fun onFinish() {
                        Log.d("AppLifecycleObserver", "callApiCall-onFinishTimer")
                        ECommSharedPreferencesHelper.getInstance(mContext)
                            .setBoolean("callSessionAPI", true)
                        LocalBroadcastManager.getInstance(mContext)
                            .sendBroadcast(Intent("sessionApiCallTime"))
                    }
                }
                countDownTimer?.start()
            }
        }

        fun stopTimer() {
            countDownTimer?.cancel()
        }

        /**
         * 1000 * 60 * 30 = 1,800,000 ms, which is 30 minutes.
         */
        private const val TOKEN_EXPIRE_TIME = 1000 * 60 * 30
    }
}
