package com.dravemex.dravemex.notification

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.os.Looper
import app.handler.TaskHandler
import java.util.Timer
import java.util.TimerTask

/**
 * Keeps the notification count fresh while it runs: its timer posts a message to TaskHandler
 * kind 1, which asks /get-user-notifications for one item, and the answer refreshes the count
 * (ResponseCallback kind 1). Stopping the service stops the timer.
 */
class NotificationTimerService : Service() {

    private val handler = TaskHandler(this, Looper.getMainLooper(), 1)
    private var timer: Timer? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (timer == null) {
            timer = Timer().also {
                it.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        handler.sendEmptyMessage(0)
                    }
                }, 0L, REFRESH_PERIOD_MS)
            }
        }
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        timer?.cancel()
        timer = null
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        const val REFRESH_PERIOD_MS = 60_000L
    }
}
