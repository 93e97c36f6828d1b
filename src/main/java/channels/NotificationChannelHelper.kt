package channels

import android.app.NotificationChannel
import android.app.NotificationManager
import android.graphics.Color
import android.os.Build
import androidx.annotation.RequiresApi

/**
 * The push notification channel "1001", the id the notification builders post to. From Android O
 * a notification whose channel does not exist is not shown.
 */
@RequiresApi(Build.VERSION_CODES.O)
object NotificationChannelHelper {
    const val CHANNEL_ID = "1001"

    @JvmStatic
    fun create(): NotificationChannel {
        return NotificationChannel(CHANNEL_ID, "Notifications", NotificationManager.IMPORTANCE_HIGH)
    }

    /**
     * Red notification light.
     */
    @JvmStatic
    fun configure(channel: NotificationChannel) {
        channel.enableLights(true)
        channel.lightColor = Color.RED
    }

    /**
     * Vibration and the launcher badge.
     */
    @JvmStatic
    fun applyDefaults(channel: NotificationChannel) {
        channel.enableVibration(true)
        channel.setShowBadge(true)
    }
}
